// Stand-in for what the Baidu Map SDK's route search results share: their plans (the real SDK can't be had here).
package com.baidu.mapapi.search;

public class MKRouteResult {
	private final MKRoutePlan[] plans;

	MKRouteResult(MKRoutePlan... plans) {
		this.plans = plans;
	}

	public MKRoutePlan getPlan(int index) {
		return plans[index];
	}
}
