/*
 * Chart view that only forwards its constructors to GridChart and adds no drawing or state of its
 * own.
 */
package com.drasania.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分时线图控件
 */
public class TimesView extends GridChart {

    public TimesView(Context context) {
        super(context);
    }

    public TimesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
