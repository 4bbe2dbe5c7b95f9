package com.drasania.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** 全局共享的常量和状态 */
public class Contents {
	/** 目录、报价图片的地址前缀 */
	public static String thumbUrl = "http://www.app-server.example/";
	/** 用户头像等上传图片的地址前缀 */
	public static String tupianUrl = "http://www.app-server.example/wenzhang/";
	/** 说吧列表状态：1 只刷新显示，2 发帖后需要重新加载 */
	public static int status;
	/** 开通文交所时正在选择的图片（BankCardFront / BankCardBack） */
	public static String imageName;
	/** 已选图片，键为 imageName */
	public static Map<String, File> files = new HashMap<String, File>();
}
