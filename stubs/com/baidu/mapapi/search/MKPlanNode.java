// Stand-in for the Baidu Map SDK's MKPlanNode: the start or end of a route search (the real SDK can't be had here).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public GeoPoint pt;
}
