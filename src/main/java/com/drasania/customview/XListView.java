/*
 * Pull distance is the header's visible height for refresh and the footer content's bottom margin
 * for load more. onTouchEvent grows these by finger delta divided by OFFSET_RADIO; on release it
 * either triggers the listener or springs them back through one shared Scroller advanced in
 * computeScroll. mPullRefreshing and mPullLoading block new triggers until the caller calls
 * stopRefresh or stopLoadMore, directly or through the Result variants. Pull-load stays off until
 * setPullLoadEnable(true), which also shows the footer.
 */
package com.drasania.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的 ListView. 第 0 行是 XListViewHeader, 最后一行是 xlistview_footer;
 * 两者都不可点选, 所以数据行的 position 比数据下标大 1.
 */
public class XListView extends ListView {
	private static final int SCROLL_DURATION = 400;// 回弹时间
	private static final int FOOTER_NORMAL = 0, FOOTER_READY = 1, FOOTER_LOADING = 2;
	private float OFFSET_RADIO = 1.8f;// 拖动阻尼: 手指移动距离 / 头尾拉开距离
	private int PULL_LOAD_MORE_DELTA = 50;// 上拉超过这个距离松开即加载更多
	/**
	 * -1 marks no gesture in progress; the first event seen then seeds it.
	 */
	private float mLastY = -1;
	/**
	 * Shared by header and footer springs: a new startScroll replaces a running one, and
	 * mScrollHeader tells computeScroll which view the values belong to.
	 */
	private final Scroller mScroller;
	private boolean mScrollHeader;// 正在回弹的是头部(true)还是尾部
	private XListViewListener mListener;
	private final XListViewHeader mHeaderView;
	private final View mHeaderContent;
	private final View mFooterContent;
	private final View mFooterProgress;
	private final TextView mFooterHint;
	private boolean mEnablePullRefresh = true, mPullRefreshing;
	private boolean mEnablePullLoad, mPullLoading;

	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mHeaderView = new XListViewHeader(context);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		addHeaderView(mHeaderView, null, false);
		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer content stays hidden until pull-load is enabled.
		mFooterContent.setVisibility(GONE);
		// A tap on the footer goes through the same guard as a pull, so it does nothing while
		// disabled or loading.
		mFooterContent.setOnClickListener(v -> startLoadMore());
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(XListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setOFFSET_RADIO(float radio) {
		OFFSET_RADIO = radio;
	}

	public void setPULL_LOAD_MORE_DELTA(int delta) {
		PULL_LOAD_MORE_DELTA = delta;
	}

	public void setRefreshTime() {
		// Stamps the time of this call, not of the data.
		mHeaderView.getHeaderTimeView().setText("上次更新: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// With the flag now false, resetHeaderHeight springs the header to 0.
			resetHeaderHeight();
		}
	}

	/** 在头部显示刷新结果, delay 毫秒后收起 */
	public void stopRefreshResult(String txt, long delay) {
		// Does nothing unless a refresh is running; otherwise the text shows until stopRefresh
		// runs after delay ms.
		if (mPullRefreshing) {
			mHeaderView.showRefreshNotify(txt);
			postDelayed(this::stopRefresh, delay);
		}
	}

	public void stopLoadMore() {
		mPullLoading = false;
		setFooterState(FOOTER_NORMAL);
	}

	/** 在尾部显示加载结果, delay 毫秒后结束加载 */
	public void stopLoadMoreResult(String txt, long delay) {
		// Shows the text in place of the spinner without checking mPullLoading; stopLoadMore then
		// restores the normal hint.
		mFooterProgress.setVisibility(INVISIBLE);
		mFooterHint.setVisibility(VISIBLE);
		mFooterHint.setText(txt);
		postDelayed(this::stopLoadMore, delay);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds mLastY when no DOWN was seen, so the first MOVE gets a zero delta instead of one
		// measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive deltaY means the finger moved down; raw coordinates keep the delta steady
			// while the list itself shifts.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Header pull needs the header row visible and either an open header or a downward
			// move: with OFFSET_RADIO 1.8, 90 px down adds 50 px.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// UP, CANCEL and every other action end the gesture.
		default:// 抬起或取消
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Refresh starts only when the header is pulled past its content height, e.g. 75
				// px visible over 60 px of content.
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderContent.getHeight()) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					mListener.onRefresh();
				}
				// Runs even when a refresh just started, so an over-pulled header springs back to
				// the content height.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// With the default delta, a 60 px margin starts a load and a 40 px one only
				// springs back.
				if (getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
		}
		return super.onTouchEvent(ev);
	}

	private void updateHeaderHeight(float delta) {
		// (int) truncates each step toward zero, so sub-pixel moves add nothing.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (!mPullRefreshing) {
			// Skipped while refreshing so the header keeps its refreshing look.
			mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderContent.getHeight()
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Keeps position 0 at the top so the growing header pushes rows down instead of scrolling.
		setSelection(0);
	}

	/** 回弹头部: 刷新中停在头部内容高度, 否则收起 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		int finalHeight = mPullRefreshing ? mHeaderContent.getHeight() : 0;
		// While refreshing, a header already at or under its content height stays put, e.g. 40 px
		// against 60 px.
		if (mPullRefreshing && height <= finalHeight) {
			return;
		}
		mScrollHeader = true;
		// Springs from the current to the final height: 120 to 60 px is dy -60 over 400 ms.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private int getFooterMargin() {
		// Requires the footer content's parent to be a LinearLayout, since its params are cast to
		// that type.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = margin;
		// Setting the params again triggers a new layout so the margin change shows.
		mFooterContent.setLayoutParams(lp);
	}

	private void updateFooterHeight(float delta) {
		// Clamped at 0 so a downward drag cannot make the margin negative.
		int margin = Math.max(getFooterMargin() + (int) delta, 0);
		if (!mPullLoading) {
			// Uses the same threshold as the release check, so the hint turns to ready exactly
			// when a release would load.
			setFooterState(margin > PULL_LOAD_MORE_DELTA ? FOOTER_READY : FOOTER_NORMAL);
		}
		setFooterMargin(margin);
	}

	private void resetFooterHeight() {
		int margin = getFooterMargin();
		// A zero margin needs no spring.
		if (margin > 0) {
			mScrollHeader = false;
			mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// True while a spring is running; each frame applies the current value and postInvalidate
		// schedules the next.
		if (mScroller.computeScrollOffset()) {
			if (mScrollHeader) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				setFooterMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	private void startLoadMore() {
		// Shared by pull release and footer tap; only one load runs until stopLoadMore clears the
		// flag.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			setFooterState(FOOTER_LOADING);
			mListener.onLoadMore();
		}
	}

	private void setFooterState(int state) {
		// Loading shows only the spinner; normal and ready show only the hint, with its own text
		// for ready.
		mFooterProgress.setVisibility(state == FOOTER_LOADING ? VISIBLE : INVISIBLE);
		mFooterHint.setVisibility(state == FOOTER_LOADING ? INVISIBLE : VISIBLE);
		mFooterHint.setText(state == FOOTER_READY ? "松开载入更多" : "查看更多");
	}
}
