/*
 * Constants for the preferential module: sort-order codes 0 to 2, a page size of 10 and the extra
 * key used to pass a preferential id.
 */
package com.evvitix.childmain.preferential.util;

/**
 * 优惠模块数据配置类
 */
public class PreferentialData {

	/**
	 * 按推荐商品排序
	 */
	public static final int ORDER_BY_RECOMMEND = 0;

	/**
	 * 按商品价格排序
	 */
	public static final int ORDER_BY_PRICE = 1;

	/**
	 * 按优惠最新排序
	 */
	public static final int ORDER_BY_MOSTNEW = 2;
	
	public static final int PAGE_SIZE = 10;
	
	/**
	 * 优惠ID
	 */
	public static final String PREFERENTIAL_ID ="preferentialId";
	

}
