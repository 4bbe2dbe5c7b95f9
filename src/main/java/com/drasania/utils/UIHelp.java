/*
 * Static helpers for downscaling an image in place, opening the dialer, parsing a date string, and
 * building an icon URL.
 */
package com.drasania.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class UIHelp {

	/** 把图片缩到不超过 width x height，按 JPEG 写回原文件 */
	public static void compress(String path, int width, int height) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image size, so no pixels are loaded before the sample
		// factor is chosen.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The factor doubles while one more halving still keeps both sides at or above the target.
		// For a 4000x3000 image and an 800x600 target, factors 2 and 4 pass and 8 would give
		// 500x375, so sample is 4 and the result is 1000x750.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		// The original file is overwritten as JPEG at quality 80, whatever its earlier format.
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
		bitmap.recycle();
	}

	/** 打开拨号界面 */
	public static void callUtils(Context context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/** 时间字符串转毫秒 */
	public static long stringToLong(String time, String format) throws ParseException {
		// A new SimpleDateFormat is made on each call, using the default locale and time zone.
		// Text that does not match the format throws ParseException.
		return new SimpleDateFormat(format).parse(time).getTime();
	}

	/** 分享用的文交所图标地址 */
	public static String imageUrl(String wjs) {
		// Uri.encode escapes the name so that spaces or non-ASCII characters stay valid in the
		// path.
		return Contents.tupianUrl + "wjs/" + Uri.encode(wjs) + ".png";
	}
}
