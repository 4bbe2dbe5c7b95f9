// Stand-in for ShareSDK's resource helper cn.sharesdk.framework.utils.R (only getCachePath is used).
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {
	/** the SDK's cache folder (under the app cache), with a trailing '/'; category names a sub folder */
	public static String getCachePath(Context context, String category) {
		File dir = new File(new File(context.getCacheDir(), "ShareSDK"), category == null ? "" : category);
		dir.mkdirs();
		return dir.getPath() + "/";
	}
}
