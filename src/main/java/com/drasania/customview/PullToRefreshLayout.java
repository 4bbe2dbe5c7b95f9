/*
 * Lays out two children, the pullable child and the header inflated above it, at a vertical offset
 * pullDownY that touch moves change. dispatchTouchEvent drives the state machine INIT,
 * RELEASE_TO_REFRESH, REFRESHING, DONE, then back to INIT. Releasing past the header height calls
 * the listener's onRefresh, and the caller must later call refreshFinish to collapse the header.
 * The header is added only after the XML child is captured, so getChildAt(0) is the pullable view.
 */
package com.drasania.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;

/**
 * 下拉刷新容器: 布局里唯一的子控件须实现 Pullable. 它可下拉时手指下拉把它连同上方的 refresh_head 一起拉下,
 * 拉过头部高度松开即刷新, 头部停住直到 refreshFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {
	private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, DONE = 3;
	private static final float RADIO = 2;// 拖动阻尼
	private int state = INIT;
	private OnRefreshListener mListener;
	/**
	 * Y of the previous event, so each MOVE adds only its own delta.
	 */
	private float lastY;
	private float pullDownY;// 当前下拉距离
	private final View refreshView, pullIcon, refreshingIcon;
	private final TextView stateTv;
	/**
	 * Must implement Pullable, because dispatchTouchEvent casts it on every qualifying MOVE.
	 */
	private View pullableView;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is false so the header is not yet a child; it is attached in
		// onFinishInflate after the XML child.
		refreshView = LayoutInflater.from(context).inflate(R.layout.refresh_head, this, false);
		pullIcon = refreshView.findViewById(R.id.pull_icon);
		refreshingIcon = refreshView.findViewById(R.id.refreshing_icon);
		stateTv = (TextView) refreshView.findViewById(R.id.state_tv);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Capture the child before adding the header, so index 0 is the XML child and not the
		// header.
		pullableView = getChildAt(0);
		addView(refreshView);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 0 刷新成功, 其他刷新失败: 显示结果, 一秒后收起头部 */
	public void refreshFinish(int refreshResult) {
		// DONE hides both icons, since changeState shows the pull icon only for INIT or
		// RELEASE_TO_REFRESH and the spinner only for REFRESHING; the label is then overwritten
		// with the result.
		changeState(DONE);
		stateTv.setText(refreshResult == 0 ? "刷新成功" : "刷新失败");
		// After 1000 ms the offset returns to 0 and requestLayout makes onLayout move both views
		// back to the top.
		postDelayed(() -> {
			changeState(INIT);
			pullDownY = 0;
			requestLayout();
		}, 1000);
	}

	private void changeState(int to) {
		state = to;
		pullIcon.setVisibility(to == INIT || to == RELEASE_TO_REFRESH ? VISIBLE : GONE);
		// Rotating by 180 flips the arrow once the pull passes the header height.
		pullIcon.setRotation(to == RELEASE_TO_REFRESH ? 180 : 0);
		refreshingIcon.setVisibility(to == REFRESHING ? VISIBLE : GONE);
		stateTv.setText(to == RELEASE_TO_REFRESH ? "释放立即刷新" : to == REFRESHING ? "正在刷新..." : "下拉刷新");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Pulls only while not refreshing or done, and only if a pull is already open or the
			// child reports it is at its top.
			if ((state == INIT || state == RELEASE_TO_REFRESH)
					&& (pullDownY > 0 || ((Pullable) pullableView).canPullDown())) {
				// RADIO halves finger travel: a 100 px drag moves the views 50 px. Clamping at 0
				// keeps an upward drag past the start from giving a negative offset.
				pullDownY = Math.max(pullDownY + (ev.getY() - lastY) / RADIO, 0);
				// The threshold is the header's own height: with a 60 px header, 60 px of offset
				// or more arms the refresh.
				int to = pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT;
				if (to != state) {
					changeState(to);
				}
				requestLayout();
				// 正在下拉时子控件不再滚动或响应点击
				if (pullDownY > 0) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			// Updated even when not pulling, so a later pull starts from the current finger
			// position instead of jumping.
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// If a pull was open, the child gets a cancel instead of the release, so the gesture
			// does not end as a click.
			if (state == RELEASE_TO_REFRESH || state == INIT && pullDownY > 0) {
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				// Holds the header fully shown while refreshing.
				pullDownY = refreshView.getMeasuredHeight();
				mListener.onRefresh(this);
			} else if (state == INIT) {
				// INIT snaps straight back to 0 with no animation; REFRESHING and DONE keep their
				// offset.
				pullDownY = 0;
			}
			requestLayout();
			break;
		}
		// The child still receives the event, possibly rewritten to CANCEL above.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The header's bottom and the child's top both sit at y: with a 60 px header and pullDownY
		// 30, the header spans -30 to 30 and the child starts at 30.
		int y = (int) pullDownY;
		refreshView.layout(0, y - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), y);
		pullableView.layout(0, y, pullableView.getMeasuredWidth(), y + pullableView.getMeasuredHeight());
	}
}
