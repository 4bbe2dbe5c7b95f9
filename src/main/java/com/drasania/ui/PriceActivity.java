/*
 * Shows a paged list of spot prices fetched from a JSON endpoint in an XListView that supports
 * pull-to-refresh and pull-to-load-more. Both loaders send the current curPage as "pagenow".
 * MyHandler replaces the whole list with the response, while MyNextHandler appends to it. curPage
 * advances after each page that arrives with data, and onRefresh resets it to 1. Tapping a row
 * opens PriceDetailsActivity with that item's name.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.PriceAdapter;
import com.drasania.customview.XListView;
import com.drasania.model.PriceModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;

import java.util.List;

/**
 *实时行情
 * 
 */
public class PriceActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.XListViewListener {

	private XListView listView;
	private PriceAdapter adapter;
	private PriceModel priceModel;
	private ImageView pricedetails_back;

	/**
	 * Page number sent with the next request; it starts at 1 and is incremented only after a page
	 * arrives with data.
	 */
	private int curPage = 1;
	private int type = 2;
	/**
	 * Stays null until the first page loads, so onResume and onLoadMore test it for null to tell
	 * whether anything is shown yet.
	 */
	private List<PriceModel.PriceDataModel> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price);
		pricedetails_back = (ImageView) findViewById(R.id.pricedetails_back);
		pricedetails_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches only when nothing has been loaded, so coming back from the details screen keeps
		// the current list instead of reloading page 1.
		if (dataList == null) {
			initManager();
		}
	}

	private void initview() {
		listView = (XListView) findViewById(R.id.price_listview);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
	}

	private void initManager() {
		RequestParams params = new RequestParams();
		params.put("pagenow", String.valueOf(curPage));
		AsyncHttpClientUtils.get("http://www.quotes.example/appjson/Spotprice/Spotprice.php?" + params, new MyHandler());
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(PriceActivity.this,
				PriceDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The click position is one ahead of dataList, so row 1 reads item 0; the name extra is
		// what PriceDetailsActivity shows and queries with.
		bundle.putSerializable("name", dataList.get(arg2 - 1).getPinzhong_name());
		intent.putExtras(bundle);
		startActivity(intent);

	}

	@Override
	public void onRefresh() {
		// Resetting here makes the next MyHandler response replace the list starting from page 1
		// rather than append to it.
		curPage = 1;
		initManager();
	}

	@Override
	public void onLoadMore() {
		// No first page yet (still on its way, or it failed): nothing to add to
		if (dataList == null) {
			listView.stopLoadMore();
			return;
		}
		// Compares the number of items loaded so far with getTotalPages(); for example, 20 items
		// against 45 fetches another page, while 45 against 45 turns load-more off.
		if (dataList.size() < priceModel.getTotalPages()) {
			initNextManager();
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	private void initNextManager() {
		RequestParams params = new RequestParams();
		params.put("pagenow", String.valueOf(curPage));
		// Sends the same request as initManager; only the handler differs, appending instead of
		// replacing.
		AsyncHttpClientUtils.get("http://www.quotes.example/appjson/Spotprice/Spotprice.php?" + params.toString(),
				new MyNextHandler());
	}

	class MyHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		@Deprecated
		public void onSuccess(String content) {
			super.onSuccess(content);
			// Both indicators are stopped because this handler serves the initial load and
			// refreshes alike.
			listView.stopRefresh();
			listView.stopLoadMore();

			priceModel = GsonUtils
					.parseJsonToBean(content, PriceModel.class);
			dataList = priceModel.getData();
			if (dataList != null) {
				// Load-more stays enabled unless the count equals getTotalPages() exactly.
				if (dataList.size() == priceModel.getTotalPages()) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				curPage++;
				// A new adapter is built on each response, which drops any pages appended before a
				// refresh.
				adapter = new PriceAdapter(PriceActivity.this, dataList, 1);
				listView.setAdapter(adapter);
			} else {
				// An empty response clears the list view but leaves dataList null, so onResume
				// will fetch again next time.
				listView.setPullLoadEnable(false);
				listView.setAdapter(null);
			}
		}

		@Override
		@Deprecated
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			listView.stopRefresh();
			listView.stopLoadMore();
			RemoveDupToastUtil.getInstance().showToast("网络连接异常，请检查网络", PriceActivity.this);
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
		@Deprecated
		public void onSuccess(String content) {
			super.onSuccess(content);
			listView.stopRefresh();
			listView.stopLoadMore();

			priceModel = GsonUtils
					.parseJsonToBean(content, PriceModel.class);
			List<PriceModel.PriceDataModel> nextDataList = priceModel.getData();
			if (nextDataList != null) {
				// dataList is the list the adapter was created with, so appending to it and
				// notifying shows the new rows without building a new adapter.
				dataList.addAll(nextDataList);
				adapter.notifyDataSetChanged();
				if (dataList.size() == priceModel.getTotalPages()) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				// Advances only when the page had data, so a page with null data is requested
				// again on the next pull.
				curPage++;
			}
		}

		@Override
		@Deprecated
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			listView.stopRefresh();
			listView.stopLoadMore();
			RemoveDupToastUtil.getInstance().showToast("网络连接异常，请检查网络", PriceActivity.this);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
