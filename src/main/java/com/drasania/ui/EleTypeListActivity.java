/*
 * Lists tradable items with their code, name, prices and rise or decline, in one of three modes
 * chosen from the intent extras: favourites, search, or a category given by the "type" extra. The
 * mode lives in curPage, which initManager uses to choose the endpoint and parameters, and which
 * MyHandler uses to choose which fields to parse into dataList before building the adapter. A
 * header button cycles the sort state through unsorted, descending and ascending, and each state
 * uses its own copy of the rows. onItemClick reads the row from the list that matches the sort
 * state and passes it on to the detail screen. Pull-to-refresh resets the sort state to unsorted
 * and loads the data again.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.TypeListAdapter;
import com.drasania.application.MyApplication;
import com.drasania.customview.XListView;
import com.drasania.model.TypeListModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.ProgressView;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class EleTypeListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.XListViewListener{
	private ImageView backImg;
	private ImageView searchImg;
	private XListView listView;
	private List<TypeListModel.TypeListDataModel> dataList;
	/**
	 * Sorted copies built by getUpdata and getDowndata; they are only refreshed when the sort
	 * button is pressed.
	 */
	private List<TypeListModel.TypeListDataModel> upDataList;
	private List<TypeListModel.TypeListDataModel> downDataList;
	private TypeListAdapter adapter;
	private TypeListModel typeListModel;
	private ProgressView progressView;
	
	/**
	 * Holds the mode rather than a page count: 100 for favourites, 110 for search, and otherwise
	 * the category id that is sent as "wjsid" and passed on as "type".
	 */
	private int curPage = 0;//当前第几页
	/**
	 * Also chooses which of the three lists onItemClick reads the tapped row from.
	 */
	private int type = 0;//0表示默认的排序  1表示涨跌幅从高到低  2表示涨跌幅从低到高
	private LinearLayout rise_and_decline;
	private ImageView rise_and_decline_iv;
	private TextView titleTv;
	private String wjs;
	
	private String ss;//自选
	private String sousuo;//搜索品种
	private String tiaojian;//搜索条件
	
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eletypelist);
		titleTv = (TextView)findViewById(R.id.typelist_name);
		progressView=new ProgressView(this, getResources().getString(R.string.loaddata));
		
		// The launching intent must carry extras; any of the three keys may be missing, in which
		// case getString returns null.
		Bundle bundle=getIntent().getExtras();
		ss=bundle.getString("ss");
		sousuo=bundle.getString("sousuo");
		tiaojian=bundle.getString("tiaojian");
		
		initview();
		initManager();
	}
	
	private void initview() {
		
		// The "ss" extra is checked first, so an intent that sets both "ss" and "sousuo" opens
		// favourites.
		if("ss".equals(ss)){
			curPage=100;
		}else if("sousuo".equals(sousuo)){
			curPage=110;
		}else{
			// Category mode, where the id defaults to 0 and the title comes from the "wjs" extra.
			curPage=getIntent().getIntExtra("type",0);
			wjs=getIntent().getStringExtra("wjs");
			titleTv.setText(""+wjs);
		}
		// Only the two special modes replace the title; category mode keeps the "wjs" text set
		// above.
		switch (curPage) {
		case 100:
			titleTv.setText(getResources().getString(R.string.bm_zixuanpinzhong));
			break;
		case 110:
			titleTv.setText(getResources().getString(R.string.bm_sousuo));
			break;
		default:
			break;
		}
		backImg = (ImageView)findViewById(R.id.typelist_back);
		searchImg = (ImageView)findViewById(R.id.typelist_search);
		rise_and_decline = (LinearLayout)findViewById(R.id.rise_and_decline);
		rise_and_decline_iv = (ImageView)findViewById(R.id.rise_and_decline_iv);
		listView = (XListView)findViewById(R.id.typelist_listView);
		backImg.setOnClickListener(this);
		searchImg.setOnClickListener(this);
		rise_and_decline.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Only pull-to-refresh is turned on; the list starts with load-more turned off.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
	}
	private  void initManager(){
		switch (curPage) {
		
		case 100:/*我的自选*/
			RequestParams params = new RequestParams();
			// When no one is logged in, String.valueOf turns the null id into the text "null".
			params.put("adminid",String.valueOf(MyApplication.getInstance().getAdminid()));
			// Without an admin id, a toast appears and the login screen opens; the request below
			// is still sent.
			if(MyApplication.getInstance().getAdminid() == null) {
				ToastUtil.myToast(this, getResources().getString(R.string.bm_qingxiandenglu));
				Intent intent=new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			AsyncHttpClientUtils.post("http://www.stockapp.example/appjson/Headlines/Collectionlist.php?", params, new MyHandler());
			break;
		case 110:/*搜索*/
			RequestParams param=new RequestParams();
			param.put("pinzhong", tiaojian);
			AsyncHttpClientUtils.post("http://www.stockapp.example/appjson//Headlines/sousuo.php?", param, new MyHandler());
			break;
		default:/*不是以上两种,则用品种数据*/
			RequestParams params2 = new RequestParams();
			// In category mode the mode value itself is the category id sent to the server.
			params2.put("wjsid", curPage+"");
			AsyncHttpClientUtils.post("http://www.stockapp.example/appjson/First/Electronicdisc.php", params2, new MyHandler());
			break;
		}
	}
	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			// A progress dialog covers each load; onFinish cancels it after either success or
			// failure.
			progressView.show();
		}
		@Override
		@Deprecated
		public void onSuccess(String content) {
			super.onSuccess(content);
			// Both indicators are stopped so that a pull-to-refresh ends its animation whatever
			// the result.
			listView.stopLoadMore();
			listView.stopRefresh();
			
			// A new list is made for each reply, so a refresh replaces the rows rather than adding
			// to them.
			dataList = new ArrayList<TypeListModel.TypeListDataModel>();
			
			// The branches differ in which fields they read: favourites also sets id and jiaoyisuo
			// from "jiaoyisuo" along with list_time, search sets jiaoyisuo and list_time, and
			// category reads neither, so onItemClick falls back to the title for category rows.
			switch (curPage) {
			case 100://表示自选。
				try {
					JSONObject jo1 = new JSONObject(content);
					JSONArray ja = jo1.getJSONArray("data");
					for(int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						TypeListModel.TypeListDataModel model = new TypeListModel.TypeListDataModel();
						model.setId(jo.getString("jiaoyisuo"));
						model.setCode(jo.getString("code"));
						model.setName(jo.getString("name"));
						model.setClosed_yesterday(jo.getString("closed_yesterday"));
						model.setToday_ope(jo.getString("today_ope"));
						model.setLatest_price(jo.getString("latest_price"));
						model.setMost_expensive(jo.getString("most_expensive"));
						model.setVolume(jo.getString("volume"));
						model.setTransaction_amount(jo.getString("transaction_amount"));
						model.setLowest_price(jo.getString("lowest_price"));
						model.setRise_and_decline(jo.getString("rise_and_decline"));
						model.setType(jo.getString("type"));
						model.setList_time(jo.getString("list_time"));
						model.setJiaoyisuo(jo.getString("jiaoyisuo"));
						dataList.add(model);
					
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				case 110://表示搜索。
					try {
						JSONObject jo1 = new JSONObject(content);
						JSONArray ja = jo1.getJSONArray("data");
						for(int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							TypeListModel.TypeListDataModel model = new TypeListModel.TypeListDataModel();
							model.setJiaoyisuo(jo.getString("jiaoyisuo"));
							model.setCode(jo.getString("code"));
							model.setName(jo.getString("name"));
							model.setClosed_yesterday(jo.getString("closed_yesterday"));
							model.setToday_ope(jo.getString("today_ope"));
							model.setLatest_price(jo.getString("latest_price"));
							model.setMost_expensive(jo.getString("most_expensive"));
							model.setVolume(jo.getString("volume"));
							model.setTransaction_amount(jo.getString("transaction_amount"));
							model.setLowest_price(jo.getString("lowest_price"));
							model.setRise_and_decline(jo.getString("rise_and_decline"));
							model.setType(jo.getString("type"));
							model.setList_time(jo.getString("list_time"));
							dataList.add(model);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					
					break;
			default:
				try {
					JSONObject	jo1 = new JSONObject(content);
					JSONArray	ja = jo1.getJSONArray("data");
					for(int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						TypeListModel.TypeListDataModel model = new TypeListModel.TypeListDataModel();
						model.setCode(jo.getString("code"));
						model.setName(jo.getString("name"));
						model.setLatest_price(jo.getString("latest_price"));
						model.setRise_and_decline(jo.getString("rise_and_decline"));
						model.setClosed_yesterday(jo.getString("closed_yesterday"));
						model.setToday_ope(jo.getString("today_ope"));
						model.setVolume(jo.getString("volume"));
						model.setType(jo.getString("type"));
						model.setTransaction_amount(jo.getString("transaction_amount"));
						model.setMost_expensive(jo.getString("most_expensive"));
						model.setLowest_price(jo.getString("lowest_price"));
						dataList.add(model);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			}
			// On an empty result only a toast is shown, and the list keeps its previous adapter
			// and rows.
			if(!dataList.isEmpty()) {
				adapter = new TypeListAdapter(getApplicationContext(), dataList);
				listView.setAdapter(adapter);
			} else {
				//没有数据或数据为空
				RemoveDupToastUtil.getInstance().showToast(getResources().getString(R.string.bm_zanwushuju), EleTypeListActivity.this);
			}
		}
		@Override
		@Deprecated
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			RemoveDupToastUtil.getInstance().showToast(getResources().getString(R.string.bm_lianjiechaoshi),EleTypeListActivity.this);
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after both success and failure, so the dialog shown in onStart is always
			// dismissed.
			progressView.cancel();
		}
	}
	class MyNextHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		@Deprecated
		public void onSuccess(String content) {
			super.onSuccess(content);
			listView.stopLoadMore();
			listView.stopRefresh();
			
			// Adds a further page to dataList and refreshes the existing adapter, so it depends on
			// an earlier MyHandler load having created both.
			typeListModel = GsonUtils.parseJsonToBean(content, TypeListModel.class);
			List<TypeListModel.TypeListDataModel> nextdataList = typeListModel.getData();
			if(nextdataList != null ) {
				dataList.addAll(nextdataList);
				adapter.notifyDataSetChanged();
				// Load-more is turned off once the number of rows equals getPages(), e.g. 40 rows
				// against a value of 40; otherwise it stays on.
				if(dataList.size() == typeListModel.getPages()) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				// Moves curPage forward by one after each page that is added.
				curPage++;
			}
		}
		@Override
		@Deprecated
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.typelist_back:
			finish();
			break;
		case R.id.rise_and_decline:
			//点击后，type按顺序 0，1，2，0，1，2 切换
			if(type==0){
				type=1;
				rise_and_decline_iv.setImageResource(R.drawable.up_arrow);
				getUpdata();
			}else if(type==1){
				type=2;
				rise_and_decline_iv.setImageResource(R.drawable.down_arrow);
				getDowndata();
			}else if(type==2){
				type=0;
				rise_and_decline_iv.setImageResource(R.drawable.moren_arrow);
				// Going back to unsorted shows dataList in the order it arrived, because the two
				// sorts only reorder copies.
				adapter = new TypeListAdapter(getApplicationContext(), dataList);
				listView.setAdapter(adapter);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getApplicationContext(), EleTypeDeActivity.class);
		Bundle bundle = new Bundle();
		if(type==0){
		// The row at position-1 is passed on, with the mode value as "type".
		bundle.putSerializable("data", dataList.get(position-1));
		bundle.putString("type",curPage+"");
		}else if(type==1){
			bundle.putSerializable("data", upDataList.get(position-1));
			bundle.putString("type",curPage+"");
		}else if(type==2){
			bundle.putSerializable("data", downDataList.get(position-1));
			bundle.putString("type",curPage+"");
		}
		
		// The same row is chosen again by sort state, because favourites and search overwrite
		// "data" and "type"; a later put under the same key replaces the earlier one, so these
		// rows pass their own type.
		TypeListModel.TypeListDataModel row = (type == 1 ? upDataList : type == 2 ? downDataList : dataList).get(position-1);
		if(curPage==100){//收藏的数据
			bundle.putSerializable("data", row);
			bundle.putString("type",row.getType());
			bundle.putString("zixuan",getResources().getString(R.string.bm_quxiaozixuan));
		}
		if(curPage==110){//搜索的数据
			bundle.putSerializable("data", row);
			bundle.putString("type",row.getType());
		}
		
		//传交易所过去
		if(row.getJiaoyisuo()==null||"".equals(row.getJiaoyisuo())){
			//判断交易所如果为空，或者没有就拿 电子盘的傍边的文字
			 bundle.putString("name",titleTv.getText().toString());							
		}else{
			bundle.putString("name",row.getJiaoyisuo());
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	public void onRefresh() {
		// Resetting the sort state before reloading makes onItemClick read dataList, which is the
		// list the reload replaces.
		type=0;
		rise_and_decline_iv.setImageResource(R.drawable.moren_arrow);
		initManager();
		
	}
	@Override
	public void onLoadMore() {
	}

	//按涨跌幅从高到低排序
	public void getUpdata() {
		// Copies dataList and bubble-sorts the copy in descending order of rise_and_decline parsed
		// as a float, e.g. 1.5, -0.2, 3.0 becomes 3.0, 1.5, -0.2. A null dataList gives an empty
		// list, and text that is not a number throws NumberFormatException.
		upDataList = new ArrayList<TypeListModel.TypeListDataModel>();
		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				upDataList.add(dataList.get(i));
			}
			for (int i = 0; i < upDataList.size() - 1; i++) {
				for (int j = 0; j < upDataList.size() - i - 1; j++) {
					// Strict comparison leaves equal values unswapped, so rows with the same value
					// keep their original order.
					if (Float.valueOf(upDataList.get(j).getRise_and_decline()) < Float
							.valueOf(upDataList.get(j + 1).getRise_and_decline())) {
						TypeListModel.TypeListDataModel temp = upDataList.get(j);
						upDataList.set(j, upDataList.get(j + 1));
						upDataList.set(j + 1, temp);
					}
				}
			}
		}
		adapter = new TypeListAdapter(getApplicationContext(), upDataList);
		listView.setAdapter(adapter);
	}

	//按涨跌幅从低到高排序
	public void getDowndata() {
		// Mirror of getUpdata with the comparison reversed, giving ascending order, e.g. 1.5,
		// -0.2, 3.0 becomes -0.2, 1.5, 3.0.
		downDataList = new ArrayList<TypeListModel.TypeListDataModel>();
		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				downDataList.add(dataList.get(i));
			}

			for (int i = 0; i < downDataList.size() - 1; i++) {
				for (int j = 0; j < downDataList.size() - i - 1; j++) {
					if (Float.valueOf(downDataList.get(j).getRise_and_decline()) > Float
							.valueOf(downDataList.get(j + 1).getRise_and_decline())) {
						TypeListModel.TypeListDataModel temp = downDataList.get(j);
						downDataList.set(j, downDataList.get(j + 1));
						downDataList.set(j + 1, temp);
					}
				}
			}
		}
		adapter = new TypeListAdapter(getApplicationContext(), downDataList);
		listView.setAdapter(adapter);
	}
}
