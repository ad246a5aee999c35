/*
 * Gathers static helpers used across the app: network checks, device queries and intent launches,
 * regex input checks, dp/px conversion, list sizing, file and picture handling, and WebView setup.
 * The only static field is exitTime, which the double-back exit check shares across every caller.
 * Image loading follows two routes. The setImage overloads go through AsyncImageLoader, using a
 * local cache path built from the URL's last segment. initImages and initImagesToRound go through
 * AsyncNewImageLoader and the private loadBitmap, which applies the default image and optional
 * circular clipping.
 */
package com.evvitix.autocitytime.common.util;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 系统工具类：网络、提示、图片、WebView、输入法等常用方法
 */
public class SystemUtil {

	//上次按返回键的时间
	private static long exitTime = 0;

	public static void log(String tag, String msg) {
		if (ConstData.ISDEBUG) {
			// Prefixing "" turns a null msg into the text "null" before it reaches Log.i.
			Log.i(tag, "" + msg);
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 两次按返回键（间隔 interval 毫秒内）才退出
	 */
	public static void DoubleClickExitForCityTime(Activity activity, long currentTime, int interval, String msg) {
		// With interval 2000, a press at 10000 toasts and stores 10000. A press at 11500 is 1500
		// later and finishes the activity, while a press at 12500 toasts again and restarts the
		// window.
		if (currentTime - exitTime > interval) {
			showToast(activity, msg);
			exitTime = currentTime;
		} else {
			activity.finish();
		}
	}

	/********************************** 网络 **********************************/

	public static boolean isConnectInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo means no active network, so both network checks return false then.
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Unlike isConnectInternet, this tests only the type of the active network, not its
		// connected state.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 地址能否访问（返回 200）
	 */
	public static boolean isConnByHttp(String url) {
		HttpURLConnection conn = null;
		try {
			// Opening the connection does network I/O, so on Android this must not run on the main
			// thread. Any exception, such as a 5-second timeout or a malformed URL, is logged and
			// yields false.
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			log("SystemUtil", url + " 连接失败：" + e.getMessage());
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static boolean isOPenGPS(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/********************************** 设备、应用 **********************************/

	public static String getIMEI(Context context) {
		try {
			// Any exception, a missing permission included, returns an empty string; a null from
			// getDeviceId itself is returned unchanged.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static void launchApp(Context context, String packageName) {
		// getLaunchIntentForPackage returns null when the package is absent or has no launcher
		// activity, hence the toast.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			showToast(context, "没有安装该应用");
			return;
		}
		// NEW_TASK lets a non-Activity context, such as the application, start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void call(Context context, String number) {
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	public static void shareApp(Context context, String appName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, "我正在使用" + appName + "，推荐你也来试试！");
		context.startActivity(Intent.createChooser(intent, "分享"));
	}

	public static Notification setSendNotication(Context context, int icon, String title, String text) {
		// Builds the notification without posting it; the caller has to hand it to a
		// NotificationManager.
		return new NotificationCompat.Builder(context).setSmallIcon(icon).setTicker(text)
				.setContentTitle(title).setContentText(text).setWhen(System.currentTimeMillis()).getNotification();
	}

	public static void hideIme(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		// With no focused view there is no window token, so the keyboard is left as it is.
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void toggleIme(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/********************************** 文字校验 **********************************/

	/**
	 * 返回 text 中所有匹配 regex 第一个分组的内容
	 */
	public static List<String> getContextByRegex(String text, String regex) {
		ArrayList<String> list = new ArrayList<String>();
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			// The regex needs at least one capturing group, or group(1) throws; a group that takes
			// no part in a match adds null.
			list.add(matcher.group(1));
		}
		return list;
	}

	public static CharSequence getFromHtmlString(String html) {
		return Html.fromHtml(html);
	}

	public static boolean isEmail(String email) {
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	//手机号码
	public static boolean isMobileNO(String number) {
		// Eleven digits, a leading 1 and a second digit of 3–9, e.g. "13900000000".
		return number.matches("^1[3-9]\\d{9}$");
	}

	//座机号码，如 010-12345678
	public static boolean isZhouJiNO(String number) {
		// The area code (0 plus 2–3 digits) and the dash are both optional, so a bare 7–8 digit
		// number also matches.
		return number.matches("^(0\\d{2,3}-?)?\\d{7,8}$");
	}

	public static boolean isNumber(String str) {
		// Whole integers only, optionally negative; null, empty, decimals and a leading + all give
		// false.
		return str != null && str.matches("^-?\\d+$");
	}

	/********************************** 尺寸 **********************************/

	public static int dip2px(Context context, float dipValue) {
		// Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 is 4.5 + 0.5, giving
		// 5px.
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 按所有行的高度设置 ListView 的高度（放在 ScrollView 里时用），返回该高度
	 */
	public static int setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built without a convertView, and measure(0, 0) passes UNSPECIFIED for
			// both sides, so every row reports its natural size.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		// Dividers sit only between rows: 3 rows of 50px with a 2px divider give 150 + 2 × 2 =
		// 154.
		totalHeight += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		// Requires the ListView to already have layout params, as it does once inflated into a
		// parent.
		listView.getLayoutParams().height = totalHeight;
		listView.requestLayout();
		return totalHeight;
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		setListViewHeight(listView);
	}

	/********************************** 文件 **********************************/

	//删除目录下所有文件
	public static void clearFile(String path) {
		// Only the contents go; the directory at path is kept. A missing path or a plain file
		// gives null and returns.
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Emptying a subdirectory first is needed because File.delete removes only empty
				// directories.
				clearFile(file.getPath());
			}
			file.delete();
		}
	}

	/**
	 * 选择图片返回的 Uri 转成文件路径
	 */
	public static String getIntentDataFilePath(Context context, Uri uri) {
		// file URIs already carry the path; other schemes are looked up in MediaStore through the
		// DATA column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		// An empty result gives null.
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return path;
	}

	//通知图库有新图片
	public static void galleryAddPic(Context context, String path) {
		// Asks the media scanner to index the file so gallery apps list it.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	/********************************** 图片处理 **********************************/

	/**
	 * 图片压缩成 JPEG，质量逐级降低，直到不超过 maxKb
	 */
	public static byte[] Bitmap2Bytes(Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops by 10 and stops at 10 even if still too big. With maxKb 800, a 2000 KB
		// first pass retries at 90, 80 and so on until it is at most 819200 bytes.
		while (out.size() > maxKb * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	//图片转成 Base64 文本（上传用）
	public static String inputStreamBitmap(Bitmap bitmap) {
		// JPEG is capped near 800 KB before encoding; the Base64 text is about a third larger.
		return Base64Coder.encodeLines(Bitmap2Bytes(bitmap, 800));
	}

	//缩小到 480x800 以内
	public static Bitmap comp(Bitmap image) {
		// The smaller ratio keeps the aspect and min with 1 never enlarges: 960x1600 gives 0.5, so
		// 480x800; a 300x400 image keeps its size.
		float scale = Math.min(1f, Math.min(480f / image.getWidth(), 800f / image.getHeight()));
		return Bitmap.createScaledBitmap(image, (int) (image.getWidth() * scale), (int) (image.getHeight() * scale), true);
	}

	/**
	 * 按文件大小缩小采样读取图片，长边不超过 800 左右
	 */
	public static Bitmap fitSizeImg(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This bounds-only pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Power-of-two steps: for 3000x2000, 3000/2 = 1500 is still over 800 and 3000/4 = 750 is
		// not, so sampleSize 4 gives about 750x500.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > 800) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	//读取照片的旋转角度
	public static int readPictureDegree(String path) {
		try {
			// Other orientations, the flipped ones included, and any read error all give 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	//调用系统裁剪，结果存入 uri
	public static void cropImageUri(Activity activity, Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Input and output share one uri, so the cropped JPEG overwrites the source, and
		// return-data false sends the result through that file instead of Intent extras.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}

	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// Undecodable data gives null from decodeStream, and a failure to open is caught and
			// gives null too.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Bitmap toRoundCorner(Drawable drawable) {
		// The intrinsic size must be positive, since createBitmap rejects a width or height of 0
		// or less.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		return toRound(bitmap, 10);
	}

	private static Bitmap toRound(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The shader paints source pixels only inside the rounded rect; the rest of the output
		// stays transparent.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return output;
	}

	/********************************** 图片加载 **********************************/

	/**
	 * 加载网络图片（本地缓存在 localDir 下）。showDefault 为 true 时先显示默认图；
	 * listView 不为空时按 tag（图片地址）找到当前行的 ImageView，避免行复用后错位。
	 */
	public static void setImage(int defaultRes, final ImageView imageView, String url, String localDir,
			AsyncImageLoader asyncImageLoader, boolean showDefault, final AbsListView listView, LinearLayout loadingView) {
		if (showDefault || url == null || url.equals("")) {
			// The default shows when requested or when there is no URL; otherwise the old image
			// stays until the load completes.
			imageView.setImageResource(defaultRes);
		}
		if (url == null || url.equals("")) {
			return;
		}
		// The URL tag lets the callback find this row's ImageView; if the row was reused for
		// another URL, findViewWithTag returns null and the image is dropped.
		imageView.setTag(url);
		// The cache name is the text after the last slash: ".../p/x.jpg" with localDir "images/"
		// becomes "images/x.jpg".
		asyncImageLoader.loadDrawable(url, localDir + url.substring(url.lastIndexOf("/") + 1), new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				ImageView view = listView == null ? imageView : (ImageView) listView.findViewWithTag(imageUrl);
				if (view != null) {
					view.setImageDrawable(imageDrawable);
				}
			}
		}, loadingView);
	}

	/**
	 * 加载网络图片作为 view 的背景
	 */
	public static void setImage(Context context, String url, final View view, AsyncImageLoader asyncImageLoader) {
		if (url == null || url.equals("")) {
			return;
		}
		asyncImageLoader.loadDrawable(url, ConstData.FILE_PATH_INFOR + url.substring(url.lastIndexOf("/") + 1), new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				view.setBackgroundDrawable(imageDrawable);
			}
		}, null);
	}

	public static void setImageUrlBitMap(Context context, String url, ImageView imageView, AsyncImageLoader asyncImageLoader, String localDir, int defaultRes) {
		// Always shows the default first and sets imageView directly, with no list lookup.
		setImage(defaultRes, imageView, url, localDir, asyncImageLoader, true, null, null);
	}

	/**
	 * 加载网络图片（只缓存在内存）。showDefault 为 true 时先显示默认图；地址为空或加载失败时显示默认图。
	 */
	public static void initImages(Context context, String url, ImageView imageView, AsyncNewImageLoader asyncNewImageLoader, boolean showDefault, int defaultRes) {
		loadBitmap(url, imageView, asyncNewImageLoader, showDefault, defaultRes, false);
	}

	//同 initImages，图片剪成圆形（头像）
	public static void initImagesToRound(Context context, String url, ImageView imageView, AsyncNewImageLoader asyncNewImageLoader, boolean showDefault, int defaultRes) {
		loadBitmap(url, imageView, asyncNewImageLoader, showDefault, defaultRes, true);
	}

	private static void loadBitmap(String url, final ImageView imageView, AsyncNewImageLoader asyncNewImageLoader,
			boolean showDefault, final int defaultRes, final boolean round) {
		if (showDefault || url == null || url.equals("")) {
			imageView.setImageResource(defaultRes);
		}
		if (url == null || url.equals("")) {
			return;
		}
		AsyncNewImageLoader.ImageCallback callback = new AsyncNewImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				if (bitmap == null) {
					imageView.setImageResource(defaultRes);
				} else {
					// The radius is half the shorter side: a 100x80 bitmap gets 40, which is a
					// full circle only for a square image.
					imageView.setImageBitmap(round ? toRound(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f) : bitmap);
				}
			}
		};
		// On a cache hit, the same callback runs right away on this thread, so hits and misses
		// share the default and rounding logic.
		Bitmap bitmap = asyncNewImageLoader.loadBitmap(url, callback);
		if (bitmap != null) {
			callback.imageLoaded(bitmap, url);
		}
	}

	/********************************** WebView **********************************/

	/**
	 * 显示一段 html。showImagesClass 不为空时，点击图片用它打开大图浏览。
	 */
	public static void setWebviewData(Context context, WebView webView, String html, Class<?> showImagesClass) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		if (showImagesClass != null) {
			// The first-group matches of ConstData.REGEX_IMAGE in the html go to JsObj, which is
			// exposed to page scripts as window.android.
			webView.addJavascriptInterface(new JsObj(context, getContextByRegex(html, ConstData.REGEX_IMAGE), showImagesClass), "android");
			// The script gives every img an onclick that calls showImage with its position in
			// document order.
			html += "<script>var imgs = document.getElementsByTagName('img');"
					+ "for (var i = 0; i < imgs.length; i++) { imgs[i].setAttribute('onclick', 'window.android.showImage(' + i + ')'); }</script>";
		}
		// With a null base URL the page loads as about:blank, so relative links have no site to
		// resolve against.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	/**
	 * 打开网页，加载完成后隐藏 loadView
	 */
	public static void setWebviewloadUrl(Context context, WebView webView, String url, final View loadView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Setting a WebViewClient also keeps link navigation inside this WebView; hiding loadView
		// again on a later page finish changes nothing.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (loadView != null) {
					loadView.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
			}
		});
		webView.loadUrl(url);
	}
}
