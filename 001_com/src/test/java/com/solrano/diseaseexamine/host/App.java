package com.solrano.diseaseexamine.host;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.common.utils.UCache;
import com.solrano.diseaseexamine.MainTabAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Starts the app as the host does, against the stand-ins of stubs/, and reads what a screen shows.
 */
public final class App {
	/**
	 * Shared by every test in the JVM and never stopped, so request counts carry over between
	 * tests.
	 */
	private static StubServer sServer;

	private App() {
	}

	/** The stand-in server, started once; it sets the proxy properties that lead the app to it. */
	public static synchronized StubServer server() throws IOException {
		// Synchronized so that only one server is ever started.
		if (sServer == null) {
			sServer = StubServer.start();
		}
		return sServer;
	}

	/** Clears what the app keeps in statics between screens, so each test starts as a new process. */
	public static void reset() {
		// Without this, a test would inherit the previous test's activity count and stop flag.
		UCache.clear();
		ReflectionHelpers.setStaticField(com.app.common.Activity.class, "mActCount", 0);
		ReflectionHelpers.setStaticField(com.app.common.Activity.class, "mIsStopProsses", false);
	}

	/** MainTabAct as the launcher starts it, after the host's missing system context is made. */
	public static ActivityController<MainTabAct> launch() throws IOException {
		server();
		reset();
		// Called only for its side effect. The returned context is dropped.
		ReflectionHelpers.callInstanceMethod(ActivityThread.currentActivityThread(), "getSystemContext");
		return Robolectric.buildActivity(MainTabAct.class).setup();
	}

	/** Runs the main looper until the condition holds; the app's tasks work on real threads. */
	public static void idleUntil(BooleanSupplier condition) {
		// Deadline of 15 s of wall time. The looper is idled before each check so results posted
		// from other threads are handled.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the screen did not show it in time");
			}
			try {
				// Gives the app's background threads time to post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The texts of the shown TextViews under a view, in screen order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden view is skipped together with all of its children. Empty texts are never
		// collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The activity the app started last, recorded on the application or on the tab host. */
	public static Intent started() {
		// Each call consumes one recorded start. It returns null once none are left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Lets the app's clock run until the condition holds. */
	public static void run(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		do {
			// idleFor moves the clock 100 ms per round, so delayed messages fire, unlike idle().
			// The loop always runs at least one round.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			assertTrue("the screen did not show it in time", System.currentTimeMillis() < end);
		} while (!condition.getAsBoolean());
	}

	/** Taps the shown view of a dialog whose text is exactly this. */
	public static void tap(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches substrings regardless of case. The equals check below keeps 确定
		// from matching 确定退出?.
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v.isShown() && text.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text + " in " + texts(dialog.getWindow().getDecorView()));
	}

	/**
	 * True if any request URL so far contains the path.
	 */
	public static boolean requested(String path) {
		try {
			return server().getRequests().stream().anyMatch(u -> u.contains(path));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
