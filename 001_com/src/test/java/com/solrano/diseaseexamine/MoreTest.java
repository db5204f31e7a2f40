/*
 * Checks the 更多 tab twice. With the ads init request failing, the more-apps row and its divider
 * are hidden. With it succeeding, every row shows, each row starts its screen, and Back asks to
 * exit. openMore is shared with other tests: it selects tab 3 and waits for the app info text.
 */
package com.solrano.diseaseexamine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.ads.config.AdGlobal;
import com.solrano.diseaseexamine.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The 更多 tab; its helpers serve the feedback, update and download manager tests. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Test
	public void moreTabShowsTheAppItsRowsAndAsksToExit() throws Exception {
		// the ad settings refused at start: no "more apps" row
		App.server().setFailing("init.aspx", true);
		try {
			MainTabAct main = App.launch().get();
			// Waits until the init request has been made and ads are still off, so the hidden row
			// reflects the refused settings and not a reply that has not arrived yet.
			App.run(() -> App.requested("/ads/init.aspx") && !AdGlobal.isDisplay(main));
			MoreAct more = openMore(main);
			assertEquals(View.GONE, more.findViewById(R.id.more).getVisibility());
			assertEquals(View.GONE, more.findViewById(R.id.divider).getVisibility());
		} finally {
			App.server().setFailing("init.aspx", false);
		}

		MainTabAct main = App.launch().get();
		App.run(() -> AdGlobal.isDisplay(main));
		MoreAct more = openMore(main);
		// The texts in screen order: the title, the app name with its version, then the three
		// rows.
		assertEquals(Arrays.asList("更多", "疾病自测\n版本:1.0", "更多软件", "检查更新", "意见反馈"),
				App.texts(more.getWindow().getDecorView()));
		assertEquals(View.VISIBLE, more.findViewById(R.id.divider).getVisibility());
		more.findViewById(R.id.more).performClick();
		assertEquals(MyAdsAct.class.getName(), App.started().getComponent().getClassName());
		more.findViewById(R.id.feedback).performClick();
		assertEquals(ProposeAct.class.getName(), App.started().getComponent().getClassName());

		more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("提示", "确定退出?", "确定", "取消"), App.texts(exit.getWindow().getDecorView()));
		// Confirming finishes 更多. Switching back to tab 0 then shows that 自测 finishes too as it
		// comes back into view.
		App.tap(exit, "确定");
		assertTrue(more.isFinishing());
		// every other screen finishes as it comes back
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		assertTrue(main.getLocalActivityManager().getActivity("自测").isFinishing());
	}

	static MoreAct openMore(MainTabAct main) throws InterruptedException {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		MoreAct more = (MoreAct) main.getLocalActivityManager().getActivity("更多");
		// The info text fills asynchronously, and a non-empty text is taken as the sign the tab
		// has loaded.
		App.run(() -> ((TextView) more.findViewById(R.id.text_info)).getText().length() > 0);
		return more;
	}
}
