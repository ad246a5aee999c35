// Stand-in for the Baidu Map SDK's MKPoiResult: the answer type of a place search, which this app never starts (the real SDK can't be had here).
package com.baidu.mapapi.search;

public class MKPoiResult {
}
