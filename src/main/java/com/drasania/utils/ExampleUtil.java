/*
 * Small static helpers: a validator for push tags and aliases, a network connectivity check, and a
 * lookup of the app's version name.
 */
package com.drasania.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/** 推送设置用到的小工具 */
public class ExampleUtil {
	/** 推送标签/别名允许的字符：汉字、字母、数字和 _!@#$&*+=.| */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	public static boolean isValidTagAndAlias(String s) {
		// matches() requires the whole string to fit the pattern. An empty string fails because at
		// least one character is needed, and null throws.
		return TAG_ALIAS.matcher(s).matches();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// When there is no active network the result is null, which counts as disconnected.
		return info != null && info.isConnected();
	}

	/** 应用的版本名 */
	public static String GetVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Falls back to an empty string when the package lookup fails.
			return "";
		}
	}
}
