/*
 * Wraps the global ImageLoader with one set of display options that cache each image in memory and
 * on disk; loadPic needs ImageLoader to be initialized beforehand.
 */
package com.drasania.ui;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 带内存和磁盘缓存的图片显示 */
public class ImageLoaderCachePic {
	private DisplayImageOptions options;

	public ImageLoaderCachePic(Context context) {
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void loadPic(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
