/*
 * Shows a paged list of articles in a pull-to-refresh XListView, fetched as JSON from a fixed
 * endpoint with class_fe set to 1. onRefresh resets curPage to 1, and MyHandler then replaces the
 * list and its adapter. onLoadMore requests curPage through MyNextHandler, which appends the new
 * items to dataList. Both handlers advance curPage after a successful page, so curPage always
 * names the next page to fetch. informationModel is overwritten by every response, so its page
 * total and URL come from the latest reply. The host activity must implement
 * OnArticleSelectedListener, and a tapped item opens InfoDeActivity.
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

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.InformationAdapter;
import com.drasania.customview.InformationModel;
import com.drasania.customview.XListView;
import com.drasania.impl.OnArticleSelectedListener;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;

import java.util.List;

/**
 * 分析
 */
public class FenxiFragment extends Fragment implements AdapterView.OnItemClickListener,XListView.XListViewListener{
	/**
	 * Items currently shown; replaced on each refresh and grown in place by load-more.
	 */
	private List<InformationModel.InfoDataModel> dataList;
	private InformationAdapter adapter;
	// 当前加载到第几页
	private int curPage = 1;
	/**
	 * Last parsed response, null before the first successful parse or after an unparseable reply;
	 * onLoadMore checks it before paging.
	 */
	private InformationModel informationModel;
	
	private XListView newslistview;
	private OnArticleSelectedListener callBack;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// 确保容器activity实现了callback接口
		try {
			callBack = (OnArticleSelectedListener) activity;
		} catch (ClassCastException e) {
			// Rethrows with the activity's name so a host that lacks the interface fails when
			// attached rather than on the first item click.
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_exhangenews, container, false);
		initview(view);
		// The first page is requested as soon as the view exists, without waiting for a pull.
		onRefresh();
		return view;
	}
	private void initview(View view){
		newslistview = (XListView) view.findViewById(R.id.exchange_newsListView);
		newslistview.setOnItemClickListener(this);
		newslistview.setPullRefreshEnable(true);
		newslistview.setPullLoadEnable(true);
		newslistview.setPULL_LOAD_MORE_DELTA(10);
		newslistview.setOFFSET_RADIO(3.0f);
		newslistview.setXListViewListener(this);
	}
	
	private void initManager() {
		RequestParams params = new RequestParams();
		params.add("class_fe", "1");
		// curPage is 1 here whenever this is reached through onRefresh; the parameters are
		// serialized into the URL query rather than sent as a body.
		params.put("pagenow", String.valueOf(curPage));
		AsyncHttpClientUtils.get(
				"http://www.app-host.example/androidJson/shuoba/xinwen.php?" + params.toString(),
				new MyHandler());
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(getActivity(), InfoDeActivity.class);
		Bundle bundle=new Bundle();
		// The list position is shifted down by one before indexing dataList.
		bundle.putSerializable("data", dataList.get(position-1));
		bundle.putString("type", "1");
		bundle.putString("url", informationModel.getUrl());
		bundle.putString("num", "1");
		// The id comes from the host activity's modelData, reached through the attached callback.
		bundle.putString("id", callBack.getActivity().modelData.getId()+"");
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}
	@Override
	public void onRefresh() {
		curPage = 1;
		initManager();
	}
	@Override
	public void onLoadMore() {
		// Before any page has loaded there is nothing to append to, so the footer is just
		// dismissed.
		if(informationModel==null||dataList==null){
			newslistview.stopLoadMore();
			return;
		}
		// Example: with 3 total pages, after pages 1 and 2 curPage is 3, so page 3 is fetched;
		// after that curPage is 4, which exceeds 3 and turns load-more off.
		if(curPage<=informationModel.getTotalPages())
			initNextManager();
		else
			newslistview.setPullLoadEnable(false);
	}

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// Clears the load-more footer as well as the refresh header, so neither spinner is
			// left running.
			newslistview.stopLoadMore();
			newslistview.setRefreshTime();
			informationModel = GsonUtils.parseJsonToBean(content,
					InformationModel.class);
			if (informationModel != null) {
				newslistview.stopRefreshResult(newslistview.getResources().getString(R.string.refresh_succeed), 500);

				dataList = informationModel.getData();
				if (dataList != null) {
					// When the page just loaded is the last one, load-more is disabled; with a
					// total of 1 it is disabled right after the first refresh.
					if(curPage==informationModel.getTotalPages()){
						newslistview.setPullLoadEnable(false);
					}else{
						newslistview.setPullLoadEnable(true);
					}
					// Advanced only after a parsed page, so curPage points at the next page to
					// request.
					curPage++;
					// A fresh adapter on every refresh discards anything appended by earlier
					// load-more calls.
					adapter = new InformationAdapter(getActivity(), dataList,1);
					newslistview.setAdapter(adapter);
				}
			}else{
				newslistview.stopRefreshResult(newslistview.getResources().getString(R.string.refresh_fail), 500);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			newslistview.stopLoadMore();
			newslistview.stopRefreshResult(newslistview.getResources().getString(R.string.refresh_fail), 500);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	private void initNextManager() {
		RequestParams params = new RequestParams();
		params.put("class_fe", "1");
		params.put("pagenow", String.valueOf(curPage));
		AsyncHttpClientUtils.get(
				"http://www.app-host.example/androidJson/shuoba/xinwen.php?" + params.toString(),
				new MyNextHandler());
	}

	class MyNextHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			newslistview.stopRefresh();
			newslistview.setRefreshTime();
			informationModel = GsonUtils.parseJsonToBean(content,
					InformationModel.class);
			if (informationModel != null) {
				newslistview.stopLoadMoreResult(newslistview.getResources().getString(R.string.bm_jiazaichenggong), 2000);
					List<InformationModel.InfoDataModel>  nextdataList = informationModel.getData();
				if (nextdataList != null) {
					// Appends to dataList, the list given to the adapter on refresh, then asks the
					// adapter to redraw.
					dataList.addAll(nextdataList);	
					adapter.notifyDataSetChanged();
					
					if(curPage==informationModel.getTotalPages()){
						newslistview.setPullLoadEnable(false);
					}else{
						newslistview.setPullLoadEnable(true);
					}
					
					curPage++;
				}
			}else{
				newslistview.stopLoadMoreResult(newslistview.getResources().getString(R.string.load_fail), 2000);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// curPage is not advanced on failure, so the next load-more asks for the same page
			// again.
			super.onFailure(error, content);
			newslistview.stopRefresh();
			newslistview.stopLoadMoreResult(newslistview.getResources().getString(R.string.load_fail), 2000);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	
}
