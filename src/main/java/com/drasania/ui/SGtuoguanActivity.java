/*
 * Shows two tabbed lists of items fetched from one remote endpoint, switched by the request "type"
 * parameter ("1" for the shengou tab, "2" for the tuoguan tab). Tab clicks, pull-to-refresh and
 * the initial load each post a first-page request handled by MyHandler, which rebuilds datalist,
 * installs the adapter for the current tab and resets paging. Pull-up loading goes through
 * onLoadMore and initNextManager to MyNextHandler, which appends to the same datalist and advances
 * curPage. The fields datalist, sgmodel, qubie, curPage and isShengouSelected are shared by every
 * handler, so a response always acts on whichever tab state is current when it arrives.
 */
package com.drasania.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.SGtuoguan1Adapter;
import com.drasania.adapter.SGtuoguanAdapter;
import com.drasania.customview.XListView;
import com.drasania.model.SGtuoguanModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.ProgressView;
import com.drasania.utils.RemoveDupToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGtuoguanActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.XListViewListener{


	private TextView shengou;
	private TextView tuoguan;
	private XListView listView;
	private ImageView typelist_back;
	private TextView typelist_name;
	private ProgressBar load_progressBar;
	/**
	 * Rows backing the current adapter; replaced on each first-page response and extended by
	 * next-page responses, and read by index on item clicks.
	 */
	private List<SGtuoguanModel.SGtuoguanModels> datalist;
	/**
	 * Last response parsed by Gson; onLoadMore reads its total page count, so it must have been
	 * set by a successful response before pulling up.
	 */
	private SGtuoguanModel sgmodel;
	private SGtuoguanAdapter adapter;
	private SGtuoguan1Adapter adapter1;
	private TextView tuoguan_shijian;
	private TextView tuoguan_shuliang;
	private TextView tuoguan_danjia;
	/**
	 * Page counter sent as "pagenow"; reset to 1 by each first-page response and incremented after
	 * each appended page.
	 */
	private int curPage=1;
	private ProgressView progressView;
	private LinearLayout shengou_xia;
	private LinearLayout tuoguan_xia;
	private TextView shengou_shuliangs;
	private TextView tuoguan_shuliangs;
	/**
	 * Either "1" or "2", matching the type of the last tab request; MyHandler and MyNextHandler
	 * use it to pick the adapter class and the count label to update.
	 */
	private String qubie;
	private int zongye = 1;
	private boolean isShengouSelected = true; // 记录当前选中是否生勾，true 为生勾，false 为托管


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sgtuoguan);
		
		shengou = (TextView) findViewById(R.id.sgtg_shengou);
		tuoguan = (TextView) findViewById(R.id.sgtg_tuoguan);
		listView = (XListView) findViewById(R.id.sgtg_xlistview);
		typelist_back = (ImageView) findViewById(R.id.typelist_back);
		typelist_name = (TextView) findViewById(R.id.typelist_name);
		load_progressBar = (ProgressBar) findViewById(R.id.load_progressBar);
		tuoguan_shijian = (TextView) findViewById(R.id.tuoguan_shijian);
		tuoguan_shuliang = (TextView) findViewById(R.id.tuoguan_shuliang);
		tuoguan_danjia = (TextView) findViewById(R.id.tuoguan_danjia);
		shengou_shuliangs = (TextView) findViewById(R.id.shengou_shuliangs);
		tuoguan_shuliangs = (TextView) findViewById(R.id.tuoguan_shuliang_s);
		shengou_xia = (LinearLayout) findViewById(R.id.shengou_xia);
		tuoguan_xia = (LinearLayout) findViewById(R.id.tuoguan_xia);
		
		
		// The spinner starts hidden for the initial load; it is only shown when a tab is clicked.
		load_progressBar.setVisibility(View.GONE);
		typelist_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		load_progressBar = (ProgressBar) findViewById(R.id.load_progressBar);
		typelist_name.setText(getResources().getString(R.string.shengoutuoguan));
		shengou_xia.setBackgroundResource(R.drawable.blue_line);
		tuoguan_xia.setBackgroundResource(0);
		shengou.setTextColor(getResources().getColor(R.color.qianlanse));
		tuoguan.setTextColor(getResources().getColor(R.color.color_black));
		// Initial state mirrors a click on the shengou tab: underline, colours, qubie "1" and a
		// type "1" request.
		RequestParams param1 = new RequestParams();
		qubie = "1";
		param1.put("type", "1");
		AsyncHttpClientUtils.post("http://www.tradeapp.example/appjson/WjsService/Sglist.php?", param1, new MyHandler());
		shengou.setOnClickListener(this);
		tuoguan.setOnClickListener(this);
		// Pull-up loading stays off until a first-page response decides whether more rows exist.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setRefreshTime();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	//清除两个标签的文字颜色
    private void clearSelection() {
        shengou.setTextColor(Color.parseColor("#ffffff"));
        tuoguan.setTextColor(Color.parseColor("#ffffff"));
    }


	@Override
	public void onClick(View v) {
		clearSelection();
		// Dropping the old rows here means a click on an old row before the response arrives finds
		// an empty list; onItemClick guards this by refusing clicks while the spinner is visible.
		datalist = new ArrayList<SGtuoguanModel.SGtuoguanModels>();
		switch (v.getId()) {
		case R.id.sgtg_shengou:
			load_progressBar.setVisibility(View.VISIBLE);
			shengou_xia.setBackgroundResource(R.drawable.blue_line);
			tuoguan_xia.setBackgroundResource(0);
			shengou.setTextColor(getResources().getColor(R.color.qianlanse));
			tuoguan.setTextColor(getResources().getColor(R.color.color_black));
			
			// Column headers differ per tab, so they are rewritten together with the tab
			// highlight.
			tuoguan_shijian.setText(getResources().getString(R.string.sg_shijian));
			tuoguan_shuliang.setText(getResources().getString(R.string.sg_shuliang));
			tuoguan_danjia.setText(getResources().getString(R.string.sg_danjia));
			isShengouSelected = true;

			RequestParams param1 = new RequestParams();
			qubie = "1";
			param1.put("type", "1");
			AsyncHttpClientUtils.post("http://www.tradeapp.example/appjson/WjsService/Sglist.php?", param1, new MyHandler());
			break;

		case R.id.sgtg_tuoguan:
			load_progressBar.setVisibility(View.VISIBLE);
			tuoguan_xia.setBackgroundResource(R.drawable.blue_line);
			shengou_xia.setBackgroundResource(0);
			tuoguan.setTextColor(getResources().getColor(R.color.qianlanse));
			shengou.setTextColor(getResources().getColor(R.color.color_black));
			
			tuoguan_shijian.setText(getResources().getString(R.string.tg_shijian));
			tuoguan_shuliang.setText(getResources().getString(R.string.jy_danwei));
			tuoguan_danjia.setText(getResources().getString(R.string.tg_jiage));;
			isShengouSelected = false;

			RequestParams param2 = new RequestParams();
			qubie = "2";
			param2.put("type", "2");
			AsyncHttpClientUtils.post("http://www.tradeapp.example/appjson/WjsService/Sglist.php?", param2, new MyHandler());
			break;	
		}
		
	}
	
	@Override
	public void onRefresh() {
		if(isShengouSelected) {
			shengou_xia.setBackgroundResource(R.drawable.blue_line);
			shengou.setTextColor(getResources().getColor(R.color.qianlanse));
			tuoguan.setTextColor(getResources().getColor(R.color.color_black));
			
			isShengouSelected = true;
			RequestParams param1 = new RequestParams();
			param1.put("type", "1");
			AsyncHttpClientUtils.post("http://www.tradeapp.example/appjson/WjsService/Sglist.php?", param1, new MyHandler());
		}else {
			tuoguan_xia.setBackgroundResource(R.drawable.blue_line);
			tuoguan.setTextColor(getResources().getColor(R.color.qianlanse));
			shengou.setTextColor(getResources().getColor(R.color.color_black));
			
			isShengouSelected = false;
			
			RequestParams param2 = new RequestParams();
			param2.put("type", "2");
			AsyncHttpClientUtils.post("http://www.tradeapp.example/appjson/WjsService/Sglist.php?", param2, new MyHandler());
			
			
		}
		// The refresh indicator is stopped as soon as the request is posted, not when its response
		// arrives.
		listView.stopRefresh();
		listView.setRefreshTime();
	}

	
	
	@Override
	public void onLoadMore() {
		// Total pages comes from the previous response; for example with a total of 3 and curPage
		// 1, the next page is requested, while with curPage 3 load-more simply stops.
		int total = Integer.valueOf(sgmodel.getTotalPages().toString());
		if (curPage < total) {
			initNextManager();
		}else {
			listView.stopLoadMore();
		}

	}
	


	
	private void initNextManager() {
		RequestParams param2 = new RequestParams();
		// Sends the current curPage value; curPage only advances after a next-page response adds
		// rows.
		param2.put("pagenow",String.valueOf(curPage));
		if(isShengouSelected){
			param2.put("type","1");
		}else{
			param2.put("type","2");
		}
		
		AsyncHttpClientUtils.post("http://www.tradeapp.example/appjson/WjsService/Sglist.php?", param2, new MyNextHandler());
		
	}



	class MyHandler extends AsyncHttpResponseHandler{
		
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		@Deprecated
		public void onSuccess(String content) {
			super.onSuccess(content);
			datalist = new ArrayList<SGtuoguanModel.SGtuoguanModels>();
			listView.stopLoadMore();
			listView.setRefreshTime();
			sgmodel = GsonUtils.parseJsonToBean(content,SGtuoguanModel.class);
			try {
		
				JSONObject jo1 = new JSONObject(content);
				JSONArray ja = jo1.getJSONArray("data");
				// Any element missing one of these keys throws JSONException, which ends the loop;
				// rows read before it stay in datalist.
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					SGtuoguanModel.SGtuoguanModels model = new SGtuoguanModel.SGtuoguanModels();
					
					model.setId(jo.getString("Id"));
					model.setType(jo.getString("type"));
					model.setGg_type(jo.getString("gg_type"));
					model.setGg_name(jo.getString("gg_name"));
					model.setCode(jo.getString("code"));
					model.setSg_shuliang(jo.getString("sg_shuliang"));
					model.setSg_danjia(jo.getString("sg_danjia"));
					model.setJy_danwei(jo.getString("jy_danwei"));
					model.setAddress(jo.getString("address"));
					model.setWjs(jo.getString("wjs"));
					model.setTime(jo.getString("time"));
					model.setTitle(jo.getString("title"));
					datalist.add(model);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				
			}
			if(datalist !=null){
				// Each tab has its own adapter class, so a fresh one is created and set on every
				// first-page response.
				if("1".equals(qubie)){
					adapter= new SGtuoguanAdapter(datalist,SGtuoguanActivity.this);
					listView.setAdapter(adapter);
				}else{
					adapter1= new SGtuoguan1Adapter(datalist,SGtuoguanActivity.this);
					listView.setAdapter(adapter1);
				}
				// A first page always restarts paging from 1.
				curPage = 1;
				// Pull-up loading is enabled only when the row count differs from the response's
				// pagenow value; for example 10 rows with pagenow "10" disable it, 10 rows with
				// pagenow "20" enable it.
				listView.setPullLoadEnable(datalist.size() != Integer.valueOf(sgmodel.getPagenow()));
				if("1".equals(qubie)){
					// The tab label shows the number of rows received, e.g. "(10)".
					shengou_shuliangs.setText("("+datalist.size()+")");
				}else {
					tuoguan_shuliangs.setText("("+datalist.size()+")");
				}
			}else{
				RemoveDupToastUtil.getInstance().showToast(getResources().getString(R.string.bm_zanwushuju), SGtuoguanActivity.this);
				if("1".equals(qubie)){
					shengou_shuliangs.setText("(0)");
				}else {
					tuoguan_shuliangs.setText("(0)");
				}
				
			}
			load_progressBar.setVisibility(View.GONE);
		}

		@Override
		@Deprecated
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			RemoveDupToastUtil.getInstance().showToast(getResources().getString(R.string.bm_lianjieshibai), SGtuoguanActivity.this);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			
		}
	}
	
	class MyNextHandler extends AsyncHttpResponseHandler{
		
		
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			listView.stopRefresh();
			listView.setRefreshTime();
			listView.stopLoadMore();
			
			sgmodel = GsonUtils.parseJsonToBean(content,SGtuoguanModel.class);
			
			if (sgmodel != null) {
				// A parsed response shows the success text briefly (500 ms) before the footer
				// resets.
				listView.stopLoadMoreResult(getResources().getString(R.string.bm_jiazaichenggong), 500L);
				load_progressBar.setVisibility(View.GONE);
				// New rows are appended to the same list the adapter holds, so notifying the
				// adapter for the current qubie is enough to display them.
				List<SGtuoguanModel.SGtuoguanModels> nextdataList = sgmodel
						.getData();
				if (nextdataList != null) {
					datalist.addAll(nextdataList);
					("1".equals(qubie) ? adapter : adapter1).notifyDataSetChanged();
					int total = datalist.size();
					int now = Integer.valueOf(sgmodel.getPagenow());
					// Same size-versus-pagenow test as the first page: equal values switch pull-up
					// loading off.
					if (total == now) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					// Advanced only when rows were appended, so a response without data keeps the
					// page number.
					curPage++;
				} else {
					// A parsed response with no data array is treated as the end of the list.
					Toast.makeText(SGtuoguanActivity.this,
							getResources().getString(R.string.nomore),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Unparseable responses show the failure text for 2000 ms and leave datalist and
				// curPage unchanged.
				listView.stopLoadMoreResult(getResources()
						.getString(R.string.load_fail), 2000L);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(SGtuoguanActivity.this, SGtgInfoDeActivity.class);
		Bundle bundle = new Bundle();
		// While a request is in flight datalist may have just been cleared, so clicks are refused
		// until the spinner is hidden.
		if(load_progressBar.getVisibility() == View.VISIBLE){
			Toast.makeText(SGtuoguanActivity.this, getResources().getString(R.string.shaohouchongshi), Toast.LENGTH_LONG).show();
		}else{
			// List positions are one ahead of datalist indices, so position 1 opens datalist index
			// 0; the row's address, id and wjs value are passed as separate extras alongside the
			// whole row.
			bundle.putSerializable("data", datalist.get(arg2-1));
			bundle.putString("type", "1");
			bundle.putString("num", "2");
			bundle.putString("sgtg", "sgtg");
			bundle.putString("wangzhi", datalist.get(arg2-1).getAddress());
			bundle.putString("id", String.valueOf(datalist.get(arg2-1).getId()));
			bundle.putString("key", datalist.get(arg2-1).getWjs().toString());
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
	}
}
