package com.drasania.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.customview.InformationModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.UrlManager;

/**
 * 资讯/公告详情：标题、时间、阅读量和正文
 */
public class InfoDeActivity extends BaseActivity implements View.OnClickListener {
	private TextView title, time, readNum;
	private WebView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infode);
		title = (TextView) findViewById(R.id.infodetail_title);
		time = (TextView) findViewById(R.id.infodetail_time);
		readNum = (TextView) findViewById(R.id.infodetail_fangwenliang);
		content = (WebView) findViewById(R.id.infode_webview);
		findViewById(R.id.infode_usermessage).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.infodetail_back)).setOnClickListener(this);
		InformationModel.InfoDataModel data = (InformationModel.InfoDataModel) getIntent().getSerializableExtra("data");
		if (data == null) {
			// 轮播图只传标题和网址
			title.setText(getIntent().getStringExtra("title"));
			content.loadUrl(getIntent().getStringExtra("wangzhi"));
		} else {
			title.setText(data.getTitle());
			RequestParams params = new RequestParams();
			params.put("id", data.getId());
			params.put("key", getIntent().getStringExtra("key"));
			AsyncHttpClientUtils.get(UrlManager.infodetail + params.toString(), new MyHandler());
		}
	}

	@Override
	public void onClick(View v) {
		finish();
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
			InformationModel.InfoDataModel detail = model.getData().get(0);
			title.setText(detail.getTitle());
			time.setText(detail.getList_time());
			readNum.setText("阅读: " + detail.getFangwenlang() + "次");
			content.loadDataWithBaseURL(null, detail.getContent(), "text/html", "utf-8", null);
		}

		@Override
		public void onFailure(Throwable error, String result) {
			super.onFailure(error, result);
			RemoveDupToastUtil.getInstance().showToast("网络连接失败", getApplicationContext());
		}
	}
}
