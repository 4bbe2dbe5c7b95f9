/*
 * Runs the main screen on BaseActivity with support fragments: two RadioButtons switch the content
 * frame between a FragmentHangqingZhongxin and a TopNewsFragment, and a left SlidingMenu hosts a
 * LeftSideslipActivity fragment. The round avatar tximg toggles the menu. Its picture comes from a
 * profile request sent by initManager, whose MyHandler chooses VipModel or PersonModel parsing by
 * the stored vip type and loads the image with ImageLoader. tximg, zuobian_dongtai and slidingMenu
 * are static, so the static xianyin can reach them; they point at the views set by the latest
 * onCreate. Back exits only on a second press within two seconds.
 */
package com.drasania.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.drasania.application.MyApplication;
import com.drasania.customview.CircularImage;
import com.drasania.fragment.FragmentHangqingZhongxin;
import com.drasania.fragment.TopNewsFragment;
import com.drasania.model.PersonModel;
import com.drasania.model.VipModel;
import com.drasania.service.NetworkStateService;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivitys extends BaseActivity implements View.OnClickListener {

	private RadioButton leftRadioButton, rightRadioButton;
	private FrameLayout mainLayout;
	/**
	 * Static, and reassigned in onCreate and onStart; MyHandler writes the fetched avatar into
	 * whichever view it holds when the response arrives.
	 */
	private static CircularImage tximg;
	private TextView youbian_img;
	private static ImageView zuobian_dongtai;
	public final int HOME = 0, ELEDISK = 1, PRICE = 2, MENU = 3, INFO = 4;
	public static SlidingMenu slidingMenu;
	private PopupWindow popupWindow;
	/**
	 * Request codes for the gallery pick and the camera capture started from the photo popup.
	 */
	private static final int PHOTO_REQUEST_CODE = 100;
	private static final int CAREMA_REQUEST_CODE = 200;
	/**
	 * One reusable Toast for showToast, created on first use.
	 */
	private Toast mToast;

	private static final String FILE_NAME = "zhongguofangji.jpg";
	public static String TEST_IMAGE;
	public static String TEST_IMAGE_URL;
	private PersonModel personModel;
	/**
	 * Directory under the external storage root where the camera writes icon.jpg; mkdirs in
	 * onCreate and onStart creates it and does nothing once it exists.
	 */
	String iconPath = Environment.getExternalStorageDirectory() + "/MyIcon";
	public File iconFile = new File(iconPath);
	/**
	 * Single instances re-added on every tab switch, so switching away and back reuses the same
	 * fragment objects.
	 */
	FragmentHangqingZhongxin hangqingZhongxinFragment = new FragmentHangqingZhongxin();
	TopNewsFragment topNewsFragment = new TopNewsFragment();
	FragmentHangqingZhongxin loginFragment;
	TopNewsFragment registFragment;
	Fragment lastFrag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mains);
		tximg = (CircularImage) findViewById(R.id.zuobian_img);
		youbian_img = (TextView) findViewById(R.id.youbian_img);
		zuobian_dongtai = (ImageView) findViewById(R.id.zuobian_dongtai);

		initPopWin();
		iconFile.mkdirs();

		// The profile is requested here and again one second after each onStart, so a fresh launch
		// sends the request twice.
		initManager();
		openNetWorkService();
		initview();
		// Clears the content frame before replaceLayout puts the default fragment into it.
		initActivity();
		ShareSDK.initSDK(getApplicationContext());
		// 初始化分享的内容
		new Thread() {
			@Override
			public void run() {
				initImagePath();
			}
		}.start();
		// initSlidingMenu runs before replaceLayout fills zuobian_hei, and buttonClick needs tximg
		// and youbian_img, which were found at the top of onCreate.
		initSlidingMenu();
		buttonClick();
		replaceLayout();

	}

	public void onStart() {
		super.onStart();

		// With no admin id, the avatar background falls back to the bundled icon_152.
		if (MyApplication.getInstance().getAdminid() == null) {
			tximg = (CircularImage) findViewById(R.id.zuobian_img);
			tximg.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_152));
		}

		// Each onStart builds a new popup and replaces popupWindow, so the listeners belong to the
		// latest instance.
		initPopWin();
		iconFile.mkdirs();
		// The Handler is created on the main thread, so initManager runs there one second after
		// the screen starts again.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initManager();
			}
		}, 1000);
	}

	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void initPopWin() {
		View photoView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popview, null);
		TextView imgCamera = (TextView) photoView.findViewById(R.id.getpicture_camera);
		TextView imgPhone = (TextView) photoView.findViewById(R.id.getpicture_picture);
		TextView imgCancle = (TextView) photoView.findViewById(R.id.getpicture_cancle);

		// Focus on the content view lets its OnKeyListener receive the back key, so the popup can
		// dismiss itself.
		photoView.setFocusable(true); // 这个很重要
		photoView.setFocusableInTouchMode(true);

		popupWindow = new PopupWindow(photoView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.PopWinAnima);
		popupWindow.setFocusable(true);
		// A non-null background lets a touch outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		photoView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
				}
				// Returns false, so the back event is not consumed and still reaches other
				// handlers after the popup closes.
				return false;
			}
		});

		View.OnClickListener photoListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.getpicture_picture:
					popupWindow.dismiss();
					// Each choice dismisses the popup first, then starts a picker that reports
					// back under its own request code.
					Intent intentPhoto = new Intent(Intent.ACTION_PICK, null);
					intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intentPhoto, PHOTO_REQUEST_CODE);
					break;

				case R.id.getpicture_camera:

					popupWindow.dismiss();
					Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write the full-size photo to MyIcon/icon.jpg
					// instead of returning only a thumbnail.
					intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(iconFile, "icon.jpg")));
					startActivityForResult(intentCamera, CAREMA_REQUEST_CODE);
					break;

				case R.id.getpicture_cancle:
					popupWindow.dismiss();
					break;
				default:
					break;
				}
			}
		};
		imgCamera.setOnClickListener(photoListener);
		imgCancle.setOnClickListener(photoListener);
		imgPhone.setOnClickListener(photoListener);

	}

	private void initManager() {
		RequestParams params = new RequestParams();
		// The fields sent depend on vip type: type "1" sends only username1, and any other type
		// sends vipid and userid. Both go to the same endpoint with a new MyHandler.
		if (!MyApplication.getInstance().getvipType().equals("1")) {
			params.put("vipid", MyApplication.getInstance().getVipId());
			params.put("userid", MyApplication.getInstance().getAdminid());
			AsyncHttpClientUtils.post("http://www.app-server.example/appjson/PersonalCenter/personinfomation.php?", params, new MyHandler());
		} else {
			params.put("username1", MyApplication.getInstance().getUserName());
			AsyncHttpClientUtils.post("http://www.app-server.example/appjson/PersonalCenter/personinfomation.php?", params, new MyHandler());
		}
	}

	/** 开启网络检测handler */
	private void openNetWorkService() {
		Intent intent = new Intent(this, NetworkStateService.class);
		startService(intent);
	}

	private void initview() {
		mainLayout = (FrameLayout) findViewById(R.id.contentFragment);
		leftRadioButton = (RadioButton) findViewById(R.id.leftRadioButton);
		rightRadioButton = (RadioButton) findViewById(R.id.rightRadioButton);
		leftRadioButton.setOnClickListener(this);
		rightRadioButton.setOnClickListener(this);

	}

	long lastClick;

	@Override
	public void onClick(View v) {

		// Clicks within 1000 ms of the last handled one are ignored entirely, and lastClick starts
		// at 0, so the first click always passes. Example: after a click handled at 5000 ms, a
		// click at 5800 ms is dropped and one at 6100 ms is handled.
		if (System.currentTimeMillis() - lastClick > 1000) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();

			switch (v.getId()) {
			case R.id.leftRadioButton:
				// The transaction is filled only when the clicked button is checked; otherwise an
				// empty transaction is committed.
				if (leftRadioButton.isChecked()) {
					hangqingColor();
					// getFragmentHangqingZhongxin looks up this tag, so that getter returns null
					// until this tab has been picked here.
					transaction.replace(R.id.contentFragment, hangqingZhongxinFragment, "HangqingZhongxin");
				}
				break;
			case R.id.rightRadioButton:
				if (rightRadioButton.isChecked()) {
					toutiaoColor();
					transaction.replace(R.id.contentFragment, topNewsFragment, "TopNews");
				}
				break;
			}
			transaction.commit();
			// Only handled clicks update lastClick, so dropped taps do not extend the waiting
			// window.
			lastClick = System.currentTimeMillis();
		}
	}

	public FragmentHangqingZhongxin getFragmentHangqingZhongxin() {
		// The fragment placed by replaceLayout has no tag, so this lookup finds only the one added
		// by onClick.
		return (FragmentHangqingZhongxin) getSupportFragmentManager().findFragmentByTag("HangqingZhongxin");
	}

	public TopNewsFragment getTopNewsFragment() {
		return (TopNewsFragment) getSupportFragmentManager().findFragmentByTag("TopNews");

	}

	/**
	 * Swaps both buttons' backgrounds and text colors so the right tab shows as selected;
	 * hangqingColor does the reverse.
	 */
	private void toutiaoColor() {
		rightRadioButton.setBackgroundResource(R.drawable.ysy_new_q);
		rightRadioButton.setTextColor(getResources().getColor(R.color.lanse));
		leftRadioButton.setBackgroundResource(R.drawable.zsy_new_s);
		leftRadioButton.setTextColor(getResources().getColor(R.color.baise));
	}

	private void hangqingColor() {
		leftRadioButton.setBackgroundResource(R.drawable.zsy_new_q);
		leftRadioButton.setTextColor(getResources().getColor(R.color.lanse));
		rightRadioButton.setBackgroundResource(R.drawable.ysy_new_s);
		rightRadioButton.setTextColor(getResources().getColor(R.color.baise));
	}

	private void initActivity() {
		loadActivity(EleDiskActivity.class);
	}

	/**
	 * 清空内容布局
	 * 
	 * @param cls
	 */
	public void loadActivity(Class<? extends Activity> cls) {
		mainLayout.removeAllViews();
	}

	private void initImagePath() {
		try {

			// Works like the bottom-bar screen's share-image setup but uses the erwei drawable:
			// the file is written only when absent, and any Throwable resets TEST_IMAGE to null.
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.erwei);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch(Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}

	}

	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMenu(R.layout.leftsideslip);

		WindowManager wManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		long screenWidth = wManager.getDefaultDisplay().getWidth();
		// The menu is 80% of the display width, truncated to int: 720 px gives 576 px.
		slidingMenu.setBehindWidth((int) (screenWidth * 0.8));
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setFadeDegree(0.6f);
		// TOUCHMODE_MARGIN opens the menu only by dragging from the screen edge, leaving other
		// swipes to the fragments; SLIDING_WINDOW slides the whole window, title area included.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);

	}

	private void buttonClick() {
		tximg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tap flips the menu between open and closed.
				slidingMenu.toggle();
			}
		});

		youbian_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivitys.this, SGtuoguanActivity.class);
				startActivity(intent);
			}
		});
	}

	private void replaceLayout() {

		FragmentManager fragmentManagers = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManagers.beginTransaction();

		// One transaction fills both the menu container and the content frame, so the two are
		// committed together.
		transaction.replace(R.id.zuobian_hei, new LeftSideslipActivity());

		// The initial text colors mark the left tab as selected, to match the
		// FragmentHangqingZhongxin placed below; backgrounds are not set here.
		leftRadioButton.setTextColor(getResources().getColor(R.color.lanse));
		rightRadioButton.setTextColor(getResources().getColor(R.color.baise));
		transaction.replace(R.id.contentFragment, new FragmentHangqingZhongxin());
		transaction.commit();

	}

	private boolean flag = false;

	/**
	 * 消息监听进行分发
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Uses the same two-press exit as the bottom-bar screen. The first back key-down shows the
		// zaiantuichu string and sets flag for 2000 ms; a second press within that time stops the
		// service and ShareSDK and ends the process.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!flag) {
				flag = true;
				Toast.makeText(MainActivitys.this, getResources().getString(R.string.zaiantuichu), Toast.LENGTH_SHORT).show();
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
				System.exit(0);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 单例吐司
	 * 
	 * @param hint
	 */
	public void showToast(String hint) {
		// Reusing one Toast means a new hint replaces the text on screen instead of queuing behind
		// it.
		if (mToast == null) {
			mToast = Toast.makeText(this, hint, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(hint);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * 取消吐司
	 */
	public void cancelToast() {
		// Does nothing until showToast has created mToast.
		if (mToast != null) {
			mToast.cancel();
		}
	}

	/**
	 * 在按下返回的时候取消吐司
	 */
	public void onBackPressed() {
		// Hides any showing hint before the default back handling closes the screen.
		cancelToast();
		super.onBackPressed();
	}

	public static void xianyin(int xy) {
		// Positive counts show the zuobian_dongtai marker, and zero or negative hide it with GONE:
		// xianyin(3) shows it, xianyin(0) hides it. onCreate must have run first, so the static
		// view is set.
		if (xy > 0) {
			zuobian_dongtai.setVisibility(View.VISIBLE);
		} else {
			zuobian_dongtai.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class MyHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(String content) {

			super.onSuccess(content);
			// The vip type is read when the response arrives, not when initManager sent the
			// request.
			if (MyApplication.getInstance().getvipType().equals("1")) {
				VipModel vipModel = GsonUtils.parseJsonToBean(content, VipModel.class);
				List<VipModel.VipDataModel> vips = vipModel == null ? null : vipModel.getData();
				if (vips != null && !vips.isEmpty()) {
					// Only the first vip entry's image is used; a null model, null data or empty
					// list leaves the avatar unchanged.
					ImageLoader.getInstance().displayImage(vips.get(0).getImageurl(), tximg);
				}
				return;
			}
			// The parsed person is kept in personModel as well as used for the avatar.
			personModel = GsonUtils.parseJsonToBean(content, PersonModel.class);
			// The avatar changes only when result is "0" and data is present; otherwise (an empty
			// body or no result too) it keeps its current image.
			if (personModel != null && "0".equals(personModel.getResult()) && personModel.getData() != null) {
				ImageLoader.getInstance().displayImage(personModel.getData().getImageUrl(), tximg);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {

			// Failures reach only the base handler, so the avatar keeps its current image.
			super.onFailure(error, content);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the service started in openNetWorkService, as the exit path in dispatchKeyEvent
		// also does.
		Intent intent = new Intent(this, NetworkStateService.class);// 结束检测的服务handler
		stopService(intent);
		ShareSDK.stopSDK(getApplicationContext());
	}
}
