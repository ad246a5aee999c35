/*
 * Holds the same eight public constants as ChildNewsData, with equal values, but none of the
 * geometry fields. The two classes keep separate copies, so editing one does not change the other.
 */
package com.evvitix.childmain.news.util;

/**
 * 存储一些资讯的静态变量
 *
 */
public class NewsData
{
	public static final int PAGE_SIZE = 10;
	public static final int UID = 500;
	public static final String TYPE_ID = "typeID";	
	public static final String TYPE_NAME = "城市时光资讯分类";
	public static final String NEWS_INFOR_ID = "newsInforId";
	public static final String NEWS_IMAGE_STREAM = "newsImageStream";
	public static final String ADD_COMMENT_TOKEN = "YOUR_ADD_COMMENT_TOKEN";
	public static final String LOGIN_MODE = "loginMode";
	
	
}
