// Stand-in for the Baidu Map SDK's MKBusLineResult: the answer type of a bus line search, which this app never starts (the real SDK can't be had here).
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
