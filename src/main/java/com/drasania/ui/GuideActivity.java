/*
 * Pager of three full-screen images built in code and handed to GuideAdapter. The skip button and
 * a tap on the last image both open MainActivitys and finish this screen.
 */
package com.drasania.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;
import com.drasania.adapter.GuideAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次运行时翻看几张引导图，跳过或看完后进入主界面
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	/**
	 * Page order follows this array. The last entry's view gets the click listener, so the array
	 * must not be empty.
	 */
	private int[] pics = { R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		TextView skipBt = (TextView) findViewById(R.id.guide_skipBt);
		List<View> viewList = new ArrayList<View>();
		for (int i = 0; i < pics.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(pics[i]);
			viewList.add(imageView);
		}
		// 最后一页点击图片也进入主界面
		viewList.get(pics.length - 1).setOnClickListener(this);
		skipBt.setOnClickListener(this);
		viewPager.setAdapter(new GuideAdapter(viewList));
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getApplicationContext(), MainActivitys.class));
		// Finishing removes the guide from the back stack, so pressing back on the main screen
		// does not return here.
		finish();
	}
}
