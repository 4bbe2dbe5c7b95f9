/*
 * Keeps one loading dialog in a process-wide singleton. createDialog closes any open dialog before
 * showing a new one, so this class never has two showing at once.
 */
package com.drasania.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.baidu.sumeru.cpt001.R;

/** 全局唯一的加载对话框：createDialog 打开，cancle 关闭 */
public class DialogUtil {
	private static DialogUtil instance = new DialogUtil();
	private Dialog dialog;

	public static DialogUtil getInstance() {
		return instance;
	}

	public void createDialog(Context context, String message) {
		// A new Dialog is built on the caller's context each time rather than reused, so both the
		// message and the owning screen follow the latest call.
		cancle();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		dialog.show();
	}

	/** 没有打开的对话框时什么也不做 */
	public void cancle() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field is what makes a second cancle do nothing.
			dialog = null;
		}
	}
}
