/*
 * A process-wide singleton holding one Toast that every screen reuses.
 */
package com.drasania.utils;

import android.content.Context;
import android.widget.Toast;

/** 只用一个 Toast：连续提示时替换文字，不会排队重复弹出 */
public class RemoveDupToastUtil {
	private static RemoveDupToastUtil instance = new RemoveDupToastUtil();
	private Toast toast;

	public static RemoveDupToastUtil getInstance() {
		return instance;
	}

	public void showToast(String text, Context context) {
		if (toast == null) {
			// Built on the application context so the reused Toast does not hold on to the first
			// caller's activity.
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			// Later calls only swap the text and show again, so rapid messages replace each other
			// instead of queueing.
			toast.setText(text);
		}
		toast.show();
	}
}
