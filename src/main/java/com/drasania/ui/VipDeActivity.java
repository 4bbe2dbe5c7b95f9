/*
 * Shows the details of one record passed in the launching intent as "data". Below them is a list
 * that switches among four tabs: announcements, info, analysis and hot. onCreate binds the views,
 * fills the header from the record, then opens tab 0. Each tab fetches JSON over HTTP, and a
 * nested handler parses it and sets the list adapter. The fields lable, currentPage, infodataList
 * and informationModel are shared by the click, refresh and load callbacks and the handlers, so a
 * first page must load before a pull-up page can be appended.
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


/**
 * Registers itself as the click, item-click, pull-down-refresh and pull-up-load listener, so every
 * callback can switch on the current tab stored in lable.
 */
public class VipDeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener{
	/**
	 * State passed to refreshFinish on success; the failure paths in the handlers pass 1 instead.
	 */
	public static final int SUCCEED = 0;
	
	private ImageView companyiv, back;
	private TextView companyName, comapnyAdd, companyContent, share;
	private RatingBar ratingBar;
	private TextView phone, call, register;
	private PullToRefreshLayout refreshLayout;
	private PullableScrollView scrollview;
	private PullableListView listView;
	
	/**
	 * Record read from the intent extra "data"; its id, name, phone and image feed the header, the
	 * sharing dialog and the intents started from this screen.
	 */
	private VipModel.VipDataModel modelData;
	private VipHomeModel.VipHomeDataModel data;
	
