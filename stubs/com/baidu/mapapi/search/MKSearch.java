// Stand-in for the Baidu Map SDK's MKSearch: reverse geocoding through Android's Geocoder and one-step driving/walking routes, answered on the main thread through the MKSearchListener (the real SDK can't be had here).
package com.baidu.mapapi.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class MKSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.context = manager.getContext();
		this.listener = listener;
		return true;
	}

	/** Answers with the point and, when Android's Geocoder knows it, its address. */
	public int reverseGeocode(final GeoPoint point) {
		new Thread() {
			@Override
			public void run() {
				final MKAddrInfo info = new MKAddrInfo();
				info.geoPt = point;
				if (Geocoder.isPresent()) {
					try {
						List<Address> list = new Geocoder(context).getFromLocation(point.getLatitudeE6() / 1E6,
								point.getLongitudeE6() / 1E6, 1);
						if (list != null && !list.isEmpty()) {
							info.strAddr = list.get(0).getAddressLine(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				handler.post(new Runnable() {
					public void run() {
						listener.onGetAddrResult(info, 0);
					}
				});
			}
		}.start();
		return 0;
	}

	/** A one-step route is the same under every policy. */
	public int setDrivingPolicy(int policy) {
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKDrivingRouteResult result = new MKDrivingRouteResult(new MKRoutePlan(new MKRoute(start.pt, end.pt)));
		handler.post(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(result, 0);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKWalkingRouteResult result = new MKWalkingRouteResult(new MKRoutePlan(new MKRoute(start.pt, end.pt)));
		handler.post(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(result, 0);
			}
		});
		return 0;
	}
}
