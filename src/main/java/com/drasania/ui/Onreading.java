/*
 * Keeps a strip of tab buttons, inside a horizontal scroll view, in step with a ViewPager that
 * holds one page per tabTitle entry. onCreate finds the views. initView sizes the indicator line
 * and the buttons from the screen width and builds the buttons and the adapter. setListener then
 * wires both directions: a swiped page clicks its button, and a checked button animates the line,
 * switches the page and scrolls the strip.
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
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.sumeru.cpt001.R;
import com.drasania.fragment.ItemFragment;

public class Onreading extends FragmentActivity {

	public static final String ARGUMENTS_NAME = "arg";
	// 要展示的tab的数据
	public static String[] tabTitle = { "北京", "上海", "武汉", "深圳", "郑州","哈尔滨" };

	private RadioGroup radioGroup;
	// 滚动条的图片
	private ImageView lines;

	/**
	 * Offset the indicator line was last animated to; it starts at 0 and is where the next
	 * animation begins.
	 */
	private int tageDistance = 0;
	private int initWidth;

	// 用于加载导航按钮的LayoutInflater
	private LayoutInflater inflater;
	// Fragment页面的适配器
	private TabFragmentPagerAdapter adapter;

	// tab的容器
	private ViewPager viewPager;
	private HorizontalScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.onreading);
		// 获取导航栏的滚动视图
		scrollView = (HorizontalScrollView) findViewById(R.id.ScrollView);
		// 获取装载多条导航的RadioGroup
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// 获取下面滚动小条
		lines = (ImageView) findViewById(R.id.lines);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		initView();
		setListener();

	}

	private void setListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int sign) {
				// Clicking checks the button, which runs onCheckedChanged; its setCurrentItem then
				// names the page already shown.
				if (radioGroup != null && radioGroup.getChildCount() > sign) {
					((RadioButton) radioGroup.getChildAt(sign)).performClick();
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int sign) {
				int scrollX;
				// Button ids equal their index, so the checked id is also the page position; an id
				// with no such child, such as -1 after clearing, is ignored.
				if (radioGroup.getChildAt(sign) != null) {
					TranslateAnimation animation = new TranslateAnimation(
							tageDistance,
							((RadioButton) radioGroup.getChildAt(sign))
									.getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(400);
					// The animation moves only the drawing, so fillAfter holds the line at its end
					// point and tageDistance records that point.
					animation.setFillAfter(true);
					// 执行位移动画
					lines.startAnimation(animation);

					viewPager.setCurrentItem(sign); // ViewPager 跟随一起 切换
					tageDistance = ((RadioButton) radioGroup.getChildAt(sign))
							.getLeft(); // 记录当前 标签的起始位置
					// Brings the button before the checked one to the left edge. With buttons w
					// wide starting at 0, checking button 3 scrolls to 3w − w = 2w, while buttons
					// 0 or 1 give −w, which the scroll view clamps to 0. At least two buttons must
					// exist.
					scrollX = sign > 1 ? ((RadioButton) radioGroup
							.getChildAt(sign)).getLeft() : 0;
					int tag1 = ((RadioButton) radioGroup.getChildAt(1))
							.getLeft();
					scrollX = scrollX - tag1;
					scrollView.smoothScrollTo(scrollX, 0);
				}
			}

		});
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 计算横条的初试宽度
		// 每屏显示3个按钮
		initWidth = dm.widthPixels / 3;

		ViewGroup.LayoutParams cursor_Params = lines.getLayoutParams();
		cursor_Params.width = initWidth - 20;// 初始化滑动条宽度
		lines.setLayoutParams(cursor_Params);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 添加多个RadioButton控件到HorizontalScrollView中
		initNavigationHSV();

		adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		// 绑定适配器
		viewPager.setAdapter(adapter);

	}

	/**
	 * 初始化导航栏
	 */
	private void initNavigationHSV() {

		radioGroup.removeAllViews();// 清除所有的子视图

		// Each button's id is its index and its width is initWidth, so initWidth must be set
		// before this runs.
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) inflater.inflate(
					R.layout.radio_item, null);

			// 赋值
			rb.setId(i);
			rb.setText(tabTitle[i]);
			ViewGroup.LayoutParams rBtnParams = new ViewGroup.LayoutParams(
					initWidth, ViewGroup.LayoutParams.MATCH_PARENT);

			rb.setLayoutParams(rBtnParams);
			// 添加到容器中
			radioGroup.addView(rb);
		}

	}

	/**
	 * FragmentPagerAdapter keeps created fragments in the manager, so getItem runs only for
	 * positions not created yet.
	 */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment ft = new ItemFragment();
			Bundle bundle = new Bundle();
			bundle.putString(ARGUMENTS_NAME, tabTitle[position]);
			ft.setArguments(bundle);

			return ft;
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}
	}

}
