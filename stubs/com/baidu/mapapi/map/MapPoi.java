// Stand-in for the Baidu Map SDK's MapPoi: a named place on the map (the real SDK can't be had here).
package com.baidu.mapapi.map;

public class MapPoi {
	public String strText;
}
