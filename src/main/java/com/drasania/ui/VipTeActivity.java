package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.BusinessAdapter;
import com.drasania.model.BusinessModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.ProgressView;
import com.drasania.utils.RemoveDupToastUtil;

import java.util.List;

/**
 * Lists the BusinessModel entries for one member, whose id comes from the "id" intent extra.
 * onCreate builds the views and a progress dialog that cannot be cancelled. onResume shows the
 * dialog and posts the id, so the list reloads each time the screen comes back into view, for
 * instance after returning from AddVipAcativity. MyHandler fills the list and closes the dialog in
 * onFinish.
 */
public class VipTeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private TextView share;
	private ListView listView;
	private TextView submit;
	private BusinessAdapter adapter;
	private ProgressView dialog;
	private List<BusinessModel.BusinessDataModel> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vipte);
		initview();
		dialog = new ProgressView(this, getResources().getString(
				R.string.bm_huoquxinxi));
		// The dialog cannot be cancelled, so it stays up until onFinish closes it.
		dialog.setCancelable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// dialog already exists here because onCreate runs before the first onResume.
		dialog.show();
		initMagager();
	}
	
	private void initMagager(){
		/** 封装参数，发送请求 */
		RequestParams params = new RequestParams();
		params.put("vipId", getIntent().getStringExtra("id"));
		AsyncHttpClientUtils.post(
				"http://www.cpt001.com/androidJson/members/Jingjitequan.php?",
				params, new MyHandler());
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.about_back);
		share = (TextView) findViewById(R.id.about_share);
		listView = (ListView) findViewById(R.id.vipte_listview);
		submit = (TextView) findViewById(R.id.vipte_submit);
		back.setOnClickListener(this);
		share.setVisibility(View.GONE);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			finish();
			break;
		case R.id.vipte_submit:
			Intent intent = new Intent(getApplicationContext(),
					AddVipAcativity.class);
			// The same member id is forwarded under the key "vipid".
			startActivity(intent.putExtra("vipid", getIntent().getStringExtra("id")));
			break;
		}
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
		@Deprecated
		public void onSuccess(String content) {
			super.onSuccess(content);
			BusinessModel businessModel = GsonUtils.parseJsonToBean(content,
					BusinessModel.class);
			// 解析失败时不处理
			if (businessModel == null) {
				return;
			}
			// A null data list shows a toast through RemoveDupToastUtil and leaves any earlier
			// adapter in place.
			dataList = businessModel.getData();
			if (dataList == null) {
				RemoveDupToastUtil.getInstance().showToast("还没有业务员,快去添加吧...", getApplicationContext());
			} else {
				// A new adapter is built each time, so entries reloaded in onResume replace the
				// old ones rather than adding to them.
				adapter = new BusinessAdapter(VipTeActivity.this, dataList);
				listView.setAdapter(adapter);
			}
		}

		// 请求失败
		@Override
		@Deprecated
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

		// 请求结束
		@Override
		public void onFinish() {
			super.onFinish();
			// onFinish runs after both success and failure, so the dialog closes either way,
			// including when the body could not be parsed.
			dialog.cancel();
		}
	}
}
