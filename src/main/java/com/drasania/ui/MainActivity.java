/*
 * Hosts the main screen as an ActivityGroup: a bottom bar of TextViews picks which child activity
 * is embedded in a FrameLayout, and a left SlidingMenu holds a settings entry. onCreate sets up
 * JPush, starts NetworkStateService, wires the bar, builds the menu and embeds EleDiskActivity as
 * the first page. It then starts ShareSDK and writes the share image on a background thread. Every
 * page switch goes through loadActivity, which swaps the embedded view and then recolors the bar
 * through isSelect. NetworkStateService and ShareSDK are stopped in onDestroy, and also on a
 * second back press within two seconds.
 */
package com.drasania.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.sumeru.cpt001.R;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.drasania.service.NetworkStateService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener {
	private TextView home, eledisk, price, menu, info;
	private FrameLayout mainLayout;
	/**
	 * Page ids passed to loadActivity and isSelect; each matches one bar view, and isSelect marks
	 * only that view as selected.
	 */
	public final int HOME = 0, ELEDISK = 1, PRICE = 2, MENU = 3, INFO = 4;

	private RelativeLayout set;// 设置
	private SlidingMenu slidingMenu;

	/** 分享图片文件名 */
	private static final String FILE_NAME = "zhongguofangji.jpg";
	/**
	 * Path of the share image in the ShareSDK cache, set by initImagePath on a background thread
	 * and reset to null if writing the image throws.
	 */
	public static String TEST_IMAGE;
	public static String TEST_IMAGE_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("TAG", "MainActivity oncreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		JPushInterface.init(getApplicationContext());
		openNetWorkService();
		// initview must run before initActivity, since loadActivity needs mainLayout and isSelect
		// recolors the bar views that initview looks up.
		initview();
		initMenu();
		initActivity();
		// 初始化ShareSDK
		ShareSDK.initSDK(getApplicationContext());
		// 初始化分享的内容
		new Thread() {
			@Override
			public void run() {
				initImagePath();
			}
		}.start();
	}

	/**
	 * 初始化侧边栏
	 */
	private void initMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// 设置触摸屏模式
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// 设置阴影的宽度
		slidingMenu.setShadowWidth(30);
		// 设置阴影的图片
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffset(60);
		slidingMenu.setFadeDegree(0.35f);
		// SLIDING_CONTENT slides only the content area, so the window title stays in place while
		// the menu opens.
		slidingMenu.attachToActivity(MainActivity.this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.activity_mainmenu);
		WindowManager wManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		long screenWidth = wManager.getDefaultDisplay().getWidth();
		// The menu width is 80% of the display width, truncated to int: a 1080 px wide screen
		// gives an 864 px menu.
		slidingMenu.setBehindWidth((int) (screenWidth * 0.8));
		// 设置
		set = (RelativeLayout) findViewById(R.id.myset_layout);
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initImagePath() {
		try {

			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			// The image is written only when the file is absent; an existing file is reused
			// without checking its contents.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch(Throwable t) {
			// Any Throwable leaves TEST_IMAGE null, so later readers see no image path.
			t.printStackTrace();
			TEST_IMAGE = null;
		}

	}

	private void initview() {
		mainLayout = (FrameLayout) findViewById(R.id.main_frameLayout);
		home = (TextView) findViewById(R.id.home);
		price = (TextView) findViewById(R.id.price);
		eledisk = (TextView) findViewById(R.id.eledisk);
		menu = (TextView) findViewById(R.id.menu);
		info = (TextView) findViewById(R.id.info);
		home.setOnClickListener(this);
		eledisk.setOnClickListener(this);
		price.setOnClickListener(this);
		menu.setOnClickListener(this);
		info.setOnClickListener(this);

	}

	private void initActivity() {
		loadActivity(EleDiskActivity.class, ELEDISK);
	}

	/** 开启网络检测handler */
	private void openNetWorkService() {
		Intent intent = new Intent(this, NetworkStateService.class);
		startService(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home: {
			this.loadActivity(HomeActivity.class, HOME);
			break;
		}
		case R.id.eledisk:
			this.loadActivity(EleDiskActivity.class, ELEDISK);
			break;
		case R.id.price:
			this.loadActivity(PriceActivity.class, PRICE);
			break;
		case R.id.info:
			this.loadActivity(MyActivity.class, INFO);
			break;
		}
	}

	/**
	 * 加载activity
	 * 
	 * @param cls
	 * @param id
	 */
	public void loadActivity(Class<? extends Activity> cls, int id) {
		// Only one page is shown at a time: the frame is emptied before the new child's decor view
		// is added.
		mainLayout.removeAllViews();
		Intent intent = new Intent(this, cls);
		// LocalActivityManager keys children by class name, so returning to a page with the same
		// intent resumes the already started activity instead of creating a new one.
		mainLayout.addView(getLocalActivityManager().startActivity(cls.getName(), intent).getDecorView());
		isSelect(id);
	}

	/**
	 * 底坐标颜色
	 * 
	 * @param id
	 */
	public void isSelect(int id) {
		// An id outside HOME..INFO matches no case and leaves every bar color as it was.
		switch (id) {
		case HOME:
			home.setBackgroundColor(getResources().getColor(R.color.color_bottom_click));
			eledisk.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			price.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			menu.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			info.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			break;
		case ELEDISK:
			home.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			eledisk.setBackgroundColor(getResources().getColor(R.color.color_bottom_click));
			price.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			menu.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			info.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			break;
		case PRICE:
			home.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			eledisk.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			price.setBackgroundColor(getResources().getColor(R.color.color_bottom_click));
			menu.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			info.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			break;
		case MENU:
			home.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			eledisk.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			price.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			menu.setBackgroundColor(getResources().getColor(R.color.color_bottom_click));
			info.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			break;
		case INFO:
			home.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			eledisk.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			price.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			menu.setBackgroundColor(getResources().getColor(R.color.color_bottom_normal));
			info.setBackgroundColor(getResources().getColor(R.color.color_bottom_click));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the service started in openNetWorkService, mirroring the exit path in
		// dispatchKeyEvent.
		Intent intent = new Intent(this, NetworkStateService.class);// 结束检测的服务handler
		stopService(intent);
		ShareSDK.stopSDK(getApplicationContext());
	}

	private boolean flag = false;

	/**
	 * 消息监听进行分发
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back is handled on key-down. The first press sets flag and shows a prompt, and a
			// timer clears flag after 2000 ms. A press while flag is set exits. Example: presses
			// at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms only show the prompt twice.
			if (!flag) {
				flag = true;
				Toast.makeText(MainActivity.this, "再次点击退出e投", Toast.LENGTH_SHORT).show();
				new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						flag = false;
					}
				}, 2000);
			} else {
				Intent intent = new Intent(this, NetworkStateService.class);// 结束检测的服务handler
				stopService(intent);
				ShareSDK.stopSDK(this);
				finish();
				// System.exit ends the whole process after finish, so the embedded child
				// activities go down with it.
				System.exit(0);
			}
			// Returning true keeps the back key-down from reaching super, so the first press does
			// not close the screen.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so each period the screen is visible gets
		// counted.
		MobclickAgent.onResume(this);
	}

	/**
	 * 友盟统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
