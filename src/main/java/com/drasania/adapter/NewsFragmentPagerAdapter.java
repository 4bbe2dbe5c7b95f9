/*
 * Backs a channel ViewPager with a fixed list of prebuilt fragments, one per page.
 * FragmentPagerAdapter keeps fragments it has created in the FragmentManager, so getItem is only
 * asked for a position whose fragment is not yet there.
 */
package com.drasania.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 频道页的ViewPager适配器：一页一个Fragment
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
