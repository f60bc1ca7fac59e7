// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), which no package
// registry serves. There is no positioning here: after start() it reports the position given by the
// system properties sdk.location.latitude / .longitude / .city / .street / .streetNumber (by default
// the centre of Hangzhou) to its listeners on the main thread, once, or every scan span while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	private BDLocation currentLocation() {
		double latitude = Double.parseDouble(System.getProperty("sdk.location.latitude", "30.2741"));
		double longitude = Double.parseDouble(System.getProperty("sdk.location.longitude", "120.1551"));
		if (!"all".equals(option.addrType)) {
			return new BDLocation(latitude, longitude, null, null, null);
		}
		return new BDLocation(latitude, longitude, System.getProperty("sdk.location.city", "杭州市"),
				System.getProperty("sdk.location.street", ""), System.getProperty("sdk.location.streetNumber", ""));
	}
}
