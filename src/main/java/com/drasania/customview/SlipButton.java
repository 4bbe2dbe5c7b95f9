/*
 * The whole look comes from one boolean in onDraw; a tap flips it on ACTION_UP and notifies the
 * listener, while setCheck changes it and redraws without calling the listener. The default size
 * is 52 by 30 dp unless the layout fixes another.
 */
package com.drasania.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关按钮: 点一下在开/关之间切换, 开时绿底滑块在右, 关时灰底滑块在左
 */
public class SlipButton extends View {
	private boolean checked;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCheck(boolean check) {
		checked = check;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 2 the wanted size is 104 by 60 px; resolveSize keeps it unless the spec is
		// EXACTLY or an AT_MOST limit smaller than it.
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A corner radius of half the height makes both track ends semicircles.
		float h = getHeight(), w = getWidth(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(checked ? Color.rgb(76, 217, 100) : Color.LTGRAY);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob centre sits r from the left or right edge, and radius r - 2 leaves a 2 px ring
		// of track color around it.
		canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			checked = !checked;
			invalidate();
			if (listener != null) {
				listener.OnChanged(checked);
			}
		}
		// Returning true consumes DOWN so the matching UP reaches this view; any UP toggles, even
		// one that ends outside the view.
		return true;
	}
}
