/*
 * Shows one channel's notices in an XListView, loaded over HTTP with the wjs argument and the type
 * code stored under "xuanzes". The first page loads once per created view, the first time the
 * fragment is both resumed and visible: whichever of onResume or setUserVisibleHint sees show set
 * clears it and calls initManager. MyHandler replaces the list and sets curPage to 2; pulling up
 * calls initNextManager, whose MyNextHandler appends rows and advances curPage; pulling down
 * reloads the first page. Tapping a row sends its id via initAddNum and opens InfoDeActivity with
 * that row.
 */
package com.drasania.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.InformationAdapter;
import com.drasania.customview.InformationModel;
import com.drasania.customview.XListView;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.ProgressView;

import java.util.List;

public class NoticeFragment extends Fragment implements AdapterView.OnItemClickListener,XListView.XListViewListener {
	private XListView listView;
	private InformationModel informationModel;
	private List<InformationModel.InfoDataModel> dataList;
	private InformationAdapter adapter;
	
	
   
	private ProgressView progressView;
	private Button dianji_jiazai;
	private Bundle bundle;
	private String wjs;
	private String gg_type;

	private String content;
	private String type;
	/**
	 * Page number the next load-more request sends: 2 after a first page arrives, then one higher
	 * after each appended page.
	 */
	private int curPage = 1;
	private SharedPreferences sharedPreferences;
	private String xuanzes;
	
	
	/**
	 * Set in onCreateView and cleared when the first load starts, so onResume and the visibility
	 * hint together start only one first load per view.
	 */
	private boolean show ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Arguments come from NoticeActivity.initFragment; "id" and "wjs" both hold the channel
		 // index.
		 bundle = getArguments();

		content = bundle.getString("name");
		type = bundle.getString("id");

