// Stand-in for the Baidu Location SDK's LocationClient: reads Android's last known location (GPS, then network), looks up its city and address with Android's Geocoder, and hands the BDLocation to the listeners on the main thread (the real SDK can't be had here).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		new Thread() {
			@Override
			public void run() {
				final BDLocation location = locate();
				handler.post(new Runnable() {
					public void run() {
						if (!started) {
							return;
						}
						for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
							listener.onReceiveLocation(location);
						}
					}
				});
			}
		}.start();
	}

	/** A location still being looked up is not handed on. */
	public void stop() {
		started = false;
	}

	private BDLocation locate() {
		BDLocation location = new BDLocation();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = option.openGps ? lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
		if (last == null) {
			last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (last == null) {
			return location;
		}
		location.setLatitude(last.getLatitude());
		location.setLongitude(last.getLongitude());
		if ("all".equals(option.addrType) && Geocoder.isPresent()) {
			try {
				List<Address> list = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					location.setCity(list.get(0).getLocality());
					location.setAddrStr(list.get(0).getAddressLine(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return location;
	}
}
