// Stand-in for the SlidingMenu library's com.slidingmenu.lib.SlidingMenu: a frame holding the menu
// behind the content; toggle() or a sideways swipe slides the content aside to show the menu and back.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	private View menu;
	private View content;
	private int mode = LEFT;
	private int behindWidth;
	private float fadeDegree;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private Drawable shadow;
	private boolean showing;
	private float downX = -1;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(int layoutId) {
		menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		addView(menu, 0, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		slide();
	}

	/** takes the activity's whole window (SLIDING_WINDOW) or its content view (SLIDING_CONTENT) as content */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
				: (ViewGroup) activity.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		slide();
	}

	public void setMode(int mode) {
		this.mode = mode;
		slide();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		if (menu != null)
			menu.getLayoutParams().width = width;
		requestLayout();
		slide();
	}

	/** the menu leaves offset pixels of the content in sight */
	public void setBehindOffset(int offset) {
		setBehindWidth(getResources().getDisplayMetrics().widthPixels - offset);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		slide();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId, getContext().getTheme());
		invalidate();
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void toggle() {
		showing = !showing;
		slide();
	}

	// shown: content moved aside by the menu width and the menu visible; hidden: the menu faded by fadeDegree
	private void slide() {
		if (content != null)
			content.setTranslationX(showing ? (mode == LEFT ? behindWidth : -behindWidth) : 0);
		if (menu != null) {
			menu.setVisibility(showing ? VISIBLE : INVISIBLE);
			menu.setAlpha(showing ? 1 : 1 - fadeDegree);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && content != null) {
			int edge = (int) content.getTranslationX();
			shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadow.draw(canvas);
		}
	}

	// a sideways swipe opens (towards the menu side) or closes the menu; with TOUCHMODE_MARGIN it
	// opens only from the screen edge
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downX = showing || touchModeAbove == TOUCHMODE_FULLSCREEN || ev.getX() < 3 * slop ? ev.getX() : -1;
		else if (ev.getAction() == MotionEvent.ACTION_MOVE && downX >= 0
				&& Math.abs(ev.getX() - downX) > slop && (ev.getX() > downX) != showing) {
			downX = -1;
			toggle();
			return true;
		}
		return false;
	}
}
