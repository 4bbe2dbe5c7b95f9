/*
 * Pages a ViewPager through a caller-supplied list of ready-made views. A view is added to the
 * container when the pager asks for its page and removed when that page is dropped. The view
 * itself is returned as the page key, which is why isViewFromObject compares by identity.
 */
package com.drasania.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of page views.
 */
public class GuideAdapter extends PagerAdapter {
	private List<View> viewList;

	public GuideAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
