// Stand-in for the Baidu Map SDK's MKGeneralListener: BMapManager reports network and key problems through it (the real SDK can't be had here).
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
