/*
 * Single-field editor: it shows the text passed in, then posts the trimmed edit with adminid to
 * url under key. On result "0" it returns the saved text to the caller. Subclasses reuse the whole
 * flow by reassigning url and key in onCreate before calling super.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.application.MyApplication;
import com.drasania.model.ApiResult;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.UrlManager;

/**
 * 修改个人简介：extra "qubie"为标题，"contents"为原内容；保存成功后以结果码0返回"content"
 */
public class ChangeInfoActivity extends BaseActivity implements View.OnClickListener {
	/** 提交的接口和参数名，子类可改 */
	protected String url = UrlManager.personalProfileUrl, key = "personalProfile";
	private EditText edit;
	/**
	 * Trimmed text from the last save tap, kept in a field so MyHandler can return exactly what
	 * was sent.
	 */
	private String str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeinfo);
		((TextView) findViewById(R.id.changeinfo_title)).setText(getIntent().getStringExtra("qubie"));
		edit = (EditText) findViewById(R.id.changeinfo_edit);
		edit.setText(getIntent().getStringExtra("contents"));
		((ImageView) findViewById(R.id.changeinfo_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.changeinfo_save)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changeinfo_back:
			finish();
			break;
		case R.id.changeinfo_save:
			str = edit.getText().toString().trim();
			// Whitespace-only input is trimmed to empty and rejected without a request.
			if (TextUtils.isEmpty(str)) {
				RemoveDupToastUtil.getInstance().showToast("内容不能为空", getApplicationContext());
			} else {
				RequestParams params = new RequestParams();
				params.put("adminid", MyApplication.getInstance().getAdminid());
				// key sets the parameter name, for example "personalProfile" here and "address" in
				// ChangeGerderActivity; the value is the same trimmed text.
				params.put(key, str);
				AsyncHttpClientUtils.post(url, params, new MyHandler());
			}
			break;
		}
	}

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			ApiResult apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			// Code 0 equals Activity.RESULT_CANCELED, which a plain back press also delivers, but
			// then with null data, so the caller must check the Intent.
			if (apiResult.getResult().equals("0")) {
				// PersonActivity只在结果码为0时读取"content"
				setResult(0, new Intent().putExtra("content", str));
				finish();
			} else {
				RemoveDupToastUtil.getInstance().showToast(apiResult.getErrormsg(), getApplicationContext());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			RemoveDupToastUtil.getInstance().showToast("请检查网络连接!", getApplicationContext());
		}
	}
}
