/*
 * Shared read-only constants for the news screens, such as page size, a fixed uid, string keys and
 * a divider height. It also holds package-private, non-final geometry values: pi, twice pi, the
 * degree-to-radian factor and two earth-radius figures.
 */
package com.evvitix.childmain.news.util;

/**
 * 存储一些资讯的静态变量
 *
 */
public class ChildNewsData
{
	/**
	 * Fixed number of items per page, shared by any code that reads this constant.
	 */
	public static final int PAGE_SIZE = 10;
	public static final int UID = 500;
	public static final String TYPE_ID = "typeID";	
	public static final String TYPE_NAME = "城市时光资讯分类";
	public static final String NEWS_INFOR_ID = "newsInforId";
	public static final String NEWS_IMAGE_STREAM = "newsImageStream";
	public static final String ADD_COMMENT_TOKEN = "YOUR_ADD_COMMENT_TOKEN";
	public static final String LOGIN_MODE = "loginMode";
	//list view分割线的大小
	public static final int LISTVIEW_DIVIDER_HEIGHT = 5;
	
	private static final String TAG = "SystemUtil";
	
	//圆周率
	static double DEF_PI = 3.14159265359;
	//2倍圆周率
	static double DEF_2PI= 6.28318530712;
	//角度转弧度
	static double DEF_PI180= 0.01745329252;
	//地球半径
	static double DEF_R =6370693.5;
	//地球半径
 	private static final double EARTH_RADIUS = 6378137;

}
