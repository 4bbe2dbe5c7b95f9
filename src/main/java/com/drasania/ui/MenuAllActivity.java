/*
 * Shows one full catalogue grid whose kind comes from the intent extra "type": the value is sent
 * as k_class in a GET request started in onCreate, and "0" selects one title while any other value
 * selects the other. MyHandler parses the JSON into MuLuModel and, when its data list is non-null,
 * stores it and sets a MuluAdapter on the grid. Tapping an item opens MenuCfActivity with that
 * item's id and name passed in a bundle.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.MuluAdapter;
import com.drasania.model.MuLuModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;

import java.util.List;

public class MenuAllActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private GridView gridview;
	private MuLuModel muluModel;
	private ImageView backImg;
	private TextView titleTv;
	private MuluAdapter adapter;
	private List<MuLuModel.MuLuDataModel> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menucfall);
		initview();
		// initview runs first, so the title and click listeners exist before the response can set
		// the adapter.
		initManager();
	}

	private void initManager() {
		RequestParams params = new RequestParams();
		// The type extra must be present: initview has already called equals on it, so a missing
		// extra fails before this request is built.
		params.add("k_class", getIntent().getStringExtra("type"));
		AsyncHttpClientUtils.get("http://www.catalog.example/androidJson/mu_lu/mulu_gengduo.php?" + params.toString(),
				new MyHandler());
	}

	private void initview() {
		titleTv = (TextView) findViewById(R.id.menucfall_title);
		backImg = (ImageView) findViewById(R.id.menucfall_back);
		gridview = (GridView) findViewById(R.id.menucfall_gridView);
		if (getIntent().getStringExtra("type").equals("0")) {
			titleTv.setText("邮票");
		} else {
			titleTv.setText("钱币");
		}
		backImg.setOnClickListener(this);
		gridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		Intent intent = new Intent(getApplicationContext(),
				MenuCfActivity.class);
		Bundle bundle = new Bundle();
		// pos indexes dataList directly because this grid has no header view; dataList is only set
		// once a response with data has arrived.
		bundle.putString("id", dataList.get(pos).getId());
		bundle.putString("name", dataList.get(pos).getC_name());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menucfall_back:
			finish();
			break;
		}
	}

	// 更多列表请求网络
	class MyHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();

		}

		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			muluModel = GsonUtils.parseJsonToBean(content,
					MuLuModel.class);
			// Each successful response replaces the list and the adapter rather than appending to
			// them.
			dataList = muluModel.getData();
			if(dataList != null){
				adapter = new MuluAdapter(getApplicationContext(), dataList);
				gridview.setAdapter(adapter);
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
