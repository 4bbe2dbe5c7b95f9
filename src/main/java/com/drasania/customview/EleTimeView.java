/*
 * Draws an intraday time-share chart on top of the GridChart grid: a price line in the upper
 * region and volume bars in the lower region, each spaced for up to 240 points. setTimesList takes
 * the first entry's price as the base and records the largest absolute deviation from it and the
 * largest volume. onDraw turns these into pixel-per-unit rates, so the band from base − deviation
 * to base + deviation fills the upper chart and the highest volume fills the lower chart. Touch
 * events store an X position and a show flag, which drawDetails maps to a data index to print that
 * point's time, price, change and volume.
 */
package com.drasania.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.drasania.model.TypeListModel;

import java.text.DecimalFormat;
import java.util.List;

public class EleTimeView extends GridChart {
	/**
	 * 分时数据
	 */
	private List<TypeListModel.TypeListDataModel> timesList;
	/**
	 * 数据最大条数
	 */
	private final int DATA_MAX_COUNT = 240;
	/**
	 * 分时图左边距、上边距和右边距（距离控件边缘）
	 */
	private float leftMargins, topMargins, rightMargins;
	/**
	 * 分时图上方图表底部纵坐标、上方图表高度、下方图表底部纵坐标、下方图表高度、分时图数据点间距
	 */
	private float uperBottom, uperHeight, lowerBottom, lowerHeight,dataSpacing;
	/** 取第一个时间点数据作为基准指数 */
	private double initialWeightedIndex;
	/** 最新价与基准指数的最大差值 */
	private float uperMaxDistance;
	/** 成交量最大值 */
	private float lowerMaxVolume;
	/** 分时图上方图表每单位数值对应的像素高度、分时图下方图表每单位数值对应的像素高度 */
	private float uperRate, lowerRate;
	/** 是否显示选中的指数数据 */
	private boolean showDetails;
	/** 选中点横坐标 */
	private float touchX;

	public EleTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EleTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EleTimeView(Context context) {
		super(context);
		init();
	}

	/**
	 * 初始化参数
	 */
	private void init() {
		// Asks GridChart to include its lower region, where the volume bars go.
		super.setShowBottom(true);
		timesList = null;
		leftMargins  = 0;
		uperBottom = 0;
		uperHeight = 0;
		lowerBottom = 0;
		lowerHeight = 0;
		dataSpacing = 0;
		initialWeightedIndex = 0;
		uperMaxDistance = 0;
		lowerMaxVolume = 0;
		uperRate = 0;
		lowerRate = 0;
		showDetails = false;
		touchX = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (timesList == null || timesList.size() <= 0) {
			return;
		}
		
		leftMargins = getLeftWidth();
		rightMargins = getRightWidth();
		topMargins = getTopHeight();

		uperBottom = UPER_CHART_BOTTOM;
		uperHeight = getmUperChartHeight();
		// The lower chart's bottom sits one top-margin height above the view's bottom edge,
		// leaving space for the time text drawn in drawDetails.
		lowerBottom = getHeight() - topMargins;
		lowerHeight = getmLowerChartHeight();
		// The point step is the plot width over 240, so a full day fits; e.g. width 1000 with
		// 50-pixel margins gives 900/240 = 3.75.
		dataSpacing = (getWidth() - leftMargins - rightMargins)*10/10 / (float) DATA_MAX_COUNT;
		// The deviation is halved onto the chart so ±distance spans the full height: height 200
		// and distance 5 give 200/5/2 = 20 pixels per unit. With no deviation the rate keeps its
		// previous value, initially 0.
		if (uperMaxDistance > 0) {
			uperRate = uperHeight / uperMaxDistance;
			uperRate=uperRate/2;
		}
		if (lowerMaxVolume > 0) {
			// The largest volume reaches exactly lowerHeight; other bars scale linearly.
			lowerRate = lowerHeight / lowerMaxVolume;
		}
		// All three draws read the margins, spacing and rates computed just above.
		drawLines(canvas);
		drawTitles(canvas);
		drawDetails(canvas);
	}

