/*
 * Checks for and installs a newer app build. checkUpdate GETs updateUrl through the shared client
 * and compares the reply's version with the installed versionCode. If the reply's version is
 * higher, a dialog offers the update, and confirming calls download. download streams the apk into
 * the external cache directory on a background thread and then opens the installer. The context
 * must be able to show dialogs, and handler carries progress and results back to the main thread.
 */
package com.drasania.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新：服务器 updateUrl 返回 {"version": 版本号, "url": apk 地址, "content": 更新说明}，
 * 版本号比本地 versionCode 大时提示，确认后下载并安装。
 */
public class UpdateManager {
	private Context context;
	/**
	 * Bound to the main looper so the download thread can update the dialog and start the
	 * installer.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdate() {
		AsyncHttpClientUtils.get(UrlManager.updateUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				JsonObject json = JsonParser.parseString(content).getAsJsonObject();
				// The versions are compared as integers, so an equal or lower server version shows
				// nothing.
				if (json.get("version").getAsInt() > localVersion()) {
					showNoticeDialog(json.get("url").getAsString(), json.get("content").getAsString());
				}
			}
		});
	}

	private int localVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returning 0 means any positive server version triggers the prompt.
			return 0;
		}
	}

	private void showNoticeDialog(final String url, String content) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(content)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(url);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	/** 在子线程下载 apk，显示进度，完成后打开安装界面 */
	private void download(final String url) {
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setMessage("正在下载新版本...");
		progress.setCancelable(false);
		progress.show();
		// The same file name is used each time, so a new download overwrites the previous one.
		final File apk = new File(context.getExternalCacheDir(), "update.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					final int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[4096];
					int len;
					int count = 0;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						count += len;
						// length is -1 when the server sends no Content-Length, which leaves
						// percent at 0. For a 2,000,000-byte file with 500,000 bytes read, percent
						// is 25.
						final int percent = length > 0 ? count * 100 / length : 0;
						handler.post(new Runnable() {
							@Override
							public void run() {
								progress.setProgress(percent);
							}
						});
					}
					out.close();
					in.close();
					conn.disconnect();
					handler.post(new Runnable() {
						@Override
						public void run() {
							progress.dismiss();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							// NEW_TASK lets the install screen start even when context is not an
							// activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					// Any IOException from connecting, reading or writing dismisses the dialog and
					// shows a failure toast on the main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							progress.dismiss();
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
}
