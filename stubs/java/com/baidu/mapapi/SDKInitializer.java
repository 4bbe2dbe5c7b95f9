// Stand-in for Baidu map SDK's SDKInitializer: remembers the application context it was given.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context;
	}
}
