/*
 * A Dialog without a title that shows the progress_custom layout with a text message, which can be
 * changed after creation.
 */
package com.drasania.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;

/** 带文字的加载对话框 */
public class ProgressView extends Dialog {

	public ProgressView(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_custom);
		// Called after setContentView so the message view exists when findViewById looks it up.
		setMessage(message);
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.message)).setText(message);
	}
}
