package com.drasania.utils;

import com.google.gson.Gson;

/** 把服务器返回的 json 解析成对象 */
public class GsonUtils {
	private static Gson gson = new Gson();

	public static <T> T parseJsonToBean(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
