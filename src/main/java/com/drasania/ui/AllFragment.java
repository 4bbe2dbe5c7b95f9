/*
 * Shows a header list of info items above a paged, pull-to-refresh list of posts. onAttach
 * requires the host to implement OnArticleSelectedListener, whose activity's modelData id goes
 * into every request. initPostManager sends two requests: a POST for the header list and a GET for
 * page curPage of posts. MyPostHandler replaces the post list, and MyNextPostHandler appends
 * further pages. onRefresh resets paging, and onResume reacts to the shared Contents.status flag.
 */
package com.drasania.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.PostAdapter;
import com.drasania.adapter.SayBarInfoAdapter;
import com.drasania.application.MyApplication;
import com.drasania.customview.InformationModel;
import com.drasania.customview.MyListView;
import com.drasania.customview.XListView;
import com.drasania.impl.OnArticleSelectedListener;
import com.drasania.model.PostModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.Contents;
import com.drasania.utils.GsonUtils;

import java.util.List;

public class AllFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.XListViewListener {
	private MyListView allListView;
	private XListView postListView;

	private InformationModel informationModel;
	private List<InformationModel.InfoDataModel> dataList;
	private SayBarInfoAdapter infoAdapter;

	private PostModel postModel;
	private List<PostModel.PostDataModel> postDataList;
	private PostAdapter postAdapter;
	/**
	 * curPage is the next page to request and grows by one after each page loads. With 3 pages:
	 * page 1 sets it to 2, page 2 sets it to 3, and page 3 matches getPages, so load-more is
	 * turned off and curPage becomes 4.
	 */
	private int curPage = 1;
	private OnArticleSelectedListener callBack;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails at attach time if the host lacks the interface, before any request
			// reads callBack.
			callBack = (OnArticleSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_all, container, false);
		initview(view);
		initPostManager();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Contents.status is static and shared. A value of 1 only redraws the rows already loaded.
		// A value of 2 reloads from page 1 and then resets the flag to 1. Any other value does
		// nothing.
		if (Contents.status == 1) {
			if (null!=postAdapter) {
				postAdapter.notifyDataSetChanged();
			}
			
		} else if (Contents.status == 2) {
			onRefresh();
			Contents.status = 1;
		}
		
	}

	private void initview(View view) {
		postListView = (XListView) view
				.findViewById(R.id.fragment_post_listview);
		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.allfragment_headview, null);
		// The header is added here, before either handler calls setAdapter on this list.
		postListView.addHeaderView(headView);
		allListView = (MyListView) headView
				.findViewById(R.id.fragment_all_listview);
		allListView.setOnItemClickListener(this);
		// Clicks on postListView reach onItemClick but fall to the default case, so only header
		// items open a detail screen.
		postListView.setOnItemClickListener(this);
		postListView.setPullLoadEnable(true);
		postListView.setPullRefreshEnable(true);
		postListView.setPULL_LOAD_MORE_DELTA(10);
		postListView.setOFFSET_RADIO(3.0F);
		postListView.setXListViewListener(this);
	}

	private void initPostManager() {
		RequestParams rp = new RequestParams();
		rp.put("Id", callBack.getActivity().modelData.getId()+"");
		AsyncHttpClientUtils.post(
				"http://www.appserver.example/androidJson/shuoba/quanbu.php?", rp,
				new MyAllHandler());
		RequestParams params = new RequestParams();
		params.put("type", callBack.getActivity().modelData.getId()+"");
		params.put("typeid", "1");
		params.put("username1", MyApplication.getInstance().getUserName());
		params.put("pagenow", curPage + "");
		// The parameters are appended to the URL through toString instead of being passed as
		// request params.
		AsyncHttpClientUtils.get(
				"http://www.appserver.example/androidJson/shuoba/postList.php?" + params.toString(),
				new MyPostHandler());
	}

	class MyAllHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			informationModel = GsonUtils.parseJsonToBean(content,
					InformationModel.class);
			dataList = informationModel.getData();
			// The header adapter is set only when the reply carries a data list.
			if (dataList != null) {
				infoAdapter = new SayBarInfoAdapter(getActivity(), dataList);
				allListView.setAdapter(infoAdapter);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	class MyPostHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			postListView.stopLoadMore();
			postListView.setRefreshTime();
			postModel = GsonUtils.parseJsonToBean(content, PostModel.class);
			if (null != postModel) {
				postListView.stopRefreshResult(getResources().getString(
						R.string.refresh_succeed), 500L);
				postDataList = postModel.getData();
				
				if (postDataList != null) {
					// When curPage equals the total page count, the page just loaded is the last
					// one, so pull-to-load is disabled.
					if (curPage == postModel.getPages()) {
						postListView.setPullLoadEnable(false);
					} else {
						postListView.setPullLoadEnable(true);
					}
					curPage++;
					// Each first-page load builds a new adapter, which drops any pages appended
					// earlier. MyNextPostHandler later appends into this same postDataList.
					postAdapter = new PostAdapter(getActivity(), postDataList);
					postListView.setAdapter(postAdapter);
				} else {
					// A reply without data clears the list view.
					postListView.setAdapter(null);
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			postListView.stopRefresh();
			postListView.stopLoadMore();
			Toast.makeText(postListView.getContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long arg3) {
		Intent intent;
		switch (parent.getId()) {
		case R.id.fragment_all_listview:
			intent = new Intent(getActivity(), InfoDeActivity.class);
			Bundle bundle = new Bundle();
			// position indexes dataList directly because the inner header list has no header rows
			// of its own.
			bundle.putSerializable("data", dataList.get(position));
			bundle.putString("type", "1");
			bundle.putString("url", informationModel.getUrl());
			bundle.putString("num", "2");
			bundle.putString("id", callBack.getActivity().modelData.getId()+"");
			bundle.putString("key", "wjs");
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
			// Paging restarts at 1, and initPostManager also refetches the header list.
			curPage = 1;
			initPostManager();
	}

	@Override
	public void onLoadMore() {
			// A null postModel means no page has parsed yet, so the load-more spinner is stopped
			// without sending a request.
			if (postModel == null) {
				postListView.stopLoadMore();
				return;
			}
			// postModel is the latest reply. With 3 pages, curPage 3 fetches and curPage 4
			// disables load-more.
			if (curPage <= postModel.getPages()) {
				initNextPostManager();
			} else {
				postListView.setPullLoadEnable(false);
			}

	}

	private void initNextPostManager() {
		RequestParams params = new RequestParams();
		params.put("type", callBack.getActivity().modelData.getId()+"");
		params.put("typeid", "1");
		params.put("username1", MyApplication.getInstance().getUserName());
		params.put("pagenow", curPage + "");
		AsyncHttpClientUtils.get(
				"http://www.appserver.example/androidJson/shuoba/postList.php?" + params.toString(),
				new MyNextPostHandler());
	}

	class MyNextPostHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			postListView.stopRefresh();
			postListView.setRefreshTime();
			// This overwrites postModel, so later page checks use this reply's page count.
			postModel = GsonUtils.parseJsonToBean(content, PostModel.class);
			if (null != postModel) {
				postListView.stopLoadMoreResult(getResources().getString(
						R.string.bm_jiazaichenggong), 2000L);
				List<PostModel.PostDataModel> nextdataList = postModel.getData();

				if (nextdataList != null) {
					// Appends into the list the current adapter holds, so a first page must
					// already have created postDataList and postAdapter.
					postDataList.addAll(nextdataList);
					postAdapter.notifyDataSetChanged();
					if (curPage == postModel.getPages()) {
						postListView.setPullLoadEnable(false);
					} else {
						postListView.setPullLoadEnable(true);
					}
					curPage++;
				}
			} else {
				// A reply that fails to parse leaves curPage unchanged, so the next load-more
				// requests the same page again.
				postListView.stopRefreshResult(getResources().getString(
						R.string.load_fail), 2000L);
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Both indicators are stopped because the user may have triggered either gesture.
			postListView.stopRefresh();
			postListView.stopLoadMore();
			Toast.makeText(postListView.getContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
