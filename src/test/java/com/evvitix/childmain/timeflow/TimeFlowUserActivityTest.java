/*
 * Opens TimeFlowUserActivity for user_id 2 with no logged-in user and waits until both of its
 * lists hold shares and the expected user name is shown. It then checks one known share id in each
 * list and that tapping the liked tab shows the liked list and hides the written one. APP_ID_FINAL
 * is set to 101 before the test and reset to 0 after it.
 */
package com.evvitix.childmain.timeflow;

import static com.evvitix.childmain.timeflow.fragment.TimeFlowMainFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.timeflow.mode.ShareListBean;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** User 2's page, seen by a guest: the shares user 2 wrote and the ones user 2 liked. */
@RunWith(RobolectricTestRunner.class)
public class TimeFlowUserActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void pickCity() {
		ConstData.APP_ID_FINAL = 101;
	}

	@After
	public void reset() {
		ConstData.APP_ID_FINAL = 0;
	}

	private static List<Integer> ids(Activity page, int listId) {
		// Collects share ids only from ShareListBean items, skipping any other row the adapter
		// holds.
		ListView list = (ListView) page.findViewById(listId);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof ShareListBean) {
				ids.add(((ShareListBean) list.getAdapter().getItem(i)).getShare_id());
			}
		}
		return ids;
	}

	@Test
	public void showsTheUsersSharesAndTheSharesTheUserLiked() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeFlowUserActivity.class).putExtra("user_id", 2);
		final Activity page = Robolectric.buildActivity(TimeFlowUserActivity.class, intent).setup().get();
		// Both lists and the user name load asynchronously, so all three are polled together
		// before anything is asserted.
		waitFor(() -> !ids(page, R.id.lv_time_flow_user_zan).isEmpty() && !ids(page, R.id.lv_time_flow_user_liu).isEmpty()
				&& "莉莉".equals(((TextView) page.findViewById(R.id.txt_time_flow_user_username)).getText().toString()));
		assertTrue(ids(page, R.id.lv_time_flow_user_liu).contains(42));
		assertTrue(ids(page, R.id.lv_time_flow_user_zan).contains(41));
		// Tapping the liked tab switches the visible list: the liked list is shown and the written
		// list is gone.
		page.findViewById(R.id.txt_time_flow_user_zan).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.lv_time_flow_user_zan).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.lv_time_flow_user_liu).getVisibility());
	}
}
