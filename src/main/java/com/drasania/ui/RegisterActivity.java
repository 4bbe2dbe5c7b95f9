/*
 * Registers a user by phone number. One button asks the server for a verification code, and the
 * other submits phone, code and password. Both buttons go through onClick, which checks the phone
 * for either button but checks the code and password only for registration. MyHandler is built
 * with a flag that says which request it answers. A successful registration stores the user in
 * MyApplication with VIP type "0" and moves on to PerfectInfoActivity.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
 * 普通会员注册：手机号、短信验证码、密码，成功后去完善资料
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEt, codeEt, passEt;
	/**
	 * Kept in a field so MyHandler can store the phone that was entered when the last button was
	 * tapped.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		phoneEt = (EditText) findViewById(R.id.register_phoneEt);
		codeEt = (EditText) findViewById(R.id.register_codeEt);
		passEt = (EditText) findViewById(R.id.register_passEt);
		findViewById(R.id.register_getcode).setOnClickListener(this);
		findViewById(R.id.registerBt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three inputs are read and trimmed on every click, whichever button was pressed. The
		// params start with phoneNum so that both requests share it.
		phone = phoneEt.getText().toString().trim();
		String code = codeEt.getText().toString().trim();
		String pass = passEt.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.put("phoneNum", phone);
		if (TextUtils.isEmpty(phone)) {
			RemoveDupToastUtil.getInstance().showToast("手机号不能为空", getApplicationContext());
		} else if (v.getId() == R.id.register_getcode) {
			AsyncHttpClientUtils.post(UrlManager.getcodeUrl, params, new MyHandler(false));
		} else if (TextUtils.isEmpty(code)) {
			RemoveDupToastUtil.getInstance().showToast("验证码不能为空", getApplicationContext());
		} else if (TextUtils.isEmpty(pass)) {
			RemoveDupToastUtil.getInstance().showToast("密码不能为空", getApplicationContext());
		} else {
			params.put("verificationcode", code);
			params.put("password", pass);
			AsyncHttpClientUtils.post(UrlManager.registerUrl, params, new MyHandler(true));
		}
	}

	/** register为true时是注册回调，否则是获取验证码回调 */
	class MyHandler extends AsyncHttpResponseHandler {
		private boolean register;

		MyHandler(boolean register) {
			this.register = register;
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			ApiResult apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			// For either request, any result other than "0" shows the server's errormsg.
			if (!apiResult.getResult().equals("0")) {
				RemoveDupToastUtil.getInstance().showToast(apiResult.getErrormsg(), getApplicationContext());
			} else if (register) {
				// 注册成功即登录，data为新用户的adminid
				MyApplication.getInstance().setUserName(phone);
				// The reply's data is stored directly as the adminid, and the phone number serves
				// as the user name.
				MyApplication.getInstance().setAdminid(apiResult.getData());
				MyApplication.getInstance().setVipType("0");
				startActivity(new Intent(getApplicationContext(), PerfectInfoActivity.class));
				finish();
			} else {
				// A successful code request only shows a waiting message and stores nothing.
				RemoveDupToastUtil.getInstance().showToast("等待获取验证码", getApplicationContext());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			RemoveDupToastUtil.getInstance().showToast("请检查网络连接!", getApplicationContext());
		}
	}
}