	//当前页码
	private int currentPage = 1;
	//判断当前点击了哪个栏目
	private int lable = 0;
	private TextView anno, info, analysis, hot, commtent;
	/**
	 * Shown in onStart and cancelled in onFinish of MyEleHandler and MyAnnHandler; the pull-up
	 * handler does not touch it.
	 */
	private ProgressView progressView;
	private InformationAdapter infoadapter;
	/**
	 * Current list for tabs 0 and 2, replaced by each first-page response and extended by each
	 * next-page response; onItemClick indexes into it by row position.
	 */
	private List<InformationModel.InfoDataModel> infodataList;
	private EleDiskAdapter eleadapter;
	private List<EleDiskModel.eledisk> eledataList;
	/**
	 * Last parsed response of tab 0 or 2; its url is what onItemClick forwards.
	 */
	private InformationModel informationModel;
	private String yewuname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viphome);
		// Views must be bound before getModelData writes into them, and progressView must exist
		// before selectTab(0), because the request it starts shows the progress view in onStart.
		initview();
		getModelData();
		progressView = new ProgressView(this, "数据加载中...");
		selectTab(0);
	}

	//获取内容相关数据
	private void getModelData() {
		// The launching intent has to carry this extra; every later use of modelData assumes it is
		// non-null.
		modelData = (VipModel.VipDataModel) getIntent().getSerializableExtra("data");
		ImageLoader.getInstance().displayImage(modelData.getImageurl(), companyiv);
		companyName.setText(modelData.getCompanyname());
		comapnyAdd.setText(modelData.getCompanyAddress());
		companyContent.setText(modelData.getCompanyContent());
		// The score arrives as text and must parse as a float, e.g. "4.5" gives four and a half
		// stars; a non-numeric string makes parseFloat throw NumberFormatException.
		ratingBar.setRating(Float.parseFloat(modelData.getCompanyScore()));
		phone.setText(modelData.getCompanyPhone());
		call.setText("联系电话");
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
		commtent = (TextView) findViewById(R.id.viphome_commtent);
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
		commtent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vipde_back:
			this.finish();
			break;
		case R.id.vipde_share:
			// Shares the name as title and the address as text, with a link built from the record
			// id; silent is true and no platform is given.
			showShare(true, null,  modelData.getCompanyname(), modelData.getCompanyAddress(), "http://www.site.example/moblietest/shangjia.php?Id=" + modelData.getId());
			break;
		// The comment tab opens another screen and leaves lable and the list unchanged.
		case R.id.viphome_commtent:
			startActivity(new Intent(getApplicationContext(), VipCoActivity.class)
			.putExtra("vipId", modelData.getId()+"")
			.putExtra("companyName", modelData.getCompanyname()));
			break;
		case R.id.viphome_call:
			// Dials the number shown in the header, which getModelData copied from the record.
			UIHelp.callUtils(this, phone.getText().toString());
			break;
		case R.id.viphome_register:
			startActivity(new Intent(getApplicationContext(), VipRegisterActivity.class)
			.putExtra("id", modelData.getId()+"")
			.putExtra("phone", modelData.getCompanyPhone()));
			break;
		case R.id.viphome_anno:
			// Each tab switch restarts paging: the first request asks for page 1, its handler
			// moves currentPage to 2, and the next pull-up asks for page 2.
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
		// Rows are read according to the tab that filled the list; rows of tab 3 do nothing.
		switch (lable) {
		/**公告              */
		case 0:
			// Announcement detail passes the row, the record phone and id, the response url, num
			// "2", and key "wjs" with the row's getWjs value as id.
			Intent intent = new Intent(this, InfoDeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", infodataList.get(position));
			bundle.putString("type", "2");
			bundle.putString("phone", modelData.getCompanyPhone());
			bundle.putString("vipId", modelData.getId()+ "");
			bundle.putString("url", informationModel.getUrl());
			bundle.putString("num", "2");
			bundle.putString("id", infodataList.get(position).getWjs()+"");
			bundle.putString("key", "wjs");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		/**信息              */
		case 1:
			// Info rows open a type list keyed only by the row position, e.g. the third row sends
			// type 2.
			startActivity(new Intent(getApplicationContext(), EleTypeListActivity.class)
			.putExtra("type", position));
			break;
		/**分析              */
		case 2:
			// Same detail screen as tab 0, but it also passes the name and sends num "1" with key
			// "news".
			Intent intent2 = new Intent(this, InfoDeActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("data", infodataList.get(position));
			bundle2.putString("type", "2");
			bundle2.putString("phone", modelData.getCompanyPhone());
			bundle2.putString("vipId", modelData.getId()+ "");
			bundle2.putString("companyName",  modelData.getCompanyname());
			bundle2.putString("url", informationModel.getUrl());
			bundle2.putString("num", "1");
			bundle2.putString("id", infodataList.get(position).getWjs()+"");
			bundle2.putString("key", "news");
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// Pull-up loading: tabs 1 and 3 close the loading footer at once with state 2. Tabs 0 and
		// 2 fetch the next page, and its handler closes the footer with state 3.
		switch (lable) {
		case 0:
			//公告，有上拉加载
			initNextAnnoManager();
			break;
		case 1:
			//信息，无上拉加载
			listView.finishLoading(2);
			break;
		case 2:
			//分析，有上拉加载
			initNextAnaManager();
			break;
		case 3:
			//热门
			listView.finishLoading(2);
			// Clears the list adapter, so the hot tab shows an empty list after a pull-up.
			initHotManager();
			break;

		default:
			break;
		}
	}
	
	//上拉加载下一页资讯
	private void initNextAnaManager() {
		// Requests the analysis feed at the page currentPage points to; unlike initAnaManager, the
		// response goes to MyNextAnnoHandler and is appended instead of replacing the list.
		RequestParams params = new RequestParams();
		params.put("class_fe", "1");
		params.put("pagenow", currentPage+"");
		AsyncHttpClientUtils.get("http://www.site.example/androidJson/zi_xun/ZiXun.php?"+params.toString(), new MyNextAnnoHandler());
	}
	//加载下一页公告
	private void initNextAnnoManager() {
		// Same query as initAnnoManager, but the response is appended rather than replacing the
		// list.
		RequestParams params = new RequestParams();
		params.put("pagenow", currentPage+"");
		params.put("wjs","0");
		AsyncHttpClientUtils.get("http://www.site.example/appjson/WjsService/wjs_gg.php?"+params.toString(), new MyNextAnnoHandler());
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		Toast.makeText(this, "aaaaa", Toast.LENGTH_LONG).show();
		// 下拉刷新操作
		switch (lable) {
		case 0:
			Toast.makeText(this, "aaaaa", Toast.LENGTH_LONG).show();
			//公告，从头开始重新加载数据
			currentPage = 1;
			// Each branch closes the refresh at once, before any request it started returns; for
			// tabs 1 and 2 the handlers call refreshFinish again when the response arrives.
			refreshLayout.refreshFinish(SUCCEED);
			break;
		case 1:
			// 操作是直接重新加载所有数据
			initInfoManager();
			refreshLayout.refreshFinish(SUCCEED);
			break;
		case 2:
			currentPage = 1;
			// 操作是直接重新加载所有数据
			initAnaManager();
			refreshLayout.refreshFinish(SUCCEED);
			break;
		case 3:
			//热门，全部重新加载
			initHotManager();
			refreshLayout.refreshFinish(SUCCEED);
			break;

		default:
			break;
		}
	
	}
	
	//点击选择各个栏目
	public void selectTab(int index) {
		// Highlights the chosen tab with color_bg and resets the other three to white, then
		// starts the tab's data load. The comment tab is not part of this group.
		switch (index) {
		case 0:
			/**公告  */
			anno.setBackgroundColor(getResources().getColor(R.color.color_bg));
			info.setBackgroundColor(getResources().getColor(R.color.color_white));
			analysis.setBackgroundColor(getResources().getColor(R.color.color_white));
			hot.setBackgroundColor(getResources().getColor(R.color.color_white));
			initAnnoManager();
			break;
		case 1:
			/**信息  */
			anno.setBackgroundColor(getResources().getColor(R.color.color_white));
			info.setBackgroundColor(getResources().getColor(R.color.color_bg));
			analysis.setBackgroundColor(getResources().getColor(R.color.color_white));
			hot.setBackgroundColor(getResources().getColor(R.color.color_white));
			/**请求数据*/
			initInfoManager();
			break;
		case 2:
			/**分析  */
			anno.setBackgroundColor(getResources().getColor(R.color.color_white));
			info.setBackgroundColor(getResources().getColor(R.color.color_white));
			analysis.setBackgroundColor(getResources().getColor(R.color.color_bg));
			hot.setBackgroundColor(getResources().getColor(R.color.color_white));
			initAnaManager();
			break;
		case 3:
			/**热门  */
			anno.setBackgroundColor(getResources().getColor(R.color.color_white));
			info.setBackgroundColor(getResources().getColor(R.color.color_white));
			analysis.setBackgroundColor(getResources().getColor(R.color.color_white));
			hot.setBackgroundColor(getResources().getColor(R.color.color_bg));
			//请求热门数据
			initHotManager();
			break;

		default:
			break;
		}
	}
	
	//热门
	private void initHotManager() {
		// Fetches nothing: it shows a toast and removes the adapter, leaving the list empty.
		Toast.makeText(this, "aaaaa", Toast.LENGTH_LONG).show();
		listView.setAdapter(null);
	}

	//分析
	private void initAnaManager() {
		RequestParams params = new RequestParams();
		params.put("class_fe", "1");
		params.put("pagenow", currentPage+"");
		// Index 1 tells InformationAdapter to lay out analysis rows; the announcement request
		// passes 2.
		AsyncHttpClientUtils.get("http://www.site.example/androidJson/zi_xun/ZiXun.php?"+params.toString(), new MyAnnHandler(1));
	}
	
	//信息
	private void initInfoManager() {
		// One unpaged request; MyEleHandler replaces the list with the response's data array.
		AsyncHttpClientUtils.get("http://www.site.example/appjson/First/WjsFirst.php", new MyEleHandler());
	}
	
	//公告
	private void initAnnoManager() {
		RequestParams params = new RequestParams();
		params.put("pagenow", currentPage+"");
		params.put("wjs","0");
		// pagenow is currentPage, which is 1 after a tab click, and MyAnnHandler rebuilds the list
		// from this page.
		AsyncHttpClientUtils.get("http://www.site.example/appjson/WjsService/wjs_gg.php?"+params.toString(), new MyAnnHandler(2));
	}
	
	/**
	 * Loads the info tab from the "data" array of the response.
	 */
	class MyEleHandler extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			progressView.show();
			super.onStart();
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// Closes any pending pull-down refresh before parsing, so it closes even when the data
			// is missing.
			refreshLayout.refreshFinish(SUCCEED);
			eledataList = GsonUtils.parseJsonToBean(content, EleDiskModel.class).getData();
			// A response without a data array leaves the previous adapter in place and shows a
			// no-data toast.
			if(eledataList == null){
				RemoveDupToastUtil.getInstance().showToast("暂无数据", VipDeActivity.this);
			}else{
				listView.setAdapter(eleadapter = new EleDiskAdapter(VipDeActivity.this, eledataList));
			}
		}
		
	
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// 1 is the failure state, against SUCCEED (0) on success.
			refreshLayout.refreshFinish(1);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			progressView.cancel();
		}
	}
	
	/**
	 * Handles pull-up pages for tabs 0 and 2; success and failure both end the loading footer with
	 * state 3, and only a page with data advances currentPage.
	 */
	class MyNextAnnoHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}
		

		@Override
		@Deprecated
		public void onSuccess(String content) {
			super.onSuccess(content);
			listView.finishLoading(3);
			
			// Replaces informationModel, so onItemClick then forwards this page's url.
			informationModel = GsonUtils.parseJsonToBean(content, InformationModel.class);
			List<InformationModel.InfoDataModel> nextDataList = informationModel.getData();
			if(nextDataList != null && infodataList != null){
				// Appends to the list and adapter created by MyAnnHandler; without a first page
				// the page is dropped.
				infodataList.addAll(nextDataList);
				infoadapter.notifyDataSetChanged();
				currentPage++;
			}
		}

		@Override
		@Deprecated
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
	 * Handles first-page responses for tabs 0 and 2 by replacing the list, the adapter and
	 * informationModel; index picks the row layout of the adapter.
	 */
	class MyAnnHandler extends AsyncHttpResponseHandler{
		private int index;
		public MyAnnHandler(int index) {
			this.index = index;
		}
		@Override
		public void onStart() {
			super.onStart();
			progressView.show();
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			infodataList = new ArrayList<InformationModel.InfoDataModel>();
			refreshLayout.refreshFinish(SUCCEED);
			informationModel = GsonUtils.parseJsonToBean(content, InformationModel.class);
			infodataList = informationModel.getData();
			// If the response has no data, infodataList is left null and later pull-up pages are
			// dropped until a first page succeeds.
			if(infodataList != null){
				// The first page counts as loaded, e.g. 1 becomes 2, so the next pull-up requests
				// page 2.
				currentPage++;
				//判断公告或分析的数据
				infoadapter = new InformationAdapter(getApplicationContext(), infodataList, index);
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
	 * Builds the share dialog from the record: title and text come from the arguments, the image
	 * from the record's image url, and shareUrl serves as the title link, the url and the site
	 * url. platform is applied only when non-null, and the caller in onClick passes null. The
	 * dialog is shown with the application context.
	 */
	private void showShare(boolean silent, String platform, String title, String neirong, String shareUrl) {
		 final OnekeyShare oks = new OnekeyShare();

		 oks.setNotification(R.drawable.icon, "e投");
		 oks.setAddress("12345678901");
		 oks.setTitle(title);
		 oks.setTitleUrl(shareUrl);
		 oks.setText(neirong);
		 oks.setImageUrl(modelData.getImageurl());
		 oks.setUrl(shareUrl);
		 oks.setComment("分享");
		 oks.setSite(this.getApplicationContext().getString(R.string.app_name));
		 oks.setSiteUrl(shareUrl);
		 oks.setVenueName("ShareSDK");
		 oks.setVenueDescription("This is a beautiful place!");
		 oks.setSilent(silent);
		 if (platform != null) {
		  oks.setPlatform(platform);
		 }
		  
		 // 启动分享
		 oks.show(this.getApplicationContext());
	}
}
