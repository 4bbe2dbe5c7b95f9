// Stand-in for Baidu location SDK's LocationClient: start() hands the registered listeners, on the
// main looper, one fix read from the system properties stub.location.lat, stub.location.lon and
// stub.location.addr (default a fixed point); the address only when the option asks for it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final Handler handler;
	private boolean started;

	public LocationClient(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("stub.location.lat", "39.915")),
				Double.parseDouble(System.getProperty("stub.location.lon", "116.404")),
				option.isNeedAddress ? System.getProperty("stub.location.addr", "北京市东城区东长安街") : null);
		handler.post(() -> {
			for (BDLocationListener l : listeners)
				if (started)
					l.onReceiveLocation(location);
		});
	}

	public void stop() {
		started = false;
	}
}
