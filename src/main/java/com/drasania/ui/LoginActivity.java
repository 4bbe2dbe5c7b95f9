/*
 * Collects an account name and password, rejects either one if it is blank after trimming, and
 * posts both to the login URL through the shared AsyncHttpClientUtils client. MyHandler parses the
 * JSON reply. A result of "0" stores the account, adminid, VIP type and VIP id in the
 * MyApplication singleton and closes the screen. Any other result shows the server's errormsg. The
 * account name is held in a field because the handler runs later and needs the value that was
 * actually sent.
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
import com.drasania.model.PersonModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.UrlManager;

/**
 * 登录：账号和密码提交到登录接口，成功后把登录信息存入MyApplication
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText userNameEt, passwordEt;
	/**
	 * Set on each login tap and read by MyHandler.onSuccess, so the stored name is the one from
	 * the most recent tap.
	 */
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		userNameEt = (EditText) findViewById(R.id.login_uername);
		passwordEt = (EditText) findViewById(R.id.login_password);
		((ImageView) findViewById(R.id.login_back_normal)).setOnClickListener(this);
		((TextView) findViewById(R.id.loginBt)).setOnClickListener(this);
		((TextView) findViewById(R.id.login_register)).setOnClickListener(this);
		((TextView) findViewById(R.id.login_forget)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back_normal:
			finish();
			break;
		case R.id.login_register:
			startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
			break;
		case R.id.login_forget:
			startActivity(new Intent(getApplicationContext(), FindPasswordActivity.class));
			break;
		case R.id.loginBt:
			// Both inputs are trimmed, so text made only of spaces counts as empty and is stopped
			// before any request.
			userName = userNameEt.getText().toString().trim();
			String password = passwordEt.getText().toString().trim();
			if (TextUtils.isEmpty(userName)) {
				RemoveDupToastUtil.getInstance().showToast("账号不能为空", getApplicationContext());
			} else if (TextUtils.isEmpty(password)) {
				RemoveDupToastUtil.getInstance().showToast("密码不能为空", getApplicationContext());
			} else {
				RequestParams params = new RequestParams();
				// The request carries the account under key username1 and the trimmed password
				// under key password, so leading or trailing spaces in the password are never
				// sent.
				params.put("username1", userName);
				params.put("password", password);
				AsyncHttpClientUtils.post(UrlManager.loginUrl, params, new MyHandler());
			}
			break;
		}
	}

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			PersonModel model = GsonUtils.parseJsonToBean(content, PersonModel.class);
			// Only the string "0" counts as success. The name then comes from the field set at tap
			// time, while adminid, VIP type and VIP id come from the reply's data object.
			if (model.getResult().equals("0")) {
				MyApplication.getInstance().setUserName(userName);
				MyApplication.getInstance().setAdminid(model.getData().getAdminid());
				MyApplication.getInstance().setVipType(model.getData().getVipType());
				MyApplication.getInstance().setVipId(model.getData().getVipid());
				RemoveDupToastUtil.getInstance().showToast("登录成功", getApplicationContext());
				finish();
			} else {
				RemoveDupToastUtil.getInstance().showToast(model.getErrormsg(), getApplicationContext());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			RemoveDupToastUtil.getInstance().showToast("请检查网络连接!", getApplicationContext());
		}
	}
}
