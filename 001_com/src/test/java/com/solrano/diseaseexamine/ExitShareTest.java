/*
 * For each of the four tabs, launches the main screen and switches to that tab. On the first three
 * tabs it checks that the share button starts a chooser wrapping an ACTION_SEND whose text begins
 * with the download-address prefix. On every tab it then posts a notification, presses Back and
 * confirms the exit dialog. It checks that the tab finishes, that the notifications are cleared,
 * and that a newly created MoreAct finishes at once.
 */
package com.solrano.diseaseexamine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;

import com.app.common.view.TitleBar;
import com.solrano.diseaseexamine.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each tab's share button and exit dialog (DiseaseExamineUtil.share, Activity.exitSystem). */
@RunWith(RobolectricTestRunner.class)
public class ExitShareTest {

	@Test
	public void shareAndExitFromEachTab() throws Exception {
		String[] tabs = { "自测", "拼音", "搜索", "更多" };
		for (int i = 0; i < tabs.length; i++) {
			MainTabAct main = App.launch().get();
			((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(i);
			Activity tab = main.getLocalActivityManager().getActivity(tabs[i]);
			App.idleUntil(() -> true);
			if (i < 3) {
				// On 搜索 (index 2) the share button is a view of its own with id share; on 自测 and
				// 拼音 it is the title bar's right button. 更多 is skipped for sharing.
				View share = i == 2 ? tab.findViewById(R.id.share)
						: ((TitleBar) tab.findViewById(R.id.titlebar)).mButtonRight;
				share.performClick();
				Intent chooser = App.started();
				assertEquals(tabs[i], Intent.ACTION_CHOOSER, chooser.getAction());
				Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals(Intent.ACTION_SEND, send.getAction());
				assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("疾病自测的下载地址："));
			}
			NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
			// A notification is posted first, so the check after confirming exit shows that
			// exiting cleared it.
			nm.notify(1, new Notification.Builder(main).setSmallIcon(R.drawable.ic_launcher).build());
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(tabs[i], App.texts(dialog.getWindow().getDecorView()).contains("确定退出?"));
			// ok finds the 确定 button in the dialog's view tree, so the test does not depend on how
			// the dialog lays out its buttons.
			ok(dialog.getWindow().getDecorView()).performClick();
			// the tab finishes (the platform hands that on to the group holding it), the notifications
			// go, and any screen of the app that comes back after it finishes too
			assertTrue(tabs[i], tab.isFinishing());
			assertEquals(tabs[i], 0, shadowOf(nm).size());
			assertTrue(tabs[i], Robolectric.buildActivity(MoreAct.class).setup().get().isFinishing());
		}
	}

	static View ok(View v) {
		// Searches depth first for the first Button whose text is exactly 确定, and returns null
		// when there is none. For a view that is not a ViewGroup, the loop ends at once because
		// the instanceof test fails.
		if (v instanceof Button && "确定".equals(((Button) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = ok(((ViewGroup) v).getChildAt(i));
			if (r != null) {
				return r;
			}
		}
		return null;
	}
}
