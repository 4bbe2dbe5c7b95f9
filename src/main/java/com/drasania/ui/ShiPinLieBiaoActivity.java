/*
 * Displays five grids of video list entries, each filled from its own server endpoint. onCreate
 * binds the five grids, the header title and the back button, then initNextManager sends five POST
 * requests, one per grid. Each of the five handler classes parses its response into a
 * ShiPinLieBiao, keeps the entry list in its own data field and binds a new ShiPinLieBiaoAdapter
 * to its matching grid. The sps and adapter fields are shared by all handlers and end up holding
 * whichever response was handled last.
 */
package com.drasania.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.drasania.adapter.ShiPinLieBiaoAdapter;
import com.drasania.customview.MyGridView;
import com.drasania.model.ShiPinLieBiao;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;

import java.util.List;

public class ShiPinLieBiaoActivity extends Activity {
	/**
	 * Grids one to five each show the list from one endpoint, in the order the requests are sent
	 * in initNextManager; all must be looked up before any response arrives.
	 */
	private MyGridView gv1,gv2,gv3,gv4,gv5;
	/**
	 * Reassigned by every handler on success, so it only references the most recently bound
	 * adapter; each grid keeps its own adapter.
	 */
	private ShiPinLieBiaoAdapter adapter;
	/**
	 * Last parsed response from any of the five requests; each handler reads it right after
	 * assigning it.
	 */
	private ShiPinLieBiao sps;
	private TextView toubumingcheng;
	private ImageView pricedetails_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipinliebiao);
		gv1=(MyGridView)findViewById(R.id.liebiao_grd1);
		gv2=(MyGridView)findViewById(R.id.liebiao_grd2);
		gv3=(MyGridView)findViewById(R.id.liebiao_grd3);
		gv4=(MyGridView)findViewById(R.id.liebiao_grd4);
		gv5=(MyGridView)findViewById(R.id.liebiao_grd5);
		toubumingcheng=(TextView)findViewById(R.id.toubumingcheng);
		pricedetails_back=(ImageView)findViewById(R.id.pricedetails_back);
		toubumingcheng.setText("名家说盘");
		pricedetails_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Requests go out only after every view lookup above, because the handlers write into gv1
		// to gv5 when responses come in.
		initNextManager();
	}
	/**
	 * Fires all five requests at once without waiting for any of them. Responses can return in any
	 * order, but each one lands only in its own grid, so the order does not change the result.
	 */
	public void initNextManager() {
		//名家视频
		AsyncHttpClientUtils.post("http://www.appserver.example/appjson/Famous/Shipin.php", new MyHandler1());
		AsyncHttpClientUtils.post("http://www.appserver.example/appjson/Famous/WjsShipin.php", new MyHandler2());
		AsyncHttpClientUtils.post("http://www.appserver.example/appjson/Famous/CJshipin.php", new MyHandler3());
		//理财
		AsyncHttpClientUtils.post("http://www.appserver.example/appjson/Famous/Licai.php", new MyHandler4());
		AsyncHttpClientUtils.post("http://www.appserver.example/appjson/Famous/Etoushipin.php", new MyHandler5());
	}
	/**
	 * Handles the first request and fills gv1. The handler is created on the main thread, so the
	 * library delivers onSuccess on that thread, which lets it set the grid adapter directly.
	 * onStart, onFailure and onFinish only call the base class, so a failed request leaves gv1
	 * empty.
	 */
	class MyHandler1 extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		@SuppressWarnings("deprecation")
		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// Parses the raw JSON body into the shared sps field before its entry list is taken.
			sps = GsonUtils.parseJsonToBean(content, ShiPinLieBiao.class);
			// The list is kept in data1 so it stays tied to this grid even after later responses
			// overwrite sps.
			data1 = sps.getData();
			adapter = new ShiPinLieBiaoAdapter(data1, ShiPinLieBiaoActivity.this);
			// Binding a fresh adapter replaces whatever gv1 showed before.
			gv1.setAdapter(adapter);
		}
		/* (non-Javadoc)
		 * @see com.loopj.android.http.AsyncHttpResponseHandler#onFailure(java.lang.Throwable, java.lang.String)
		 */
		@SuppressWarnings("deprecation")
		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}	
	/**
	 * Same flow as MyHandler1, writing data2 and filling gv2 from the second endpoint.
	 */
	class MyHandler2 extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		@SuppressWarnings("deprecation")
		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			sps = GsonUtils.parseJsonToBean(content, ShiPinLieBiao.class);
			data2 = sps.getData();
			adapter = new ShiPinLieBiaoAdapter(data2, ShiPinLieBiaoActivity.this);
			gv2.setAdapter(adapter);
		}
		/* (non-Javadoc)
		 * @see com.loopj.android.http.AsyncHttpResponseHandler#onFailure(java.lang.Throwable, java.lang.String)
		 */
		@SuppressWarnings("deprecation")
		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	/**
	 * Same flow for the third endpoint, writing data3 and filling gv3.
	 */
	class MyHandler3 extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		@SuppressWarnings("deprecation")
		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			sps = GsonUtils.parseJsonToBean(content, ShiPinLieBiao.class);
			data3 = sps.getData();
			adapter = new ShiPinLieBiaoAdapter(data3, ShiPinLieBiaoActivity.this);
			gv3.setAdapter(adapter);
		}
		/* (non-Javadoc)
		 * @see com.loopj.android.http.AsyncHttpResponseHandler#onFailure(java.lang.Throwable, java.lang.String)
		 */
		@SuppressWarnings("deprecation")
		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	/**
	 * Same flow for the fourth endpoint, writing data4 and filling gv4.
	 */
	class MyHandler4 extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		@SuppressWarnings("deprecation")
		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			sps = GsonUtils.parseJsonToBean(content, ShiPinLieBiao.class);
			data4 = sps.getData();
			adapter = new ShiPinLieBiaoAdapter(data4, ShiPinLieBiaoActivity.this);
			gv4.setAdapter(adapter);
		}
		/* (non-Javadoc)
		 * @see com.loopj.android.http.AsyncHttpResponseHandler#onFailure(java.lang.Throwable, java.lang.String)
		 */
		@SuppressWarnings("deprecation")
		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	/**
	 * Same flow for the fifth endpoint, writing data5 and filling gv5.
	 */
	class MyHandler5 extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		@SuppressWarnings("deprecation")
		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			sps = GsonUtils.parseJsonToBean(content, ShiPinLieBiao.class);
			data5 = sps.getData();
			adapter = new ShiPinLieBiaoAdapter(data5, ShiPinLieBiaoActivity.this);
			gv5.setAdapter(adapter);
		}
		/* (non-Javadoc)
		 * @see com.loopj.android.http.AsyncHttpResponseHandler#onFailure(java.lang.Throwable, java.lang.String)
		 */
		@SuppressWarnings("deprecation")
		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	/**
	 * One list per grid, each written only by its matching handler; a list stays null until that
	 * handler's request succeeds.
	 */
	private List<ShiPinLieBiao.ShiPinLieBiaos> data1;
	private List<ShiPinLieBiao.ShiPinLieBiaos> data2;
	private List<ShiPinLieBiao.ShiPinLieBiaos> data3;
	private List<ShiPinLieBiao.ShiPinLieBiaos> data4;
	private List<ShiPinLieBiao.ShiPinLieBiaos> data5;
}
