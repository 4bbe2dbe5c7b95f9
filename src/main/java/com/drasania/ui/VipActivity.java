/*
 * Hosts a four-tab member list (default, score, region, newest) in the vip_fragment container,
 * with a search box and a register entry. onCreate initialises the map SDK, binds the views,
 * configures the location client and starts it; the first location callback stores latitude and
 * longitude, stops the client and selects tab 0. setTabSelection creates each tab's fragment on
 * first use and afterwards only hides and shows them, recolouring the four buttons. The region
 * button opens a popup of province names read from the bundled area.json; picking one selects tab
 * 2, stores the name in province_code and sends an "address" broadcast. Through
 * OnArticleSelectedListener the activity returns itself only from getVipActivity.
 */
package com.drasania.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.sumeru.cpt001.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.drasania.impl.OnArticleSelectedListener;
import com.drasania.model.SayBarModel;
import com.drasania.utils.DialogUtil;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.city.Cityinfo;
import com.drasania.utils.city.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VipActivity extends BaseActivity implements View.OnClickListener, OnArticleSelectedListener,TextView.OnEditorActionListener {

	/**
	 * Public and updated only by MyLocationListener; both stay 0.0 when no fix arrives or the
	 * location is null.
	 */
	public Double longitude = 0.0;// 经度
	public Double latitude  = 0.0;// 纬度
	private ListView listView;
	private GeofenceClient mGeofenceClient;
	private LocationClient mLocationClient;
	private MyLocationListener myLocationListener;
	private Vibrator mVibrator;
	private ImageView back;
	private Button defult, comment, address, news;
	private EditText search;
	private TextView register;
	
	/**
	 * Each fragment stays null until its tab is first selected, then the same instance is reused.
	 */
	private VipDeFragment vipDeFragment;  
	private VipScoreFragment vipScoreFragment;  
	private VipAddFragment vipAddFragment;  
	private VipNewsFragment vipNewsFragment;  
	// 定义一个FragmentManager对象，用于向当前的Activity中添加，移除或更换Fragment。
	private FragmentManager fragmentManager;  
	
	private PopupWindow popupWindow;
	private LinearLayout layout;
	private List<Cityinfo> province_list = new ArrayList<Cityinfo>(); // 省级
	/**
	 * Holds the province name picked in the popup, taken from the displayed list, and is set just
	 * before the "address" broadcast; null until a pick is made.
	 */
	public String province_code = null; // 选择的省级
	private static ArrayList<String> province_list_code = new ArrayList<String>(); // 省级code
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("TAG", "VipActivity oncreate");
		SDKInitializer.initialize(this.getApplicationContext());
		setContentView(R.layout.activity_vip);
		initview();
		// initLocation must run first because it creates mLocationClient; starting before that
		// would hit a null client.
		initLocation();
		mLocationClient.start();
		
	};
	/**
	 * 初始化/获取当地地址
	 */
	private void initLocation() {
		// Built on the application context, and the listener is registered before start so the
		// first fix is delivered.
		mLocationClient = new LocationClient(this.getApplicationContext());
		myLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myLocationListener);
		mGeofenceClient = new GeofenceClient(this.getApplicationContext());
		mVibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);

		// Options are applied here, before onCreate calls start, so the first request uses them.
		initLocationMessage();
	}
	
	private void initview() {
		back = (ImageView) findViewById(R.id.vip_back);
		defult = (Button) findViewById(R.id.vip_defult);
		comment = (Button) findViewById(R.id.vip_comment);
		address = (Button) findViewById(R.id.vip_address);
		news = (Button) findViewById(R.id.vip_new);
		search = (EditText) findViewById(R.id.vip_search);
		register = (TextView) findViewById(R.id.vip_register);

		back.setOnClickListener(this);
		defult.setOnClickListener(this);
		comment.setOnClickListener(this);
		address.setOnClickListener(this);
		news.setOnClickListener(this);
		register.setOnClickListener(this);
		search.setOnEditorActionListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.vip_defult:
			setTabSelection(0);
			break;
		case R.id.vip_comment:
			setTabSelection(1);
			break;
		case R.id.vip_address:
			// Example: a button bottom of 100 px gives top 150, and a 1080 px wide display gives a
			// popup width of 270.
			int top = address.getBottom()*3/2;
			int width = getWindowManager().getDefaultDisplay().getWidth()/4;
			showPopupWindow(top, width);
			break;
		case R.id.vip_new:
			setTabSelection(3);
			break;
		case R.id.vip_back:
			finish();
			break;
		case R.id.vip_register:
			startActivity(new Intent(getApplicationContext(),VipReActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEARCH:
			// Non-empty text opens VipSearchActivity with the text as "content"; empty text only
			// shows a toast.
			if (!TextUtils.isEmpty(textView.getText().toString())) {
				startActivity(new Intent(getApplicationContext(),VipSearchActivity.class).putExtra("content", textView.getText().toString()));
			}else {
				RemoveDupToastUtil.getInstance().showToast("搜索内容为空", getApplicationContext());
			}
			
			break;

		default:
			break;
		}
		// Returning true marks every editor action as handled, including ones other than search.
		return true;
	}

	@Override
	public SayBarModel.SayBarDataModel model() {
		// Of the listener getters only getVipActivity returns a non-null value.
		return null;
	}

	@Override
	public SayBarExchangeActivity getActivity() {
		return null;
	}
	
	@Override
	public MemberActivity getMemberActivity() {
		return null;
	}
	
	@Override
	public VipActivity getVipActivity() {
		return this;
	}

	/**
	 * 设置百度定位参数
	 */
	private void initLocationMessage() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd0911"); // 设置坐标类型
		// Scan span of 3600 * 1000 ms, one hour between requests; the listener stops the client
		// after the first result anyway.
		option.setScanSpan(3600 * 1000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the client when the activity is destroyed, which also covers the case where no
		// location callback ever arrived.
		mLocationClient.stop();
		Log.i("TAG", "VipActivity ondestroy");
	}
	
	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示默认，1表示评分，2表示地区，3表示最新。
	 */
	public void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// Fetched lazily because a tab click can come before the location callback assigns it.
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// An index outside 0 to 3 matches no case, so every button stays cleared and every
		// fragment stays hidden.
		switch (index) {
		case 0:
			defult.setBackgroundColor(Color.parseColor("#cccccc"));
			defult.setTextColor(Color.parseColor("#0b69c1"));
			if (vipDeFragment == null) {
				vipDeFragment = new VipDeFragment();
				// The first selection adds the fragment; later selections only show it, so its
				// views and state survive tab switches.
				transaction.add(R.id.vip_fragment, vipDeFragment);
			} else {
				transaction.show(vipDeFragment);
			}
			break;
		case 1:
			comment.setBackgroundColor(Color.parseColor("#cccccc"));
			comment.setTextColor(Color.parseColor("#0b69c1"));
			if (vipScoreFragment == null) {
				vipScoreFragment = new VipScoreFragment();
				transaction.add(R.id.vip_fragment, vipScoreFragment);
			} else {
				transaction.show(vipScoreFragment);
			}
			break;
		case 2:
			address.setBackgroundColor(Color.parseColor("#cccccc"));
			address.setTextColor(Color.parseColor("#0b69c1"));
			if (vipAddFragment == null) {
				vipAddFragment = new VipAddFragment();
				transaction.add(R.id.vip_fragment, vipAddFragment);
			} else {
				transaction.show(vipAddFragment);
			}
			break;
		case 3:
			news.setBackgroundColor(Color.parseColor("#cccccc"));
			news.setTextColor(Color.parseColor("#0b69c1"));
			if (vipNewsFragment == null) {
				vipNewsFragment = new VipNewsFragment();
				transaction.add(R.id.vip_fragment, vipNewsFragment);
			} else {
				transaction.show(vipNewsFragment);
			}
			break;
		}
		// commitAllowingStateLoss does not throw when the state is already saved, as when the
		// location callback arrives after onSaveInstanceState, but that change may be lost on
		// restore.
		transaction.commitAllowingStateLoss();
	}

	// 将所有的选项全部置为未选中状态。
	private void clearSelection() {
		defult.setBackgroundColor(Color.parseColor("#ffffff"));
		defult.setTextColor(Color.parseColor("#727272"));
		comment.setBackgroundColor(Color.parseColor("#ffffff"));
		comment.setTextColor(Color.parseColor("#727272"));
		address.setBackgroundColor(Color.parseColor("#ffffff"));
		address.setTextColor(Color.parseColor("#727272"));
		news.setBackgroundColor(Color.parseColor("#ffffff"));
		news.setTextColor(Color.parseColor("#727272"));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (vipDeFragment != null) {
			transaction.hide(vipDeFragment);
		}
		if (vipScoreFragment != null) {
			transaction.hide(vipScoreFragment);
		}
		if (vipAddFragment != null) {
			transaction.hide(vipAddFragment);
		}
		if (vipNewsFragment != null) {
			transaction.hide(vipNewsFragment);
		}
	}
	/**
	 * Reads and parses area.json again on every call and builds a new popup each time.
	 */
	public void showPopupWindow(int top,int width) {
		JSONParser parser = new JSONParser();
		// 加载城市数据
		String area_str = FileUtil.readAssets(this.getApplicationContext(),
				"area.json");
		// "area0" names the top-level object whose entries map an id to a province name.
		province_list = parser.getJSONParserResult(area_str, "area0");
		// Names are collected in the order the parser yielded the entries, so a list position maps
		// straight to strString.
		final String[] strString = new String[province_list.size()];
		for (int i = 0; i < province_list.size(); i++) {
			strString[i] = province_list.get(i).getCity_name();
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		layout = (LinearLayout) inflater.inflate(R.layout.map_popup, null);

		listView = (ListView) layout.findViewById(R.id.map_popup_list);

		ArrayAdapter<?> adapter = new ArrayAdapter<Object>(this,
				R.layout.map_popup_item, R.id.map_popup_item_tv, strString);

		listView.setAdapter(adapter);

		popupWindow = new PopupWindow(this);
		
		// A background drawable is set so that, with outside touch enabled, tapping outside the
		// popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(width);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		popupWindow.showAsDropDown(findViewById(R.id.vip_address));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The region tab is selected first so its fragment is added or shown, then the
				// chosen name is stored and the broadcast sent. The intent carries only the action
				// "address" and no extras; the name is reachable only through province_code.
				setTabSelection(2);
				province_code = strString[position];
				address.setText(strString[position]);
				Intent intent = new Intent();
				intent.setAction("address");
				sendBroadcast(intent);

				// The reference is cleared after dismissal, and the next region click builds a
				// fresh popup.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}

			}

		});
	}
	// 解析json中的城市对象,并将id,城市名存到对象中
		public static class JSONParser {

			/**
			 * Instance list, separate from the outer static field of the same name; each parse
			 * call appends one id per entry.
			 */
			public ArrayList<String> province_list_code = new ArrayList<String>(); // 城市ID的集合

			public ArrayList<String> city_list_code = new ArrayList<String>(); // 城市ID的集合
			/**
			 * Parses the whole string, takes the object under key, and turns each entry into a
			 * Cityinfo with the entry key as id and the value as name. Example:
			 * {"area0":{"11":"A"}} with key "area0" gives one Cityinfo, id "11" and name "A". A
			 * missing key yields null and fails on the next call, and a non-string value makes
			 * getAsString throw.
			 */
			public List<Cityinfo> getJSONParserResult(String JSONString,
					String key) {
				List<Cityinfo> info = new ArrayList<Cityinfo>();
				JsonParser parser = new JsonParser();
				JsonElement el = parser.parse(JSONString);
				JsonObject jsonObject = el.getAsJsonObject();

				el = jsonObject.getAsJsonObject(key);

				jsonObject = el.getAsJsonObject();
				Set<Map.Entry<String, JsonElement>> set = jsonObject.entrySet();
				Iterator<Map.Entry<String, JsonElement>> iterator = set
						.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, JsonElement> entry = iterator.next();
					Cityinfo cityinfo = new Cityinfo();
					cityinfo.setCity_name(entry.getValue().getAsString());
					cityinfo.setId(entry.getKey());
					province_list_code.add(entry.getKey());
					info.add(cityinfo);
				}
				System.out.println(province_list_code.size());
				return info;
			}
		}
	/**
	 * 地址信息
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Cancels the shared dialog from DialogUtil before the result is handled.
			DialogUtil.getInstance().cancle();
			// A null location only shows a toast; latitude and longitude keep their previous
			// values.
			if (bdLocation == null)
				RemoveDupToastUtil.getInstance().showToast("路况信息获取失败", getApplicationContext());
			else {
				RemoveDupToastUtil.getInstance().showToast("当前位置 :" + bdLocation.getAddrStr(), getApplicationContext());
				latitude = bdLocation.getLatitude();
				longitude = bdLocation.getLongitude();
			}
			// Stopping after the first callback means one location result per activity start.
			mLocationClient.stop();
			fragmentManager = getFragmentManager();
			// Selecting tab 0 here shows the default list once the location result has been
			// handled.
			setTabSelection(0);
		}
	}
	
}
