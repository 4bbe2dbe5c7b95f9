/*
 * Draws a price line on the upper area of the GridChart grid and shows a detail box for the
 * touched point. setVolumesList computes the mean price and the largest absolute deviation from
 * it, then stores the list and requests a redraw. onDraw turns those values into layout sizes,
 * per-point spacing and a pixel-per-unit rate, then draws the line, the axis labels and, while a
 * finger is down, the detail box. onTouchEvent records the finger's x and switches the box on or
 * off, and drawCandleDetails maps that x back to a list index using the spacing from the latest
 * onDraw.
 */
package com.drasania.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.drasania.model.VolumeModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 成交量线图控件
 */
public class VolumesView extends GridChart {
	
	/**
	 * 成交量控件所使用的数据
	 */
	private List<VolumeModel.VolumeDataModel> mOHLCData;
	/**
	 * 上部图表的底端y
	 */
	private float uperBottom;
	/**
	 * 上部图表的高度
	 */
	private float uperHeight;
	/**
	 * 下部图表的底端y
	 */
	private float lowerBottom;
	/**
	 * 下部图表的高度
	 */
	private float lowerHeight;
	/**
	 * 相邻两个数据之间的宽度
	 */
	private float dataSpacing;
	/*
	 * 数据的均价,是半边坐标轴最高值的参照值
	 */
	private float average;
	/**
	 * 坐标轴最高值的一半
	 */
	private float uperHalfHigh;
	/**
	 * 下部图表的最高值
	 */
	private float lowerHigh;
	/**
	 * 上部每单位尺寸比率，如何根据实际值锁定到某个像素的比率
	 */
	private float uperRate;
	/**
	 * 下部每单位尺寸比率，如何根据实际值锁定到某个像素的比率
	 */
	private float lowerRate;
	private boolean showDetails;/*手指是否touch在图表上*/
	private float touchX;/*touch落点的x坐标*/
	private final static int DEFAULT_AXIS_X_TITLE_COLOR = Color.RED;
	private final static int DEFAULT_AXIS_Y_TITLE_COLOR = Color.YELLOW;

	/**
	 * 初始化控件
	 */
	private void init() {
		super.setShowBottom(false);
		// A null list makes onDraw stop right after the grid is drawn, until setVolumesList stores
		// data.
		mOHLCData = null;
		uperBottom = 0;
		uperHeight = 0;
		lowerBottom = 0;
		lowerHeight = 0;
		dataSpacing = 0;
		average = 0;
		uperHalfHigh = 0;
		lowerHigh = 0;
		uperRate = 0;
		lowerRate = 0;
		showDetails = false;
		touchX = 0;
	}

	public VolumesView(Context context) {
		super(context);
		this.init();
	}

	public VolumesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	public VolumesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Besides skipping the drawing, this check keeps the division by mOHLCData.size() below
		// from dividing by zero.
		if (mOHLCData == null || mOHLCData.size() <= 0)
			return;

		// 初始化变量
		this.uperBottom = UPER_CHART_BOTTOM - 2;/*上部图表的底端y轴坐标*/
		this.uperHeight = getmUperChartHeight() - 4;/*上部图表的高度*/
		this.lowerBottom = getHeight()-3; 		 /*下部图表的底端y*/
		this.lowerHeight = getmLowerChartHeight() - 2;/*下部图表的高度*/
		// The *10/10 cancels out, so spacing is (width - 4) / count; e.g. width 404 and 100 points
		// give 4 pixels per point, and point i is drawn at x = 4 + 4 * i.
		this.dataSpacing = (getWidth() - 4) * 10.0f / 10.0f / mOHLCData.size();/*控件的宽度除以list集合的大小,得到每一个数据的小格子的宽*/

		
		// 计算比率
		/*uperRate = 多少像素/涨跌幅，这个比例可以把一个涨跌幅关联到一个像素*/
		if (this.uperHalfHigh > 0)
			this.uperRate = this.uperHeight / this.uperHalfHigh / 2;/*上部图表的高度除以两倍的uperHalfHigh*/
		if (this.lowerHigh > 0)
			this.lowerRate = this.lowerHeight / this.lowerHigh;

