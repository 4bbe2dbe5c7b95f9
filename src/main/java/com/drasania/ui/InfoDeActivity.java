/*
 * Detail page with two entry paths. A list passes the Serializable "data" item plus url and key,
 * and the page fetches the full article by id. A banner passes only title and "wangzhi", which the
 * WebView loads directly. shareUrl is set on either path and used by the share action, while the
 * "2"/"3" type extras decide whether the phone block is shown.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.customview.InformationModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.UIHelp;
import com.drasania.utils.UrlManager;

/**
 * 资讯/公告详情：标题、时间、阅读量和正文；分享。会员页打开时（type "2"/"3"）下方显示会员电话、拨打和登记
 */
public class InfoDeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * phone holds the number the call action dials, so it is empty unless type is "2" or "3".
	 */
	private TextView title, time, readNum, phone;
	private WebView content;
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infode);
		title = (TextView) findViewById(R.id.infodetail_title);
		time = (TextView) findViewById(R.id.infodetail_time);
		readNum = (TextView) findViewById(R.id.infodetail_fangwenliang);
		content = (WebView) findViewById(R.id.infode_webview);
		phone = (TextView) findViewById(R.id.infode_phone);
		String type = getIntent().getStringExtra("type");
		if ("2".equals(type) || "3".equals(type)) {
			phone.setText(getIntent().getStringExtra("phone"));
			// Type "3" also relabels the call button with the "yewuyuan" extra; type "2" keeps the
			// layout's label.
			if ("3".equals(type)) {
				((TextView) findViewById(R.id.infode_call)).setText(getIntent().getStringExtra("yewuyuan"));
			}
		} else {
			findViewById(R.id.infode_usermessage).setVisibility(View.GONE);
		}
		((ImageView) findViewById(R.id.infodetail_back)).setOnClickListener(this);
		findViewById(R.id.infodetail_search).setOnClickListener(this);
		// Listeners are attached even when the phone block is hidden; the hidden buttons simply
		// cannot be tapped.
		findViewById(R.id.infode_call).setOnClickListener(this);
		findViewById(R.id.infode_register).setOnClickListener(this);
		InformationModel.InfoDataModel data = (InformationModel.InfoDataModel) getIntent().getSerializableExtra("data");
		if (data == null) {
			// 轮播图只传标题和网址
			title.setText(getIntent().getStringExtra("title"));
			shareUrl = getIntent().getStringExtra("wangzhi");
			content.loadUrl(shareUrl);
		} else {
			title.setText(data.getTitle());
			// 列表返回的 url 是详情网页的前缀（…?Id=）
			shareUrl = getIntent().getStringExtra("url") + data.getId();
			// The detail is requested with the item id and the caller's key, for example "news"
			// from HomeNewsFragment.
			RequestParams params = new RequestParams();
			params.put("id", data.getId());
			params.put("key", getIntent().getStringExtra("key"));
			AsyncHttpClientUtils.get(UrlManager.infodetail + params.toString(), new MyHandler());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.infodetail_search:
			OnekeyShare oks = new OnekeyShare();
			oks.setNotification(R.drawable.icon, getString(R.string.etou));
			// The title is read at tap time, so after the detail response arrives it shares the
			// server's title, not the one passed in.
			oks.setTitle(title.getText().toString());
			oks.setTitleUrl(shareUrl);
			oks.setText(getString(R.string.xiazaietou));
			oks.setUrl(shareUrl);
			oks.show(getApplicationContext());
			break;
		case R.id.infode_call:
			UIHelp.callUtils(this, phone.getText().toString());
			break;
		case R.id.infode_register:
			startActivity(new Intent(getApplicationContext(), VipRegisterActivity.class).putExtra("id", getIntent().getStringExtra("vipId")));
			break;
		// Default covers the back icon and any other unlisted id, all of which close the page.
		default:
			finish();
		}
	}

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			InformationModel model = GsonUtils.parseJsonToBean(result, InformationModel.class);
			if (model.getData() == null || model.getData().isEmpty()) {
				RemoveDupToastUtil.getInstance().showToast("暂无数据", getApplicationContext());
				return;
			}
			// Only the first item of the response is shown.
			InformationModel.InfoDataModel detail = model.getData().get(0);
			title.setText(detail.getTitle());
			time.setText(detail.getList_time());
			readNum.setText("阅读: " + detail.getFangwenlang() + "次");
			// With a null base URL, relative links and images in the HTML have no page address to
			// resolve against.
			content.loadDataWithBaseURL(null, detail.getContent(), "text/html", "utf-8", null);
		}

		@Override
		public void onFailure(Throwable error, String result) {
			super.onFailure(error, result);
			RemoveDupToastUtil.getInstance().showToast("网络连接失败", getApplicationContext());
		}
	}
}
