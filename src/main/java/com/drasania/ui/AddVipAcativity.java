/*
 * Collects a username, password (entered twice), name and phone, checks them locally, and submits
 * them to a server. onClick stops at the first failed check and shows a single toast for it. When
 * all checks pass, initManager posts the fields with the vipid extra from the launching intent.
 * MyHandler reads the result code: "0" closes the screen and "1" clears the username and warns the
 * user.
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
import com.drasania.model.ApiResult;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;

public class AddVipAcativity extends BaseActivity implements View.OnClickListener {

	private TextView submit,title,share;
	private ImageView back;
	private EditText usernameEt ,passwordEt ,conpassEt ,nameEt ,phoneEt;
	/**
	 * A trimmed snapshot of the inputs, taken on submit. initManager reads these fields, so they
	 * must be filled before it runs.
	 */
	private String username ,password ,conpass ,name ,phone;
	
	private ApiResult apiResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addvip);
		initview();
	}
	private void initview() {
		back = (ImageView) findViewById(R.id.about_back);
		share = (TextView) findViewById(R.id.about_share);
		title = (TextView) findViewById(R.id.about_title);
		title.setText("添加业务员");
		// This screen reuses the shared title bar, so the share button is hidden here.
		share.setVisibility(View.GONE);
		usernameEt = (EditText) findViewById(R.id.addvip_username);
		passwordEt = (EditText) findViewById(R.id.addvip_password);
		conpassEt = (EditText) findViewById(R.id.addvip_conpassword);
		nameEt = (EditText) findViewById(R.id.addvip_xingming);
		phoneEt = (EditText) findViewById(R.id.addvip_phone);
		submit = (TextView) findViewById(R.id.addvip_submit);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			finish();
			break;
		case R.id.addvip_submit:
			// Trimming makes whitespace-only input count as empty, so "  " becomes "" and fails
			// the check.
			username = usernameEt.getText().toString().trim();
			password = passwordEt.getText().toString().trim();
			conpass = conpassEt.getText().toString().trim();
			name = nameEt.getText().toString().trim();
			phone = phoneEt.getText().toString().trim();
			// The checks run in this order, and each break leaves the switch, so only one toast
			// appears. For example, an empty username together with mismatched passwords reports
			// only the username.
			if (TextUtils.isEmpty(username)) {
				RemoveDupToastUtil.getInstance().showToast("用户名不能为空",
						getApplicationContext());
				break;
			}
			if (TextUtils.isEmpty(password)) {
				RemoveDupToastUtil.getInstance().showToast("密码不能为空",
						getApplicationContext());
				break;
			}
			if (TextUtils.isEmpty(conpass)) {
				RemoveDupToastUtil.getInstance().showToast(
						"重复密码不能为空", getApplicationContext());
				break;
			}
			// Both values are compared after trimming, so "abc " and "abc" match.
			if (!password.equals(conpass)) {
				RemoveDupToastUtil.getInstance().showToast("两次密码输入不一致",
						getApplicationContext());
				break;
			}
			if (TextUtils.isEmpty(name)) {
				RemoveDupToastUtil.getInstance().showToast("名字不能为空",
						getApplicationContext());
				break;
			}
			if (TextUtils.isEmpty(phone)) {
				RemoveDupToastUtil.getInstance().showToast("手机号不能为空",
						getApplicationContext());
				break;
			}
			// This is reached only when all six checks pass.
			initManager();
			break;
		default:
			break;
		}
	}
	private void initManager() {
		RequestParams params = new RequestParams();
		params.put("username",username);
		params.put("Password1", password);
		params.put("yewuname", name);
		params.put("phoneNum", phone);
		// The vipid comes from the intent that started this activity. getStringExtra returns null
		// when that extra is absent.
		params.put("vipId", getIntent().getStringExtra("vipid"));
		AsyncHttpClientUtils.post(
				"https://www.appserver.example/androidJson/members/addyewu.php?",params, new MyHandler());
	}
	class MyHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			if (apiResult == null) {// 应答解析不出来
				return;
			}
			// Codes other than "0" and "1" leave the form unchanged and show no message.
			if (apiResult.getResult().equals("0")) {
				finish();
			}else if (apiResult.getResult().equals("1")) {
				usernameEt.setText("");
				RemoveDupToastUtil.getInstance().showToast("用户名已存在",AddVipAcativity.this);
			}
		}

		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			// A network failure gives no feedback, and the form stays filled so the user can
			// retry.
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
