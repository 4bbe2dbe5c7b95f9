/*
 * Builds a tabbed news screen: a horizontally scrolling strip of text tabs over a ViewPager
 * holding one HomeNewsFragment per channel name. onCreate hides the touding header, finds views
 * and sizes tabs, builds the channel list and fragments, then creates the tabs from that list.
 * onPageSelected keeps pager and tabs in step: it moves the pager and calls selectTab, which
 * records currentIndex, centers the chosen tab and marks only it selected. Tab clicks, pager
 * swipes and onResume all go through it.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.drasania.adapter.NewsFragmentPagerAdapter;
import com.drasania.model.ChannelItem;

import java.util.ArrayList;

/**
 * 资讯
 */
public class NewsActivity extends FragmentActivity implements OnClickListener,
		OnPageChangeListener {
	private ViewPager viewPager;
	private LinearLayout radiaGroup;
	private HorizontalScrollView scrollView;
	private int mScreenWidth;
	private int itemWidth;

	private ArrayList<ChannelItem> channelList;

	/**
	 * Order here fixes tab order, page order and each channel's id, which is its index as a
	 * string.
	 */
	private String[] channels = { "推荐", "观察", "快讯","学院","理财" };

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private NewsFragmentPagerAdapter adapter;
	private int currentIndex = 0;
	private RelativeLayout touding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_news);
		touding=(RelativeLayout)findViewById(R.id.touding);
		touding.setVisibility(View.GONE);
		// Calls the private no-argument helper below, not the framework view lookup.
		findViewById();
		initData();
		initTabColumn();
	}


	@Override
	protected void onResume() {
		super.onResume();
		onPageSelected(currentIndex);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_back:
			finish();
			break;
		case R.id.new_search:
			startActivity(new Intent(getApplicationContext(), SearchActivity.class));
			break;
		default:
			break;
		}
	}

	private void findViewById() {
		
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		radiaGroup = (LinearLayout) findViewById(R.id.radioGroup_content);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// Integer division: a 1080 px screen gives (1080 - 100) / 4 = 245 px per tab, so five tabs
		// (1225 px) overflow the screen and the strip scrolls.
		itemWidth = (mScreenWidth - 100) / 4;// 一个Item宽度为屏幕宽度减100后的1/4
	}

	private void initData() {
		channelList = new ArrayList<ChannelItem>();

		for (int i = 0; i < channels.length; i++) {
			ChannelItem channelItem = new ChannelItem(String.valueOf(i),
					channels[i], false);
			channelList.add(channelItem);
		}

		initFragment();// 初始化 viewpager
	}

	private void initTabColumn() {
		radiaGroup.removeAllViews();

		int count = channelList.size();
		for (int i = 0; i < count; i++) {
			LayoutParams lp = new LayoutParams(itemWidth,
					LayoutParams.WRAP_CONTENT);
			TextView textView = new TextView(this);
			textView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			textView.setBackgroundResource(R.drawable.radio_buttong_bg);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(5, 10, 5, 10);
			textView.setLayoutParams(lp);
			// The view id is the channel id parsed back to an int, 0 to 4 here.
			textView.setId(Integer.valueOf(channelList.get(i).getId()));
			textView.setText(channelList.get(i).getName());
			textView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			if (i == currentIndex) {
				textView.setSelected(true);
			}
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The loop index i can't be captured here, so the clicked tab's position is
					// found by matching it among the strip's children.
					for (int i = 0; i < radiaGroup.getChildCount(); i++) {
						View child = radiaGroup.getChildAt(i);
						if (v == child) {
							onPageSelected(i);
							Toast.makeText(NewsActivity.this, channelList.get(i).getName(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			radiaGroup.addView(textView);
		}
	}

	private void selectTab(int tab_postion) {
		currentIndex = tab_postion;
		for (int i = 0; i < radiaGroup.getChildCount(); i++) {
			if (tab_postion == i) {
				// 将选中的标签滚动到屏幕中间
				View checkView = radiaGroup.getChildAt(tab_postion);
				int width = checkView.getMeasuredWidth();
				int left = checkView.getLeft();
				// Centers the tab: with left 490, width 245 and screen 1080, 490 + 122 - 540 = 72;
				// negative results, as for the first tab, leave the strip at its start since the
				// scroll is clamped.
				int newScrollX = left + (width / 2) - mScreenWidth / 2;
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
	 * 初始化Fragment
	 */
	private void initFragment() {
		// Clearing first keeps repeated calls from stacking duplicate pages.
		fragments.clear();// 清空
		int count = channelList.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("id", channelList.get(i).getId());
			data.putString("name", channelList.get(i).getName());

			HomeNewsFragment newfragment = new HomeNewsFragment();
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}
		adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(adapter);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int i) {
		// When i differs from the current page, this call re-enters onPageSelected through the
		// listener; the nested call finds the page already current, so the nesting stops there.
		viewPager.setCurrentItem(i);
		selectTab(i);
	}

}
