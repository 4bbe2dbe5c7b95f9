/*
 * Hosts FragmentHangqingZhongxin directly in the window's content area with no layout of its own;
 * it extends FragmentActivity rather than BaseActivity.
 */
package com.drasania.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.drasania.fragment.FragmentHangqingZhongxin;

/**
 * 电子盘：交易所行情总览，内容就是FragmentHangqingZhongxin
 */
public class EleDiskActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentHangqingZhongxin()).commit();
	}
}