	/**
	 * 绘制折线分时图
	 */
	private void drawLines(Canvas canvas) {
		// The first point only sets the start; segments begin from the second point.
		float lastViewX = leftMargins, lastViewY = topMargins;
		Paint paint = new Paint();
		for (int i = 0; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
			TypeListModel.TypeListDataModel fenshiData = timesList.get(i);
			// Example with base 100, distance 5, rate 20: price 103 lies (103+5−100)·20 = 160
			// pixels above uperBottom; price 95 lies on uperBottom.
			float curViewY = (float) (uperBottom - ((Float.parseFloat(fenshiData.getLatest_price())+uperMaxDistance-initialWeightedIndex) * uperRate));
			if (i != 0) {
				paint.setColor(Color.GRAY);
				paint.setAntiAlias(true);
				paint.setStrokeWidth(2);
				// Each segment is shifted 2 pixels right of the point's X at both ends.
				canvas.drawLine(lastViewX + 2, lastViewY, getLeftWidth() + 2 + dataSpacing * i, curViewY, paint);
			}
			lastViewX = leftMargins + dataSpacing * i;
			lastViewY = curViewY;
			
			//绘制成交量柱
			int volume = Integer.parseInt(fenshiData.getVolume());
			// The first bar is red; later bars are green when the price fell from the previous
			// point and red otherwise.
			if (i <= 0) {
				paint.setColor(Color.RED);
				canvas.drawLine(lastViewX, lowerBottom, lastViewX, lowerBottom - (volume * lowerRate), paint);
			} else {
				double currentIndex = Double.parseDouble(fenshiData.getLatest_price());
				double lastIndex = Double.parseDouble(timesList.get(i - 1).getLatest_price());
				if (currentIndex < lastIndex) {
					paint.setColor(Color.GREEN);
					canvas.drawLine(lastViewX, lowerBottom, lastViewX, lowerBottom - (volume * lowerRate), paint);
				} else {
					paint.setColor(Color.RED);
					canvas.drawLine(lastViewX, lowerBottom, lastViewX, lowerBottom - (volume * lowerRate), paint);
				}
			}
		}
	}

