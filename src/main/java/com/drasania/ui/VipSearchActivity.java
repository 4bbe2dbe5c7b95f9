/*
 * Searches members by a keyword and lists the matches. The first search runs from onCreate using
 * the "content" intent extra. Later searches come from the search button and use the trimmed text
 * field. Each search posts to the search endpoint, and MyHandler replaces the list with the
 * result. Pull-to-refresh and load-more are disabled, so each search returns one list with no
 * paging.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.VipAdapter;
import com.drasania.customview.XListView;
import com.drasania.model.VipModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;

import java.util.List;

public class VipSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.XListViewListener {
	private ImageView backImg;
	private TextView searchBt;
	private EditText search_contentEt;
	private XListView listView;
	private ProgressBar load_progressBar;
	private VipModel vipModel;
	/**
	 * The keyword, sent as "username". It comes first from the intent and is then overwritten by
	 * each button search.
	 */
	private String content;
	private VipAdapter adapter;
	private List<VipModel.VipDataModel> dataList;
	private int curPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		load_progressBar = (ProgressBar) findViewById(R.id.load_progressBar);
		// Stays visible until a search response has parsed.
		load_progressBar.setVisibility(View.VISIBLE);
		initview();
		initManager();
	}

	private void initManager() {
		RequestParams params = new RequestParams();
		// On the first call this is the intent extra as given; only the button path trims it and
		// rejects empty text.
		params.put("username", content);
		AsyncHttpClientUtils.post(
				"http://www.cpt001.com/androidJson/members/huiyuan_sousuo.php?",
				params, new MyHandler());
	}

	private void initview() {
		content = getIntent().getStringExtra("content");
		backImg = (ImageView) findViewById(R.id.search_back);
		searchBt = (TextView) findViewById(R.id.searchBt);
		search_contentEt = (EditText) findViewById(R.id.search_content);
		listView = (XListView) findViewById(R.id.search_listView);
		search_contentEt.setText(content);
		backImg.setOnClickListener(this);
		searchBt.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// With both gestures off, the empty onRefresh and onLoadMore only satisfy the listener
		// interface.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A search with no data leaves dataList null while the earlier rows stay shown.
		if (dataList == null) {
			return;
		}
		Intent intent = new Intent(getApplicationContext(), VipDeActivity.class);
		Bundle bundle = new Bundle();
		// Position 1 opens the first item. Only the item itself is passed to VipDeActivity, under
		// "data".
		bundle.putSerializable("data", dataList.get(position - 1));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBt:
			// Because the text is trimmed, a field holding only spaces counts as empty and shows
			// the toast instead of sending a request.
			content = search_contentEt.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				initManager();
			} else {
				Toast.makeText(getApplicationContext(), "没有输入关键字", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.search_back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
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
			listView.stopLoadMore();
			listView.setRefreshTime();
			// Each result replaces the list and adapter, so rows from the previous search are
			// dropped when new data arrives.
			vipModel = GsonUtils.parseJsonToBean(content, VipModel.class);
			if (vipModel != null) {
				listView.stopRefreshResult("刷新成功", 500);
				load_progressBar.setVisibility(View.GONE);
				dataList = vipModel.getData();
				if (dataList != null) {
					// Load-more stays disabled whatever the count, in line with initview.
					if (vipModel.getPages() == dataList.size()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(false);
					}
					// No location is used here, so the adapter gets 0.0 for both coordinates.
					adapter = new VipAdapter(getApplicationContext(),
							dataList, 0.0, 0.0);
					listView.setAdapter(adapter);
				} else {
					Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				listView.stopRefreshResult("刷新失败", 500);
			}
		}

		// 请求失败
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// On failure the current rows are kept. The handler only ends the header and footer
			// and shows a toast.
			listView.stopLoadMore();
			listView.setRefreshTime();
			listView.stopRefreshResult("刷新失败", 500);
			Toast.makeText(getApplicationContext(), "获取数据失败,查看当前网络连接", Toast.LENGTH_SHORT).show();
		}

		// 请求结束
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
