package com.drasania.customview;

import android.content.Context;

/**
 * 分时线图控件
 */
public class TimesView extends GridChart {

    /**
     * Only the code constructor exists. Inflating from layout XML needs the two-argument one.
     */
    public TimesView(Context context) {
        super(context);
    }
}
