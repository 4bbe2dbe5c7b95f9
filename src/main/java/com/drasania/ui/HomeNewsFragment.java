/*
 * One news channel shown as a pull-to-refresh, load-more list. initManager requests page curPage
 * of the channel given by argument "id". MyHandler replaces the list on page 1 or appends
 * otherwise, then advances curPage. Item taps open InfoDeActivity with the article, the response's
 * url prefix and key "news".
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.ZiXunAdapter;
import com.drasania.customview.InformationModel;
import com.drasania.customview.XListView;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.UrlManager;

import java.util.List;

/**
 * 资讯的一个频道页：参数"id"为频道，分页列出该频道的文章
 */
public class HomeNewsFragment extends Fragment implements AdapterView.OnItemClickListener, XListView.XListViewListener {
	private XListView listView;
	private InformationModel informationModel;
	private List<InformationModel.InfoDataModel> dataList;
	private ZiXunAdapter adapter;
	/**
	 * Number of the next page to request; MyHandler increments it after each successful load.
	 */
	private int curPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_item, container, false);
		listView = (XListView) view.findViewById(R.id.notice_listView);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// 回到本频道时视图是新建的，从第1页重新加载
		curPage = 1;
		initManager();
		return view;
	}

	private void initManager() {
		RequestParams params = new RequestParams();
		params.put("class_fe", getArguments().getString("id"));
		params.put("pagenow", curPage + "");
		AsyncHttpClientUtils.get(UrlManager.zixun + params.toString(), new MyHandler());
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		initManager();
	}

	@Override
	public void onLoadMore() {
		// With 3 total pages: after page 1 curPage is 2, so pages 2 and 3 load; after page 3
		// curPage is 4, 4 <= 3 fails and load-more is switched off.
		if (curPage <= informationModel.getTotalPages()) {
			initManager();
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0行是下拉刷新头
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", dataList.get(position - 1));
		// The response url is a detail-page prefix; InfoDeActivity appends the article id to it
		// for sharing.
		bundle.putString("url", informationModel.getUrl());
		bundle.putString("key", "news");
		startActivity(new Intent(getActivity(), InfoDeActivity.class).putExtras(bundle));
	}

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// Both indicators stop first so the list never stays spinning, even when the data
			// check below returns early.
			listView.stopRefresh();
			listView.stopLoadMore();
			informationModel = GsonUtils.parseJsonToBean(content, InformationModel.class);
			if (informationModel.getData() == null) {
				return;
			}
			// Page 1 builds a new list and adapter, dropping older pages after a refresh; later
			// pages append to dataList in place.
			if (curPage == 1) {
				dataList = informationModel.getData();
				adapter = new ZiXunAdapter(getActivity(), dataList);
				listView.setAdapter(adapter);
			} else {
				dataList.addAll(informationModel.getData());
				adapter.notifyDataSetChanged();
			}
			// Load-more stays on only while pages remain: on page 3 of 3, 3 < 3 is false, so it is
			// hidden before curPage moves to 4.
			listView.setPullLoadEnable(curPage < informationModel.getTotalPages());
			curPage++;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}
}
