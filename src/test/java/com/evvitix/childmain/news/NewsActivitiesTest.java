/*
 * Robolectric tests of the news screens for StubServer's city 101: the typed news list, the
 * article page and its web bridge, and the comment list and deliver screens. Before each test,
 * city sets the static city ids; after each test, logOut clears the account, so every test starts
 * as a guest unless it calls logIn. The tests drive views and read launches through Robolectric
 * shadows, and they borrow waitFor and rows from NewsChannelMainFragmentTest to poll the main
 * looper. Some tests call NewsService directly to seed or check the server's comments before or
 * after acting on the screen.
 */
package com.evvitix.childmain.news;

import static com.evvitix.childmain.news.framgent.NewsChannelMainFragmentTest.rows;
import static com.evvitix.childmain.news.framgent.NewsChannelMainFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.ShowNewImagesActivity;
import com.evvitix.autocitytime.common.model.CommonComment;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.JsObj;
import com.evvitix.childmain.news.service.NewsService;
import com.evvitix.childmain.setting.CommonLoginNewActivtiy;
import com.evvitix.childmain.setting.service.UserService;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;

/** The menu's news list, the article page and the comments, against the stand-in server's city 101. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivitiesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/**
	 * ConstData fields are static and other test classes set them to other cities such as 109, so
	 * each test resets them to keep results independent of run order.
	 */
	@Before
	public void city() {
		ConstData.APP_ID = 101;
		ConstData.APP_ID_FINAL = 0;
	}

	@After
	public void logOut() {
		BaseApplication.userAccount = null;
	}

	private static void logIn() {
		// Logs in for real through UserService against the server; UserAccount holds the login
		// result together with the password.
		BaseApplication.userAccount = new UserAccount(UserService.userLoginByApp("test", "123456", "0", "0", ""), "123456");
	}

	private static <T extends Activity> T start(Class<T> type, Intent extras) {
		// setClass mutates the caller's intent to target the activity; setup then runs create,
		// start and resume.
		return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	@Test
	public void menuListShowsOneTypeUnderItsTitle() throws Exception {
		// as DynamicIndexFragment's menu flag 4 starts it: TypeID is the menu's int id
		Activity activity = start(NoHeadNewsChannelActivity.class,
				new Intent().putExtra("title", "美食").putExtra("TypeID", 2).putExtra("isShowBack", true));
		final ListView list = (ListView) activity.findViewById(R.id.pull_recommend_listView);
		// The first wait lets the list load; the exact count of 3 for TypeID 2 is asserted only
		// afterwards.
		waitFor(() -> rows(list) > 0);
		assertEquals(3, rows(list));
		CommonTitleBar titleBar = (CommonTitleBar) activity.findViewById(R.id.view_titleber);
		assertEquals("美食", titleBar.getTitleView().getText());
		activity.findViewById(R.id.title_bar_btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void articlePageGivesTitleImagesShareAndComments() throws Exception {
		NewsDetailsNewActivity activity = start(NewsDetailsNewActivity.class, new Intent().putExtra("newsInforId", "31").putExtra("flag", 4));
		WebView webView = (WebView) activity.findViewById(R.id.common_news_webview_content);
		String url = shadowOf(webView).getLastLoadedUrl();
		// Only a prefix is compared because the wifi parameter's value is not fixed by this test.
		assertTrue(url, url.startsWith(ConstData.ShareUrl + "wap.aspx?id=31&app_id=101&flag=4&wifi="));
		// what the WebView does with the page: finish loading, then hand the body to the bridge
		String html;
		// Robolectric's WebView only records the URL, so the test fetches the page itself; with
		// the \A delimiter, the Scanner returns the whole stream as one token.
		try (InputStream in = new URL(url).openStream()) {
			html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		// onPageFinished is called by hand and the looper is idled so that the loading overlay's
		// hide takes effect before the check.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.linner_common_loading).getVisibility());
		JsObj bridge = (JsObj) shadowOf(webView).getJavascriptInterface("android");
		// 6 is the length of "<body>", so the substring is the body's inner HTML only, as the
		// bridge's showSource receives it.
		bridge.showSource(html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>")));
		// The title and share image URL are read from static fields on NewsDetailsNewActivity,
		// which the bridge call has filled.
		assertEquals("北京路步行街周末开放夜市", NewsDetailsNewActivity.info_title);
		assertTrue(NewsDetailsNewActivity.shareImgUrl.endsWith("/images/news/31.png"));

		activity.findViewById(R.id.title_btn_share).performClick();
		// The share button starts a chooser, and the actual send intent sits inside it under
		// EXTRA_INTENT.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("#北京路步行街周末开放夜市#"));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("101-0-31-4-android.htm"));

		// The index is zero-based: 1 picks the second image, which the list reports as 31_2.
		bridge.showImage(1);
		Intent images = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowNewImagesActivity.class.getName(), images.getComponent().getClassName());
		assertTrue(images.getStringArrayListExtra(ConstData.KEY_IMAGES_OF_SHOW_HTML).get(1).endsWith("/images/news/31_2.png"));

		activity.findViewById(R.id.common_news_btn_lookComment).performClick();
		Intent comments = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailsCommentListActivity.class.getName(), comments.getComponent().getClassName());
		// The comment list receives the article id as a long (31L), while the article itself was
		// given the string "31".
		assertEquals(31L, comments.getLongExtra("newsInforId", 0));
	}

	@Test
	public void backClosesTheOpenCommentBarBeforeTheArticle() {
		NewsDetailsNewActivity activity = start(NewsDetailsNewActivity.class, new Intent().putExtra("newsInforId", "31").putExtra("flag", 4));
		// A single ACTION_DOWN on the hint field is enough to show the publish bar.
		activity.findViewById(R.id.common_news_edit_hint).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.common_news_layout_publish).getVisibility());
		// With the bar open, back only hides it, so the activity must not be finishing.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		assertEquals(View.GONE, activity.findViewById(R.id.common_news_layout_publish).getVisibility());
	}

	@Test
	public void commentListPostsRefusesEmptyAndSendsGuestsToLogIn() throws Exception {
		final NewsDetailsCommentListActivity activity = start(NewsDetailsCommentListActivity.class, new Intent().putExtra("newsInforId", 45L));
		final ListView list = (ListView) activity.findViewById(R.id.most_comment_listView);
		EditText text = (EditText) activity.findViewById(R.id.common_news_edit_publish);
		View send = activity.findViewById(R.id.common_news_btn_sendRaply);
		// The order matters: an empty send gives the empty-text toast, then a filled send as a
		// guest opens the login screen, and only after logIn does the same send post.
		send.performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		text.setText("排队半小时，值得");
		send.performClick();
		assertEquals(CommonLoginNewActivtiy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		logIn();
		// A page size of 100 fetches every comment of news 45, so before is the full count and the
		// list must grow by exactly one.
		int before = NewsService.getNewsCommentList(45, 1, 100, 0, 0).size();
		send.performClick();
		waitFor(() -> "评论发表成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list) == before + 1);
		// Position 0 holds the new comment, so the list shows the newest comment first; the name
		// is the one the server returns for the logged-in user.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("排队半小时，值得", ((TextView) row.findViewById(R.id.common_news_txt_details_comment_sendContent)).getText().toString());
		assertEquals("小明", ((TextView) row.findViewById(R.id.common_news_txt_details_comment_sendName)).getText());
		// After a successful post, the edit box is emptied.
		assertEquals("", text.getText().toString());
	}

	@Test
	public void commentListLoadsTheNextPageAtTheEnd() throws Exception {
		logIn();
		// Tops up news 46 on the server until it lists 12 comments, so that the first page of 10
		// leaves 2 for page 2.
		for (int i = NewsService.getNewsCommentList(46, 1, 100, 0, 0).size(); i < 12; i++) {
			assertTrue(NewsService.addComment(46, 1, "第" + i + "条", "0", 0).isTrue());
		}
		NewsDetailsCommentListActivity activity = start(NewsDetailsCommentListActivity.class, new Intent().putExtra("newsInforId", 46L));
		final ListView list = (ListView) activity.findViewById(R.id.most_comment_listView);
		waitFor(() -> rows(list) == 10);
		// Selecting row 9, the last of the first page, makes the list fetch the next page, which
		// brings it to 12.
		list.setSelection(9);
		waitFor(() -> rows(list) == 12);
	}

	@Test
	public void deliverScreenPostsTheComment() throws Exception {
		logIn();
		NewsDeliverComment activity = start(NewsDeliverComment.class, new Intent().putExtra("inforId", 44).putExtra("type", "news"));
		((EditText) activity.findViewById(R.id.etDeliverContent)).setText("老字号回来了");
		// On this screen the title bar's share button sends the comment.
		activity.findViewById(R.id.title_btn_share).performClick();
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast sent is the one checked; its isTrue extra reports a successful post.
		Intent deliver = sent.get(sent.size() - 1);
		assertEquals(ConstData.CITY_DELIVER_ACTION, deliver.getAction());
		assertTrue(deliver.getBooleanExtra("isTrue", false));
		// Reading back from the server confirms the post: the newest comment of news 44 comes
		// first.
		List<CommonComment> comments = NewsService.getNewsCommentList(44, 1, 10, 0, 0);
		assertEquals("老字号回来了", comments.get(0).getContent());
		assertTrue(activity.isFinishing());
	}
}
