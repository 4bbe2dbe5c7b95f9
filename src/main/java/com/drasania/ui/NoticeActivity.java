/*
 * Hosts a row of channel tabs and a ViewPager of NoticeFragment pages, one per title in the
 * "biaoti" string-array extra, and lets the user pick a type code "0" to "3" from three header
 * views or from a drop-down popup. Picking a type restyles the header, stores the code under
 * "xuanzes" in the "test" preferences and in leixing, then rebuilds the channel list, tab row and
 * fragments. Tab taps, swipes and onResume all go through onPageSelected, which moves the pager
 * and calls selectTab, so currentIndex, the highlighted tab and the scroll position stay in step.
 */
package com.drasania.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.sumeru.cpt001.R;
import com.drasania.adapter.NewsFragmentPagerAdapter;
import com.drasania.model.ChannelItem;

import java.util.ArrayList;

public class NoticeActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener {
	private HorizontalScrollView scrollView;
	private LinearLayout radiaGroup;
	private ImageView news_back;
	private ViewPager viewPager;
	private NewsFragmentPagerAdapter adapter;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private String[] channels;
	private ArrayList<ChannelItem> channelList;
	/**
	 * Position of the selected tab and page; written by selectTab and replayed by onResume.
	 */
	private int currentIndex = 0;
	private int mScreenWidth;
	/**
	 * Width given to every tab, set in findViewById as (screen width - 100) / 4.
	 */
	private int itemWidth;

	private TextView shengou;
	private TextView tuoguan;// 托管
	private TextView others;

	private SharedPreferences mySharedPreferences;
	private SharedPreferences.Editor editor;
	private ToggleButton xuanze;
	private LinearLayout xuanze_buju;
	private RelativeLayout caidan_gonggao;
	/**
	 * Type code passed to each fragment as "gg_type"; each type case sets it to the same value it
	 * commits under "xuanzes".
	 */
	private String leixing = "0";
	/**
	 * One listener shared by the header views, the popup entries and the back button; it chooses
	 * the action by view id.
	 */
	private MyOnClickListener listener = new MyOnClickListener();

	private TextView tx_quanbu;// 全部
	private TextView tx_qita;
	private TextView tx_tuoguan;
	private TextView tx_shengou;

