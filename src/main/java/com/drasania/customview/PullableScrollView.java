/*
 * canPullDown reports the top for PullToRefreshLayout; reaching the content bottom on a downward
 * scroll calls the list's load, so setListView must precede such scrolls.
 */
package com.drasania.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉刷新的 ScrollView: 滚到顶时可以下拉; 向下滚到底时让 setListView 给的列表加载下一页.
 */
public class PullableScrollView extends ScrollView implements Pullable {
	private PullableListView listView;

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListView(PullableListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// t > oldt holds only when scrolling down; height 800, scrollY 1200 and content 2000
		// trigger, since 2000 >= 2000.
		if (t > oldt && t + getHeight() >= getChildAt(0).getHeight()) {
			listView.load();
		}
	}
}
