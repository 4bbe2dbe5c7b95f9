/*
 * Shows a fresh short toast on each call, so repeated calls queue up, unlike RemoveDupToastUtil.
 */
package com.drasania.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void myToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
