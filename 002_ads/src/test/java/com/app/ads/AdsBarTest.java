package com.app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.app.ads.bean.AdInfo;
import com.app.ads.bll.BllAds;
import com.app.ads.config.AdKey;
import com.app.ads.view.AdsBar;
import com.app.common.SimpleWebViewAct;
import com.app.common.config.BasePath;
import com.app.common.utils.UObjectIO;
import com.solrano.diseaseexamine.MainTabAct;
import com.solrano.diseaseexamine.MyAdsAct;
import com.solrano.diseaseexamine.R;
import com.solrano.diseaseexamine.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.IntSupplier;

import stubs.StubServer;

/** The banner (AdsBar) in 自测 and 拼音, against the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsBarTest {

	@Test
	public void bannerInTheTabs() throws Exception {
		StubServer server = App.server();
		// Without ads.dat, the banner has to fetch the list.
		new File(AdsBar.ADS_CACHE_PATH).delete();
		int before = banners(server);
		MainTabAct main = App.launch().get();
		AdsBar bar = bar(main, "自测");
		// The bar stays gone until an ad can be shown.
		assertEquals(View.GONE, bar.getVisibility());
		// the list is fetched and saved to ads.dat, its images fetched
		App.idleUntil(() -> imagesLoaded(saved()));
		// Exactly one banner list request for this launch.
		assertEquals(before + 1, banners(server));

		// an ad shows, the next one 8 s later; a tap on a web ad opens the web page, on a download ad its
		// detail in MyAdsAct
		long shown = untilChanged(bar::getVisibility);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// the banner image keeps its 8:1 shape at the bar's width
		ViewGroup.LayoutParams pic = ((ViewGroup) bar.getChildAt(0)).getChildAt(0).getLayoutParams();
		// Integer division: e.g. a width of 480 gives a height of 60.
		assertEquals(pic.width / 8, pic.height);
		assertEquals(0, bar.getAdShowingPosition());
		bar.performClick();
		Intent it = AdsActTest.started(main);
		assertEquals(SimpleWebViewAct.class.getName(), it.getComponent().getClassName());
		// A web ad opens through the download-count URL for its app id (105 here).
		assertTrue(it.getStringExtra("url").startsWith("http://ads.app-service.example/ads/downcount.aspx?appid=105&"));
		// 8000 ms between ads, within 100 ms, which is untilChanged's step.
		assertEquals(8000, untilChanged(bar::getAdShowingPosition) - shown, 100);
		assertEquals(1, bar.getAdShowingPosition());
		bar.performClick();
		it = AdsActTest.started(main);
		assertEquals(MyAdsAct.class.getName(), it.getComponent().getClassName());
		assertEquals(1, it.getIntExtra(AdsAct.INTENT_KEY_VIEW_TYPE, 0));
		assertEquals("手电筒", ((AdInfo) it.getSerializableExtra(AdsAct.INTENT_KEY_APPINFO)).getTitle());

		// the close button hides it for good
		((ViewGroup) bar.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(View.GONE, bar.getVisibility());
		// 20 s is more than two rotations, and the bar stays gone throughout.
		later(20000);
		assertEquals(View.GONE, bar.getVisibility());

		// 拼音's banner reads the saved list
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		AdsBar spell = bar(main, "拼音");
		App.idleUntil(() -> AdsActTest.frame() && spell.getVisibility() == View.VISIBLE);
		// No new request: 拼音's banner read ads.dat.
		assertEquals(before + 1, banners(server));
	}

	/** ads.dat is read while under 30 minutes old, else the list is fetched and saved again. */
	@Test
	public void adsDatServesUnder30Minutes() throws Exception {
		StubServer server = App.server();
		App.reset();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		BllAds bll = new BllAds().getBllAds(act, AdKey.ORDER_TOP, AdKey.AD_POSITION_POP, null, false);
		// Keeps 2 ads, so a fetched list (more than 2) can be told apart from the saved one.
		bll.mAdInfoList.subList(2, bll.getSize()).clear();
		// 29 minutes old is under the 30-minute limit, so the saved file must be used.
		bll.mTime = System.currentTimeMillis() - 29 * 60 * 1000;
		UObjectIO.saveObject(bll, AdsBar.ADS_CACHE_PATH);
		int before = banners(server);
		AdsBar bar = new AdsBar(act);
		bar.loadAds(true);
		App.idleUntil(() -> AdsActTest.frame() && bar.getVisibility() == View.VISIBLE);
		assertEquals(before, banners(server));
		assertEquals(2, saved().getSize());

		// 31 minutes old is over the limit, so a fetch and a new save must follow.
		bll.mTime = System.currentTimeMillis() - 31 * 60 * 1000;
		UObjectIO.saveObject(bll, AdsBar.ADS_CACHE_PATH);
		new AdsBar(act).loadAds(false);
		BllAds[] fetched = new BllAds[1];
		App.idleUntil(() -> (fetched[0] = saved()) != null && fetched[0].getSize() > 2);
		assertEquals(before + 1, banners(server));
		assertFalse(fetched[0].isOutOfDate());
	}

	/** The rotation passes over an ad whose image is not there and wraps round to the first. */
	@Test
	public void rotationSkipsAnAdWithoutItsImage() throws Exception {
		App.server();
		App.reset();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		BllAds bll = new BllAds().getBllAds(act, AdKey.ORDER_TOP, AdKey.AD_POSITION_POP, null, false);
		// Keeps ads 0, 1 and 2.
		bll.mAdInfoList.subList(3, bll.getSize()).clear();
		UObjectIO.saveObject(bll, AdsBar.ADS_CACHE_PATH);
		AdsBar bar = new AdsBar(act);
		bar.loadAds(true);
		App.idleUntil(() -> imagesLoaded(bll));
		// With ad 1's image gone, the rotation runs 0 -> 2 -> 0.
		assertTrue(new File(icon(bll.mAdInfoList.get(1))).delete());
		later(1000);
		assertEquals(0, bar.getAdShowingPosition());
		later(8000);
		assertEquals(2, bar.getAdShowingPosition());
		later(8000);
		assertEquals(0, bar.getAdShowingPosition());
	}

	static AdsBar bar(MainTabAct main, String tab) {
		return (AdsBar) ((ViewGroup) main.getLocalActivityManager().getActivity(tab).findViewById(R.id.ads_layout))
				.getChildAt(0);
	}

	static BllAds saved() {
		return (BllAds) UObjectIO.readObject(AdsBar.ADS_CACHE_PATH);
	}

	static String icon(AdInfo info) {
		// An ad's image is cached as the cache path + app id + "p".
		return BasePath.getCachePath() + info.getAppid() + "p";
	}

	static boolean imagesLoaded(BllAds bll) {
		if (bll == null) {
			return false;
		}
		for (AdInfo info : bll.mAdInfoList) {
			// A missing file also has length 0, so it counts as not loaded.
			if (new File(icon(info)).length() == 0) {
				return false;
			}
		}
		return true;
	}

	/** The banner list requests (order 1, the pop-up position) the stand-in has had. */
	static int banners(StubServer server) {
		List<String> r = server.getRequests();
		// Counts URLs with order=1&pos=1, the banner list requests.
		return (int) r.stream().filter(u -> u.contains("list.aspx?order=1&pos=1")).count();
	}

	/** Lets the clock run until the value changes; the clock time then. */
	static long untilChanged(IntSupplier value) {
		int was = value.getAsInt();
		// At most 300 steps of 100 ms, which is 30 s of clock. The time is returned even if the
		// value never changed.
		for (int i = 0; i < 300 && value.getAsInt() == was; i++) {
			later(100);
		}
		// The uptime clock is the one idleFor advances, so differences between calls are in clock
		// time, not wall time.
		return SystemClock.uptimeMillis();
	}

	static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
