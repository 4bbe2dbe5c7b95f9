/*
 * Stores and reads cached strings in a private preferences file named "cache", keyed by whatever
 * string the caller passes. Each call fetches the SharedPreferences by name, and saves use commit,
 * so the write is done when saveStringData returns.
 */
package com.drasania.cache;

import android.content.Context;

/** 把网络数据按 key（一般是请求地址）缓存在 SharedPreferences 里 */
public class SharedPreferencesUitl {
	private static final String NAME = "cache";

	public static void saveStringData(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getStringData(Context context, String key, String defValue) {
		// Returns defValue when the key has never been saved.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
