/*
 * Parses JSON text into a given class with one shared Gson instance.
 */
package com.drasania.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** 把服务器返回的 json 解析成对象; 解析不了(不是 json)时返回 null, 调用处据此判断 */
public class GsonUtils {
	private static Gson gson = new Gson();

	public static <T> T parseJsonToBean(String json, Class<T> clazz) {
		try {
			// Only JsonSyntaxException is caught, so other runtime errors from Gson still reach
			// the caller.
			return gson.fromJson(json, clazz);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}
}
