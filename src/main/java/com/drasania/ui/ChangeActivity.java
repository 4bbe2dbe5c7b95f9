/*
 * Screen that checks three password fields and posts a password change for the current adminid.
 * Input is validated locally first, then sent through AsyncHttpClientUtils.post. MyHandler uses
 * the response's result code to decide whether to close the screen or show the server's message.
 */
package com.drasania.ui;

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
 * 修改密码：原密码、新密码、确认密码
 */
public class ChangeActivity extends BaseActivity implements View.OnClickListener {
	private EditText oldPass, newPass, conPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change);
		((TextView) findViewById(R.id.change_title)).setText("修改密码");
		oldPass = (EditText) findViewById(R.id.change_oldpass);
		newPass = (EditText) findViewById(R.id.change_newpass);
		conPass = (EditText) findViewById(R.id.change_conpass);
		((ImageView) findViewById(R.id.change_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.change_ok)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_back:
			finish();
			break;
		case R.id.change_ok:
			// Values are trimmed, so a password of only spaces counts as empty and surrounding
			// spaces are never sent.
			String oldStr = oldPass.getText().toString().trim();
			String newStr = newPass.getText().toString().trim();
			// The empty check runs first, then new versus confirmation, which is also trimmed, so
			// "abc " and "abc" match; each tap shows at most one toast and sends nothing on
			// failure.
			if (TextUtils.isEmpty(oldStr) || TextUtils.isEmpty(newStr)) {
				RemoveDupToastUtil.getInstance().showToast("密码不能为空", getApplicationContext());
			} else if (!newStr.equals(conPass.getText().toString().trim())) {
				RemoveDupToastUtil.getInstance().showToast("两次输入的新密码不一致", getApplicationContext());
			} else {
				RequestParams params = new RequestParams();
				// The account is identified only by the adminid held in MyApplication, not by
				// anything entered on this screen.
				params.put("adminid", MyApplication.getInstance().getAdminid());
				params.put("oldpassword", oldStr);
				params.put("newpassword", newStr);
				AsyncHttpClientUtils.post(UrlManager.changeUrl, params, new MyHandler());
			}
			break;
		}
	}

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			ApiResult apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			// Result "0" counts as success; any other value shows errormsg from the same response
			// and leaves the screen open for another try.
			if (apiResult.getResult().equals("0")) {
				RemoveDupToastUtil.getInstance().showToast("密码修改成功", getApplicationContext());
				finish();
			} else {
				RemoveDupToastUtil.getInstance().showToast(apiResult.getErrormsg(), getApplicationContext());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Any failure callback shows the same network toast and keeps the screen open.
			RemoveDupToastUtil.getInstance().showToast("请检查网络连接!", getApplicationContext());
		}
	}
}
