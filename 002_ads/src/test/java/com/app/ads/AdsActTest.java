package com.app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.ads.bean.AdInfo;
import com.app.ads.config.AdGlobal;
import com.app.ads.config.UrlConfig;
import com.app.common.net.UHttp;
import com.app.common.net.UImageSever;
import com.app.common.view.ListViewLM;
import com.app.download.bean.DownloadManager;
import com.app.download.bean.FileSeed;
import com.solrano.diseaseexamine.MainTabAct;
import com.solrano.diseaseexamine.MoreAct;
import com.solrano.diseaseexamine.MyAdsAct;
import com.solrano.diseaseexamine.MyDownloadManagerAct;
import com.solrano.diseaseexamine.R;
import com.solrano.diseaseexamine.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubs.StubServer;

/** More apps (MyAdsAct over AdsAct), opened from 更多, against the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsActTest {
	/**
	 * One ACTION_DOWN event, reused for every Back press.
	 */
	static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void moreAppsFromTheMoreTab() throws Exception {
		StubServer server = App.server();
		// The server keeps requests from earlier tests, so only requests made after this count are
		// compared.
		int before = lists(server).size();
		MainTabAct main = App.launch().get();
		// Waits for the ad settings fetched at start before opening the 更多 tab.
		App.idleUntil(() -> AdGlobal.isDisplay(main));
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		View row = main.getLocalActivityManager().getActivity("更多").findViewById(R.id.more);
		App.idleUntil(() -> frame() && row.isShown());
		row.performClick();
		// The start may be recorded on the application or on MainTabAct; started(main) reads both.
		MyAdsAct ads = Robolectric.buildActivity(MyAdsAct.class, started(main)).setup().get();
		View screen = ads.getWindow().getDecorView();
		ListViewLM lm = find(screen, ListViewLM.class, null);
		ListView lv = lm.mListView;

		// 热门下载 (order 2): the first page of 20 with the footer, then the next page from it
		App.idleUntil(() -> lv.getCount() == 21);
		assertEquals(Arrays.asList("记账本", "12040次下载", "下载", "0.86MB"), App.texts(lv).subList(0, 4));
		// the tabs keep their measured height
		Button hot = find(screen, Button.class, "热门下载");
		// Equal heights show the tab buttons were not squeezed by the layout.
		assertEquals(hot.getMeasuredHeight(), hot.getHeight());
		// a row's 下载 is used once; its view, shown for another app, can download again
		View first = lv.getChildAt(0);
		Button rowDown = find(first, Button.class, "下载");
		rowDown.performClick();
		assertFalse(rowDown.isEnabled());
		// Rebinds row 0's view for position 5, as recycling does. Its 下载 must be usable again.
		lv.getAdapter().getView(5, first, lv);
		assertTrue(rowDown.isEnabled());
		lm.mFooterView.performClick();
		// Waits for binding to end, so the next tab switch does not overlap the load.
		App.idleUntil(() -> lv.getCount() == 25 && !lm.isBindingTask());
		// 最新上传 (order 1): its own first page
		find(screen, Button.class, "最新上传").performClick();
		App.idleUntil(() -> lv.getCount() == 21 && !lm.isBindingTask());
		assertEquals("健康资讯", App.texts(lv).get(0));
		// Three list requests: 热门下载 pages 1 and 2, then 最新上传 page 1.
		assertEquals(before + 3, lists(server).size());

		// a row opens its detail; a short introduction has no 阅读全部; Back returns to the list
		shadowOf(lv).performItemClick(2);
		App.idleUntil(() -> App.texts(screen).contains("查看未来七天天气，预警及时推送。"));
		assertFalse(App.texts(screen).contains("阅读全部"));
		assertTrue(ads.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		App.idleUntil(() -> frame() && App.texts(lv).size() > 0);
		shadowOf(lv).performItemClick(3);
		App.idleUntil(() -> App.texts(screen).contains("阅读全部"));
		assertEquals(Arrays.asList("单词卡", "3.4M", "2013-04-27", "下载7610次"), App.texts(screen).subList(2, 6));
		// the image cached under the app's id, by this list or by the banner
		assertTrue(((ImageView) find(screen, ImageView.class, null)).getDrawable().getIntrinsicWidth() > 0);
		TextView intro = find(screen, TextView.class, "离线可用");
		TextView all = find(screen, TextView.class, "阅读全部");
		all.performClick();
		assertEquals("收起", all.getText().toString());
		// Expanded means no line limit. Collapsed means 4 lines.
		assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
		all.performClick();
		assertEquals(4, intro.getMaxLines());
		Gallery gallery = find(screen, Gallery.class, null);
		// Waits until the fourth screenshot has decoded at width 240 before counting.
		App.idleUntil(() -> width(gallery, 3) == 240);
		assertEquals(4, gallery.getCount());

		// a screenshot opens the pictures: previous / next and n/m; Back steps back to the detail
		shadowOf(gallery).performItemClick(2);
		// In the pictures view, only the n/m counter has text. Position 2 is the third of 4, hence
		// 3/4.
		assertEquals(Arrays.asList("3/4"), App.texts(screen));
		List<View> arrows = all(screen, ImageButton.class);
		// Next twice from 3/4 gives 4/4 both times: it stops at the last picture and does not
		// wrap. Previous then returns to 3/4.
		arrows.get(1).performClick();
		arrows.get(1).performClick();
		assertEquals(Arrays.asList("4/4"), App.texts(screen));
		arrows.get(0).performClick();
		assertEquals(Arrays.asList("3/4"), App.texts(screen));
		assertTrue(ads.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		App.idleUntil(() -> App.texts(screen).contains("阅读全部"));

		// 下载 goes through the download manager with the app's credit
		Button down = find(screen, Button.class, "下载");
		down.performClick();
		assertEquals("下载中..", down.getText().toString());
		assertFalse(down.isEnabled());
		FileSeed seed = DownloadManager.getInstance().mRecodeInfo
				.isExisted(UrlConfig.DownLoadCount + "?" + UHttp.getParams("appid=104"));
		assertEquals(20, seed.getTag());
		App.idleUntil(() -> server.getRequests().stream().anyMatch(u -> u.contains("downcount.aspx?appid=104")));

		// Back to the list with the page it held; its next page on reaching the end; each tab keeps its pages
		assertTrue(ads.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		App.idleUntil(() -> frame() && App.texts(lv).size() > 0);
		assertEquals("健康资讯", App.texts(lv).get(0));
		// The adapter holds the 20 apps of the page kept; the list's 21st row is the footer.
		assertEquals(20, lm.getGyAdapter().getCount());
		// another app's detail has its own 下载 ready
		shadowOf(lv).performItemClick(1);
		App.idleUntil(() -> App.texts(screen).contains("一键打开闪光灯。"));
		assertEquals("下载", find(screen, Button.class, "下载").getText().toString());
		assertTrue(find(screen, Button.class, "下载").isEnabled());
		assertTrue(ads.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		App.idleUntil(() -> frame() && App.texts(lv).size() > 0);
		// Scrolling to position 20, the footer, loads 最新上传 page 2.
		lv.setSelection(20);
		App.idleUntil(() -> frame() && lm.getGyAdapter().getCount() == 25 && !lm.isBindingTask());
		find(screen, Button.class, "热门下载").performClick();
		// 热门下载 shows its 25 apps again without a new request, as the next assertion confirms.
		assertEquals(25, lm.getGyAdapter().getCount());
		// Each tab asked for pages 1 and 2 exactly once, in this order.
		assertEquals(Arrays.asList("order=2&pos=0&p=1", "order=2&pos=0&p=2", "order=1&pos=0&p=1", "order=1&pos=0&p=2"),
				lists(server).subList(before, lists(server).size()));

		// 下载管理; the credit check on resume has wired the credits to the downloads
		find(screen, Button.class, "下载管理").performClick();
		assertEquals(MyDownloadManagerAct.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(DownloadManager.getInstance().getDownloadStateChange());
	}

	/** Opened on a detail, as a banner tap does: Back steps picture -> detail, then closes the screen. */
	@Test
	public void backStepsFromADetailOpenedDirectly() throws Exception {
		App.server();
		App.reset();
		AdInfo info = new AdInfo();
		info.setAppId(103);
		info.setTitle("手电筒");
		// View type 1 with an AdInfo opens straight on the detail, with no list beneath it.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MyAdsAct.class)
				.putExtra(AdsAct.INTENT_KEY_VIEW_TYPE, 1).putExtra(AdsAct.INTENT_KEY_APPINFO, info);
		MyAdsAct ads = Robolectric.buildActivity(MyAdsAct.class, it).setup().get();
		View screen = ads.getWindow().getDecorView();
		App.idleUntil(() -> App.texts(screen).contains("一键打开闪光灯。"));
		shadowOf(find(screen, Gallery.class, null)).performItemClick(0);
		assertEquals(Arrays.asList("1/1"), App.texts(screen));
		assertTrue(ads.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertTrue(App.texts(screen).contains("手电筒"));
		// The first Back leaves the pictures. The second Back, with no list to return to, finishes
		// the activity.
		assertFalse(ads.isFinishing());
		assertTrue(ads.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertTrue(ads.isFinishing());
	}

	/** An image whose loading is stopped is not on disk and is reported as not loaded. */
	@Test
	public void aStoppedImageIsNotLoaded() throws Exception {
		App.server();
		android.app.Application app = RuntimeEnvironment.getApplication();
		File path = new File(app.getCacheDir(), "shot.png");
		// Both arrays are empty, so nothing is queued. Only DownLoadToFile is used.
		UImageSever.DownLoadToFile load = new UImageSever(app, new String[0], new String[0]).new DownLoadToFile();
		String url = "http://ads.app-service.example/ads/img/shot101_1.png";
		assertTrue(load.load(app, url, path.getPath()));
		assertTrue(path.length() > 0);
		// After setLetGo(false), load returns false and removes the file, even though the first
		// load had written it.
		load.setLetGo(false);
		assertFalse(load.load(app, url, path.getPath()));
		assertFalse(path.exists());
	}

	/** Lets the clock run a frame, so layout and delayed messages happen. */
	static boolean frame() {
		// Always returns true, so it can lead an && condition and advance 50 ms before the real
		// check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return true;
	}

	static Intent started(MainTabAct main) {
		Intent it = App.started();
		// App.started is read first and consumes the application's record. MainTabAct's record is
		// the fallback.
		return it != null ? it : shadowOf(main).getNextStartedActivity();
	}

	static List<String> lists(StubServer server) {
		return server.getRequests().stream().filter(u -> u.contains("list.aspx") && u.contains("pos=0"))
				.map(u -> u.replaceAll(".*\\?(order=\\d&pos=0&p=\\d).*", "$1")).collect(Collectors.toList());
	}

	static int width(Gallery gallery, int i) {
		// A null convertView makes the adapter build a new view each call.
		return ((ImageView) gallery.getAdapter().getView(i, null, gallery)).getDrawable().getIntrinsicWidth();
	}

	static List<View> all(View v, Class<?> c) {
		List<View> out = new ArrayList<View>();
		// Hidden views are left out, but their children are still walked. isShown is false for
		// those children too.
		if (c.isInstance(v) && v.isShown()) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) v).getChildAt(i), c));
			}
		}
		return out;
	}

	/** The first shown view of a class under v, with the text when one is given. */
	@SuppressWarnings("unchecked")
	static <T extends View> T find(View v, Class<T> c, String text) {
		for (View f : all(v, c)) {
			// Text matching uses contains. A text may only be given for TextView classes, or the
			// cast fails.
			if (text == null || ((TextView) f).getText().toString().contains(text)) {
				return (T) f;
			}
		}
		return null;
	}
}