		// 画图
		drawUpperRegion(canvas);/*画分时线,第一幅图*/
		// Labels are drawn after the line so they sit on top of it, and the detail box comes last
		// so it covers both.
		drawTitles(canvas);/*画坐标轴刻度和时间标题*/
		drawCandleDetails(canvas);/*滑动手指到图表显示相应的涨跌幅数据*/
	}

	/**
	 * 显示手指触摸表的详细数据
	 * @param canvas 画布
	 */
	private void drawCandleDetails(Canvas canvas) {
		if (!this.showDetails)/*手指没有按下去就不显示*/
			return;

		// top, left, bottom, right
		float width = getWidth();
		/*定义矩形框的坐标*/
		float left = 3, top = 21, bottom = 120, right = 115;
		//如果手指按下去的位置小于控件宽度的一半,就在右边显示
		if (this.touchX < width / 2) {
			// The box sits at the left edge by default; a touch in the left half moves it to a
			// 144-pixel-wide box at the right edge so it does not hide the touch point, e.g. width
			// 600 gives left 452 and right 596.
			right = width - 4;
			left = width - 4 - 144;
		}

		// 划线,绘制手指所在位置的竖线
		Paint paint = new Paint();
		paint.setColor(Color.LTGRAY);
		// setColor also sets alpha from the opaque color, so the alpha must be set after it to
		// make the line and box translucent.
		paint.setAlpha(150);/*调出透明度*/
		canvas.drawLine(this.touchX, 2, this.touchX, UPER_CHART_BOTTOM, paint);/*上部图表的竖线*/
		canvas.drawLine(this.touchX, this.lowerBottom - this.lowerHeight, this.touchX, this.lowerBottom, paint);/*下部图表的竖线*/
		// The box is filled with the same translucent paint, and the white border below is drawn
		// over it.
		canvas.drawRect(left, top, right, bottom, paint);

		// 画边框
		Paint borderPaint = new Paint();
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(2);
		canvas.drawLine(left, top, left, bottom, borderPaint);/*画边框*/
		canvas.drawLine(left, top, right, top, borderPaint);
		canvas.drawLine(right, bottom, right, top, borderPaint);
		canvas.drawLine(right, bottom, left, bottom, borderPaint);

		// 绘制具体数据
		Paint textPaint = new Paint();
		textPaint.setTextSize(16);
		textPaint.setColor(Color.WHITE);
		textPaint.setFakeBoldText(true);
		try {
			// calculate index
			int index = (int) ((this.touchX - 2) / this.dataSpacing);
			VolumeModel.VolumeDataModel fenshiData = this.mOHLCData.get(index);/*根据index获取指定位置的数据*/
			//这里的16,32,48是y轴的偏移
			canvas.drawText("时间: " + fenshiData.getList_time(), left + 1, top + 16, textPaint);
			canvas.drawText("单价:", left + 1, top + 16 * 2, textPaint);
			// 判断涨跌，不同颜色
			double price = Double.parseDouble(fenshiData.getDanjia());
			// Red and green are chosen against the mean, which is also the middle of the vertical
			// scale.
			if (price >= this.average)/*涨跌要看平均值*/
				textPaint.setColor(Color.RED);
			else
				textPaint.setColor(Color.GREEN);
			//画手指按下的位置的单价,上面已经设置了笔的颜色
			canvas.drawText(new DecimalFormat("#.##").format(price), left + 1 + 40, top + 16 * 2, textPaint);
			// bottom————————------涨跌幅
			textPaint.setColor(Color.WHITE);
			//画涨幅的文字
			canvas.drawText("涨幅:", left + 1, top + 16 * 3, textPaint);
			//手指按下的位置的单价相对均价的涨幅
			double rate = (Double.parseDouble(fenshiData.getDanjia()) - this.average) / this.average;
			// The change is measured from the mean, not from the previous point; e.g. price 10.5
			// against mean 10 gives 0.05, which the #.##% format prints as 5%.
			if (rate >= 0)
				textPaint.setColor(Color.RED);
			else
				textPaint.setColor(Color.GREEN);
			canvas.drawText(new DecimalFormat("#.##%").format(rate), left + 1 + 40, top + 16 * 3, textPaint);
		} catch (Exception e) {

			//取不到数据时只显示3条的标题
			canvas.drawText("时间:", left + 1, top + 16, textPaint);
			// Reached when the index is past the end of the list or the price fails to parse.
			canvas.drawText("单价:", left + 1, top + 16 * 2, textPaint);
			canvas.drawText("涨幅:", left + 1, top + 16 * 3, textPaint);
		}
	}

	/**
	 * 绘制标题
	 * @param canvas 画布
	 */
	private void drawTitles(Canvas canvas) {
		// Prices go on the left and deviation percentages on the right, one pair per grid line,
		// stepping up from uperBottom by getLatitudeSpacing and running from average -
		// uperHalfHigh to average + uperHalfHigh, the same range drawUpperRegion maps onto the
		// chart height.
		float width = getWidth();
		// 下半部分刻度
		Paint paint = new Paint();
		paint.setTextSize(16);
		paint.setColor(Color.GREEN);
		/*最下面的刻度是this.average - this.uperHalfHigh*/
		canvas.drawText(new DecimalFormat("#.##").format(this.average - this.uperHalfHigh), 2,
				uperBottom, paint);
		// e.g. half-high 2 over mean 10 gives -0.2, printed as -20%.
		String text = new DecimalFormat("#.##%").format(-this.uperHalfHigh / this.average);
		// Right alignment estimates each character at half the 16-pixel text size, e.g. "-20%" has
		// 4 characters so x = width - 5 - 32.
		canvas.drawText(text, width - 5 - text.length() * 16 / 2, uperBottom, paint);
		//从下往上数第2条刻度,this.uperHalfHigh * 0.5f刚好是最大坐标的一半
		canvas.drawText(new DecimalFormat("#.##").format(this.average - this.uperHalfHigh * 0.5f), 2,
				uperBottom - getLatitudeSpacing(), paint);
		text = new DecimalFormat("#.##%").format(-this.uperHalfHigh * 0.5f / this.average);
		canvas.drawText(text, width - 5 - text.length() * 16 / 2, uperBottom - getLatitudeSpacing(), paint);
		paint.setColor(Color.WHITE);
		//中间刻度为均价
		canvas.drawText(new DecimalFormat("#.##").format(this.average), 2, uperBottom - getLatitudeSpacing() * 2,
				paint);
		// The middle line is the mean itself, so its deviation is a fixed 0.00% string.
		text = "0.00%";
		canvas.drawText(text, width - 6 - text.length() * 16 / 2, uperBottom - getLatitudeSpacing() * 2, paint);
		// 上半部分刻度
		paint.setColor(Color.RED);
		//从上往下数第2个
		canvas.drawText(new DecimalFormat("#.##").format(this.uperHalfHigh * 0.5f + this.average), 2, uperBottom
				- getLatitudeSpacing() * 3, paint);
		text = new DecimalFormat("#.##%").format(this.uperHalfHigh * 0.5f / this.average);
		canvas.drawText(text, width - 6 - text.length() * 16 / 2, uperBottom - getLatitudeSpacing() * 3, paint);
		//画出最顶端那个格子的对应的点
		canvas.drawText(new DecimalFormat("#.##").format(this.uperHalfHigh + this.average), 2, 16, paint);
		text = new DecimalFormat("#.##%").format(this.uperHalfHigh / this.average);
		canvas.drawText(text, width - 6 - text.length() * 16 / 2, 16, paint);/*相对均价的涨幅*/
		// 下面文字
		canvas.drawText(mOHLCData.get(0).getList_time(), 2, uperBottom + 16, paint);
		canvas.drawText(mOHLCData.get(mOHLCData.size() / 2).getList_time(), width / 2 - 40, uperBottom + 16, paint);
		canvas.drawText(mOHLCData.get(mOHLCData.size() - 1).getList_time(), width - 2 - 40 * 2, uperBottom + 16, paint);
	}

	/**
	 * 绘制上部的图表
	 * @param canvas 画布
	 */
	private void drawUpperRegion(Canvas canvas) {
		// The previous point's coordinates carry over between iterations so that each segment
		// joins point i - 1 to point i.
		float preX = 0, preWhiteY = 0;
		float preYellowY = 0;

		Paint paint = new Paint();
		for (int i = 0; i < mOHLCData.size(); i++) {
			VolumeModel.VolumeDataModel fenshiData = mOHLCData.get(i);
			// 计算白线的Y POS
			float yWhite = uperBottom - (Float.parseFloat(fenshiData.getDanjia()) + uperHalfHigh - average) * uperRate;
			// 计算黄线的Y POS
			float yEllow = uperBottom - (Float.parseFloat(fenshiData.getDanjia()) + uperHalfHigh - average) * uperRate;
			// The first point only seeds the previous coordinates, so a one-point list draws no
			// segment.
			if (i != 0) {
				// 画白色线
				paint.setColor(Color.WHITE);
				canvas.drawLine(preX, preWhiteY, 4 + dataSpacing * i, yWhite, paint);
				// 画黄色线
				paint.setColor(Color.YELLOW);
				canvas.drawLine(preX, preYellowY, 4 + dataSpacing * i, yEllow, paint);
			}
			preX = 4 + dataSpacing * i;
			preWhiteY = yWhite;
			preYellowY = yEllow;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE: {
			this.touchX = event.getX();/*按下去的x轴坐标*/
			// Returning false for a DOWN near an edge means Android sends no later events of that
			// gesture to this view.
			if (this.touchX < 2 || this.touchX > getWidth() - 2)
				return false;
			this.showDetails = true;/*手指按下去了,不能让他消失,所以是true*/
			// The redraw lets drawCandleDetails read the new touchX and showDetails.
			postInvalidate();
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE: {
			this.showDetails = false;/*手指松开了*/
			postInvalidate();
			break;
		}
		}
		return true;
	}

	/**
	 * 1.获取数据
	 * 2.计算当前均价
	 * 3.计算坐标轴最高值的一半
	 * @param volumeList 数据, 每个对应着时间和单价
	 */
	public void setVolumesList(List<VolumeModel.VolumeDataModel> volumeList) {
		// Null or empty input is ignored, and the previous data stays on screen.
		if (volumeList == null || volumeList.size() <= 0)//如果接口取下来的数据是空的
			return;
		
		// 取得平均价
		float total = 0;
		for (int i = 0; i < volumeList.size(); i++) {
			// An unparsable price throws NumberFormatException here, before the new list is
			// stored, so the previous data and scale stay.
			total += Float.parseFloat(volumeList.get(i).getDanjia());
		}
		// e.g. prices 9, 10 and 11 give average 10.
		average = total / volumeList.size();
		// Reset so that a previous list's larger deviation does not widen the new scale.
		uperHalfHigh = 0;
		// 取得涨幅
		for (int i = 0; i < volumeList.size(); i++) {
			VolumeModel.VolumeDataModel stock = volumeList.get(i);
			Double cur = Double.parseDouble(stock.getDanjia());
			//Math.abs(cur - average)防止负数
			if (!(uperHalfHigh > Math.abs(cur - average)))
				uperHalfHigh = (float) Math.abs(cur - average);
		}
		// The caller's list is kept by reference, not copied, so later changes to it show up on
		// the next redraw.
		this.mOHLCData = volumeList;
		postInvalidate();
	}
}
