/*
 * Holds process-wide values read across the app. Some are compile-time constants: file-path
 * prefixes, intent action strings, page sizes and HTML image regexes. The rest are non-final
 * statics that start as null, 0, false or true and can be reassigned at runtime by any class, so
 * each reader sees the last value written. ipItems is final only as a reference; its elements can
 * still be replaced, and the static initializer does so when the city.server system property is
 * set.
 */
package com.evvitix.autocitytime.common.util;

public class ConstData {
	//是否启用代码调试，true为调试状态，false为释放状态
	public static final boolean ISDEBUG = true;
		
	/**
	 * This starts null, and concatenating onto it before it is assigned yields the text "null".
	 */
	public static String WEBSERVECE_ROOT = null;
	
	//更新下载的APP文件名称
	public static String UPDATE_SAVENAME = "CityTime.apk";
		
	/**
	 * CommonSetviceUpdateTask passes this to PackageManager.getPackageInfo as a package name, so
	 * it must hold the installed package's name before a version check runs.
	 */
	public static String SERVER_ROOT = null;
	
	//下载APP的APK保存的路径
	public static String SAVEPATH = null;
	
	public static boolean isZongCityTime = false;
	
	//域名类型
	public static String YuMingType = null;
	
	//分享发送文字
	public static String Share_Content = null;
	
	//SQL版本安装不同的版本，需要修改这里，
	//目前SQL数据库变动时，进行加1操作
	public static int SQL_DATA_VERSION = 0;
	
	public static final int[] STATUS = { 0, 1,  2 };	
		
	public final static String IMAGE_STREAM = "ImageStream";
	
	public final static int TYPE_SHOP_BASEDATA = 2;	
	
	public final static String NAMESPACE = "http://www.app-maker.example/";
	
	/**
	 * The value begins with the port separator, so it must be appended directly to a bare host
	 * with no trailing slash.
	 */
	public static final String URL_HOUZHUI = ":8090/GetDomain.asmx";//地址后缀
	
	public final static String DEFAULT_SERVERNAME = "honsenserver";
	
	public static final String DEFAULT_RESOURCE = "evvitix.form.fifth";
	
	public final static int PAGE_SIZE = 10;
		
	//局域网网络选择
	public static final int LOCAL_SELECT = 11;
	
	/** 下载服务**/
	public final static int THREAD_COUNT = 1; // 下载线程数
	
	public final static int DOWNLOAD_MAX_NUMNBER = 2;
	
	//暂停下载
	public final static String DOWNLOADING_ACTION = "com.evvitix.intent.action.pauseDownloading";
	
	//下载成功
	public final static String UPDATE_SUCCESS_ACTION = "com.evvitix.intent.action.update_success_lenght";
	
	//下载进度更新
	public final static String UPDATE_PRO_ACTION = "com.evvitix.intent.action.update_progress_lenght";
	
	//城市平台通知请求接口
	public final static String CITY_UPTADATA_ACTION = "com.evvitix.intent.action.UpdateData";
	
	//城市平台接受处理指令
	public final static String CITY_DELIVER_ACTION = "com.evvitix.intent.action.deliver";

	/** 应用更新**/
	public final static String INTENT_BROADCAST_KEY = "com.evvitix.city.broadcast";
	
	public final static String INTENT_EXIT = "com.evvitix.city.broadcast.broadcast.exit";

	/** 社区**/
	//封面图片
	public final static String FILE_PATH_INDEX = "images/index/";
	
	/**
	 * Every FILE_PATH_* value is a relative directory ending in '/', so a file name such as
	 * index.+ is joined on directly. AsyncImageLoader puts FileUtil.getRootPath() in front of such
	 * paths.
	 */
	public final static String FILE_PATH_CITY = "images/city/";
	
	//社区页面图片
	public final static String FILE_PATH_STARHUMAN = "images/starhuman/";
	
	//动态页面图片
	public final static String FILE_PATH_PLANET = "images/planet/";
	
	//资讯页面图片
	public final static String FILE_PATH_DYNAMIC = "images/dynamic/"; 
	
	//活动页面图片
	public final static String FILE_PATH_STAGE = "images/stage/";
	
	//我的页面图片
	public final static String FILE_PATH_USER = "images/user/";
	
	//星际平台
	public final static String FILE_PATH_STARTHING = "images/starthing/";
	
	//局部微杂志
	public final static String FILE_PATH_INFOR = "images/infor/";
	
	//发布讨论
	public final static String FILE_PATH_QUESTION = "images/question/";
	
	public final static String FILE_PATH_PHOTOS = "images/photos/";
	
	// 星球TAB
	public final static String FILE_PATH_ENTER = "images/enter/";
	
	public final static String FILE_PATH_PRODUCT = "images/product/";
	
	// 勋章名称
	public final static String FILE_PATH_MEDAL = "images/medal/";	
			
	//活动界面分类标题图片URL
	public final static String FILE_PATH_ACTIVITY_LOGO = "images/activity/logo/";
	
