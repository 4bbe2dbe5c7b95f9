/*
 * Submits an account-opening form for the member whose id came in the "id" extra. onClick requires
 * a name and a phone, then posts them with the optional personId and email to kaikuUrl. MyHandler
 * closes the screen on result "0" and otherwise shows the server's error.
 */
package com.drasania.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.model.ApiResult;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.UrlManager;

/**
 * 在经纪会员处开户：extra "id"为会员id
 */
public class VipRegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText name, phone, personId, email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vipregister);
		name = (EditText) findViewById(R.id.vipregister_name);
		phone = (EditText) findViewById(R.id.vipregister_phone);
		personId = (EditText) findViewById(R.id.vipregister_personId);
		email = (EditText) findViewById(R.id.vipregister_email);
		findViewById(R.id.vipregister_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String nameStr = name.getText().toString().trim();
		String phoneStr = phone.getText().toString().trim();
		// Only name and phone are required. personId and email may be blank and are then sent as
		// empty strings.
		if (TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(phoneStr)) {
			RemoveDupToastUtil.getInstance().showToast("姓名和电话不能为空", getApplicationContext());
			return;
		}
		RequestParams params = new RequestParams();
		// The extra is read at submit time. getStringExtra yields null if the extra is missing or
		// is not a String.
		params.put("id", getIntent().getStringExtra("id"));
		params.put("name", nameStr);
		params.put("phone", phoneStr);
		params.put("personId", personId.getText().toString().trim());
		params.put("email", email.getText().toString().trim());
		AsyncHttpClientUtils.post(UrlManager.kaikuUrl, params, new MyHandler());
	}

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			ApiResult apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			// The toast uses the application context, so it still shows after finish closes the
			// screen.
			if (apiResult.getResult().equals("0")) {
				RemoveDupToastUtil.getInstance().showToast("提交成功", getApplicationContext());
				finish();
			} else {
				RemoveDupToastUtil.getInstance().showToast(apiResult.getErrormsg(), getApplicationContext());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A network failure leaves the form filled in so the user can submit again.
			super.onFailure(error, content);
			RemoveDupToastUtil.getInstance().showToast("请检查网络连接!", getApplicationContext());
		}
	}
}