	/**
	 * 绘制标题
	 */
	private void drawTitles(Canvas canvas) {
		float rightLeft = getWidth();
		Paint paint = new Paint();
		// 根据得出的最大和最小值来设置Y轴
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setTextSize(16.0f);
		paint.setColor(Color.GREEN);
		// Five levels from base − distance to base + distance with their percent change from the
		// base, e.g. base 100 and distance 5: 95 and −5%, 97.5 and −2.5%, 100 and 0.00%, 102.5 and
		// 2.5%, 105 and 5%.
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex - uperMaxDistance),2 ,uperBottom,paint);
		String bottomPercent=new DecimalFormat("#.##%").format(-uperMaxDistance/initialWeightedIndex);
		canvas.drawText(bottomPercent,rightLeft-rightMargins+2,uperBottom,paint);
		
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex - uperMaxDistance*0.5f),2 ,uperBottom-this.getLatitudeSpacing(),paint);
		String centerPercent=new DecimalFormat("#.##%").format(-uperMaxDistance*0.5f/initialWeightedIndex);
		canvas.drawText(centerPercent,rightLeft-rightMargins+2,uperBottom-this.getLatitudeSpacing(),paint);
		
		paint.setColor(Color.BLACK);
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex) ,2,uperBottom-this.getLatitudeSpacing()*2, paint);
		String percnt="0.00%";
		canvas.drawText(percnt,rightLeft-rightMargins+2,uperBottom-this.getLatitudeSpacing()*2,paint);
		
		paint.setColor(Color.RED);
		canvas.drawText(new DecimalFormat("#.##").format(uperMaxDistance*0.5f + initialWeightedIndex) ,2,uperBottom-this.getLatitudeSpacing()*3, paint);
		String topCenterPercent=new DecimalFormat("#.##%").format(uperMaxDistance*0.5f/initialWeightedIndex);
		canvas.drawText(topCenterPercent,rightLeft-rightMargins+2,uperBottom-this.getLatitudeSpacing()*3,paint);
		
		// The top level is drawn at topMargins, the top of the upper chart.
		canvas.drawText(new DecimalFormat("#.##").format(uperMaxDistance + initialWeightedIndex),2,topMargins,paint);
		String topPercent=new DecimalFormat("#.##%").format(uperMaxDistance/initialWeightedIndex);
		canvas.drawText(topPercent,rightLeft-rightMargins+2,topMargins,paint);
		
		paint.setColor(Color.BLACK);
		paint.setTextSize(16.0f);
		// Volume scale labels: the maximum at the lower chart's top and half of it one latitude
		// spacing lower.
		canvas.drawText(String.valueOf(lowerMaxVolume), 2, this.getLOWER_CHART_TOP()+2, paint);
		canvas.drawText(String.valueOf(lowerMaxVolume / 2), 2, this.getLOWER_CHART_TOP()+2+this.getLatitudeSpacing(), paint);
		// The time axis labels are fixed strings at the left, middle and right, whatever the list
		// holds.
		canvas.drawText("09:30", leftMargins,uperBottom + 20, paint);
		canvas.drawText("11:30/13:00", rightLeft / 2 - 40, uperBottom + 20,paint);
		canvas.drawText("15:00", rightLeft - rightMargins - 40,uperBottom + 20, paint);
	}

	/**
	 * 绘制当前选中的价格和时间
	 */
	private void drawDetails(Canvas canvas) {
		if (showDetails) {
			Paint paint = new Paint();
			paint.setColor(Color.LTGRAY);
			paint.setAlpha(150);
			// A translucent vertical line crosses both the upper and the lower chart at the
			// touched X.
			canvas.drawLine(touchX, 2, touchX, UPER_CHART_BOTTOM, paint);
			canvas.drawLine(touchX, lowerBottom - lowerHeight, touchX,lowerBottom, paint);
			paint = new Paint();
			paint.setTextSize(20);
			paint.setColor(Color.BLACK);
			paint.setFakeBoldText(true);
			try{
				// Truncates the offset by point spacing, e.g. spacing 3.75 and a touch 100 pixels
				// right of leftMargins gives index 26.
				TypeListModel.TypeListDataModel fenshiData = timesList.get((int) ((touchX - leftMargins) / dataSpacing));
				// Shows the token after the first space of the list time; an entry without a space
				// throws and is caught below.
				canvas.drawText(fenshiData.getList_time().split(" ")[1], this.touchX -2, this.getHeight()-this.topMargins/2, paint);
				double price = Double.parseDouble(fenshiData.getLatest_price());
				if (price >= initialWeightedIndex) {
					paint.setColor(Color.RED);
				} else {
					paint.setColor(Color.GREEN);
				}
				canvas.drawText("价格:" + new DecimalFormat("#.##").format(price),leftMargins+2, 20, paint);
				paint.setColor(Color.WHITE);
				// The change is relative to the base price, e.g. 103 against 100 gives 3%; red at
				// or above the base, green below.
				double distance = (Double.parseDouble(fenshiData.getLatest_price()) - initialWeightedIndex)/initialWeightedIndex;
				if (distance >= 0) {
					paint.setColor(Color.RED);
				} else {
					paint.setColor(Color.GREEN);
				}
				canvas.drawText("涨跌:" + new DecimalFormat("#.##%").format(distance),getWidth()-rightMargins-160, 20, paint);
				paint.setColor(Color.WHITE);
				paint.setColor(Color.YELLOW);
				// Any failure here, such as an index past the list's end or an unparsable field,
				// ends the text early without affecting the rest of the draw.
				canvas.drawText("成交:" + fenshiData.getVolume(),getWidth() / 2 - 80, 20, paint);
			}catch(Exception e){
				
			}
		}
	}

	/**
	 * 设置初始化数据
	 */
	public void setTimesList(List<TypeListModel.TypeListDataModel> timesList) {
		// Null or empty input keeps the current list and scale.
		if (timesList == null || timesList.size() <= 0) {
			return;
		}
		this.timesList = timesList;

		// The first entry's price becomes the base for the whole chart and its volume starts the
		// maximum.
		TypeListModel.TypeListDataModel fenshiData = timesList.get(0);
		double weightedIndex = Double.parseDouble(fenshiData.getLatest_price());
		int volume = Integer.parseInt(fenshiData.getVolume());
		// 获取今日开盘点的基准指数
		

		initialWeightedIndex = weightedIndex;
		uperMaxDistance = 0;
		lowerMaxVolume = volume;

		for (int i = 1; i < timesList.size() && i < DATA_MAX_COUNT; i++) {
			fenshiData = timesList.get(i);
			weightedIndex = Double.parseDouble(fenshiData.getLatest_price());
			volume = Integer.parseInt(fenshiData.getVolume());
			// Largest absolute deviation from the base among the first 240 points of this list.
			uperMaxDistance = (float) (uperMaxDistance > Math.abs(weightedIndex - initialWeightedIndex) ? uperMaxDistance: Math.abs(weightedIndex - initialWeightedIndex));
			// Volumes beyond index 239 do not affect the scale, matching the points drawn.
			lowerMaxVolume = lowerMaxVolume > volume ? lowerMaxVolume : volume;
		}
		postInvalidate();
	}

	/**
	 * 分时图触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				touchX = event.getX();
				// A touch outside the plot area is declined without changing the show flag;
				// inside, the detail line follows the finger.
				if (touchX < this.getLeftWidth()|| touchX > this.getWidth()- this.getRightWidth()) {
					return false;
				}
				showDetails = true;
				postInvalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				showDetails = false;
				postInvalidate();
			break;
		}
		return true;
	}

}
