/*
 * Shows one member's profile, fetched by the "id" intent extra, and when launched with type 2 also
 * lets the user approve or reject that member. onCreate binds the views, opens a progress dialog
 * and posts the id; MyHandler parses the JSON into UserMessageModel, fills the text fields, loads
 * the ID-card images and binds the list rows, then closes the dialog in onFinish. The two review
 * buttons post the same id to one of two endpoints through MyPassHandler, which reopens the
 * dialog, shows the result as a toast and finishes the activity when the result code is "0".
 * imageStr is shared between the load callback and the image clicks, so the viewer receives
 * whatever the last load stored.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.adapter.ImagePagerActivity;
import com.drasania.adapter.UserMessageAdapter;
import com.drasania.customview.MyListView;
import com.drasania.model.ApiResult;
import com.drasania.model.UserMessageModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.ProgressView;
import com.drasania.utils.RemoveDupToastUtil;

import java.util.List;

public class UserMessageActivity extends BaseActivity implements View.OnClickListener {
	private TextView title,submit,nopass,share,
	                 name,phone,email,shenfenzheng;
	private ImageView back,sfz_font,sfz_back;
	private UserMessageModel model;
	private UserMessageModel.UserBasicMessageModel basicModel;
	private List<UserMessageModel.WjsMessageModel> dataList;
	private UserMessageAdapter adapter;
	private MyListView listView;
	private ApiResult apiResult;
	/**
	 * URLs of the ID-card images, set only in MyHandler.onSuccess; it stays null until a response
	 * with a non-null image field arrives and is handed unchanged to the image viewer.
	 */
	private String[] imageStr;
	private ProgressView progressView;
	/**
	 * Display mode from the "type" extra: 1 hides the approve and reject buttons, 2 shows them,
	 * any other value keeps the layout's own visibility.
	 */
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermessage);
		initview();
		// The dialog is shown before the request is sent; MyHandler.onFinish cancels it after
		// success or failure.
		progressView = new ProgressView(this, "数据加载中.....");
		progressView.show();
		initManager();
	}
	private void initview() {
		// A missing extra falls back to 1, so the screen opens view-only.
		type = getIntent().getIntExtra("type", 1);
		name = (TextView) findViewById(R.id.usermessage_name);
		phone = (TextView) findViewById(R.id.usermessage_phone);
		email = (TextView) findViewById(R.id.usermessage_email);
		shenfenzheng = (TextView) findViewById(R.id.usermessage_shenfenzheng);
		sfz_font = (ImageView) findViewById(R.id.shengfenzheng_font);
		sfz_back = (ImageView) findViewById(R.id.shengfenzheng_back);
		listView = (MyListView) findViewById(R.id.usermessage_listView);
		submit = (TextView) findViewById(R.id.usermessage_sunmit);
		nopass = (TextView) findViewById(R.id.usermessage_nopass);
		back = (ImageView) findViewById(R.id.about_back);
		share = (TextView) findViewById(R.id.about_share);
		title = (TextView) findViewById(R.id.about_title);
		title.setText("用户信息");
		back.setOnClickListener(this);
		share.setVisibility(View.GONE);
		if (type == 1) {
			submit.setVisibility(View.GONE);
			nopass.setVisibility(View.GONE);
		}else if (type == 2) {
			submit.setVisibility(View.VISIBLE);
			nopass.setVisibility(View.VISIBLE);
		}
		// Listeners are attached in every mode; in type 1 the buttons are GONE and cannot receive
		// clicks.
		submit.setOnClickListener(this);
		nopass.setOnClickListener(this);
		sfz_font.setOnClickListener(this);
		sfz_back.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			finish();
			break;
		case R.id.shengfenzheng_font:
			// Index 0 opens the front image and 1 the back; with a single stored URL the array has
			// length 1, so only index 0 exists in it.
			imageBrower(0, imageStr);
			break;
		case R.id.shengfenzheng_back:
			imageBrower(1, imageStr);
			break;
		case R.id.usermessage_sunmit:
			initPassManager(1);
			break;
		case R.id.usermessage_nopass:
			initPassManager(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens ImagePagerActivity with the URL array under "image_urls" and the start page under
	 * "image_index"; FLAG_ACTIVITY_NEW_TASK starts it as a new task.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(UserMessageActivity.this, ImagePagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	/**
	 * indext 1 posts to the approve endpoint and 2 to the reject endpoint; any other value sends
	 * nothing. Both send the same "Id" parameter as initManager.
	 */
	private void initPassManager(int indext){
		RequestParams params = new RequestParams();
		params.put("Id", getIntent().getStringExtra("id"));
		if (indext == 1) {
			AsyncHttpClientUtils.post("http://www.app-server.example/androidJson/members/tongguo.php?", params, new MyPassHandler());
		}else if (indext == 2) {
			AsyncHttpClientUtils.post("http://www.app-server.example/androidJson/members/meiguo.php?", params, new MyPassHandler());
		}
	}
	private void initManager(){
		RequestParams params = new RequestParams();
		params.put("Id", getIntent().getStringExtra("id"));
		AsyncHttpClientUtils.post("http://www.app-server.example/androidJson/members/sanhuupdate.php?", params, new MyHandler());
	}
	class MyHandler extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// The parsed model is dereferenced straight away, so a response that does not parse
			// into UserMessageModel fails here.
			model = GsonUtils.parseJsonToBean(content, UserMessageModel.class);
			basicModel = model.getDescrption();
			if (basicModel != null) {
				name.setText(basicModel.getUsername());
				phone.setText(basicModel.getPhone());
				email.setText(basicModel.getEmail());
				shenfenzheng.setText(basicModel.getPerson_ID());
				// A null image field leaves both image views and imageStr as they were.
				if (basicModel.getPerson_image() == null) {
				}else if (basicModel.getPerson_image().contains(",")) {
					// Example: "a.jpg,b.jpg" splits into ["a.jpg", "b.jpg"]; element 0 goes to the
					// front view and element 1 to the back view.
					imageStr = basicModel.getPerson_image().split(",");
					ImageLoader.getInstance().displayImage(imageStr[0], sfz_font);
					ImageLoader.getInstance().displayImage(imageStr[1], sfz_back);
				}else {
					// A single URL is wrapped in a one-element array so the viewer still gets an
					// array; only the front view is loaded.
					imageStr = new String[] { basicModel.getPerson_image() };
					ImageLoader.getInstance().displayImage(basicModel.getPerson_image(), sfz_font);
				}	
			}
			
			// List rows are bound only when the response carries data; otherwise the list stays
			// empty.
			dataList = model.getData();
			if (dataList != null) {
				adapter = new UserMessageAdapter(getApplicationContext(), dataList);
				listView.setAdapter(adapter);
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
			// Runs after both success and failure, so the dialog opened in onCreate always closes.
			progressView.cancel();
		}
	}
	class MyPassHandler extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
			// Reopens the shared progress dialog for the review request.
			progressView.show();
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			// "0" means the server accepted the decision: a toast is shown and the activity
			// closes; any other code shows the server's error message and keeps the screen open.
			if (apiResult.getResult().equals("0")) {
				RemoveDupToastUtil.getInstance().showToast("发布成功", UserMessageActivity.this);
				finish();
			}else {
				RemoveDupToastUtil.getInstance().showToast(apiResult.getErrormsg(), UserMessageActivity.this);
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Transport failures show a fixed network hint instead of a server message.
			RemoveDupToastUtil.getInstance().showToast("请检查网络是否可用！", UserMessageActivity.this);
		}
		@Override
		public void onFinish() {
			super.onFinish();
			progressView.cancel();
		}
	}
}