		wjs = bundle.getString("wjs");
		gg_type = bundle.getString("gg_type");
		sharedPreferences = getActivity().getSharedPreferences("test",Activity.MODE_PRIVATE);
		// Only a first read; initManager reads the preference again before each first-page
		// request.
		xuanzes = sharedPreferences.getString("xuanzes", "0");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		show = true ;
		return inflater.inflate(R.layout.fragment_news_items, container, false);
	}
	


	@Override
	public void onResume() {
		
			super.onResume();
			// The visibility check keeps neighbour pages the pager resumes while hidden from
			// loading until setUserVisibleHint(true) arrives.
			if(getUserVisibleHint()&&show){
				show = false ;
				progressView = new ProgressView(getActivity(), "加载中....");
				initManager();	
			}
				
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		
		super.setUserVisibleHint(isVisibleToUser);
		// A hint arriving before onCreateView finds show false, so onResume does the load instead.
		if(isVisibleToUser&&show){
			show = false ;
			progressView = new ProgressView(getActivity(), "加载中....");
			initManager();	
			
		}
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView = (XListView) view.findViewById(R.id.notice_listViewss);
		dianji_jiazai = (Button) view.findViewById(R.id.dianji_jiazai);
		// Retry button, made visible when a first-page request fails or returns no data.
		dianji_jiazai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				initManager();
			}
		});
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		initAddNum(position);
		Intent intent = new Intent(getActivity(), InfoDeActivity.class);
		Bundle bundle = new Bundle();
		// position - 1 maps the list position to the dataList index, so position 1 opens the first
		// item.
		bundle.putSerializable("data", dataList.get(position - 1));
		bundle.putString("type", "1");
		bundle.putString("url", informationModel.getUrl());
		bundle.putString("num", "2");
		bundle.putString("wangzhi", "http://www.notice-host.example/phonetest/list.php?Id=");
		bundle.putString("id", type+"");
		bundle.putString("key", "wjs");
		bundle.putString("gonggaos1", "sss");
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/***
	 * 点击访问完之后，添加数量
	 */
	private void initAddNum(int position){
	    
		// The request only reports the tapped item's id; AddNumHandler logs the reply and leaves
		// the list unchanged.
		RequestParams params = new RequestParams();
		params.put("id", dataList.get(position-1).getId());
		AsyncHttpClientUtils.get("http://www.notice-host.example/androidJson/zi_xun/gonggao_list.php?"+params.toString(), new AddNumHandler());
	}
	
	/**
	 * 获得资讯的第一页数据的方法
	 */
	private void initManager() {
		// Sends no "pagenow" value, which is how this first-page request differs from
		// initNextManager.
		RequestParams params = new RequestParams();
		
		sharedPreferences = getActivity().getSharedPreferences("test",Activity.MODE_PRIVATE);
		// Both the first page and the next pages use the stored type xuanzes rather than the gg_type
		// argument: a type change reattaches the same fragments, whose arguments keep the old type.
		xuanzes = sharedPreferences.getString("xuanzes", "0");
		
		wjs = bundle.getString("wjs");
		gg_type = bundle.getString("gg_type");
		
		params.put("wjs", wjs);
		params.put("gg_type", xuanzes);
		AsyncHttpClientUtils.get("http://www.notice-host.example/appjson/WjsService/wjs_gg.php?"+params, new MyHandler());
	}
	
	
	@Override
	public void onRefresh() {
		// MyHandler sets curPage to 2 once the first page arrives.
		curPage = 1;
		initManager();
	}

	@Override
	public void onLoadMore() {
		// Before any first page has loaded there is nothing to extend, so the footer is just
		// stopped.
		if (dataList == null) {
			listView.stopLoadMore();
			return;
		}
		// Loads more while the items held are fewer than getTotalPages: 20 items against 45
		// requests another page, 45 against 45 turns the footer off.
		if (dataList.size() < informationModel.getTotalPages()) {
			initNextManager();
		} else {
			listView.setPullLoadEnable(false);
		}

	}
	
	/**
	 * 加载下一页的方法
	 */
	private void initNextManager() {
		// Uses the xuanzes value from the last initManager, so appended pages match the type of
		// the first page.
		RequestParams params = new RequestParams();
		params.put("pagenow", curPage + "");
		params.put("wjs", wjs);
		params.put("gg_type", xuanzes);
		AsyncHttpClientUtils.get("http://www.notice-host.example/appjson/WjsService/wjs_gg.php?"+params.toString(), new MyNextHandler());
	}
	
	/**
	 * Shows the progress view when a first-page request starts and cancels it when the request
	 * finishes.
	 */
	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			progressView.show();
		}

		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			listView.stopRefresh();
			listView.stopLoadMore();
			informationModel = GsonUtils.parseJsonToBean(content, InformationModel.class);
			dataList = informationModel.getData();

			// 设置数据
			if (dataList != null) {
				// Load-more is turned off as soon as the item count reaches getTotalPages.
				if (dataList.size() == informationModel.getTotalPages()) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				// Page 1 is now shown, so the next load-more request asks for page 2.
				curPage = 2;
				// The adapter holds this same dataList, which MyNextHandler later appends to
				// before notifying it.
				adapter = new InformationAdapter(getActivity(), dataList, 2);
				listView.setAdapter(adapter);
			} else {
				// No data shows the retry button with the weitianjiashuju text; tapping it repeats
				// initManager.
				dianji_jiazai.setText(getString(R.string.weitianjiashuju));
				dianji_jiazai.setVisibility(View.VISIBLE);
			}
		}

		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			dianji_jiazai.setVisibility(View.VISIBLE);
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			progressView.cancel();
		}
	}
	
	/**
	 * 点击后添加数量的网络请求
	 */
	class AddNumHandler extends AsyncHttpResponseHandler {
		/**
		 * Only logs the start and the reply body.
		 */
		@Override
		public void onStart() {
			super.onStart();
			Log.i("INFO", "onStart");
		}
		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			Log.i("INFO", content);
		}		
		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
	/**
	 * 获得下一页数据的网络请求
	 */
	class MyNextHandler extends AsyncHttpResponseHandler {
		/**
		 * Appends pages for load-more; informationModel is replaced with each reply, so onLoadMore
		 * compares against the latest total.
		 */
		@Override
		public void onStart() {
			super.onStart();
		}
		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			listView.stopRefresh();
			listView.stopLoadMore();
			informationModel = GsonUtils.parseJsonToBean(content, InformationModel.class);
			List<InformationModel.InfoDataModel> nextDataList = informationModel.getData();

			// A reply without data leaves curPage unchanged, so the next pull asks for the same
			// page again.
			if (nextDataList != null) {

				// Adding to the adapter's own list lets notifyDataSetChanged show the new rows
				// without a new adapter.
				dataList.addAll(nextDataList);
				adapter.notifyDataSetChanged();
				if (dataList.size() == informationModel.getTotalPages()) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				curPage++;
			}
		}
		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
