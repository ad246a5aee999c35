// Stand-in for the Baidu Location SDK's BDLocationListener: LocationClient hands it each location it finds (the real SDK can't be had here).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
