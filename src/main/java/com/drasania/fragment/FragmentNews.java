/*
 * Builds a news screen with a horizontally scrolling row of channel tabs above a ViewPager that
 * holds one HomeNewsFragment per channel. onCreateView hides the top bar. findViewById then
 * measures the screen, initData turns the five channel names into ChannelItems and pages, and
 * initTabColumn adds one TextView tab per channel. Tab clicks and page swipes both go through
 * onPageSelected. onPageSelected moves the pager and calls selectTab, which marks the tab and
 * scrolls the strip so that tab sits near the middle of the screen.
 */
package com.drasania.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.drasania.adapter.NewsFragmentPagerAdapter;
import com.drasania.model.ChannelItem;
import com.drasania.ui.HomeNewsFragment;

import java.util.ArrayList;

/**
 * 资讯
 */
public class FragmentNews extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private HorizontalScrollView scrollView;
	private LinearLayout radiaGroup;
	private ViewPager viewPager;
	/**
	 * A channel's position in this array becomes its id, its tab view id and its page index, so
	 * the order matters.
	 */
	private String[] channels = {"推荐", "观察", "快讯", "学院", "理财" };
	private ArrayList<ChannelItem> channelList;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private NewsFragmentPagerAdapter adapter;
	/**
	 * Index of the selected tab. initTabColumn marks this tab as selected, and selectTab updates
	 * the value.
	 */
	private int currentIndex = 0;
	View rootView;
	private RelativeLayout touding;

	private int mScreenWidth;
	private int itemWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_news, container, false);
		touding = (RelativeLayout) rootView.findViewById(R.id.touding);
		touding.setVisibility(View.GONE);
		// Order matters: initFragment needs viewPager and initTabColumn needs itemWidth, and
		// findViewById sets both.
		findViewById();
		initData();
		initTabColumn();
		return rootView;
	}

	private void findViewById() {
		scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scrollview);
		radiaGroup = (LinearLayout) rootView.findViewById(R.id.radioGroup_content);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 屏幕宽度
		mScreenWidth = dm.widthPixels;
		// On a screen 1080 px wide, each tab is (1080 - 100) / 4 = 245 px, so the five tabs take
		// 1225 px and the strip must scroll.
		itemWidth = (mScreenWidth - 100) / 4;// 一个Item宽度为屏幕宽度减100后的1/4
	}

	private void initData() {
		channelList = new ArrayList<ChannelItem>();
		for (int i = 0; i < channels.length; i++) {
			// Ids are the index as text, "0" to "4", and no channel starts out selected.
			ChannelItem channelItem = new ChannelItem(String.valueOf(i), channels[i], false);
			channelList.add(channelItem);
		}
		initFragment();
	}

	/**
	 * 初始化ColumnnItem
	 */
	private void initTabColumn() {
		radiaGroup.removeAllViews();
		int count = channelList.size();
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView textView = new TextView(getActivity());
			textView.setTextAppearance(getActivity(), R.style.top_category_scroll_view_item_text);
			textView.setBackgroundResource(R.drawable.radio_buttong_bg);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(5, 10, 5, 10);
			textView.setLayoutParams(lp);
			// The string id is parsed back to an int, so tab 2 gets view id 2.
			textView.setId(Integer.valueOf(channelList.get(i).getId()));
			textView.setText(channelList.get(i).getName());
			textView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			if (i == currentIndex) {
				textView.setSelected(true);
			}
			textView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Children were added in channel order, so the index of the matching child is
					// also the channel index and the page index.
					for (int i = 0; i < radiaGroup.getChildCount(); i++) {
						if (v == radiaGroup.getChildAt(i)) {
							onPageSelected(i);
							Toast.makeText(getActivity(), channelList.get(i).getName(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			radiaGroup.addView(textView);
		}
	}

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		currentIndex = tab_postion;
		for (int i = 0; i < radiaGroup.getChildCount(); i++) {
			View checkView;
			if (tab_postion == i) {
				checkView = radiaGroup.getChildAt(tab_postion);
				int width = checkView.getMeasuredWidth();
				int left = checkView.getLeft();
				// Centres the tab on the screen; e.g. left 490, width 245 and screen 1080 give 490
				// + 122 - 540 = 72.
				int scrollX = left + width / 2 - mScreenWidth / 2;
				// rg执行滚动
				scrollView.smoothScrollTo(scrollX, 0);
			}
		}
		// The second pass selects only the chosen tab and clears all others, so the state-based
		// background and text colour show one active tab.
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
	 * 初始化Fragment 分配数据
	 */
	private void initFragment() {
		// Cleared first so that a rerun does not stack new pages on top of the old ones.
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

		// Uses the activity's fragment manager, not a child manager of this fragment.
		adapter = new NewsFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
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
		// i 这个值就是当前页 每次滑动完成后都会调用该方法
		viewPager.setCurrentItem(i);
		// Tab clicks also call this method directly, so it both moves the pager and updates the
		// tab strip and currentIndex.
		selectTab(i);
	}

	@Override
	public void onClick(View v) {
	}

}
