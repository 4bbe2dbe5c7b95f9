/*
 * Started service that watches connectivity broadcasts for as long as it runs. It shows a short
 * toast whenever one arrives while ExampleUtil reports no connection.
 */
package com.drasania.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.widget.Toast;

import com.drasania.utils.ExampleUtil;

/** 运行期间监听网络变化，网络断开时提示用户 */
public class NetworkStateService extends Service {
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!ExampleUtil.isConnected(context)) {
				Toast.makeText(context, "网络连接不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Paired with the unregister in onDestroy, so the receiver lives exactly as long as the
		// service.
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound, only started.
		return null;
	}
}
