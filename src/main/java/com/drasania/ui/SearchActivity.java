/*
 * Search screen: the search button opens EleTypeListActivity with the trimmed query as "tiaojian"
 * and a "sousuo" marker, and the back image closes the screen. Its XListView has pull refresh and
 * pull load turned off. initManager can also post the query as "pinzhong" to a search endpoint,
 * and MyHandler then fills the list with MuluClassfyAdapter. Tapping a row opens MenuCfDeActivity
 * with that row's data.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.XListViewListener {
		private TextView searchBt;
		private ImageView backImg;
		private EditText search_contentEt;
		private MuluClassfyModel muluClassfyModel;
		private List<MuluClassfyModel.MuluClassfyDataModel> dataList;
		private MuluClassfyAdapter adapter;
		private int curPage = 1;
		private XListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initview();
	}

	private void initview() {
		search_contentEt=(EditText)findViewById(R.id.search_content);
		searchBt=(TextView) findViewById(R.id.searchBt);
		backImg=(ImageView)findViewById(R.id.search_back);
		listView = (XListView)findViewById(R.id.search_listView);
		backImg.setOnClickListener(this);
		searchBt.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.searchBt:
			Intent intent2 = new Intent(SearchActivity.this,EleTypeListActivity.class);
			Bundle bundel = new Bundle();
			bundel.putString("sousuo", "sousuo");
			// Trimming drops leading and trailing spaces; an empty query is still sent.
			bundel.putString("tiaojian", search_contentEt.getText().toString().trim());
			intent2.putExtras(bundel);
			startActivity(intent2);
			
			break;
		case R.id.search_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	private void initManager() {
		RequestParams params = new RequestParams();

		// The query is sent as the "pinzhong" form field.
		params.add("pinzhong", search_contentEt.getText().toString().trim());
		AsyncHttpClientUtils
				.post("http://api.example/appjson//Headlines/sousuo.php?",params,
						new MyHandler());
	
	}
	
	class MyHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			// The loading dialog opened here is closed in onFinish, which runs after success and
			// after failure.
			DialogUtil.getInstance().createDialog(SearchActivity.this,
					"努力加载中.....");

		}

		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);

			listView.stopLoadMore();
			listView.stopRefresh();
			muluClassfyModel = GsonUtils.parseJsonToBean(content,
					MuluClassfyModel.class);
			// A reply whose parsed data list is null shows a "no data" toast, and the previous
			// list stays in place.
			dataList = muluClassfyModel.getData();
			if(dataList!=null){
				adapter = new MuluClassfyAdapter(SearchActivity.this, dataList);
				listView.setAdapter(adapter);}else{
			Toast.makeText(SearchActivity.this, "没有数据", Toast.LENGTH_LONG).show();
		}
		}

		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// The failure toast goes through RemoveDupToastUtil rather than Toast directly.
			RemoveDupToastUtil.getInstance().showToast("网络连接失败",
					SearchActivity.this);
		}

		@Override
		public void onFinish() {
			super.onFinish();// 只要请求结束就会调用

			DialogUtil.getInstance().cancle();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(getApplicationContext(), MenuCfDeActivity.class);
				
		Bundle bundle = new Bundle();
		// Shifted down by one, as in the other list screens, so list position 1 maps to the first
		// entry of dataList.
		bundle.putSerializable("data", dataList.get(position - 1));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
}
