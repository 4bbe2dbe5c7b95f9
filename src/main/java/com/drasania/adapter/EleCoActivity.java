/*
 * Lets the user write and post a comment on a post, reusing the change-info layout with a new
 * title and save label. Save trims the text. Empty input shows a toast, and anything else is
 * posted along with the post id from the launching intent and the current adminid. A server result
 * of "0" shows a success toast and closes the screen. Any other result shows the server's error
 * message and keeps the input on screen.
 */
package com.drasania.adapter;

import android.os.Bundle;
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
import com.drasania.ui.BaseActivity;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;

public class EleCoActivity extends BaseActivity implements View.OnClickListener{
	private TextView title,save;
	private EditText content;
	private ImageView back;
	private ApiResult apiResult;
	private String contentStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeinfo);
		initview();
	}
	
	private void initview() {
		title = (TextView)findViewById(R.id.changeinfo_title);
		title.setText(getResources().getString(R.string.fabiaopinglun));
		back = (ImageView)findViewById(R.id.changeinfo_back);
		save = (TextView)findViewById(R.id.changeinfo_save);
		save.setText(getResources().getString(R.string.fabu));
		content = (EditText)findViewById(R.id.changeinfo_edit);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changeinfo_back:
			finish();
			break;
		case R.id.changeinfo_save:
			// Because the text is trimmed, input made only of spaces becomes "" and is rejected as
			// empty.
			contentStr = content.getText().toString().trim();
			if (TextUtils.isEmpty(contentStr)) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pinglunweikong), Toast.LENGTH_SHORT).show();
			}else {
				initManager();
			}
			break;
		default:
			break;
		}
	}

	private void initManager() {
		RequestParams params = new RequestParams();
		// EleCoAdapter puts this extra when it opens the screen. If the extra is missing,
		// getStringExtra returns null.
		params.put("tieid", getIntent().getStringExtra("tieid"));
		// EleCoAdapter opens this screen only when adminid is not null. Users without one are sent
		// to login instead.
		params.put("adminid", MyApplication.getInstance().getAdminid());
		params.put("content", contentStr);
		AsyncHttpClientUtils.post("http://www.service-host.example/androidJson/shuoba/commentPost.php?", params, new MyCommentHandler());
	}
	class MyCommentHandler extends AsyncHttpResponseHandler
	{
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			if (apiResult.getResult().equals("0")) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pinglunchenggong), Toast.LENGTH_SHORT).show();
				// Closes only on success, so a rejected comment keeps the text for another try.
				finish();
			}else {
				// Shows the server's own message instead of a fixed string.
				Toast.makeText(getApplicationContext(), apiResult.getErrormsg(), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Failure only calls the parent. No message appears and the screen stays open.
		 */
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
