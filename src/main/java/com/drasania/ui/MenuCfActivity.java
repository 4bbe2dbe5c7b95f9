/*
 * Shows a paged detail list for the catalogue category whose id and name arrive as intent extras,
 * with pull-to-refresh and pull-to-load-more on an XListView. initManager requests page curPage
 * and MyHandler replaces the list and adapter, while initNextManager requests the current curPage
 * and MyNextHandler appends to the same list; both increment curPage after a response with data.
 * Both handlers show a loading dialog on start, close it in onFinish, and stop the list's refresh
 * and load-more indicators before parsing. onRefresh resets curPage to 1 before reloading, and
 * onLoadMore decides whether another page is requested.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.MuluClassfyAdapter;
import com.drasania.customview.XListView;
import com.drasania.model.MuluClassfyModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.DialogUtil;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;

import java.util.List;

public class MenuCfActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,XListView.XListViewListener {
	private TextView titleTv;
	private ImageView backImg;
	private XListView listView;
	private MuluClassfyModel muluClassfyModel;
	/**
	 * Next page to request; starts at 1 and is incremented only after a response that carries
	 * data, so a failed or empty request is retried with the same page.
	 */
	private int curPage = 1;
	private MuluClassfyAdapter adapter;
	private List<MuluClassfyModel.MuluClassfyDataModel> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mulucf);
		initview();
		initManager();
	}

	/** 控件初始化 */
	private void initview() {
		titleTv = (TextView) findViewById(R.id.mulucf_title);
		backImg = (ImageView) findViewById(R.id.mulucf_back);
		listView = (XListView) findViewById(R.id.mulucf_listView);
		titleTv.setText(getIntent().getStringExtra("name"));
		backImg.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		// Both pull gestures start enabled; the handlers switch load-more off once all items are
		// held.
		listView.setPullLoadEnable(true);
	}

	/**
	 * 请求分类详情列表网络请求
	 */
	private void initManager() {
		RequestParams params = new RequestParams();
		params.put("id", getIntent().getStringExtra("id"));
		params.put("pagenow", curPage + "");

		AsyncHttpClientUtils.get("http://www.catalog.example/androidJson/mu_lu/xiangqing.php?" + params.toString(),
				new MyHandler());
	}

	private void initNextManager() {

		RequestParams params = new RequestParams();
		params.put("id", getIntent().getStringExtra("id"));
		params.put("pagenow", curPage + "");
		AsyncHttpClientUtils.get("http://www.catalog.example/androidJson/mu_lu/xiangqing.php?" + params.toString(),
				new MyNextHandler());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mulucf_back:
			finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		Intent intent = new Intent(getApplicationContext(),
				MenuCfDeActivity.class);
		Bundle bundle = new Bundle();
		// 列表带有头部视图，位置需减一
		bundle.putSerializable("data", dataList.get(pos-1));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 分类详情列表请求网络
	class MyHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			DialogUtil.getInstance().createDialog(MenuCfActivity.this,
					"努力加载中.....");
		}

		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			listView.stopLoadMore();
			listView.stopRefresh();
			muluClassfyModel = GsonUtils.parseJsonToBean(
					content, MuluClassfyModel.class);
			dataList = muluClassfyModel.getData();
			if (dataList != null) {
				// Load-more is switched off once the number of items held equals getPages() from
				// the response, e.g. 20 items with getPages() of 20 disables it, while any other
				// count keeps it on.
				if (dataList.size() == muluClassfyModel.getPages()) {
					// 显示已加载全部
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				// After the first page loads, curPage becomes 2, which is the page initNextManager
				// sends next.
				curPage++;
				adapter = new MuluClassfyAdapter(MenuCfActivity.this, dataList);
				listView.setAdapter(adapter);
			} else {
				RemoveDupToastUtil.getInstance().showToast("暂无数据",
						MenuCfActivity.this);
			}

		}

		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			RemoveDupToastUtil.getInstance().showToast("网络异常",
					MenuCfActivity.this);

		}

		@Override
		public void onFinish() {
			super.onFinish();
			// onFinish runs after either success or failure, so the dialog opened in onStart is
			// closed in both cases.
			DialogUtil.getInstance().cancle();
		}
	}

	class MyNextHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			DialogUtil.getInstance().createDialog(MenuCfActivity.this,
					"努力加载中....");
		}

		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			listView.stopLoadMore();
			listView.stopRefresh();
			muluClassfyModel = GsonUtils.parseJsonToBean(
					content, MuluClassfyModel.class);
			List<MuluClassfyModel.MuluClassfyDataModel> nextdataList = muluClassfyModel
					.getData();
			if (nextdataList != null) {
				// Appends to the list the adapter already holds, so notifyDataSetChanged is
				// enough; this relies on dataList and adapter having been set by an earlier
				// MyHandler response.
				dataList.addAll(nextdataList);
				adapter.notifyDataSetChanged();
				if (dataList.size() == muluClassfyModel.getPages()) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				curPage++;
			} else {
				RemoveDupToastUtil.getInstance().showToast("没有更多数据",
						MenuCfActivity.this);
			}
		}

		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			RemoveDupToastUtil.getInstance().showToast("网络连接失败",
					MenuCfActivity.this);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			DialogUtil.getInstance().cancle();
		}

	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes initManager fetch the first page again; its handler then replaces
		// dataList and the adapter, and curPage ends at 2.
		curPage = 1;
		initManager();
	}

	@Override
	public void onLoadMore() {
		// Before any data has arrived there is nothing to extend, so the load-more indicator is
		// only stopped.
		if(dataList == null){
			listView.stopLoadMore();
			return;
		}
		// Requests another page only while fewer items are held than getPages() reports, the same
		// count used by the handlers; otherwise load-more is disabled.
		if(dataList.size() < muluClassfyModel.getPages()){
			 initNextManager();
		}else{
			listView.setPullLoadEnable(false);
		}
	}
}
