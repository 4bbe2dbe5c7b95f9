/*
 * Draws the chart background grid and works out layout values from the view's current height on
 * every draw. The upper chart always has four rows; with showBottom a two-row lower chart is added
 * below it. Spacing and chart heights are stored in fields and exposed through getters, so
 * subclasses read them after super.onDraw; before the first draw they are all 0.
 */
package com.drasania.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图表基类: 上方图表分四格, 下方图表(showBottom 时)分两格, 之间和上下各留一条 topHeight 高的标题区.
 * 左右留出刻度文字的宽度. 尺寸在 onDraw 里按控件大小算出, 子类在 super.onDraw 之后使用.
 */
public class GridChart extends View {
	private static final float TOP_HEIGHT = 24;
	private static final float LEFT_WIDTH = 50;
	private static final float RIGHT_WIDTH = 50;
	/** 上方图表底部纵坐标 */
	protected float UPER_CHART_BOTTOM;
	private float LOWER_CHART_TOP;
	private float latitudeSpacing;
	private float mUperChartHeight;
	private float mLowerChartHeight;
	/**
	 * Defaults to false, giving only the upper chart.
	 */
	private boolean showBottom;

	public GridChart(Context context) {
		super(context);
	}

	public GridChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth();
		// 有下方图表: 高度 = 3 条标题区 + 6 格; 没有: 2 条标题区 + 4 格
		if (showBottom) {
			// Example: height 300 gives (300 − 72) / 6 = 38 per row, so the upper chart spans y 24
			// to 176 and the lower chart spans 200 to 276.
			latitudeSpacing = (getHeight() - TOP_HEIGHT * 3) / 6;
		} else {
			// Example: height 300 gives (300 − 48) / 4 = 63 per row, so the upper chart spans y 24
			// to 276.
			latitudeSpacing = (getHeight() - TOP_HEIGHT * 2) / 4;
		}
		mUperChartHeight = latitudeSpacing * 4;
		mLowerChartHeight = showBottom ? latitudeSpacing * 2 : 0;
		UPER_CHART_BOTTOM = TOP_HEIGHT + mUperChartHeight;
		// Computed even when showBottom is false, though nothing is drawn there.
		LOWER_CHART_TOP = UPER_CHART_BOTTOM + TOP_HEIGHT;

		Paint paint = new Paint();
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(1);
		drawGrid(canvas, paint, TOP_HEIGHT, 4, width);
		if (showBottom) {
			drawGrid(canvas, paint, LOWER_CHART_TOP, 2, width);
		}
	}

	/** 画一个图表的边框, 横线 rows 格, 竖线四等分 */
	private void drawGrid(Canvas canvas, Paint paint, float top, int rows, float width) {
		float right = width - RIGHT_WIDTH;
		float bottom = top + latitudeSpacing * rows;
		// rows + 1 horizontal lines, so both the top and bottom borders are included.
		for (int i = 0; i <= rows; i++) {
			canvas.drawLine(LEFT_WIDTH, top + latitudeSpacing * i, right, top + latitudeSpacing * i, paint);
		}
		// Example: width 400 gives right = 350 and spacing 75, putting five vertical lines at x
		// 50, 125, 200, 275 and 350.
		float longitudeSpacing = (right - LEFT_WIDTH) / 4;
		for (int i = 0; i <= 4; i++) {
			canvas.drawLine(LEFT_WIDTH + longitudeSpacing * i, top, LEFT_WIDTH + longitudeSpacing * i, bottom, paint);
		}
	}

	public void setShowBottom(boolean showBottom) {
		// Does not redraw; the new layout applies from the next onDraw.
		this.showBottom = showBottom;
	}

	public float getTopHeight() {
		return TOP_HEIGHT;
	}

	public float getLeftWidth() {
		return LEFT_WIDTH;
	}

	public float getRightWidth() {
		return RIGHT_WIDTH;
	}

	public float getLatitudeSpacing() {
		return latitudeSpacing;
	}

	public float getmUperChartHeight() {
		return mUperChartHeight;
	}

	public float getmLowerChartHeight() {
		return mLowerChartHeight;
	}

	public float getLOWER_CHART_TOP() {
		return LOWER_CHART_TOP;
	}
}
