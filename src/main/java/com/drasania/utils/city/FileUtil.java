/*
 * Reads a whole asset file into a String by copying the stream in 4096-byte chunks until read
 * returns -1, then decoding as UTF-8; an IOException is rethrown unchecked, so callers such as
 * CityPicker need no try block.
 */
package com.drasania.utils.city;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/** 读出 assets 里的文本文件（UTF-8） */
	public static String readAssets(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
