/*
 * Tests the download manager screen through MyDownloadManagerAct and the shared DownloadManager
 * singleton, with App.server() returning the StubServer whose request log is checked. The first
 * test finishes five downloads and works each long-press menu item. It then rebuilds RecodeInfo
 * and checks that the record is read back. The second test points http.proxyPort at sockets that
 * never answer or ignore Range, to drive the three-download limit, stopping, resuming and the
 * error state. Results are checked through App.run conditions on the texts the list shows.
 */
package com.app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.app.common.view.CustomDialog;
import com.app.common.view.TitleBar;
import com.app.download.bean.DownloadInfoShower;
import com.app.download.bean.DownloadManager;
import com.app.download.bean.FileSeed;
import com.app.download.bean.RecodeInfo;
import com.solrano.diseaseexamine.MyDownloadManagerAct;
import com.solrano.diseaseexamine.host.App;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The download manager screen (MyDownloadManagerAct over DownloadManagerAct). */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	/**
	 * A singleton shared by every test, which is why clear() runs on both sides of each test.
	 */
	final DownloadManager dm = DownloadManager.getInstance();
	DownloadManagerAct act;

	@Before
	@After
	public void clear() throws Exception {
		App.server();
		App.reset();
		// seeds() copies the records into a new list first, so deleting them here does not shift
		// the indexes it walks.
		for (FileSeed fs : seeds()) {
			dm.deleteFile(fs, true);
		}
	}

	@Test
	public void downloadsQueueFinishAndAnswerTheirMenus() throws Exception {
		ActivityController<MyDownloadManagerAct> screen = Robolectric.buildActivity(MyDownloadManagerAct.class).setup();
		act = screen.get();
		// All five downloads point at the same served file and differ only in their saved names,
		// which is how the rows are told apart.
		for (String id : new String[] { "101", "102", "103", "104", "106" }) {
			dm.downLoad(act, new FileSeed(FILE, "app" + id + ".apk"), true);
		}
		// The finished group's title carries its count, so reading 5 means every download has
		// completed.
		App.run(() -> shown().contains("已下载( 5 )"));
		// A click on the header of group 1 expands the finished group, so its child rows are laid
		// out and can be found.
		act.mExListView.performItemClick(row("已下载( 5 )"), act.mExListView.getFlatListPosition(
				android.widget.ExpandableListView.getPackedPositionForGroup(1)), 1);
		App.run(() -> shown().containsAll(Arrays.asList("正在下载 ( 0 )", "app101.apk", "下载完成   ")));

		// Item 4 is the file info. Total and downloaded sizes must both equal the file's length on
		// disk, followed by the save folder.
		menu("app101.apk", "打开文件", "删除任务", "重新下载", "重新命名", "文件信息").clickOnItem(4);
		FileSeed first = dm.mRecodeInfo.isExistedByName("app101.apk", false);
		String path = first.getAbsolutePath();
		long size = new File(path).length();
		assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("文件名 :app101.apk\n总大小 :"
				+ size + "\n已下载 :" + size + "\n路   径 :" + first.getSavePath()));
		// Item 0 opens the file: a VIEW Intent whose data path is the downloaded file.
		menu("app101.apk").clickOnItem(0);
		Intent open = App.started();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(path, open.getData().getPath());
		// a file of a type the manager does not know goes out as any type; a name is taken from the
		// address when none is given
		dm.openFile(act, new FileSeed(FILE, "notes.dat"));
		assertEquals("*/*", App.started().getType());
		assertEquals("down", new FileSeed("http://203.0.113.10/cpic/down/?v=2", null).getFileName());
		// Item 3 renames. The new name goes into the dialog's first field, and after 确定 the file
		// must exist under that name in the same folder.
		menu("app101.apk").clickOnItem(3);
		CustomDialog rename = (CustomDialog) ShadowDialog.getLatestDialog();
		rename.getEditTextA().setText("天气.apk");
		App.tap(rename, "确定");
		assertEquals("命名成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(new File(path).getParent(), "天气.apk").exists());

		stubs.StubServer server = App.server();
		// The request count is taken before redownloading, so the first request after it must be
		// this file's URL. This shows that 重新下载 fetched the file again.
		int asked = server.getRequests().size();
		menu("app102.apk").clickOnItem(2);
		App.tap(ShadowDialog.getLatestDialog(), "确定");
		App.run(() -> dm.mRecodeInfo.getFinishCount() == 5);
		assertEquals(FILE, server.getRequests().get(asked));

		// app103 is deleted after tapping 同时删除原文件 and its file must remain. app104 is deleted with
		// the plain confirm and loses its file. So with that tap, the file stays on disk here.
		File kept = new File(first.getSavePath(), "app103.apk");
		menu("app103.apk").clickOnItem(1);
		App.tap(ShadowDialog.getLatestDialog(), "同时删除原文件");
		App.tap(ShadowDialog.getLatestDialog(), "确定");
		menu("app104.apk").clickOnItem(1);
		App.tap(ShadowDialog.getLatestDialog(), "确定");
		App.run(() -> shown().contains("已下载( 3 )"));
		// Three records remain: the renamed one, the redownloaded one and app106.
		assertEquals(new HashSet<String>(Arrays.asList("天气.apk", "app106.apk", "app102.apk")), new HashSet<String>(names()));
		assertTrue(kept.exists());
		assertFalse(new File(first.getSavePath(), "app104.apk").exists());

		// the right button closes the screen; the record comes back after a restart
		((TitleBar) ((ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0))
				.mButtonRight.performClick();
		assertTrue(act.isFinishing());
		screen.pause().stop().destroy();
		// Nulling the static instance makes getInstance build a new RecodeInfo. The count of 3
		// shows it was read back from what was saved.
		ReflectionHelpers.setStaticField(RecodeInfo.class, "recodeInfo", null);
		dm.mRecodeInfo = RecodeInfo.getInstance();
		assertEquals(3, dm.mRecodeInfo.getFinishCount());
		act = Robolectric.buildActivity(MyDownloadManagerAct.class).setup().get();
		act.mExListView.expandGroup(1);
		App.run(() -> shown().containsAll(Arrays.asList("已下载( 3 )", "天气.apk", "app102.apk")));
	}

	@Test
	public void stalledOrStoppedDownloadsContinueWhereTheyStopped() throws Exception {
		act = Robolectric.buildActivity(MyDownloadManagerAct.class).setup().get();
		// The whole file is fetched once through the working proxy, so partial writes and final
		// contents can be compared with real bytes.
		byte[] whole;
		try (InputStream in = new URL(FILE).openStream()) {
			whole = in.readAllBytes();
		}
		FileSeed[] fs = new FileSeed[4];
		// The proxy port is restored in finally, because every later request relies on it pointing
		// at the local server.
		String port = System.getProperty("http.proxyPort");
		try {
			// a network that answers nothing: three load, the fourth waits
			try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
				System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
				for (int i = 0; i < fs.length; i++) {
					fs[i] = new FileSeed(FILE, "s" + i + ".apk");
					dm.downLoad(act, fs[i], true);
				}
				// Four downloads are queued but only three may load at once: one row shows the
				// waiting text, and three show the pause button.
				App.run(() -> shown().containsAll(Arrays.asList("正在下载 ( 4 )", "等待中...   ")));
				assertEquals(3, shown().stream().filter(" 暂 停 "::equals).count());
				menu("s2.apk", "停止下载", "删除任务").clickOnItem(0);
			}
			// the stalled three end stopped; the waiting one starts once the network is back
			for (long end = System.currentTimeMillis() + 15000; !(fs[0].isState(FileSeed.DOWNLOAD_STOP)
					&& fs[1].isState(FileSeed.DOWNLOAD_STOP) && fs[2].isState(FileSeed.DOWNLOAD_STOP)); Thread.sleep(20)) {
				assertTrue(System.currentTimeMillis() < end);
			}
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// The fourth download gets a slot and finishes through the restored proxy.
		App.run(() -> fs[3].isState(FileSeed.DOWNLOAD_FINISH) && shown().contains("下载暂停   "));

		// the bytes that had come before the stop, then 继续下载 from the menu (the stand-in answers
		// the Range) and from the row's button (a server that ignores Range sends the whole file)
		for (FileSeed f : new FileSeed[] { fs[2], fs[0] }) {
			try (FileOutputStream out = new FileOutputStream(f.getAbsolutePath())) {
				out.write(whole, 0, 1000);
			}
		}
		// s2 resumes through the usual server, which answers a Range header with 206 from the
		// offset asked.
		menu("s2.apk", "继续下载", "删除任务").clickOnItem(0);
		App.run(() -> fs[2].isState(FileSeed.DOWNLOAD_FINISH));
		// This server always sends 200 with the whole file, so resuming s0 must not append after
		// its 1000 bytes, or the comparison below fails.
		HttpServer noRange = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		noRange.createContext("/", ex -> {
			ex.sendResponseHeaders(200, whole.length);
			ex.getResponseBody().write(whole);
			ex.close();
		});
		noRange.start();
		try {
			System.setProperty("http.proxyPort", String.valueOf(noRange.getAddress().getPort()));
			((DownloadInfoShower) row("s0.apk")).mButton.performClick();
			App.run(() -> fs[0].isState(FileSeed.DOWNLOAD_FINISH));
		} finally {
			System.setProperty("http.proxyPort", port);
			noRange.stop(0);
		}
		assertArrayEquals(whole, Files.readAllBytes(new File(fs[2].getAbsolutePath()).toPath()));
		assertArrayEquals(whole, Files.readAllBytes(new File(fs[0].getAbsolutePath()).toPath()));

		// a failing service: 下载出错, then continued
		App.server().setFailing("update", true);
		try {
			((DownloadInfoShower) row("s1.apk")).mButton.performClick();
			App.run(() -> shown().contains("下载出错   "));
			assertEquals("s1.apk  下载失败", ShadowToast.getTextOfLatestToast());
		} finally {
			App.server().setFailing("update", false);
		}
		// After an error, the menu offers continue, redownload and delete. Continuing must finish
		// s1 and leave nothing in progress.
		menu("s1.apk", "继续下载", "重新下载", "删除任务").clickOnItem(0);
		App.run(() -> fs[1].isState(FileSeed.DOWNLOAD_FINISH) && shown().contains("正在下载 ( 0 )"));
	}

	/** A file the update service stand-in serves (the ad service's downloads count in its data). */
	static final String FILE = "http://203.0.113.10/cpic/down/DiseaseExamine1.0.apk";

	/**
	 * Reads both lists by index until a getter returns null, unfinished records first and finished
	 * records after.
	 */
	List<FileSeed> seeds() {
		List<FileSeed> all = new ArrayList<FileSeed>();
		for (int i = 0; dm.mRecodeInfo.NotFinishGet(i) != null; i++) {
			all.add(dm.mRecodeInfo.NotFinishGet(i));
		}
		for (int i = 0; dm.mRecodeInfo.FinishGet(i) != null; i++) {
			all.add(dm.mRecodeInfo.FinishGet(i));
		}
		return all;
	}

	List<String> names() {
		List<String> names = new ArrayList<String>();
		for (FileSeed fs : seeds()) {
			names.add(fs.getFileName());
		}
		return names;
	}

	List<String> shown() {
		return App.texts(act.mExListView);
	}

	/** The shown row with this text (a group title, or a download's file name). */
	View row(String text) {
		// Only rows laid out right now are searched, so rows in a collapsed group are not found.
		// The error then lists what is shown.
		for (int i = 0; i < act.mExListView.getChildCount(); i++) {
			View v = act.mExListView.getChildAt(i);
			if (App.texts(v).contains(text)) {
				return v;
			}
		}
		throw new AssertionError("no row " + text + " in " + shown());
	}

	/** Long-presses a download's row; the menu it opens, with these items if given. */
	ShadowAlertDialog menu(String name, String... items) throws InterruptedException {
		// Several rounds before the long-press let the list redraw, so the row found shows current
		// state.
		for (int i = 0; i < 6; i++) {
			App.run(() -> true); // the list redraws every 500 ms
		}
		row(name).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The menu's adapter items must match the expected names in order. The shadow is returned
		// so the caller picks an item by index.
		if (items.length > 0) {
			ListAdapter adapter = menu.getListView().getAdapter();
			List<String> texts = new ArrayList<String>();
			for (int i = 0; i < adapter.getCount(); i++) {
				texts.add(String.valueOf(adapter.getItem(i)));
			}
			assertEquals(Arrays.asList(items), texts);
		}
		return shadowOf(menu);
	}
}