	private PopupWindow pwMyPopWindow;
	private ImageButton ibOperationMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_news);

		caidan_gonggao = (RelativeLayout) findViewById(R.id.caidan_gonggao);
		xuanze_buju = (LinearLayout) findViewById(R.id.xuanze_buju);

		news_back = (ImageView) findViewById(R.id.news_back);

		xuanze = (ToggleButton) findViewById(R.id.xuanze);

		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras holding a "biaoti" string array, because initData
		// walks it to build one channel per entry.
		channels = bundle.getStringArray("biaoti");

		mySharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		// Each new activity starts with the stored type reset to "0", so its fragments read "0"
		// until another type is picked.
		editor.putString("xuanzes", "0");
		editor.commit();
		// This creates pwMyPopWindow, so it must run before the focus, background and dismiss
		// listener are set on it below.
		iniPopupWindow();
		ibOperationMore = (ImageButton) findViewById(R.id.ib_operate_more);
		pwMyPopWindow.setFocusable(true);
		// A background drawable is set so the focusable, outside-touchable popup can be dismissed
		// by a touch outside it.
		pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
		backgroundAlpha(1F);
		// Whatever dims the window while the popup shows, dismissal brings alpha back to 1.
		pwMyPopWindow.setOnDismissListener(new poponDismissListener());

		ibOperationMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same button both opens and closes the popup.
				if (pwMyPopWindow.isShowing()) {

					pwMyPopWindow.dismiss();
				} else {

					 pwMyPopWindow.setAnimationStyle(R.style.AnimationFade);
					 pwMyPopWindow.showAsDropDown(ibOperationMore);
					 backgroundAlpha(66.0F);
				}
			}
		});
		xuanze.setChecked(false);
		// RegisterMonitor later replaces this with the shared listener, whose news_back case also
		// finishes the activity.
		news_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		// Order matters: findViewById looks up the pager, tab row and header views and sets
		// itemWidth, which initData (through initFragment), initTabColumn and RegisterMonitor all
		// use.
		findViewById();
		initData();
		initTabColumn();
		RegisterMonitor();
		// Starts with all three header views in the unselected style.
		chushihua();

		// The toggle swaps between the caidan_gonggao header and the xuanze_buju layout; every
		// type case unchecks it, which shows the header again.
		xuanze.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					caidan_gonggao.setVisibility(View.GONE);
					xuanze_buju.setVisibility(View.VISIBLE);
				} else {
					xuanze_buju.setVisibility(View.GONE);
					caidan_gonggao.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * Runs again after each type change, after findViewById has looked the header views up again.
	 */
	private void RegisterMonitor() {
		shengou.setOnClickListener(listener);
		tuoguan.setOnClickListener(listener);
		others.setOnClickListener(listener);
		news_back.setOnClickListener(listener);
	}

	/**
	 * Inflates a popup sized to its content with four entries tied to the shared listener;
	 * tx_quanbu, tx_shengou, tx_tuoguan and tx_qita store codes "0", "1", "2" and "3".
	 */
	private void iniPopupWindow() {
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.task_detail_popupwindow, null);
		tx_quanbu = (TextView) popupWindow_view.findViewById(R.id.tx_quanbu);
		tx_shengou = (TextView) popupWindow_view.findViewById(R.id.tx_shengou);
		tx_tuoguan = (TextView) popupWindow_view.findViewById(R.id.tx_tuoguan);
		tx_qita = (TextView) popupWindow_view.findViewById(R.id.tx_qita);
		pwMyPopWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pwMyPopWindow.setOutsideTouchable(true);
		tx_quanbu.setOnClickListener(listener);
		tx_shengou.setOnClickListener(listener);
		tx_tuoguan.setOnClickListener(listener);
		tx_qita.setOnClickListener(listener);
	}

	/**
	 * Changes the alpha of the whole activity window through its layout params.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {

			backgroundAlpha(1f);
		}

	}

	class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Runs for every click, header or popup, so the popup always closes before the type
			// changes.
			pwMyPopWindow.dismiss();
			// Each type case resets the header look, highlights one view, hides the selector,
			// stores its code, then rebuilds the channels, tabs and fragments so new
			// NoticeFragment pages are built with that code; the tx_quanbu entry stores "0" but
			// highlights shengou.
			switch (v.getId()) {
			case R.id.news_back:
				NoticeActivity.this.finish();
				break;
			case R.id.tx_quanbu:
				chushihua();
				shengou.setBackgroundResource(R.drawable.xuanzetiao);
				xuanze_buju.setVisibility(View.GONE);
				caidan_gonggao.setVisibility(View.VISIBLE);
				shengou.setTextColor(Color.WHITE);
				xuanze.setChecked(false);

				// commit writes synchronously, so the fragments created below read the new code
				// when they query "xuanzes".
				mySharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
				editor = mySharedPreferences.edit();
				editor.putString("xuanzes", "0");
				editor.commit();
				leixing = "0";
				findViewById();
				initData();
				initTabColumn();
				RegisterMonitor();
				initFragment();
				break;
			case R.id.shengou:
			case R.id.tx_shengou:
				chushihua();
				shengou.setBackgroundResource(R.drawable.xuanzetiao);
				xuanze_buju.setVisibility(View.GONE);
				caidan_gonggao.setVisibility(View.VISIBLE);
				shengou.setTextColor(Color.WHITE);
				xuanze.setChecked(false);

				mySharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
				editor = mySharedPreferences.edit();
				editor.putString("xuanzes", "1");
				editor.commit();
				leixing = "1";
				findViewById();
				initData();
				initTabColumn();
				RegisterMonitor();
				initFragment();
				break;

			case R.id.tuoguan:
			case R.id.tx_tuoguan:
				chushihua();
				tuoguan.setBackgroundResource(R.drawable.xuanzetiao);
				xuanze_buju.setVisibility(View.GONE);
				caidan_gonggao.setVisibility(View.VISIBLE);
				tuoguan.setTextColor(Color.WHITE);
				xuanze.setChecked(false);

				mySharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
				editor = mySharedPreferences.edit();
				editor.putString("xuanzes", "2");
				editor.commit();
				leixing = "2";
				findViewById();
				initData();
				initTabColumn();
				RegisterMonitor();
				initFragment();
				break;

			case R.id.others:
			case R.id.tx_qita:
				chushihua();
				others.setBackgroundResource(R.drawable.xuanzetiao);
				xuanze_buju.setVisibility(View.GONE);
				caidan_gonggao.setVisibility(View.VISIBLE);
				others.setTextColor(Color.WHITE);
				xuanze.setChecked(false);

				mySharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
				editor = mySharedPreferences.edit();
				editor.putString("xuanzes", "3");
				editor.commit();
				leixing = "3";
				findViewById();
				initData();
				initTabColumn();
				RegisterMonitor();
				initFragment();

				break;
			}
		}
	}

	/**
	 * Alternative header look using title_* backgrounds, with shengou in blue at size 20.
	 */
	private void initView() {

		shengou.setBackgroundResource(R.drawable.title_1_2);
		tuoguan.setBackgroundResource(R.drawable.title2_1);
		others.setBackgroundResource(R.drawable.title_3_1);

		shengou.setTextColor(Color.BLUE);
		tuoguan.setTextColor(Color.WHITE);
		others.setTextColor(Color.WHITE);
		shengou.setTextSize(20);
	}

	/**
	 * Reapplies the saved position after returning, so the pager, tab highlight and scroll agree.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.onPageSelected(this.currentIndex);
	}

	/**
	 * Gives all three header views the same unselected look; callers then highlight the chosen
	 * one.
	 */
	public void chushihua() {

		shengou.setBackgroundResource(R.drawable.qianlanse1);
		tuoguan.setBackgroundResource(R.drawable.qianlanse1);
		others.setBackgroundResource(R.drawable.qianlanse1);
		shengou.setTextColor(Color.BLUE);
		tuoguan.setTextColor(Color.BLUE);
		others.setTextColor(Color.BLUE);

	}

	/**
	 * A no-argument private method distinct from the Activity lookup by id it calls; it also makes
	 * this activity the pager's page-change listener.
	 */
	private void findViewById() {

		shengou = (TextView) findViewById(R.id.shengou);
		tuoguan = (TextView) findViewById(R.id.tuoguan);
		others = (TextView) findViewById(R.id.others);

		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		radiaGroup = (LinearLayout) findViewById(R.id.radioGroup_content);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// For a 1080-pixel-wide screen, each tab is (1080 - 100) / 4 = 245 pixels wide.
		itemWidth = (mScreenWidth - 100) / 4;
	}

	/**
	 * Channel ids are the index strings "0", "1", …, which initTabColumn parses back into view
	 * ids; it ends in initFragment, so viewPager must already be looked up.
	 */
	private void initData() {

		channelList = new ArrayList<ChannelItem>();
		for (int i = 0; i < channels.length; i++) {

			ChannelItem channelItem = new ChannelItem(String.valueOf(i),
					channels[i], false);
			channelList.add(channelItem);
		}
		initFragment();
	}

	/**
	 * Clears and rebuilds one TextView per channel, each itemWidth wide, with only the tab at
	 * currentIndex preselected.
	 */
	private void initTabColumn() {
		radiaGroup.removeAllViews();
		int count = channelList.size();
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView columnTextView = new TextView(this);

			columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);

			columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 10, 5, 10);
			columnTextView.setLayoutParams(params);
			// Integer.valueOf succeeds because initData made every id a decimal index.
			columnTextView.setId(Integer.valueOf(channelList.get(i).getId()));
			columnTextView.setText(channelList.get(i).getName());
			columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			if (i == this.currentIndex) {
				columnTextView.setSelected(true);
			}
			// The tapped view's position is found by identity among the row's children and routed
			// through onPageSelected, so taps and swipes share one path.
			columnTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					for (int i = 0; i < radiaGroup.getChildCount(); i++) {
						View child = radiaGroup.getChildAt(i);
						if (v == child)
							onPageSelected(i);
					}
				}
			});
			radiaGroup.addView(columnTextView);
		}
	}

	/**
	 * Records the position, scrolls the tab's centre to the screen centre, then selects only that
	 * tab; a position outside the row scrolls nowhere and leaves every tab unselected.
	 */
	private void selectTab(int tab_postion) {
		currentIndex = tab_postion;
		for (int i = 0; i < radiaGroup.getChildCount(); i++) {
			if (tab_postion == i) {
				View checkView = radiaGroup.getChildAt(tab_postion);
				int width = checkView.getMeasuredWidth();
				int left = checkView.getLeft();
				// center the selected tab in the scroll view
				int newScrollX = left + width / 2 - mScreenWidth / 2;
				// For left 490, width 245 and screen 1080: 490 + 122 - 540 = 72.
				scrollView.smoothScrollTo(newScrollX, 0);
			}
		}
		for (int j = 0; j < radiaGroup.getChildCount(); j++) {
			View checkView = radiaGroup.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	/**
	 * Builds a new NoticeFragment per channel and replaces the pager's adapter with one over the
	 * new list.
	 */
	private void initFragment() {
		fragments.clear();
		int count = channelList.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("id", channelList.get(i).getId());
			data.putString("name", channelList.get(i).getName());
			data.putString("wjs", channelList.get(i).getId());

			// The fragment reads "xuanzes" from preferences for its requests rather than this
			// argument.
			data.putString("gg_type", leixing);
			NoticeFragment newfragment = new NoticeFragment();
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}
		adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);

		viewPager.setAdapter(adapter);
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Both moves the pager and updates the tab row, whether called by a swipe, a tab tap or
	 * onResume.
	 */
	public void onPageSelected(int position) {

		viewPager.setCurrentItem(position);

		selectTab(position);

	}

}
