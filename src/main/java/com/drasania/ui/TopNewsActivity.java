/*
 * Headline news screen: onCreate inflates the layout, and initView puts a TopNewsFragment into the
 * news container and wires the back button. A second set of helpers builds a scrolling row of
 * channel tabs and a ViewPager of HomeNewsFragments from the channels array. initData makes the
 * ChannelItems, initFragment makes one fragment per channel, and initTabColumn makes one TextView
 * tab per channel. Tab clicks and page changes both go through onPageSelected, which moves the
 * pager and calls selectTab to scroll to and highlight the tab.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.drasania.adapter.NewsFragmentPagerAdapter;
import com.drasania.fragment.TopNewsFragment;
import com.drasania.model.ChannelItem;

import java.util.ArrayList;

/**
 * 头条资讯
 */
public class TopNewsActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ImageView back;// 返回
	private HorizontalScrollView scrollView;
	private LinearLayout radiaGroup;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private ViewPager viewPager;// 页卡内容
	private NewsFragmentPagerAdapter adapter;
	private HomeNewsFragment fragment;
	private int mScreenWidth;
	private int itemWidth;
	/**
	 * Each channel's index becomes its ChannelItem id, so tabs and fragments line up by position.
	 */
	private String[] channels = { "推荐", "观察", "快讯", "学院", "理财" }; // Tab列表
	private ArrayList<ChannelItem> channelList;
	private RelativeLayout touding;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Position of the selected tab; initTabColumn marks the tab at this index as selected when it
	 * builds the row.
	 */
	private int currentIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_topnews);
		
		touding = (RelativeLayout) findViewById(R.id.touding);
		initView();
		
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id: back closes this screen, search opens SearchActivity, and other
		// ids are ignored.
		switch (v.getId()) {
		// 返回按钮
		case R.id.news_back:
			finish();
			break;
		// 查找
		case R.id.new_search:
			startActivity(new Intent(getApplicationContext(),SearchActivity.class));
			break;
		default:
			break;
		}
	}
	
	/*****
	 * 初始化控件并加载头条Fragment
	 ***************************/
	private void initView() {
		back = (ImageView) findViewById(R.id.news_back);
		// 横向滚动视图
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		// 控件
		radiaGroup = (LinearLayout) findViewById(R.id.radioGroup_content);

		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		TopNewsFragment topNewsFragment = new TopNewsFragment();
		// replace removes any fragment already in the news container before adding this one.
		transaction.replace(R.id.news, topNewsFragment);
		transaction.commit();

		back.setOnClickListener(this);
	}

	/**
	 * 初始化标签和Fragment列表
	 */
	private void initData() {
		// 获取标签列表
		channelList = new ArrayList<ChannelItem>();

		// 循环注入标签
		for (int i = 0; i < channels.length; i++) {
			ChannelItem channel = new ChannelItem(String.valueOf(i),
					channels[i], false);
			channelList.add(channel);
		}
		// 初始化fragment
		initFragment();
	}

	/**
	 * 初始化标签
	 **/
	private void initTabColumn() {
		// 先把HorizontalScrollView里的LinearLayout瓶子里的数据清空一下
		radiaGroup.removeAllViews();
		// The row is emptied first, so calling this again rebuilds the tabs instead of appending
		// to them. There is one tab per channel, each itemWidth wide.
		int count = channelList.size();
		// 初始化放标签的布局参数
		for (int i = 0; i < count; i++) {
			// 设置layout里的每个标签的参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView textView = new TextView(TopNewsActivity.this);
			textView.setTextAppearance(TopNewsActivity.this,
					R.style.top_category_scroll_view_item_text);
			textView.setBackgroundResource(R.drawable.radio_buttong_bg);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(5, 10, 5, 10);
			textView.setLayoutParams(params);
			// The channel id is parsed as an int and becomes the view id. Ids from initData are
			// "0" to "4"; a non-numeric id would throw NumberFormatException.
			textView.setId(Integer.valueOf(channelList.get(i).getId()));
			textView.setText(channelList.get(i).getName());
			textView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));

			if (i == currentIndex) {
				textView.setSelected(true);
			}
			// 标签点击事件
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finds the clicked tab's position by scanning the row for the same view, then
					// uses it as the page index.
					for (int i = 0; i < radiaGroup.getChildCount(); i++) {
						View child = radiaGroup.getChildAt(i);
						if (v == child) {
							onPageSelected(i);
							// 提示选项
							Toast.makeText(TopNewsActivity.this,
									channelList.get(i).getName(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			radiaGroup.addView(textView);
		}
	}

	/***************
	 * 选中tab的位置以及颜色改变
	 * 
	 * @param tab_postion
	 ***************/
	private void selectTab(int tab_postion) {
		currentIndex = tab_postion;
		for (int i = 0; i < radiaGroup.getChildCount(); i++) {
			if (tab_postion == i) {
				// tab_postion 为选中的条目位置
				View checkView = radiaGroup.getChildAt(tab_postion);
				int width = checkView.getMeasuredWidth();
				int l = checkView.getLeft();
				// Scroll offset that puts the tab's centre at the screen's centre, e.g. left 400,
				// width 120, screen 720: 400 + 60 - 360 = 100.
				int x = l + width / 2 - mScreenWidth / 2;
				// 滚动视图
				scrollView.smoothScrollTo(x, 0);
			}

		}
		// Marks the tab at tab_postion as selected and every other tab as unselected.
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

	/***************
	 * 初始化fragment
	 ***************/
	private void initFragment() {
		// Cleared first so that repeated calls don't keep fragments from an earlier build. Each
		// new HomeNewsFragment gets its channel id and name as arguments, and the fragment field
		// ends up holding the last one.
		fragments.clear();
		int count = channelList.size();
		// 初始化fragment
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("id", channelList.get(i).getId());
			data.putString("name", channelList.get(i).getName());
			fragment = new HomeNewsFragment();
			fragment.setArguments(data);
			fragments.add(fragment);
		}
		adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);
		// 给viewPager设置适配器
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Shared by the pager callback and tab clicks: setCurrentItem moves the pager, then
		// selectTab updates the scrolling and the highlight.
		viewPager.setCurrentItem(arg0);
		selectTab(arg0);
	}

}
