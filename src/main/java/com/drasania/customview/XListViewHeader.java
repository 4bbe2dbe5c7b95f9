/*
 * Draws the pull-to-refresh header of a list: an arrow, a spinning progress image, a hint text and
 * a time text, inside a container whose height the caller sets as the user drags. The container
 * starts at height 0, so nothing shows until setVisiableHeight grows it. Gravity BOTTOM keeps the
 * content on the lower edge while the container grows. setState swaps the arrow and the spinner,
 * and picks the arrow animation from the move between the stored mState and the new state.
 * showRefreshNotify replaces all of that with a single result text.
 */
package com.drasania.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;

public class XListViewHeader extends LinearLayout {
	private LinearLayout mContainer;
	private ImageView mArrowImageView;
	private TextView mHintTextView;
	private TextView mHeaderTimeView;
	private ImageView mProgressBar;
	private Animation mRefreshingAnim;
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;
	/**
	 * The arrow flip takes 300 ms. The spinner takes 800 ms per full turn and, with REPEATCOUNT
	 * and REPEATMODE, restarts from 0° until it is cleared.
	 */
	private final int ROTATE_ANIM_DURATION = 300;// 调整箭头状态的时间
	private final int ROTATE_PROGRESS_ANIM_DURATION = 800;
	private final int REPEATCOUNT = Animation.INFINITE;// 无限重复
	private final int REPEATMODE = Animation.RESTART;// 重新开始
	public final static int STATE_NORMAL = 0; // 正常状态
	public final static int STATE_READY = 1;// 准备态 就是下拉位置达到上限了,准备好松开刷新数据
	public final static int STATE_REFRESHING = 2;// 正在刷新态
	/**
	 * Last state passed to setState. Only setState changes it, so after showRefreshNotify it still
	 * holds the earlier state.
	 */
	private int mState = STATE_NORMAL;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化下拉刷新视图
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		// 设置header的布局尺寸，重要的是height为0 默认不显示
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// Inflated without a parent; addView then gives it lp, whose height of 0 keeps it hidden
		// until setVisiableHeight.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);

		mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) findViewById(R.id.xlistview_header_time);
		mProgressBar = (ImageView) findViewById(R.id.xlistview_header_progressbar);
		// 正在刷新动画
		mRefreshingAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRefreshingAnim.setInterpolator(new LinearInterpolator());
		mRefreshingAnim.setRepeatCount(REPEATCOUNT);
		mRefreshingAnim.setRepeatMode(REPEATMODE);
		mRefreshingAnim.setDuration(ROTATE_PROGRESS_ANIM_DURATION);
		mRefreshingAnim.setFillAfter(true);

		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		// Fill-after keeps the final angle when an animation ends instead of snapping back, so the
		// arrow stays at -180° while in READY.
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
	}

	/**
	 * 设置当前的刷新状态 UI动画显示的操作
	 */
	public void setState(int state) {
		mHeaderTimeView.setVisibility(View.VISIBLE);
		// The time view is made visible before the early return, which undoes the GONE set by
		// showRefreshNotify even when the state does not change.
		if (state == mState) {
			return;
		}

		if (state == STATE_REFRESHING) { // 显示进度
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.startAnimation(mRefreshingAnim);
		} else { // 显示箭头图片
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			mProgressBar.clearAnimation();
		}

		// 根据新状态和之前的状态 mState 切换动画和提示文字
		switch (state) {
		case STATE_NORMAL:// 就是正常状态
			// Going from READY to NORMAL turns the arrow back from -180° to 0°. Coming from
			// REFRESHING, the arrow was hidden and cleared, so it simply reappears at 0°.
			if (mState == STATE_READY) {
				mArrowImageView.startAnimation(mRotateDownAnim);
			}
			if (mState == STATE_REFRESHING) {
				mArrowImageView.clearAnimation();
			}
			mProgressBar.clearAnimation();
			mHintTextView.setText("下拉刷新");
			break;
		case STATE_READY:// 就是下拉箭头刚到上限，准备进入刷新状态
			if (mState != STATE_READY) {
				// Clears any running arrow animation, then flips the arrow from 0° to -180° over
				// 300 ms.
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(mRotateUpAnim);
				mHintTextView.setText("松开刷新数据");
			}
			mProgressBar.clearAnimation();
			break;
		case STATE_REFRESHING:// 正在刷新中。。。。。。
			mProgressBar.startAnimation(mRefreshingAnim);
			mHintTextView.setText("努力加载中...");
			break;
		default:
		}

		// Stored only after the switch, because each case above compares against the previous
		// value in mState.
		mState = state;
	}

	/**
	 * 这就是拉伸动画 其实就是改变header的高度 把view之外的部分显示出来
	 */
	public void setVisiableHeight(int height) {
		// A negative drag clamps to 0, e.g. -15 becomes 0, so the header stays fully hidden.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	/**
	 * 获取header容器的当前高度 就是下拉刷新可展示的区域高度
	 * 
	 * @return
	 */
	public int getVisiableHeight() {
		// Reads the laid-out height, so right after setVisiableHeight it can still report the old
		// value until the next layout pass.
		return mContainer.getHeight();
	}

	public TextView getHeaderTimeView() {
		return mHeaderTimeView;
	}

	/**
	 * 显示刷新结果
	 * 
	 * @param txt
	 */
	public void showRefreshNotify(String txt) {
		// Leaves only the hint text showing: the arrow and spinner are hidden, the spinner
		// animation is stopped, and the time row is GONE so it takes no space.
		mArrowImageView.setVisibility(View.INVISIBLE);
		mProgressBar.clearAnimation();
		mProgressBar.setVisibility(View.INVISIBLE);

		mHeaderTimeView.setVisibility(View.GONE);

		mHintTextView.setText(txt);
	}

}
