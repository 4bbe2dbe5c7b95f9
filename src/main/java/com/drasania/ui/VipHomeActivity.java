/*
 * Shows a member's home screen: a header with company image, name, address, description, phone and
 * rating, above one list that four tabs fill in turn. When the app's vip type is "1" the header
 * comes from the "data" intent extra; otherwise a POST keyed by the "yewuname" extra fills the
 * shared data field. The field lable records the open tab and steers item taps, pull-to-refresh
 * and load-more, while currentPage holds the next page to ask for. First pages go through
 * MyAnnHandler or MyEleHandler, which replace the list adapter, and further pages go through
 * MyNextAnnoHandler, which appends to infodataList. Share, register and item taps read either
 * model or data, chosen by the same vip type check.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.adapter.EleDiskAdapter;
import com.drasania.adapter.InformationAdapter;
import com.drasania.application.MyApplication;
import com.drasania.customview.InformationModel;
import com.drasania.customview.PullToRefreshLayout;
import com.drasania.customview.PullableListView;
import com.drasania.customview.PullableScrollView;
import com.drasania.model.EleDiskModel;
import com.drasania.model.VipHomeModel;
import com.drasania.model.VipModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.ProgressView;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.UIHelp;

import java.util.ArrayList;
import java.util.List;


public class VipHomeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener,
		PullableListView.OnLoadListener {
	private ImageView companyiv, back;
	private TextView companyName, comapnyAdd, companyContent, phone, call,
			register, anno, info, analysis, hot, share;
	private RatingBar ratingBar;
	/**
	 * Header source when the vip type is "1", read from the "data" extra in onCreate; that branch
	 * and the later taps that use it need the extra to be present.
	 */
	private VipModel.VipDataModel model;
	private PullableScrollView scrollview;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	/**
	 * Next page number to request, reset to 1 before a first-page load from a tab tap or a refresh
	 * of tabs 0 and 2. Each first page or appended page that has data adds one, so after page 1
	 * loads it is 2 and the next onLoad asks for page 2.
	 */
	private int currentPage = 1;
	private String yewuname;
	/**
	 * Only set by MyHandler.onSuccess when vipType is not "1". It stays null until that response
	 * arrives, and the taps that read it do nothing until then.
	 */
	private VipHomeModel.VipHomeDataModel data;
	/**
	 * Shared by tabs 0 and 2: each first page replaces it, MyNextAnnoHandler grows it, and
	 * onItemClick indexes it by the tapped position.
	 */
	private List<InformationModel.InfoDataModel> infodataList;
	private InformationAdapter infoadapter;
	/**
	 * Holds the last reply parsed by either list handler, so the url passed to the detail screen
	 * comes from the most recent page, first or appended.
	 */
	private InformationModel informationModel;
	private EleDiskAdapter eleadapter;
	private List<EleDiskModel.eledisk> eledataList;
	/**
	 * Open tab, 0 to 3, set only by the tab taps in onClick; its start value 0 matches the
	 * selectTab(0) call at the end of onCreate.
	 */
	private int lable = 0;
	private ProgressView progressView;
	private TextView comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viphome);
		Toast.makeText(VipHomeActivity.this, "aaa", Toast.LENGTH_SHORT).show();
		initview();

		// Created before selectTab(0) runs, because that call starts a request whose handler shows
		// and cancels this dialog.
		progressView = new ProgressView(this, "数据加载中...");
		model = (VipModel.VipDataModel) getIntent().getSerializableExtra("data");
		// The vip type decides where the header comes from: vip type "1" fills it at once from the
		// extra and the phone view's caption is a fixed label, while any other type waits for the
		// POST reply.
		if (MyApplication.getInstance().getvipType().equals("1")) {
			ImageLoader.getInstance().displayImage(model.getImageurl(),
					companyiv);
			companyName.setText(model.getCompanyname());
			comapnyAdd.setText(model.getCompanyAddress());
			companyContent.setText(model.getCompanyContent());
			phone.setText(model.getCompanyPhone());
			call.setText("联系电话");
		} else {

			// Read only in this branch; initManager sends it as the only POST parameter.
			yewuname = getIntent().getStringExtra("yewuname");
			initManager();
		}
		selectTab(0);
	}

	private void initview() {
		companyiv = (ImageView) findViewById(R.id.viphome_iv);
		companyName = (TextView) findViewById(R.id.viphome_name);
		comapnyAdd = (TextView) findViewById(R.id.viphome_address);
		ratingBar = (RatingBar) findViewById(R.id.viphome_rating);
		companyContent = (TextView) findViewById(R.id.viphome_content);
		phone = (TextView) findViewById(R.id.viphome_phone);
		call = (TextView) findViewById(R.id.viphome_call);
		register = (TextView) findViewById(R.id.viphome_register);
		back = (ImageView) findViewById(R.id.vipde_back);
		share = (TextView) findViewById(R.id.vipde_share);
		anno = (TextView) findViewById(R.id.viphome_anno);
		info = (TextView) findViewById(R.id.viphome_info);
		analysis = (TextView) findViewById(R.id.viphome_analysis);
		hot = (TextView) findViewById(R.id.viphome_hot);
		comment = (TextView) findViewById(R.id.viphome_commtent);
		// Hidden at start; nothing in this class shows it again.
		comment.setVisibility(View.GONE);
		listView = (PullableListView) findViewById(R.id.viphome_listView);
		listView.setOnItemClickListener(this);
		listView.setOnLoadListener(this);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refreshview);
		refreshLayout.setOnRefreshListener(this);
		scrollview = (PullableScrollView) findViewById(R.id.scrollView);
		scrollview.setListView(listView);
		scrollview.smoothScrollBy(0, 0);
		call.setOnClickListener(this);
		register.setOnClickListener(this);
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		anno.setOnClickListener(this);
		info.setOnClickListener(this);
		analysis.setOnClickListener(this);
		hot.setOnClickListener(this);

	}

	private void initManager() {
		RequestParams params = new RequestParams();
		params.put("yewuname", yewuname);
		// The reply goes to MyHandler, which fills the header and sets data.
		AsyncHttpClientUtils.post("http://www.service.example/androidJson/members/yewuzhu.php?", params, new MyHandler());
	}

	class MyHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			VipHomeModel model = GsonUtils.parseJsonToBean(content,
					VipHomeModel.class);
			// From here on, the share, register and item taps for non-"1" vip types stop ignoring
			// taps.
			data = model.getData();
			ImageLoader.getInstance().displayImage(data.getImageurl(),
					companyiv);

			companyName.setText(data.getCompanyname());
			// Float.parseFloat throws on an empty or non-numeric score; the rating then stays
			// unset and the address, content, phone and name lines below still run.
			try {
				ratingBar.setRating(Float.parseFloat(data.getCompanyScore()));
			} catch (NumberFormatException e) {
			}
			comapnyAdd.setText(data.getCompanyAddress());
			companyContent.setText(data.getCompanyContent());
			phone.setText(data.getPhoneNum());
			// In this branch the call view shows the person's name rather than the fixed label;
			// tapping it still dials the text of the phone view.
			call.setText(data.getYewuname());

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
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.vipde_back:
			finish();
			break;
		case R.id.vipde_share:
			// The share link for vip type "1" uses the model's vipid; otherwise it uses the
			// "adminid" and "vipid" intent extras. Until the POST reply arrives, a non-"1" tap
			// does nothing.
			if (MyApplication.getInstance().getvipType().equals("1")) {
				showShare(
						true,
						null,
						model.getCompanyname(),
						"http://www.service.example/moblietest/shangjia.php?Id="
								+ model.getVipid());
			} else if (data != null) {
				showShare(
						true,
						null,
						data.getCompanyname(),
						"http://www.service.example/moblietest/jingjihuiyua/yewuyuan.php?adminid="
								+ getIntent().getStringExtra("adminid")
								+ "&vipid="
								+ getIntent().getStringExtra("vipid"));
			}
			break;
		case R.id.viphome_call:
			// Dials whatever text the phone view currently shows, so it follows whichever header
			// source last filled that view.
			UIHelp.callUtils(this, phone.getText().toString());
			break;
		case R.id.viphome_register:

			if (MyApplication.getInstance().getvipType().equals("1")) {
				startActivity(new Intent(getApplicationContext(),
						VipRegisterActivity.class).putExtra("id",
						model.getVipid()));
			} else if (data != null) {
				startActivity(new Intent(getApplicationContext(),
						VipRegisterActivity.class).putExtra("id",
						data.getVipid() + ""));
			}
			break;
		case R.id.viphome_anno:
			// Each tab tap resets the page and sets lable before selectTab starts the request, so
			// the first request asks for page 1 and later taps and loads follow the new tab.
			currentPage = 1;
			lable = 0;
			selectTab(0);
			break;
		case R.id.viphome_info:
			currentPage = 1;
			lable = 1;
			selectTab(1);
			break;
		case R.id.viphome_analysis:
			currentPage = 1;
			lable = 2;
			selectTab(2);
			break;
		case R.id.viphome_hot:
			currentPage = 1;
			lable = 3;
			selectTab(3);
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		Bundle bundle;
		// Item taps depend on the open tab: tabs 0 and 2 open the detail screen for an entry of
		// infodataList, and tab 1 opens a type list.
		switch (lable) {
		case 0:
			intent = new Intent(VipHomeActivity.this, InfoDeActivity.class);
			bundle = new Bundle();
			bundle.putSerializable("data", infodataList.get(position));
			if (MyApplication.getInstance().getvipType().equals("1")){
				bundle.putString("type", "2");
				bundle.putString("phone", model.getCompanyPhone());
				bundle.putString("vipId", model.getVipid() + "");
			}else if (data == null){
				// This break leaves the whole switch, so no detail screen opens while the header
				// reply is still pending.
				break;
			}else{
				bundle.putString("type", "3");
				bundle.putString("phone",data.getPhoneNum());
				bundle.putString("vipId", data.getVipid());
				bundle.putString("yewuyuan", data.getYewuname());
			}
			// Tab 0 sends num "2" and key "wjs", tab 2 sends num "1" and key "news"; both take the
			// id from the entry's getWjs value.
			bundle.putString("url", informationModel.getUrl());
			bundle.putString("num", "2");
			bundle.putString("id", infodataList.get(position).getWjs() + "");
			bundle.putString("key", "wjs");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 1:
			// The tapped row position is passed on as the "type" extra.
			startActivity(new Intent(getApplicationContext(),EleTypeListActivity.class).putExtra("type", position));
			break;
		case 2:
			intent = new Intent(VipHomeActivity.this, InfoDeActivity.class);
			bundle = new Bundle();
			bundle.putSerializable("data", infodataList.get(position));
			if (MyApplication.getInstance().getvipType().equals("1")){
				bundle.putString("type", "2");
				bundle.putString("phone", model.getCompanyPhone());
				bundle.putString("vipId", model.getVipid() + "");
			}else if (data == null){
				break;
			}else{
				bundle.putString("type", "3");
				bundle.putString("phone",data.getPhoneNum());
				bundle.putString("vipId", data.getVipid());
				bundle.putString("yewuyuan", data.getYewuname());
			}
			bundle.putString("url", informationModel.getUrl());
			bundle.putString("num", "1");
			bundle.putString("id", infodataList.get(position).getWjs() + "");
			bundle.putString("key", "news");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// Tab 3 has no adapter, so no rows can be tapped.
		case 3:
			break;
		default:
			break;
		}

	}

	/**
	 * Tab 0 pages the same wjs_gg endpoint as initAnnoManager, and tab 2 the same ZiXun endpoint
	 * as initAnaManager. Tabs 1 and 3 have no paging and
	 * only end the load state.
	 */
	@Override
	public void onLoad(PullableListView mListView) {
		switch (lable) {
		case 0:
			initNextAnnoManager();
			break;
		case 1:
			// Tab 1 loads everything in one reply, so load-more only ends the load state.
			listView.finishLoading(2);
			break;
		case 2:
			initNextAnaManager();
			break;
		case 3:
			listView.finishLoading(2);
			// Clears the adapter again, so tab 3 stays empty.
			initHotManager();
			break;
		default:
			break;
		}
	}

	/**
	 * Appends a further page to the list and adapter built by MyAnnHandler. A page is only added
	 * after that first page has loaded; before that it is dropped.
	 */
	class MyNextAnnoHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// The load state ends before parsing, on success as on failure.
			listView.finishLoading(3);
			informationModel = GsonUtils.parseJsonToBean(content,
					InformationModel.class);
			List<InformationModel.InfoDataModel> nextDataList = informationModel.getData();
			// infodataList is null until a first page has loaded. currentPage grows only when a
			// page is appended, so an empty reply makes the next load-more ask for the same page
			// again.
			if (nextDataList != null && infodataList != null) {
				infodataList.addAll(nextDataList);
				infoadapter.notifyDataSetChanged();
				currentPage++;
			}

		}

		@Deprecated
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			listView.finishLoading(3);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	/**
	 * Uses the same parameters as initAnaManager but sends the reply to the appending handler. The
	 * parameters travel as a query string appended to the URL.
	 */
	private void initNextAnaManager() {
		RequestParams params = new RequestParams();
		params.put("class_fe", "1");
		// After page 1 has loaded this is 2, the following page.
		params.put("pagenow", currentPage + "");
		AsyncHttpClientUtils.get("http://www.service.example/androidJson/zi_xun/ZiXun.php?" + params.toString(),
				new MyNextAnnoHandler());

	}

	private void initNextAnnoManager() {
		RequestParams params = new RequestParams();
		params.put("pagenow", currentPage + "");
		params.put("wjs", "0");
		AsyncHttpClientUtils.get("http://www.service.example/appjson/WjsService/wjs_gg.php?" + params.toString(),
				new MyNextAnnoHandler());

	}

	/**
	 * Tab 1 has no paging, so its refresh keeps currentPage. Tab 3 sends no request, so its
	 * refresh ends at once.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新
		switch (lable) {
		case 0:
			currentPage = 1;
			initAnnoManager();
			break;
		case 1:
			initInfoManager();
			break;
		case 2:
			currentPage = 1;
			initAnaManager();
			break;
		case 3:
			initHotManager();
			refreshLayout.refreshFinish(0);
			break;

		default:
			break;
		}
	}

	/**
	 * Highlights the chosen tab with color_bg, turns the other three white, and then starts that
	 * tab's first load. It does not set lable; onClick sets it before calling, and onCreate relies
	 * on its start value 0.
	 */
	public void selectTab(int index) {
		switch (index) {
		case 0:
			anno.setBackgroundColor(getResources().getColor(R.color.color_bg));
			info.setBackgroundColor(getResources().getColor(R.color.color_white));
			analysis.setBackgroundColor(getResources().getColor(
					R.color.color_white));
			hot.setBackgroundColor(getResources().getColor(R.color.color_white));
			initAnnoManager();
			break;
		case 1:
			anno.setBackgroundColor(getResources().getColor(R.color.color_white));
			info.setBackgroundColor(getResources().getColor(R.color.color_bg));
			analysis.setBackgroundColor(getResources().getColor(
					R.color.color_white));
			hot.setBackgroundColor(getResources().getColor(R.color.color_white));
			initInfoManager();
			break;
		case 2:
			anno.setBackgroundColor(getResources().getColor(R.color.color_white));
			info.setBackgroundColor(getResources().getColor(R.color.color_white));
			analysis.setBackgroundColor(getResources().getColor(R.color.color_bg));
			hot.setBackgroundColor(getResources().getColor(R.color.color_white));
			initAnaManager();
			break;
		case 3:
			anno.setBackgroundColor(getResources().getColor(R.color.color_white));
			info.setBackgroundColor(getResources().getColor(R.color.color_white));
			analysis.setBackgroundColor(getResources().getColor(R.color.color_white));
			hot.setBackgroundColor(getResources().getColor(R.color.color_bg));
			initHotManager();
			break;

		default:
			break;
		}

	}

	/**
	 * Tab 3 has no data source here; it only empties the list.
	 */
	private void initHotManager() {
		listView.setAdapter(null);
	}

	/**
	 * Tab 2's first page; the 1 given to MyAnnHandler is passed on unchanged to
	 * InformationAdapter.
	 */
	private void initAnaManager() {
		RequestParams params = new RequestParams();
		params.put("class_fe", "1");
		params.put("pagenow", currentPage + "");
		AsyncHttpClientUtils.get("http://www.service.example/androidJson/zi_xun/ZiXun.php?" + params.toString(),
				new MyAnnHandler(1));

	}

	private void initInfoManager() {
		AsyncHttpClientUtils.get("http://www.service.example/appjson/First/WjsFirst.php", new MyEleHandler());
	}

	private void initAnnoManager() {
		RequestParams params = new RequestParams();
		params.put("pagenow", currentPage + "");
		params.put("wjs", "0");
		// Tab 0's first page uses index 2 for the adapter.
		AsyncHttpClientUtils.get("http://www.service.example/appjson/WjsService/wjs_gg.php?" + params.toString(),
				new MyAnnHandler(2));

	}

	/**
	 * Loads the first page for tabs 0 and 2 and replaces the list and adapter instead of appending
	 * to them.
	 */
	class MyAnnHandler extends AsyncHttpResponseHandler {
		private int index;

		public MyAnnHandler(int index) {
			this.index = index;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Paired with cancel in onFinish, so the dialog closes whether the request succeeds or
			// fails.
			progressView.show();
		}

		// 加载第一页列表数据
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			infodataList = new ArrayList<InformationModel.InfoDataModel>();
			// The success and failure paths end the refresh with different codes, 0 here and 1 in
			// onFailure.
			refreshLayout.refreshFinish(0);
			informationModel = GsonUtils.parseJsonToBean(content,
					InformationModel.class);
			infodataList = informationModel.getData();
			// A null data array leaves the old adapter and currentPage as they were. Example: a
			// page-1 reply with data sets currentPage to 2, and a following load-more that appends
			// a page sets it to 3.
			if (infodataList != null) {
				currentPage++;
				infoadapter = new InformationAdapter(getApplicationContext(),
						infodataList, index);
				listView.setAdapter(infoadapter);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			refreshLayout.refreshFinish(1);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			progressView.cancel();
		}
	}

	/**
	 * Loads tab 1 as one unpaged "data" array.
	 */
	class MyEleHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			progressView.show();
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			refreshLayout.refreshFinish(0);
			eledataList = GsonUtils.parseJsonToBean(content, EleDiskModel.class).getData();

			// A null data array shows a toast and keeps the previous adapter.
			if (eledataList == null) {
				RemoveDupToastUtil.getInstance().showToast("????????",
						VipHomeActivity.this);
			} else {
				// Keeps the new adapter in eleadapter as it is set on the list.
				listView.setAdapter(eleadapter = new EleDiskAdapter(VipHomeActivity.this, eledataList));
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			refreshLayout.refreshFinish(1);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			progressView.cancel();
		}
	}

	// 分享
	private void showShare(boolean silent, String platform, String title,
			String shareUrl) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, "e投");
		oks.setAddress("12345678901");
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(shareUrl);
		oks.setText(shareUrl);
		// Uses the same vip type check as the share tap, so the image matches the source of the
		// title and link.
		if (MyApplication.getInstance().getvipType().equals("1")) {
			oks.setImageUrl(model.getImageurl());
		} else {
			oks.setImageUrl(data.getImageurl());
		}
		oks.setUrl(shareUrl);
		// comment是我对这条分享的评论，仅在人人网使用
		oks.setComment("分享");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getApplicationContext().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareUrl);

		// venueName是在Foursquare中使用的字段，如果不提供缺省是ShareSDK
		oks.setVenueName("ShareSDK");
		// venueDescription Foursquare中签到地点得描述
		oks.setVenueDescription("This is a beautiful place!");
		// 是否直接分享（true则直接分享）

		oks.setSilent(silent);
		// 指定分享平台，和slient一起使用可以直接分享到指定的平台
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// Opens the share sheet with the application context rather than this activity.
		oks.show(getApplicationContext());
	}

}
