/*
 * Splash screen: onCreate starts update checking, analytics and push setup, requests a remote
 * splash image, and fades in the start image. It compares the saved app version with the installed
 * versionCode, and after an upgrade it resets stored user info and the first-run flag before
 * reading that flag. Four seconds later a posted runnable opens either the guide screen (first
 * run) or the main screen and finishes the splash. onDestroy drops that runnable if the splash is
 * left early.
 */
package com.drasania.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.drasania.application.MyApplication;
import com.drasania.model.KaiJiModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.UpdateManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class StartActivity extends Activity {
	private ImageView start_image;
	/**
	 * Default only; onCreate replaces it with the stored "isFirst" preference before the delayed
	 * switch reads it.
	 */
	private boolean isFirst = true;
	private KaiJiModel data;
	private KaiJiModel.KaiJiModels datas;
	private AlphaAnimation alphaAnimation;
	private SharedPreferences sharedPreferences;
	private int localVersion;
	String netPic;
	/**
	 * Push tags; the LinkedHashSet keeps insertion order and ignores a repeated name.
	 */
	private Set<String> strings = new LinkedHashSet<>();
	/** runs the four-second switch; what it still holds is dropped when the splash is destroyed */
	private Handler handler = new Handler();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
		//友盟统计信息
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(StartActivity.this);
		
		UpdateManager up = new UpdateManager(this);
		up.checkUpdate();

		/*******初始化开机图片*******/
		AsyncHttpClientUtils.get("http://www.stamp-quotes.example/appjson/yindao/shouye.php", new MyHandler());

		/*******设置客户标签*******/
		strings.add("南京文交所");
		strings.add("中南邮票交易中心");
		strings.add("福利特文交所");
		strings.add("金马甲");
		strings.add("江苏文交所");
		strings.add("华夏文交所");
		strings.add("南方文交所");
		strings.add("海西文交所");
		strings.add("上海邮政");
		strings.add("上海财富邮币交易平台");
		strings.add("湖南文交所");
		strings.add("华中文交所");
		strings.add("e投");
		strings.add("宁夏文交所");
		strings.add("中国艺交所");
		strings.add("天津文交所");
		strings.add("中融信泰");
		strings.add("上海聚奇");
		strings.add("东北商品交易中心");
		strings.add("汉唐艺术品交易所");
		strings.add("河北邮币卡交易中心");
		strings.add("南宁文交所");
		strings.add("中狮文交所");
		strings.add("青岛青西文交所");
		strings.add("青岛九州邮币卡");
		JPushInterface.setAliasAndTags(getApplicationContext(), null, strings);//设置别名和标签
		JPushInterface.init(getApplicationContext());
		
		/*******获取本地版本号*******/
		try {
			// versionCode of the installed package. If the lookup throws, localVersion stays 0,
			// and the upgrade branch below is skipped unless the saved version is below 0.
			localVersion = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
		/****Loadering引导页**/
		sharedPreferences = getSharedPreferences("isFirst", MODE_PRIVATE);
		// Runs on the first launch after an upgrade, e.g. saved 3 and installed 4. Stored user
		// info is cleared and the first-run flag is set back to true so the guide shows again.
		// Then 4 is saved, so the next launch skips this branch.
		if (MyApplication.getInstance().getVersion() < localVersion) {
			//如果之前保存的版本号，小于当前应用的版本号，则代表版本更新
			MyApplication.getInstance().clearInfo();
			MyApplication.getInstance().setUserName(null);
			MyApplication.getInstance().setAdminid(null);
			sharedPreferences.edit().putBoolean("isFirst", true).commit();	
			//更新本地版本号
			MyApplication.getInstance().setVersion(localVersion);
		}
		// Read after the upgrade branch so that a reset made there is seen; a missing key counts
		// as a first run.
		isFirst = sharedPreferences.getBoolean("isFirst", true);
		
		/*******启动页面动画*******/
		initAnimation();
		
		/*******延时处理事件*******/
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The flag is written false before leaving, so the guide opens only once until the
				// next upgrade resets it.
				if (isFirst) {
					sharedPreferences.edit().putBoolean("isFirst", false).commit();
					startActivity(new Intent(getApplicationContext(), GuideActivity.class));
				} else {
					startActivity(new Intent(getApplicationContext(), MainActivitys.class));
				}
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				// Finishing removes the splash from the back stack, so pressing back on the next
				// screen does not return here.
				finish();
			}
		}, 4000);
}

	/*******懒人网络请求*******/
	class MyHandler extends AsyncHttpResponseHandler {

		@Override
		@Deprecated
		public void onSuccess(String content) {
			super.onSuccess(content);
			processData(content);
		}
		@Override
		@Deprecated
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}
	
	/*******解析数据*******/
	public void processData(String content){
		// Runs when the splash image request succeeds and expects JSON whose data object carries
		// the image address. It draws into start_image, which initAnimation assigns after onCreate
		// sends the request.
		data = GsonUtils.parseJsonToBean(content, KaiJiModel.class);
		netPic = data.getData().getImages();
		ImageLoader.getInstance().displayImage(netPic, start_image);
		
	}
	
	/******设置启动页面淡入淡出动画********/
	private void initAnimation () {
		start_image = (ImageView)findViewById(R.id.start_image);
		AnimationSet animationSet = new AnimationSet(true);
		alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setFillAfter(false);
		animationSet.addAnimation(alphaAnimation);
		//为控件设置动画效果
		start_image.startAnimation(animationSet);
	}
	
	/*******获取屏幕参数*******/
	@Override
	protected void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Screen density is kept in a static field on MyApplication for other code to read, and is
	    // refreshed on every onStart.
	    MyApplication.density = dm.density;
	}
	
	/*******通知极光推送页面恢复*******/
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		JPushInterface.onPause(this);
	}

	/** left before the four seconds (back): the switch must not open a screen after the user */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token matches every callback and message, so the pending four-second switch is
		// removed too.
		handler.removeCallbacksAndMessages(null);
	}
}
