/*
 * Lists the comments for one member, identified by the "vipId" intent extra, and lets the user
 * post a rated comment through a bottom popup. initManager fetches the list with a GET request,
 * and MyHandler puts the parsed entries into a new VipdeAdapter. The header's right-hand button
 * opens initCommentPop. Its confirm button sends content, rating, member id, company name and
 * admin id through initComment. When MyCommmentHandler sees result "0", it reloads the list and
 * closes the popup. A single ProgressView is shown during both the list load and the submission,
 * and each handler's onFinish dismisses it.
 */
package com.drasania.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.VipdeAdapter;
import com.drasania.application.MyApplication;
import com.drasania.customview.XListView;
import com.drasania.model.ApiResult;
import com.drasania.model.VipComModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.ProgressView;

import java.util.List;

/**
 * 会员详情评论
 * 
 */
public class VipCoActivity extends BaseActivity implements View.OnClickListener,
		XListView.XListViewListener {
	private ImageView back;
	private TextView title, share;
	private XListView listView;
	private VipdeAdapter adapter;
	/**
	 * Replaced on each successful load; null when the response cannot be parsed or has no data.
	 */
	private List<VipComModel.VipComDataModel> dataList;
	private ProgressView progressView;
	private VipComModel vipComModel;
	private View layout;
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_co);
		initview();
		// Created before initManager because MyHandler.onStart shows this dialog.
		progressView = new ProgressView(this, "数据加载中...");
		initManager();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.about_back);
		title = (TextView) findViewById(R.id.about_title);
		share = (TextView) findViewById(R.id.about_share);
		listView = (XListView) findViewById(R.id.co_listView);
		back.setOnClickListener(this);
		title.setText("评论列表");
		share.setText("评价");
		share.setOnClickListener(this);
		// Pull-to-refresh and load-more are both disabled, so onRefresh and onLoadMore are not
		// triggered by gestures.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setPULL_LOAD_MORE_DELTA(10);
		listView.setOFFSET_RADIO(3.0f);
		listView.setXListViewListener(this);
	}

	private void initManager() {
		RequestParams requestParams = new RequestParams();
		// The member id passed by the caller; comments and submissions both key on it.
		requestParams.put("vipId", getIntent().getStringExtra("vipId"));
		// Parameters are appended to the URL as a query string, so this is a plain GET.
		AsyncHttpClientUtils.get("http://www.vipserver.example/androidJson/members/vipdiscuz.php?"
				+ requestParams.toString(), new MyHandler());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			finish();
			break;
		case R.id.about_share:
			initCommentPop();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		initManager();
	}

	@Override
	public void onLoadMore() {
	}
	private void initCommentPop() {
		// Each open inflates a new layout and a new PopupWindow that overwrite the fields, so
		// dismiss calls act on the latest popup.
		layout = LayoutInflater.from(this).inflate(R.layout.vipde_popview,
				null);
		final EditText content = (EditText) layout
				.findViewById(R.id.vipde_popview_content);
		final RatingBar popRating = (RatingBar) layout
				.findViewById(R.id.vipde_popview_rating);
		TextView okBt = (TextView) layout.findViewById(R.id.vipde_popview_ok);
		TextView cancleBt = (TextView) layout
				.findViewById(R.id.vipde_popview_cancle);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a background drawable for outside touches to dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Anchored to the root view with id vipco and shown at the bottom edge.
		popupWindow.showAtLocation((View) findViewById(R.id.vipco), Gravity.BOTTOM, 0, 0);
		content.setFocusable(true);
		content.setFocusableInTouchMode(true);
		content.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) content
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard so it appears for the focused comment field.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String contentStr = content.getText().toString().trim();
				float score = popRating.getRating();
				progressView.setMessage("正在提交评论.....");
				progressView.show();
				// The popup stays open while the request runs; only a successful result closes it.
				initComment(contentStr, score);
			}
		});
		cancleBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Last parsed submission result, written by MyCommmentHandler.
	 */
	private ApiResult apiResult;
	private void initComment(String content, float score) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("Content", content);
		// The rating goes as its float text, e.g. 3.5 stars is sent as "3.5".
		requestParams.put("score", String.valueOf(score));
		requestParams.put("vipId", getIntent().getStringExtra("vipId"));
		requestParams.put("name", getIntent().getStringExtra("companyName"));
		// Ties the comment to the admin id held by the application object.
		requestParams.put("adminid", MyApplication.getInstance().getAdminid());
		AsyncHttpClientUtils.post("http://www.vipserver.example/androidJson/members/commentpost.php?", requestParams,
				new MyCommmentHandler());
	}

	class MyCommmentHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			apiResult = GsonUtils.parseJsonToBean(content, ApiResult.class);
			// Only result "0" counts as success; any other result, or an unparsable reply, leaves
			// the popup open so the user can resubmit.
			if (apiResult != null && "0".equals(apiResult.getResult())) {
				//重新提交成功后，需要重新请求数据
				initManager();
				popupWindow.dismiss();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after both success and failure, so the submission dialog is always dismissed.
			progressView.cancel();
		}
	}

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			// Shown for every list request, including the reload after a successful comment.
			progressView.show();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			listView.stopLoadMore();
			listView.setRefreshTime();
			listView.stopRefreshResult("刷新成功", 500);
			vipComModel = GsonUtils.parseJsonToBean(content,VipComModel.class);
			// Guards against an unparsable body; dataList becomes null and the old adapter stays
			// in place.
			dataList = vipComModel != null ? vipComModel.getData() : null;
			if (dataList != null) {
				// The application context is passed to the adapter instead of the activity.
				adapter = new VipdeAdapter(getApplicationContext(), dataList);
				listView.setAdapter(adapter);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			progressView.cancel();
		}
	}
}
