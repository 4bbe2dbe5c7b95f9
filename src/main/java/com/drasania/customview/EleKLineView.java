/*
 * Draws a daily candlestick chart on top of the grid from GridChart, from a list of entries with
 * numeric fields held as strings. setOHLCData stores the list and scans it for the lowest low and
 * highest high, and every later draw maps prices into the upper chart region through those two
 * bounds. Each onDraw first caches the margins from GridChart, then draws the price and date
 * labels, then the candles, then the detail text. The touch handler sets the touched X and a show
 * flag, and drawCandleDetails turns them into an entry index using the candle width computed
 * during the same draw.
 */
package com.drasania.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.baidu.sumeru.cpt001.R;
import com.drasania.model.TypeListModel;

import java.text.DecimalFormat;
import java.util.List;

public class EleKLineView extends GridChart {
	/**
	 * 当前显示数据条数
	 */
	private int mShowDataNum;
	/**
	 * 最高价格
	 */
	private double mMaxPrice;
	/**
	 * 最低价格
	 */
	private double mMinPrice;
	/**
	 * 默认显示数据条数
	 */
	private static final int DEFAULT_CANDLE_NUM = 80;
	/**
	 * 开始触碰点X轴坐标
	 */
	private float mStartX;
	/**
	 * 开始触碰点Y轴坐标
	 */
	private float mStartY;
	/**
	 * K线的实体
	 */
	private List<TypeListModel.TypeListDataModel> mOHLCData;
	/**
	 * 蜡烛图宽度
	 */
	private double mCandleWidth;
	/**
	 * 最小移动距离
	 */
	private final static int MIN_MOVE_DISTANCE = 15;

	/**
	 * Set true by a press or move inside the plot and false on release; drawCandleDetails draws
	 * only while it is true.
	 */
	private boolean showDetails;
	/**
	 * Copied from GridChart at the start of each onDraw, so onTouchEvent sees the values from the
	 * most recent draw.
	 */
	private float leftWidth,rightWidth,topmargins;
	
	public EleKLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EleKLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EleKLineView(Context context) {
		super(context);
		init();
	}