	//活动界面图片
	public final static String FILE_PATH_ACTIVITY_IMAGE = "images/activity/image/";
	
	
	/**
	 * The trailing '/' lets relative image paths be appended directly.
	 */
	public static final String ROOT_URL = "http://img2.image-host.example/";
	
	/**
	 * Matches one whole img tag whose src is in single or double quotes, and group 1 holds the src
	 * value. For example, <img class="a" src='x.png'> yields x.png, while an unquoted src is not
	 * matched.
	 */
	public final static String REGEX_IMAGE = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
	
	/**
	 * Same shape as REGEX_IMAGE but for the data-src attribute. JsObj.showSource takes the first
	 * match as the share image.
	 */
	public final static String DATA_REGEX_IMAGE = "<img[^>]+data-src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
	
	/**
	 * KEY_INDEX_OF_SHOW_HTML and KEY_IMAGES_OF_SHOW_HTML are the intent extra keys JsObj.showImage
	 * uses for the start index and the image URL list. The started activity must read the same
	 * keys.
	 */
	public final static String KEY_INDEX_OF_SHOW_HTML = "index";
	
	public final static String KEY_IMAGES_OF_SHOW_HTML = "images";
	
	
		
	/** 城市商店**/
	public final static String NAME_ALIPAYINFO = "AlipayInfo";
	
	/** 搜索**/
	public final static int GRID_PAGE_SIZE = 20;
	
	//ListView分割线的高度
	public final static int LISTVIEW_DIVIDER_HEIGHT = 3;
	
	//拍摄照片按钮
	public final static int PHOTOGRAPH = 10;
	
	//支付选前的标志方式
	public static boolean IS_SHOW_PAY = false;
	
	
	/**
	 * Every isShowBack* flag starts true and every Title_* string starts null. Because none of
	 * them are final, all readers share whatever value was last written.
	 */
	public static boolean isShowBack = true;
	
	public static boolean isShowBackMyOrder = true;
	
	public static boolean isShowBackSearch = true;
	
	public static boolean isShowBackClassify = true;
	
	public static boolean isShowBackPreferentialMain = true;
	
	public static boolean isShowBackContactUs = true;
	
	public static boolean isShowBackImageList = true;
	
	public static boolean isShowBackVedioList = true;
	
	public static boolean isShowBackBranchStore = true;
	
	public static boolean isShowBackMore = true;
	
	public static boolean isShowBackProduct = true;
	
	public static boolean isShowBackBrand = true;
	
	public static boolean isShowBackNewsList = true;
	
	public static String Title_ShopCar = null;
	
	public static String Title_Classify = null;
	
	public static String Title_PreferentialMain = null;
	
	public static String Title_ContactUs = null;
	
	public static String Title_ImageList = null;
	
	public static String Title_VedioList = null;
	
	public static String Title_BranchStore = null;
	
	public static String Title_More = null;
	
	public static String Title_Product = null;
	
	public static String Title_Brand = null;
	
	public static String Title_NewsList = null;
		
	/**
	 * This and the other runtime-filled strings and arrays below start null, so readers must check
	 * for null before use.
	 */
	public static String TOHEN = null;
	
	public static int APP_ID = 0;
	
	public static int APP_ID_FINAL = 0;
	
	public static String APP_NAME = null;
	
	public static String APP_SHI_MING = null;
	
	public static String APP_DISTRICT_NAME = null;
	
	public static int[] DISTRICT_TYPEID = null;
	
	public static String[] DISTRICT_NAME = null;
	
	public static String INDEX_TITLE = null;
	
	/**
    *新建首页，所需要的字段
    */	
	public static int[] PREFERENTIAL_IMAGES = null;			
	public static String[] PREFERENTIAL_TEXT = null;
	public static int[] PREFERENTIAL_TYPE = null;		
	
	/**
	 * 分享权限及参数
	 */
	//新浪微博
	public static String SINA_KEY = null;
	/**
	 * Each sharing and login credential field starts null and holds whatever value was last
	 * assigned.
	 */
	public static String SINA_URL = null;
	
	//腾讯微博
	public static String TENCENT_WEIBO_redirectUri = null;
	public static String TENCENT_WEIBO_clientId = null;
	public static String TENCENT_WEIBO_clientSecret = null;
	
	//qq登录
	public static String QQLoginAPPId = null;
	
	//微信
	public static String WinXinAPPId = null;
	
	//ＩＰ列表选择
	public static final String[] ipItems = {
		"http://203.0.113.10",//正式
		"http://203.0.113.11",
		"http://203.0.113.12"
	};
	//设置了系统属性 city.server（如 http://127.0.0.1）时，三个地址都换成它
	static { if (System.getProperty("city.server") != null) java.util.Arrays.fill(ipItems, System.getProperty("city.server")); }
	
	public static String ShareUrl = null;
	
	/**
	 * 版本是否更新
	 */
	public static boolean isUpdated = false;
}
