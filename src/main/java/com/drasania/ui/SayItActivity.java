/*
 * Shows a row of city tabs over a ViewPager whose pages are ItemFragments, one for each title in
 * tabTitle. Each tab is a RadioButton whose id equals its index, so a checked id is also the child
 * index and the page index. Swiping a page clicks the matching radio button. The check-change
 * listener then slides the indicator line under the new tab, sets the pager's page and scrolls the
 * tab strip so the tab stays in view.
 */
package com.drasania.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.fragment.ItemFragment;

public class SayItActivity extends FragmentActivity {

	private HorizontalScrollView scrollview;
	private RadioGroup radioGroup;
	private ImageView sayit_lines;
	private ViewPager viewPager;
	private TabFragmentPagerAdapter adapter;
	/**
	 * Static so the static adapter can read the titles; the tab count and the page count both come
	 * from its length.
	 */
	public static String[] tabTitle = {"全部","南京","上海","南方","金马甲","福利特","江苏"};
	/**
	 * Bundle key under which each ItemFragment gets its tab title.
	 */
	public static final String ARGUMENTS_NAME = "arg";
	private LayoutInflater inflater;
	/**
	 * Width of one tab, a third of the screen width, so three tabs fit across.
	 */
	private int initWidth;

	/**
	 * Left edge of the last selected tab, used as the start point of the next indicator animation.
	 */
	private int tageDistance=0;
	private TextView say_back_normal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sayit);
		scrollview = (HorizontalScrollView) findViewById(R.id.sayit_ScrollView);
		radioGroup = (RadioGroup) findViewById(R.id.sayit_radioGroup);
		sayit_lines = (ImageView) findViewById(R.id.sayit_lines);
		viewPager = (ViewPager) findViewById(R.id.sayit_viewPager);
		say_back_normal=(TextView)findViewById(R.id.say_back_normal);
		say_back_normal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
		setListener();
	}

	private void setListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Clicking the button routes a page swipe through the same check-change logic as a
				// tab tap; the bounds check skips positions with no tab.
				if(radioGroup != null && radioGroup.getChildCount() > position) {
					((RadioButton)radioGroup.getChildAt(position)).performClick();
				}
			}
			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {

			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				TranslateAnimation animation=null;
				// checkedId is used as a child index, which holds because initNavigationHSV sets
				// each button's id to its index.
				if(radioGroup.getChildAt(checkedId)!=null){
					// Animates the indicator from the previous tab's left edge to the new one;
					// fillAfter keeps it at the end point, since the view itself is never moved.
					animation = new TranslateAnimation(tageDistance,((RadioButton)radioGroup.getChildAt(checkedId)).getLeft(),0,0);
					animation.setInterpolator(new LinearInterpolator());//LinearInterpolator为匀速效果
					animation.setDuration(400);  
					animation.setFillAfter(true);  
					sayit_lines.startAnimation(animation); 
					viewPager.setCurrentItem(checkedId);
					tageDistance=((RadioButton)radioGroup.getChildAt(checkedId)).getLeft();
					int mScrollX=0;
					// Tabs 0 and 1 leave mScrollX at 0, so subtracting tab 1's left gives a
					// negative target that scrolls to the start; a later tab, such as tab 4, is
					// scrolled so it sits where tab 1 sits.
					if(checkedId>1){
						mScrollX=((RadioButton)radioGroup.getChildAt(checkedId)).getLeft();
					}
					int distance=((RadioButton)radioGroup.getChildAt(1)).getLeft();
					mScrollX=mScrollX-distance;
					scrollview.smoothScrollTo(mScrollX, 0);  
				}
			}
		});
	}
	
	private void initView()
	{   DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 1080-pixel-wide screen gives 360-pixel tabs and a 340-pixel indicator.
		initWidth = dm.widthPixels / 3;//顶部导航条目的宽度(根据屏幕分辨率适配)
		ViewGroup.LayoutParams params = sayit_lines.getLayoutParams();
		params.width =initWidth - 20;
		sayit_lines.setLayoutParams(params);
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The tabs are built before the adapter is set, so page-change callbacks find the buttons
		// they click.
		initNavigationHSV();
		adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());//TabFragmentPagerAdapter 写在了后面
		viewPager.setAdapter(adapter);
	}

	/**
	 * 初始化顶部导航条目
	 */
	private void initNavigationHSV() {
		// Clears the group first, so calling this again does not add duplicate tabs.
		radioGroup.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.radio_item,
					null);
			// The id is the index, which the check-change listener relies on.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(initWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			radioGroup.addView(rb);
		}
	}

	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return tabTitle.length;
		}
		@Override
		public Fragment getItem(int position) {
			// A new fragment is made for each position, and it learns its tab only from the "arg"
			// title in its arguments.
			Fragment fragment = new ItemFragment();
			Bundle bundle = new Bundle();
			bundle.putString(ARGUMENTS_NAME, tabTitle[position]);
			fragment.setArguments(bundle);
			return fragment;
		}
	}
}
