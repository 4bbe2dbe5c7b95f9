/*
 * Lists announcements for one exchange in a pull-to-refresh list with paging. The host activity,
 * cast in onAttach, supplies the exchange id sent as "wjs", and curPage names the next page to
 * fetch. onRefresh resets it to 1, and MyHandler then replaces the list and adapter; onLoadMore
 * asks for curPage, and MyNextHandler appends to dataList. Each handled page increments curPage
 * and turns loading off when the page equals the reported total. Tapping a row opens
 * InfoDeActivity with that item and the response URL.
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

public class WjsFragment extends Fragment implements AdapterView.OnItemClickListener, XListView.XListViewListener {
	private OnArticleSelectedListener callBack;
	private XListView wjsListView;
	private List<InformationModel.InfoDataModel> dataList;
	private InformationAdapter adapter;
	private InformationModel informationModel;
	
	/**
	 * This is the next page to request, counted from 1. With 3 total pages, refresh loads page 1
	 * and sets 2, load-more loads 2 and sets 3, and loading page 3 matches the total, disables
	 * load-more and sets 4.
	 */
	private int curPage = 1;
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that doesn't implement the listener fails here at attach time, and every
			// request later reads the exchange id through callBack.
			callBack = (OnArticleSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wjs, container, false);
		initview(view);
		// The first page is requested as soon as the view is built, reusing the refresh path.
		onRefresh();
		return view;
	}
	
	private void initview(View view) {
		wjsListView = (XListView) view.findViewById(R.id.wjs_listView);
		wjsListView.setOnItemClickListener(this);
		wjsListView.setPullRefreshEnable(true);
		wjsListView.setPullLoadEnable(true);
		wjsListView.setPULL_LOAD_MORE_DELTA(10);  
		wjsListView.setOFFSET_RADIO(3.0F);
		wjsListView.setXListViewListener(this);
	}
	
	private void initManager() {
		RequestParams params = new RequestParams();
		params.put("wjs", callBack.model().getId() + "");
		params.put("pagenow", curPage + "");
		AsyncHttpClientUtils.get(
				"http://www.server.example/androidJson/shuoba/gonggao.php?" + params.toString(), new MyHandler());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), InfoDeActivity.class);
		Bundle bundle = new Bundle();
		// Row positions run one ahead of dataList indices, so row 1 maps to item 0.
		bundle.putSerializable("data", dataList.get(position - 1));
		bundle.putString("type", "1");
		// getUrl comes from the most recent parsed response, whether it was a refresh or a next
		// page.
		bundle.putString("url", informationModel.getUrl());
		bundle.putString("num", "2");
		bundle.putString("id", callBack.getActivity().modelData.getId() + "");
		bundle.putString("key", "wjs");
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
		// With nothing loaded yet there is no total to check, so this only closes the load-more
		// footer.
		if (informationModel == null || dataList == null) {
			wjsListView.stopLoadMore();
			return;
		}
		// curPage past totalPages means every page was fetched, so load-more is switched off
		// instead.
		if (curPage <= informationModel.getTotalPages()) {
			initNextManager();
		} else {
			wjsListView.setPullLoadEnable(false);
		}
	}

	private void initNextManager() {
		RequestParams params = new RequestParams();
		params.put("wjs", callBack.model().getId() + "");
		params.put("pagenow", curPage + "");
		AsyncHttpClientUtils.get(
				"http://www.server.example/androidJson/shuoba/gonggao.php?" + params.toString(), new MyNextHandler());
	}
	
	class MyHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			wjsListView.stopLoadMore();
			wjsListView.setRefreshTime();
			informationModel = GsonUtils.parseJsonToBean(content,
					InformationModel.class);
			if (informationModel != null) {
				wjsListView.stopRefreshResult("刷新成功", 500L);
				dataList = informationModel.getData();
				if (dataList != null) {
					// Only an exact match with the total turns load-more off; any other page
					// leaves it on.
					if (curPage == informationModel.getTotalPages()) {
						wjsListView.setPullLoadEnable(false);
					} else {
						wjsListView.setPullLoadEnable(true);
					}
					curPage++;
					// A new adapter over the fresh first page replaces the old one, discarding any
					// pages that were appended.
					adapter = new InformationAdapter(getActivity(), dataList, 2);
					wjsListView.setAdapter(adapter);
				}
			} else {
				wjsListView.stopRefreshResult("刷新失败", 500L);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			wjsListView.stopLoadMore();
			wjsListView.stopRefreshResult("刷新失败", 500L);
		}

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

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			wjsListView.stopRefresh();
			wjsListView.setRefreshTime();
			informationModel = GsonUtils.parseJsonToBean(content,
					InformationModel.class);
			if (informationModel != null) {
				wjsListView.stopLoadMoreResult("加载成功", 2000L);
				List<InformationModel.InfoDataModel> nextdataList = informationModel.getData();
				if (nextdataList != null) {
					// New items are appended in place to the list the current adapter was built
					// with, and then that adapter is notified.
					dataList.addAll(nextdataList);
					adapter.notifyDataSetChanged();
					if (curPage == informationModel.getTotalPages()) {
						wjsListView.setPullLoadEnable(false);
					} else {
						wjsListView.setPullLoadEnable(true);
					}
					curPage++;
				}
			} else {
				// A reply that doesn't parse leaves curPage unchanged, so the same page is asked
				// for again next time.
				wjsListView.stopRefreshResult("加载失败", 2000L);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// A network failure also leaves curPage unchanged.
			wjsListView.stopRefresh();
			wjsListView.stopLoadMoreResult("加载失败", 2000L);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
}
