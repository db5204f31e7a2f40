/*
 * Drives the update check against the newest version the server is set to report. From 更多, it
 * covers a failing request, a current version, and an upgrade dialog. That dialog's 确定 downloads
 * the APK under a progress notification and then starts the install, and a second 确定 opens the
 * file already on disk. At launch, a forced update whose 取消 finishes MainTabAct. restore() runs
 * after each test and puts back version 1.5, deleting every downloaded 1.5.apk so the next
 * download starts fresh.
 */
package com.solrano.diseaseexamine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.download.bean.DownloadManager;
import com.app.download.bean.FileSeed;
import com.solrano.diseaseexamine.host.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The update check, silent at start and with its dialog from 更多. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	static final String NOTES = "新增拼音检索；修复搜索翻页。";

	@After
	public void restore() throws Exception {
		App.server().setNewestVersion(5, "1.5", 2, NOTES);
		FileSeed fs;
		// Loops until the lookup returns null, so duplicate records of the same name are removed
		// too.
		while ((fs = DownloadManager.getInstance().mRecodeInfo.isExistedByName("1.5.apk", false)) != null) {
			DownloadManager.getInstance().deleteFile(fs, true);
		}
	}

	@Test
	public void checkFromMoreDownloadsAndOpensTheNewVersion() throws Exception {
		// Called first as well, so no 1.5.apk left in the download records skips the download path
		// below.
		restore();
		// Nothing newer than version 1 is reported, so both the start-up check and a manual check
		// find no upgrade.
		App.server().setNewestVersion(1, "1.0", 2, "");
		MainTabAct main = App.launch().get();
		MoreAct more = MoreTest.openMore(main);
		// the service failing: the check ends without claiming the version is the newest
		App.server().setFailing("update.aspx", true);
		try {
			more.findViewById(R.id.checkupdate).performClick();
			Dialog checking = ShadowDialog.getLatestDialog();
			assertTrue(App.texts(checking.getWindow().getDecorView()).contains("正在检测···"));
			App.run(() -> !checking.isShowing());
			// A failed check closes its progress dialog without the 己是最新版本 toast, so no toast at
			// all is expected here.
			assertNull(ShadowToast.getTextOfLatestToast());
		} finally {
			App.server().setFailing("update.aspx", false);
		}
		more.findViewById(R.id.checkupdate).performClick();
		App.run(() -> "己是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// the silent check at start found nothing either: no upgrade dialog was shown
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> App.texts(d.getWindow().getDecorView()).contains("升级提示")));

		// Raising the version to 5 makes the next manual check offer the upgrade.
		App.server().setNewestVersion(5, "1.5", 2, NOTES);
		Dialog upgrade = check(more);
		assertEquals(Arrays.asList("升级提示", "新版本信息:\n" + NOTES + "\n你是否要升级?", "确定", "取消"),
				App.texts(upgrade.getWindow().getDecorView()));
		App.tap(upgrade, "确定");
		NotificationManager nm = (NotificationManager) more.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The notification starts at 0% and opens MyDownloadManagerAct when tapped.
		assertEquals(Arrays.asList("疾病自测1.5.apk", "0%"), App.texts(n.contentView.apply(more, null)));
		assertEquals(MyDownloadManagerAct.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The notification is cleared when the download ends, and only then is the install intent
		// started.
		App.run(() -> shadowOf(nm).size() == 0);
		Intent install = App.started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("疾病自测1.5.apk", apk.getName());
		assertTrue(apk.length() > 0);

		// downloaded already: OK opens it at once
		int asked = App.server().getRequests().size();
		App.tap(check(more), "确定");
		assertEquals(install.getData(), App.started().getData());
		// No /cpic/down/ request means the existing file was opened rather than downloaded again.
		assertFalse(App.server().getRequests().subList(asked, App.server().getRequests().size()).stream()
				.anyMatch(u -> u.contains("/cpic/down/")));
	}

	@Test
	public void forcedUpdateAtStartExitsOnCancel() throws Exception {
		// With this setting the start-up check shows the upgrade dialog on its own, without a tap
		// on 更多.
		App.server().setNewestVersion(6, "1.6", 3, "必须升级");
		MainTabAct main = App.launch().get();
		App.run(() -> ShadowDialog.getLatestDialog() != null);
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertTrue(App.texts(upgrade.getWindow().getDecorView()).contains("新版本信息:\n必须升级\n你是否要升级?"));
		App.tap(upgrade, "取消");
		assertTrue(main.isFinishing());
	}

	/**
	 * Remembers the dialog shown before the click, so a stale 升级提示 dialog from an earlier check is
	 * never returned. Waits until a different dialog is showing with that title.
	 */
	static Dialog check(MoreAct more) throws InterruptedException {
		Dialog before = ShadowDialog.getLatestDialog();
		more.findViewById(R.id.checkupdate).performClick();
		App.run(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != before && d.isShowing() && App.texts(d.getWindow().getDecorView()).contains("升级提示");
		});
		return ShadowDialog.getLatestDialog();
	}
}
