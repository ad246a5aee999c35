// Stand-in for the Baidu Map SDK's NaviPara: start and end of a navigation handed to the Baidu map app (the real SDK can't be had here).
package com.baidu.mapapi.navi;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class NaviPara {
	public GeoPoint startPoint;
	public String startName;
	public GeoPoint endPoint;
	public String endName;
}
