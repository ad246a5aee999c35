// Stand-in for the Baidu Map SDK's BMapManager: holds the context the map and search stand-ins work with and checks the network at init (the real SDK can't be had here).
package com.baidu.mapapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BMapManager {
	/** onGetNetworkState code: no network connection. */
	static final int NETWORK_ERROR = 2;
	/** onGetPermissionState code: no key given. */
	static final int KEY_ERROR = 300;

	private final Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/** There is no key server here: a key is accepted when one is given. */
	public boolean init(String key, MKGeneralListener listener) {
		if (key == null || key.length() == 0) {
			listener.onGetPermissionState(KEY_ERROR);
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			listener.onGetNetworkState(NETWORK_ERROR);
		}
		return true;
	}
}
