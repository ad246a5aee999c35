/*
 * Opens the city content screens for city 101 one at a time. Each screen is built with the intent
 * the previous screen started, so chains such as album list to image grid to viewer are followed
 * without real navigation. pickCity sets the static city ids before every test because the screens
 * read the city from ConstData. waitFor polls the main looper for up to about ten seconds and does
 * not fail on timeout, leaving that to the assertions. The tests cover album paging, video detail
 * and playback errors, articles, the guestbook's phone check, and web pages.
 */
package com.evvitix.childmain.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.activity.ShowNewImagesActivity;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.view.MyVideoView;
import com.evvitix.citytest.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.StubServer;

/** Albums, videos, articles, the guestbook and web pages of a city (app 101). */
@RunWith(RobolectricTestRunner.class)
public class EssenceScreensTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void pickCity() {
		// As DynamicMainActivity does for the picked city.
		ConstData.APP_ID = 101;
		// Both static ids are set, so screens that read either one see city 101.
		ConstData.APP_ID_FINAL = 101;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// The loop sleeps 50 ms and drains the main looper each round, so the screens' loaded
		// results reach their views.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setClass replaces whatever component the intent held with the screen's class, so an
		// intent captured from a previous screen can be replayed on the next.
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	@Test
	public void albumsOpenTheirImagesPageByPageAndTheViewer() throws Exception {
		ImageListNewActivity albums = open(ImageListNewActivity.class, new Intent().putExtra("titleName", "美图"));
		final ListView list = (ListView) albums.findViewById(R.id.lv_image_list);
		waitFor(() -> list.getAdapter().getCount() == 4); // two albums, the pull header and the footer
		// Position 1 is the first album, because position 0 is the pull header; its id is 501.
		list.performItemClick(null, 1, 0);
		Intent album = shadowOf(albums).getNextStartedActivity();
		assertEquals(501, album.getIntExtra("id", 0));

		ImageGridViewActivity grid = open(ImageGridViewActivity.class, album);
		final GridView images = (GridView) grid.findViewById(R.id.gv_image_grid);
		// The album's first page holds 20 images.
		waitFor(() -> images.getCount() == 20);
		images.getAdapter().getView(19, null, images); // scrolled to the end of the first page
		// The second page adds five, making 25 in all.
		waitFor(() -> images.getCount() == 25);
		assertEquals(25, images.getCount());
		// Position 21 is the 22nd image. The viewer gets index 21, and the list's entry 21 ends in
		// 22.png, so indexes count from zero and file names from one.
		images.performItemClick(null, 21, 21);
		Intent viewer = shadowOf(grid).getNextStartedActivity();
		assertEquals(ShowNewImagesActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(21, viewer.getIntExtra("index", -1));
		assertTrue(viewer.getStringArrayListExtra("images").get(21).endsWith("/images/album/501/22.png"));
	}

	@Test
	public void aVideoShowsItsDetailAndPlaysItsFile() throws Exception {
		VedioListNewActivity videos = open(VedioListNewActivity.class, new Intent().putExtra("titleName", "视频"));
		final ListView list = (ListView) videos.findViewById(R.id.lv_image_list);
		waitFor(() -> list.getAdapter().getCount() == 4);
		list.performItemClick(null, 1, 0);
		// The detail screen is built from the intent the list row started.
		VedioDetaileActivity detail = open(VedioDetaileActivity.class, shadowOf(videos).getNextStartedActivity());
		final TextView text = (TextView) detail.findViewById(R.id.txt_sports_vedio_content);
		waitFor(() -> text.length() > 0);
		assertEquals("国庆期间广州塔每晚七点半上演灯光秀。", text.getText().toString());

		detail.findViewById(R.id.image_video_paly).performClick();
		VedioPlayActivity player = open(VedioPlayActivity.class, shadowOf(detail).getNextStartedActivity());
		ShadowVideoView video = shadowOf((MyVideoView) player.findViewById(R.id.myvideoview_play));
		assertEquals("http://127.0.0.1:8080/media/701.mp4", video.getVideoURIString());
		// The player starts the video as soon as it is opened.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// Any playback error makes the player toast and finish.
		video.getOnErrorListener().onError(null, 1, 0);
		assertEquals("该视频不能播放", ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
	}

	@Test
	public void anArticleFromAnAdAndTheSinglePageOfAType() throws Exception {
		// Flag 4 opens the article whose id is given in InfoId, here 31.
		SoEasyDetailsActivity ad = open(SoEasyDetailsActivity.class,
				new Intent().putExtra("InfoId", 31).putExtra("flag", 4).putExtra("titleName", "资讯详情"));
		final TextView title = (TextView) ad.findViewById(R.id.txt_easy_detail_title);
		waitFor(() -> title.length() > 0);
		assertEquals("北京路步行街周末开放夜市", title.getText().toString());
		WebView body = (WebView) ad.findViewById(R.id.txt_easy_detail_content);
		// The body is loaded as data with a base URL rather than by address, so the test reads it
		// from the last loadDataWithBaseURL call.
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("营业至凌晨一点"));

		// A menu of flag 3 names a news type: its first article is shown.
		SoEasyDetailsActivity single = open(SoEasyDetailsActivity.class,
				new Intent().putExtra("InfoId", 4).putExtra("flag", 3).putExtra("titleName", "资讯"));
		final TextView singleTitle = (TextView) single.findViewById(R.id.txt_easy_detail_title);
		waitFor(() -> singleTitle.length() > 0);
		assertEquals("福田新开三家茶餐厅", singleTitle.getText().toString());
	}

	@Test
	public void theGuestbookChecksThePhoneThenPostsTheMessage() throws Exception {
		MessageBoardActivity board = open(MessageBoardActivity.class, new Intent().putExtra("titleName", "留言"));
		((EditText) board.findViewById(R.id.et_msgboard_name)).setText("王先生");
		((EditText) board.findViewById(R.id.et_msgboard_phone)).setText("12345");
		((EditText) board.findViewById(R.id.et_msgboard_message)).setText("希望增加停车场信息");
		// The toast is checked with no wait, so the phone number is checked on the spot and
		// "12345" is rejected before anything is posted.
		board.findViewById(R.id.btn_msgboard_send).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		((EditText) board.findViewById(R.id.et_msgboard_phone)).setText("13800138000");
		// With a valid number the message is posted, and the board finishes once the server
		// accepts it.
		board.findViewById(R.id.btn_msgboard_send).performClick();
		waitFor(() -> board.isFinishing());
		assertEquals("留言成功，感谢您的建议！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWebPageIsShownWithTheBridgeOrTheAboutPage() throws Exception {
		String page = "http://127.0.0.1:8080/wap.aspx?id=31";
		OpenAppWebViewActivity web = open(OpenAppWebViewActivity.class, new Intent().putExtra("title", "活动").putExtra("url", page));
		// A given URL is loaded exactly as passed.
		assertEquals(page, shadowOf((WebView) web.findViewById(R.id.wv_setting_about_content)).getLastLoadedUrl());
		// With no extras, the page falls back to ShareUrl's about page for city 101, the id set in
		// pickCity.
		OpenAppWebViewActivity about = open(OpenAppWebViewActivity.class, new Intent());
		assertEquals(ConstData.ShareUrl + "aboutApp.aspx?id=101&type=1",
				shadowOf((WebView) about.findViewById(R.id.wv_setting_about_content)).getLastLoadedUrl());
	}
}
