/*
 * Detail screen for one quote row. The row arrives as the Serializable extra "data" and fills the
 * header texts. Two GET requests then send the row's code and type to load the time-share and
 * daily K-line charts. Both responses parse into TypeListModel, and a ChartHandler flag routes
 * each list to its view; the minute and day-K tabs only toggle which view is visible.
 */
package com.drasania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.customview.EleKLineView;
import com.drasania.customview.EleTimeView;
import com.drasania.model.TypeListModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.UrlManager;

/**
 * 电子盘品种详情：行情数据、分时图和日K线图
 */
public class EleTypeDeActivity extends BaseActivity implements View.OnClickListener {
	private EleTimeView timeView;
	private EleKLineView kLineView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eledetails);
		// The extra must be present, since every header line below reads from data.
		TypeListModel.TypeListDataModel data = (TypeListModel.TypeListDataModel) getIntent().getSerializableExtra("data");
		((TextView) findViewById(R.id.eledetails_title)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.eledetails_name)).setText(data.getName());
		((TextView) findViewById(R.id.eledetails_code)).setText(data.getCode());
		((TextView) findViewById(R.id.eledetails_latest_price)).setText(data.getLatest_price());
		((TextView) findViewById(R.id.eledetails_rise_and_decline)).setText(data.getRise_and_decline() + "%");
		((TextView) findViewById(R.id.eledetails_closed_yesterday)).setText("昨收: " + data.getClosed_yesterday());
		((TextView) findViewById(R.id.eledetails_today_ope)).setText("今开: " + data.getToday_ope());
		((TextView) findViewById(R.id.eledetails_most_expensive)).setText("最高: " + data.getMost_expensive());
		((TextView) findViewById(R.id.eledetails_lowest_price)).setText("最低: " + data.getLowest_price());
		((TextView) findViewById(R.id.eledetails_volume)).setText("成交量: " + data.getVolume());
		timeView = (EleTimeView) findViewById(R.id.my_charts_view);
		kLineView = (EleKLineView) findViewById(R.id.k_chart);
		((ImageView) findViewById(R.id.eledetails_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.text_minute)).setOnClickListener(this);
		((TextView) findViewById(R.id.text_day_K)).setOnClickListener(this);

		// One params object serves both requests, so both charts are requested for the same code
		// and type.
		RequestParams params = new RequestParams();
		params.put("code", data.getCode());
		params.put("type", data.getType());
		// The query is built by joining the base URL with the params' string form instead of
		// passing params to the client. The two requests run independently and may finish in
		// either order, which is why each handler carries its own target.
		AsyncHttpClientUtils.get(UrlManager.fenshiUrl + params.toString(), new ChartHandler(false));
		AsyncHttpClientUtils.get(UrlManager.kLineUrl + params.toString(), new ChartHandler(true));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eledetails_back:
			finish();
			break;
		case R.id.text_minute:
			// Toggling only changes visibility; both charts keep their data, so switching back
			// needs no reload.
			timeView.setVisibility(View.VISIBLE);
			kLineView.setVisibility(View.GONE);
			break;
		case R.id.text_day_K:
			timeView.setVisibility(View.GONE);
			kLineView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/** kLine为true时是K线数据，否则是分时数据 */
	class ChartHandler extends AsyncHttpResponseHandler {
		private boolean kLine;

		ChartHandler(boolean kLine) {
			this.kLine = kLine;
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			TypeListModel model = GsonUtils.parseJsonToBean(content, TypeListModel.class);
			if (kLine) {
				kLineView.setOHLCData(model.getData());
			} else {
				timeView.setTimesList(model.getData());
			}
		}
	}
}
