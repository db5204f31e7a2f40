/*
 * Drives SimpleWebViewAct under Robolectric. A plain host Activity calls SimpleWebViewAct.loadUrl,
 * and the Intent it started is used to build the page Activity. The test then finds the progress
 * bar and the WebView by position and calls the WebView shadow's clients by hand. It checks the
 * loaded address, the progress shown, that links are followed inside the view, and that Back walks
 * the WebView history before it finishes the page.
 */
package com.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.solrano.diseaseexamine.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The web page (SimpleWebViewAct) loads the given address with its progress; Back walks its history. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWebViewActTest {

	@Test
	public void loadsTheAddressAndBackWalksItsHistory() throws Exception {
		App.reset();
		android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		String url = "http://ads.app-service.example/ads/downcount.aspx?appid=105";
		SimpleWebViewAct.loadUrl(host, url);
		// loadUrl only starts an Activity, so the Intent is taken from the host's shadow; its
		// extras are what the page reads.
		Intent it = shadowOf(host).getNextStartedActivity();
		SimpleWebViewAct web = Robolectric.buildActivity(SimpleWebViewAct.class, it).setup().get();
		// Idling the main looper lets work posted during setup run before the views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		// The views are found by position: the progress bar at index 0 and the WebView at index 1
		// under the content root's first child. Reordering the page's views breaks these casts.
		ViewGroup page = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		ProgressBar progress = (ProgressBar) page.getChildAt(0);
		WebView view = (WebView) page.getChildAt(1);
		ShadowWebView engine = shadowOf(view);
		assertEquals(url, engine.getLastLoadedUrl());
		// the base Activity reads what the page was handed, and keeps an object on a fresh start
		assertEquals(url, web.getObject("url"));
		web.setObject("next", url);
		// The chrome client is called directly with 60, and the bar must show that same value.
		engine.getWebChromeClient().onProgressChanged(view, 60);
		assertEquals(60, progress.getProgress());

		// a link is followed in the page itself
		String next = "http://ads.app-service.example/ads/next.html";
		// true means the client handled the link itself, by loading it into the same view.
		assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(view, next));
		assertEquals(next, engine.getLastLoadedUrl());
		// Two history entries give Back exactly one step to go back.
		engine.pushEntryToHistory(url);
		engine.pushEntryToHistory(next);

		// The first Back goes back in the WebView and leaves the page open. The second finds
		// nothing left to go back to and finishes the Activity.
		back(web);
		assertEquals(1, engine.getGoBackInvocations());
		assertFalse(web.isFinishing());
		back(web);
		assertTrue(web.isFinishing());
	}

	/**
	 * Sends both the down and the up event of Back, as a real key press does.
	 */
	static void back(android.app.Activity act) {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
