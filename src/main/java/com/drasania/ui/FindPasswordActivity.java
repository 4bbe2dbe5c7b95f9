/*
 * Password-reset screen where the user enters a phone number, an SMS code and a new password.
 * Tapping get-code posts the phone number to an SMS endpoint; a result of "0" locks the button and
 * starts a 60-second countdown that relabels it and unlocks it at the end. Submitting posts all
 * three fields, and a result of "0" stores the phone number as the user name with vip type "0",
 * then closes the screen. phone, code and pass are filled in onClick just before each request, and
 * apiResult keeps the last parsed reply. Focus changes swap each field's icon between its focused
 * and unfocused drawable.
 */
package com.drasania.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.application.MyApplication;
import com.drasania.model.ApiResult;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.LogUtil;
import com.drasania.utils.RemoveDupToastUtil;

/**
 * FindPassword界面
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{

	private TextView title;
	private EditText phoneEt,codeEt,passEt;
	private TextView getCodeTv,registerTv;
	private ImageView phoneImage,codeImage,passImage;
	private String phone,code,pass;
	private ApiResult apiResult;
	
	
	/**
	 * Label counter kept apart from millisUntilFinished; lowered once per tick and reset to 60
	 * when the countdown ends, so the next countdown starts from 60 again.
	 */
	private int seconds=60;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpass);
		initview();
	}
	
	 /**
	  * Created with the activity but started only after the SMS endpoint returns result "0".
	  */
	 CountDownTimer time = new CountDownTimer(60000, 1000) //分别为总时长,计时间隔
	    {
	        @Override
	        public void onTick(long millisUntilFinished) //表示计时的时候显示的内容
	        {
                // Each tick lowers the label by one second, so it reads 59, then 58, and so on.
                seconds=seconds-1;
	        	getCodeTv.setText(seconds+"秒后再获取");
	        }

	        @Override
	        public void onFinish() //计时完毕的方法
	        {
	            getCodeTv.setText("获取验证码");
	            // Unlocks the button that MyCodeHandler locked when the countdown started.
	            getCodeTv.setClickable(true);
	            seconds=60;
	        }
	    };
	
	private void initview(){
		title = (TextView) findViewById(R.id.register_title);
		title.setText("找回密码");
		phoneEt = (EditText) findViewById(R.id.register_phoneEt);
		phoneImage = (ImageView) findViewById(R.id.register_phoneImage);
		codeEt = (EditText) findViewById(R.id.register_codeEt);
		codeImage = (ImageView) findViewById(R.id.register_codeImage);
		passImage = (ImageView) findViewById(R.id.register_passImage);
		passEt = (EditText) findViewById(R.id.register_passEt);
		getCodeTv = (TextView) findViewById(R.id.register_getcode);
		registerTv = (TextView) findViewById(R.id.registerBt);
		getCodeTv.setOnClickListener(this);
		registerTv.setOnClickListener(this);
		phoneEt.setOnFocusChangeListener(this);
		codeEt.setOnFocusChangeListener(this);
		passEt.setOnFocusChangeListener(this);
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each of the three inputs is paired with its own icon; any other view is ignored.
		switch (v.getId()) {
		case R.id.register_phoneEt:
			if(hasFocus){
				phoneImage.setImageDrawable(getResources().getDrawable(R.drawable.phone_h));
			}else{
				phoneImage.setImageDrawable(getResources().getDrawable(R.drawable.phone));
			}
			break;
		case R.id.register_codeEt:
			if(hasFocus){
				codeImage.setImageDrawable(getResources().getDrawable(R.drawable.yanzhengma_h));
			}else{
				codeImage.setImageDrawable(getResources().getDrawable(R.drawable.yanzhengma));
			}
			break;
		case R.id.register_passEt:
			if(hasFocus){
				passImage.setImageDrawable(getResources().getDrawable(R.drawable.zhuce_password_h));
			}else{
				passImage.setImageDrawable(getResources().getDrawable(R.drawable.zhuce_password));
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_getcode:
			// Trimmed, so a phone field holding only spaces counts as empty.
			phone= phoneEt.getText().toString().trim();
			if(TextUtils.isEmpty(phone)){
				RemoveDupToastUtil.getInstance().showToast("手机号不能为空", getApplicationContext());
			}else{
				initGetcode();
			}
			break;
		case R.id.registerBt:
			phone= phoneEt.getText().toString().trim();
			code= codeEt.getText().toString().trim();
			pass= passEt.getText().toString().trim();
			// Fields are checked in the order phone, code, password, and only the first empty one
			// is reported.
			if(TextUtils.isEmpty(phone)){
				Toast.makeText(getApplicationContext(), "电话不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(code)){
				Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(pass)){
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				initRegister();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 修改密码请求
	 */
	private void initRegister(){
		RequestParams params = new RequestParams();
		params.put("phoneNum", phone);
		params.put("verificationcode", code);
		params.put("password", pass);
		// Sends the three fields as POST form parameters; the reply goes to MyHandler.
		AsyncHttpClientUtils.post("https://www.app-host.example/appjson/PersonalCenter/XiuGaimima.php?", params,new MyHandler());
	}
	/**
	 * 获取验证码请求
	 */
	private void initGetcode(){
		RequestParams params = new RequestParams();
		params.put("phoneNum", phone);
		// Only the phone number is sent; the reply goes to MyCodeHandler.
		AsyncHttpClientUtils.post("http://www.app-host.example/appjson/PersonalCenter/sms2.php?", params,new MyCodeHandler());
	}
	
	/**
	 * 获取验证码回调
	 *
	 */
	class MyCodeHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			LogUtil.e("严重嘛", content);
			apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			// A result of "0" means the code was sent; only then is the button locked and the
			// countdown started.
			if(apiResult.getResult().equals("0")){
				getCodeTv.setClickable(false);
				// Set at once because the countdown's own label appears only with its first tick.
				getCodeTv.setText("60秒后再获取");
				time.start();
				Toast.makeText(getApplicationContext(), "等待获取验证码", Toast.LENGTH_SHORT).show();
			}else{
				// Any other result shows the server's errormsg text.
				Toast.makeText(getApplicationContext(), apiResult.getErrormsg(), Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onFailure(Throwable error, String content){
			super.onFailure(error, content);
			// The button stays clickable here, so the user can request a code again.
			Toast.makeText(getApplicationContext(), "请检查网络连接!", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}
	/**
	 * 修改密码回调
	 *
	 */
	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			LogUtil.e("mm", content);
			apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			if(apiResult.getResult().equals("0")){
				// The server's data text is shown on success and on failure alike.
				Toast.makeText(getApplicationContext(), apiResult.getData(), Toast.LENGTH_SHORT).show();
				// Stores the phone number as the signed-in user name and sets the vip type to "0"
				// before closing.
				MyApplication.getInstance().setUserName(phone);
				MyApplication.getInstance().setVipType("0");
				finish();
			}else{
				Toast.makeText(getApplicationContext(), apiResult.getData(), Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onFailure(Throwable error, String content){
			super.onFailure(error, content);
			Toast.makeText(getApplicationContext(), "请检查网络连接!", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
