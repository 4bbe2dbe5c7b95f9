// Stand-in for the ShareSDK entry point (social sharing SDK): no network, keeps its platforms in memory.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return platforms.computeIfAbsent(name, k -> new Platform());
	}
}