	/**
	 * 初始化一下变量
	 */
	public void init() {
		// Until data arrives the slot count is the default, so the candle width divides the plot
		// into 80 slots.
		mShowDataNum = DEFAULT_CANDLE_NUM;
		showDetails = false;
		// -1 means no range yet; onDraw returns before using the bounds because the list is still
		// null.
		mMaxPrice = -1;
		mMinPrice = -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mOHLCData == null || mOHLCData.size() <= 0) {
			return;
		}
		topmargins=getTopHeight();
		leftWidth=this.getLeftWidth();
		rightWidth=this.getRightWidth();
		// Order matters: drawUpperRegion sets mCandleWidth, and drawCandleDetails reads it to map
		// the touch X back to an entry.
		drawTitles(canvas);
		drawUpperRegion(canvas);
		drawCandleDetails(canvas);
	}
	private void drawTitles(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.eledisk_line));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setTextSize(16.0f);
		
		// Five price labels split the range into quarters at latitude-spacing steps, e.g. min 10
		// and max 18 give 10, 12, 14, 16, 18 from bottom to top.
		canvas.drawText(new DecimalFormat("#.##").format(mMinPrice), 2, UPER_CHART_BOTTOM, paint);
		canvas.drawText(new DecimalFormat("#.##").format(mMinPrice+(mMaxPrice-mMinPrice)/4), 2, UPER_CHART_BOTTOM-this.getLatitudeSpacing(), paint);
		canvas.drawText(new DecimalFormat("#.##").format(mMinPrice+(mMaxPrice-mMinPrice)/4*2), 2, UPER_CHART_BOTTOM-this.getLatitudeSpacing()*2, paint);
		canvas.drawText(new DecimalFormat("#.##").format(mMinPrice+(mMaxPrice-mMinPrice)/4*3), 1, UPER_CHART_BOTTOM-this.getLatitudeSpacing()*3, paint);
		canvas.drawText(new DecimalFormat("#.##").format(mMaxPrice), 1, UPER_CHART_BOTTOM-this.getLatitudeSpacing()*4, paint);
		
		// Date labels depend on the count. Under 40, only the oldest (last) entry is shown at the
		// left; from 40, index 40 is added mid-width; from 80, the oldest, the middle and index 0
		// span the axis.
		if(mOHLCData.size()<40){
			canvas.drawText(mOHLCData.get(mOHLCData.size()-1).getList_time().replace("-", ""), leftWidth+2, UPER_CHART_BOTTOM+this.getTopHeight()/2, paint);
		}
		else if(mOHLCData.size()>=40&&mOHLCData.size()<80){
			canvas.drawText(mOHLCData.get(mOHLCData.size()-1).getList_time().replace("-", ""), leftWidth, UPER_CHART_BOTTOM+this.getTopHeight()/2, paint);
			// Index 40 is used as the middle label while the count is under 80, so the lower bound
			// of 40 keeps get(40) inside the list.
			canvas.drawText(mOHLCData.get(40).getList_time().replace("-", ""), this.getWidth()/2-40, UPER_CHART_BOTTOM+this.getTopHeight()/2, paint);
		}else{
			canvas.drawText(mOHLCData.get(mOHLCData.size()-1).getList_time().replace("-", ""), leftWidth, UPER_CHART_BOTTOM+this.getTopHeight()/2, paint);
			canvas.drawText(mOHLCData.get(mOHLCData.size()/2).getList_time().replace("-", ""), this.getWidth()/2-40, UPER_CHART_BOTTOM+this.getTopHeight()/2, paint);
			// Index 0 sits at the right edge, matching the candle layout, where the last entry is
			// leftmost.
			canvas.drawText(mOHLCData.get(0).getList_time().replace("-", ""), this.getWidth()-72, UPER_CHART_BOTTOM+this.getTopHeight()/2, paint);
		}
		
	}
	/**
	 * 绘制蜡烛
	 */
	private void drawUpperRegion(Canvas canvas) {
		Paint paintAscend = new Paint();
		paintAscend.setColor(Color.RED);
		paintAscend.setStrokeWidth(2);
		paintAscend.setStyle(Paint.Style.FILL);
		Paint paintDescend = new Paint();
		paintDescend.setColor(Color.GREEN);
		paintDescend.setStrokeWidth(2);
		paintDescend.setStyle(Paint.Style.FILL);
		Paint paintDiff = new Paint();
		paintDiff.setColor(Color.WHITE);
		paintDiff.setStrokeWidth(2);
		paintDiff.setStyle(Paint.Style.FILL);
		// 单个蜡烛图宽度: 80 slots, or one per entry when there are more
		mCandleWidth = (getWidth()-leftWidth-rightWidth-10) / Math.max(mShowDataNum, DEFAULT_CANDLE_NUM);
		Log.i("INFO",mCandleWidth+"");
		// 计算每单位价格对应的像素高度
		double uperPerPriceHeight = getmUperChartHeight()
				/ (mMaxPrice - mMinPrice);
		// Walks from the last entry (leftmost) toward index 1; index 0 has no following entry to
		// take a close from, so it gets no candle.
		for (int i = mOHLCData.size()-1; i > 0 ; i--) {
			TypeListModel.TypeListDataModel entity = mOHLCData.get(i);
			TypeListModel.TypeListDataModel entitynext = mOHLCData.get(i-1);
			// Y grows downward: the maximum price maps to topmargins and lower prices map further
			// down by uperPerPriceHeight pixels per unit.
			float openY = (float)((mMaxPrice - Double.valueOf(entity.getToday_ope())) * uperPerPriceHeight + topmargins);
			// The close for entry i is read from entry i-1's previous-close field.
			float closeY = (float)((mMaxPrice - Double.valueOf(entitynext.getClosed_yesterday())) * uperPerPriceHeight + topmargins);
			float highY = (float)((mMaxPrice - Double.valueOf(entity.getMost_expensive())) * uperPerPriceHeight + topmargins);
			float lowY = (float)((mMaxPrice - Double.valueOf(entity.getLowest_price())) * uperPerPriceHeight + topmargins);
			// Entry i spans from (size-i-1) to (size-i) candle widths right of leftWidth, so the
			// last entry fills the first slot.
			float candleStartX = (float)(leftWidth+mCandleWidth * (mOHLCData.size()-i));
			float candleNextX = (float)(leftWidth+mCandleWidth * (mOHLCData.size() - i - 1));
			// The high-low wick sits about half a candle left of the candle's right edge, near its
			// center.
			float highlowx = (float) (leftWidth+ mCandleWidth * (mOHLCData.size()-i) - (mCandleWidth - 1) / 2);
			Double ey = Double.parseDouble(mOHLCData.get(i).getRise_and_decline());
			
			Log.i("INFO",candleStartX+">>>>>>>>>>>>"+candleNextX+">>>>>>>>>>>>"+highlowx);
			// A smaller close Y means the close is above the open: red filled body and wick; equal
			// gives a white line; otherwise green.
			if (openY > closeY) {
				//开盘纵坐标大于收盘纵坐标
				canvas.drawRect(candleNextX, openY, candleStartX, closeY, paintAscend);
				canvas.drawLine(highlowx, highY, highlowx, lowY, paintAscend);
			} else if(openY == closeY) {
				canvas.drawLine(candleNextX, openY, candleStartX, openY, paintDiff);
				canvas.drawLine(highlowx, highY, highlowx, lowY, paintDiff);
			} else {
				//开盘纵坐标小于收盘纵坐标
				canvas.drawRect(candleNextX, openY, candleStartX, closeY, paintDescend);
				canvas.drawLine(highlowx, highY, highlowx, lowY, paintDescend);
			}
		}
	}
	/**
	 * 绘制当前点击蜡烛的信息
	 */
	private void drawCandleDetails(Canvas canvas) {
		if (showDetails) {
			// Inverts the candle layout and truncates, e.g. size 60, width 11.125, touch 100
			// pixels right of leftWidth: 60 − 8.99 = 51.01 → index 51, the candle under the
			// finger. It is then clamped to 0..size-1.
			int index=(int) (mOHLCData.size() - (mStartX - leftWidth) / mCandleWidth);
			if(index>=0){
				index = (int) (mOHLCData.size()- (mStartX-leftWidth)/mCandleWidth);
			}else{
				index=0;
			}
			if(index>=mOHLCData.size()){
				index=mOHLCData.size()-1;
			}
			Paint paint = new Paint();
			paint.setTextSize(20);
			paint.setColor(Color.BLACK);
			paint.setFakeBoldText(true);
			// Index 0 has no entry before it to supply a close, so the close is left blank.
			canvas.drawText("日期: "+mOHLCData.get(index).getList_time().replace("-", "")
					+ "开盘:"+mOHLCData.get(index).getToday_ope()
					+ "最高:" +mOHLCData.get(index).getMost_expensive()
					+ "最低:"+mOHLCData.get(index).getLowest_price()
					+ "收盘"+(index > 0 ? mOHLCData.get(index-1).getClosed_yesterday() : ""),
					leftWidth+5, 21, paint);
		}
	}
	
	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				mStartX = event.getX();
				// Touches outside the horizontal plot area are declined; on ACTION_DOWN that means
				// the rest of the gesture goes elsewhere, and mStartX is still updated.
				if(mStartX<leftWidth||mStartX>this.getWidth()-rightWidth){
					return false;
				}
				showDetails = true;
				postInvalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				// Any release, cancel or outside touch hides the detail text.
				showDetails = false;
				postInvalidate();
				break;
		}
		return true;
	}
	
	/**
	 * 设置K线数据
	 */
	public void setOHLCData(List<TypeListModel.TypeListDataModel> OHLCData) {
		// Null or empty input leaves the previous data and bounds in place.
		if (OHLCData == null || OHLCData.size() <= 0) {
			return;
		}
		mOHLCData = OHLCData;
		setCurrentData();
		postInvalidate();
	}
	/**
	 * 获取当前需要显示的数据区域最大和最小值价格
	 */
	private void setCurrentData() {
		// The slot count becomes the list size, so the candle width uses one slot per entry once
		// there are more than 80.
		mShowDataNum = mOHLCData.size();
		mMinPrice = Double.valueOf(mOHLCData.get(0).getLowest_price());
		mMaxPrice = Double.valueOf(mOHLCData.get(0).getMost_expensive());
		// Scans every entry; a non-numeric price string makes Double.valueOf throw
		// NumberFormatException.
		for (int i = 1; i < mOHLCData.size() && i < mShowDataNum; i++) {
			TypeListModel.TypeListDataModel entity = mOHLCData.get(i);
			mMinPrice = mMinPrice < Double.valueOf(entity.getLowest_price())? mMinPrice : Double.valueOf(entity.getLowest_price());
			mMaxPrice = mMaxPrice > Double.valueOf(entity.getMost_expensive()) ? mMaxPrice : Double.valueOf(entity.getMost_expensive());
		}
	}
}
