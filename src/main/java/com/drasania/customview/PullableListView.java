/*
 * PullableScrollView calls load when scrolled to its bottom; load sets loading and calls onLoad,
 * and the caller must call finishLoading to clear the flag or every later load is ignored.
 * canPullDown tells PullToRefreshLayout whether the list is at its top.
 */
package com.drasania.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;

/**
 * 放在 PullableScrollView 里的列表: 量出全部行的高度; 外层滚到底时加载下一页, 尾部 load_more 显示加载状态.
 */
public class PullableListView extends MyListView implements Pullable {
	private static final int NO_MORE = 2;// finishLoading(2): 没有更多了; 其他(3): 本页加载完成
	private OnLoadListener mListener;
	private boolean loading;
	private final View loadingIcon;
	private final TextView stateTv;

	public interface OnLoadListener {
		void onLoad(PullableListView pullableListView);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Added as a non-selectable footer, so it never acts as a clickable row.
		View footer = LayoutInflater.from(context).inflate(R.layout.load_more, null);
		loadingIcon = footer.findViewById(R.id.loading_icon);
		stateTv = (TextView) footer.findViewById(R.id.loadstate_tv);
		addFooterView(footer, null, false);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mListener = listener;
	}

	/** PullableScrollView 滚到底时调用; 加载中不重复调用 */
	void load() {
		if (!loading) {
			loading = true;
			loadingIcon.setVisibility(VISIBLE);
			stateTv.setText("加载中...");
			// A listener must be set before the first load reaches this line.
			mListener.onLoad(this);
		}
	}

	public void finishLoading(int state) {
		loading = false;
		loadingIcon.setVisibility(GONE);
		// Any state other than NO_MORE shows the page-loaded text.
		stateTv.setText(state == NO_MORE ? "没有更多了" : "加载完成");
	}

	@Override
	public boolean canPullDown() {
		// At the top when position 0 is visible and its view is not scrolled above the top edge;
		// an empty list counts as at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}
}
