/*
 * Shows a paged list of members fetched over HTTP, sending the host's latitude and longitude, with
 * pull-to-refresh and pull-to-load-more. initview sets up the list and calls onRefresh, which
 * posts page 1. MyHandler then replaces the list and adapter, and MyNextHandler appends later
 * pages to the same dataList. Both handlers share vipModel, dataList, adapter and curPage, so
 * load-more can send a request only after a first load has succeeded.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.VipAdapter;
import com.drasania.customview.XListView;
import com.drasania.impl.OnArticleSelectedListener;
import com.drasania.model.VipModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;

import java.util.List;

public class VipScoreFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.XListViewListener {
	private XListView listView;
	private VipAdapter adapter;
	/**
	 * The next page number that load-more requests. It is set to 2 after the first page arrives
	 * and goes up by one after each appended page.
	 */
	private int curPage = 1;
	/**
	 * The host activity, cast in onAttach. Its getVipActivity() supplies the latitude and
	 * longitude sent with every request and passed to the adapter.
	 */
	private OnArticleSelectedListener callBack;
	/**
	 * The items shown in the list. They are replaced on each first-page load and grown by
	 * load-more, and the field stays null until a first page with data arrives.
	 */
	private List<VipModel.VipDataModel> dataList;
	/**
	 * The last parsed response from either handler, so getPages() reflects the most recent page.
	 */
	private VipModel vipModel;

	private ProgressBar load_progressBar;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time with a ClassCastException when the host does not implement the
			// listener, because every request reads coordinates through it.
			callBack = (OnArticleSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_exhangenews, container,
				false);
		initview(view);
		return view;
	}

	private void initview(View view) {
		listView = (XListView) view.findViewById(R.id.exchange_newsListView);
		load_progressBar = (ProgressBar) view
				.findViewById(R.id.load_progressBar);
		load_progressBar.setVisibility(View.VISIBLE);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRefreshTime();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// The first page is requested as soon as the views exist. The progress bar stays visible
		// until a response parses or the request fails.
		onRefresh();
	}

	/*
	 * 初始化数据
	 */
	private void initManager() {
		RequestParams params = new RequestParams();
		params.put("pagenow", "1");
		params.put("lat", callBack.getVipActivity().latitude + "");
		params.put("lng", callBack.getVipActivity().longitude + "");
		AsyncHttpClientUtils.post(
				"https://www.cpt001.com/androidJson/members/Praise.php?", params,
				new MyHandler());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps before any page with data has loaded do nothing.
		if (dataList == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), VipDeActivity.class);
		Bundle bundle=new Bundle();
		// The tapped position is shifted down by one before indexing, so position 1 opens the
		// first item. The item and three of its fields go to VipDeActivity as extras.
		bundle.putSerializable("data", dataList.get(position - 1));
		bundle.putString("titles", dataList.get(position - 1).getCompanyContent());
		bundle.putString("imageurl", dataList.get(position - 1).getImageurl());
	    bundle.putString("neirong", dataList.get(position - 1).getCompanyname());
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	@Override
	public void onRefresh() {
		//下拉刷新时候，加载第一页（pagenow为1）
		initManager();
	}

	@Override
	public void onLoadMore() {
		// Without a first response there is no total to divide, so only the footer is stopped.
		if (vipModel == null || dataList == null) {
			// 尚无数据，无法计算总页码
			listView.stopLoadMore();
			return;
		}
		int totalPage = 0;
		// Rounds getPages() up to whole groups of 15. For 31, 31 % 15 is 1, so totalPage is 2 + 1
		// = 3; for 30 it is exactly 2.
		if (vipModel.getPages() % 15 == 0) {
			totalPage = vipModel.getPages() / 15;
		} else {
			totalPage = (vipModel.getPages() / 15) + 1;
		}
		// With curPage 3 and totalPage 3, one more request is sent. Once curPage reaches 4, the
		// footer stops without a request.
		if (curPage <= totalPage) {
			initNextManager();
		} else {
			listView.stopLoadMore();
		}
	}

	private void initNextManager() {
		RequestParams params = new RequestParams();
		params.put("pagenow", curPage + "");
		params.put("lat", callBack.getVipActivity().latitude + "");
		params.put("lng", callBack.getVipActivity().longitude + "");
		AsyncHttpClientUtils.post(
				"https://www.cpt001.com/androidJson/members/Praise.php?", params,
				new MyNextHandler());
	}

	/*
	 * 数据处理
	 */
	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		// 请求成功
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// The response can arrive after the fragment has been detached, when there is no
			// activity for the toast or adapter, so nothing is updated.
			if (getActivity() == null) {
				return;
			}
			listView.stopLoadMore();
			listView.setRefreshTime();
			// A null result from the parser means the body could not be read as a VipModel, and it
			// is reported as a failed refresh.
			vipModel = GsonUtils.parseJsonToBean(content, VipModel.class);
			if (vipModel != null) {
				listView.stopRefreshResult("刷新成功", 500);
				load_progressBar.setVisibility(View.GONE);
				dataList = vipModel.getData();
				if (dataList != null) {
					// For example, getPages() of 20 with 20 items turns load-more off, while 15
					// items leaves it on.
					if (vipModel.getPages() == dataList.size()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					// Page 1 is loaded, so the next load-more asks for page 2. curPage changes only
					// when data arrived, so an empty or unparsable reply leaves it as it was.
					curPage = 2;
					// A new adapter is built on every refresh, so the list goes back to the first
					// page's items only.
					adapter = new VipAdapter(getActivity(), dataList, callBack
							.getVipActivity().latitude, callBack
							.getVipActivity().longitude);
					listView.setAdapter(adapter);
				} else {
					Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				listView.stopRefreshResult("刷新失败", 500);
			}
		}

		// 请求失败
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (getActivity() == null) {
				return;
			}
			listView.stopLoadMore();
			listView.setRefreshTime();
			listView.stopRefreshResult("刷新失败", 500);
			// The progress bar is hidden on failure too, so it does not keep spinning after an
			// error.
			load_progressBar.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "获取数据失败,查看当前网络连接", Toast.LENGTH_SHORT).show();
		}

		// 请求结束
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	class MyNextHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		// 请求成功
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if (getActivity() == null) {
				return;
			}
			listView.stopRefresh();
			listView.setRefreshTime();
			vipModel = GsonUtils.parseJsonToBean(content, VipModel.class);
			if (vipModel != null) {
				listView.stopLoadMoreResult("加载成功", 500);
				List<VipModel.VipDataModel> nextdataList = vipModel.getData();
				if (nextdataList != null) {
					// Appends to the list that MyHandler gave the adapter, then notifies the
					// adapter so the new rows appear below the existing ones.
					dataList.addAll(nextdataList);
					adapter.notifyDataSetChanged();
					if (dataList.size() == vipModel.getPages()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					// curPage advances only when a page with data was appended, so a failed or
					// empty page is requested again on the next load-more.
					curPage++;
				} else {
					Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				listView.stopLoadMoreResult("加载失败", 2000);
			}
		}

		// 请求失败
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (getActivity() == null) {
				return;
			}
			listView.stopRefresh();
			listView.setRefreshTime();
			// Failure messages here stay up for 2000 ms, against 500 ms for a successful load.
			listView.stopLoadMoreResult("加载失败", 2000);
			Toast.makeText(getActivity(), "查看当前网络连接", Toast.LENGTH_SHORT).show();
		}

		// 请求结束
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
