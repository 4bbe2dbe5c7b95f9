package com.drasania.ui;

/**
 * 图片model
 * 
 * @param realUrl
 *            原图地址
 * @param thumbUrl
 *            缩略图地址
 */
public class Picture {
	// 原图地址
	public String realUrl = "";

	// 缩略图地址
	public String thumbUrl = "";
}
