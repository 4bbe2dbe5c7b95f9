// Stand-in for Umeng's MobclickAgent (analytics): nothing is sent; calls are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static void openActivityDurationTrack(boolean open) {
		Log.d(TAG, "openActivityDurationTrack " + open);
	}

	/**
	 * No online parameters are fetched here, unlike the Umeng SDK, which downloads them.
	 */
	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig");
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
