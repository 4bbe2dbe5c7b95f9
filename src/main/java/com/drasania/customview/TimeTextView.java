/*
 * setTime picks a unit from whole minutes elapsed, truncating at each step: 150 minutes shows 2
 * hours and 2000 minutes shows 1 day, while 43200 minutes (30 days) or more shows the date.
 */
package com.drasania.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 显示距今多久的 TextView: 刚刚 / x分钟前 / x小时前 / x天前, 超过一个月显示日期
 */
public class TimeTextView extends TextView {

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** @param time 毫秒时间戳 */
	public void setTime(long time) {
		// A future time gives zero or negative minutes, which falls into the first branch.
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			setText("刚刚");
		} else if (minutes < 60) {
			setText(minutes + "分钟前");
		} else if (minutes < 60 * 24) {
			setText(minutes / 60 + "小时前");
		} else if (minutes < 60 * 24 * 30) {
			setText(minutes / (60 * 24) + "天前");
		} else {
			// Formatted in the device's default time zone and locale.
			setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)));
		}
	}
}
