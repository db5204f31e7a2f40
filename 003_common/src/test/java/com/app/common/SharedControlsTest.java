/*
 * Robolectric tests that drive the common module's controls through their public calls, inside a
 * real Activity from activity(), with the main looper advanced by idle. The IndexView tests find
 * where each letter is drawn by handing the bar a Canvas subclass that records drawText calls.
 * They then touch one pixel above those baselines and check the letters reported and the overlay
 * text kept in the window manager. The tests run in native graphics mode, so Paint measures real
 * glyph widths. The remaining tests check button placement in MenuBar, the lit dot in PageHintBar,
 * the parts of WebItem, and UDateTime's today and yesterday texts under a fixed time zone.
 */
package com.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.utils.UDateTime;
import com.app.common.view.IndexView;
import com.app.common.view.MenuBar;
import com.app.common.view.PageHintBar;
import com.app.common.view.WebItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The shared controls of 003_common, each through its public calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedControlsTest {

	static android.app.Activity activity() {
		// setup takes the Activity through create, start, resume and visible, so views added later
		// get laid out.
		return Robolectric.buildActivity(android.app.Activity.class).setup().get();
	}

	static void idle(long ms) {
		// Runs the main looper tasks that fall due within ms while moving the clock forward, so
		// delayed posts run only once their time is reached.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The paint of the last letter drawn by baselines. */
	static Paint drawn;

	/** Baseline y of each letter as the bar draws it. */
	static Map<Character, Float> baselines(View bar) {
		// Entries are keyed by the first character; a letter drawn twice keeps its last y.
		final Map<Character, Float> ys = new HashMap<>();
		// The bar must already be laid out, since a zero width or height makes createBitmap throw;
		// drawText is overridden only to record the call.
		bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				ys.put(text.charAt(0), y);
				drawn = paint;
			}
		});
		return ys;
	}

	static void touch(View bar, int action, float y) {
		// x = 2 lies inside the bar's width; the down time and event time are both 0.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, y, 0));
	}

	static String overlayText(android.app.Activity a) {
		// The first TextView among the views added to the window manager is taken as the letter
		// overlay; null means none is showing.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews())
			if (v instanceof TextView)
				return ((TextView) v).getText().toString();
		return null;
	}

	@Test
	public void indexViewReportsTheLetterUnderTheFinger() {
		android.app.Activity a = activity();
		IndexView bar = new IndexView(a, null, 0);
		FrameLayout root = new FrameLayout(a);
		// The bar is 40 by 540 pixels.
		root.addView(bar, new FrameLayout.LayoutParams(40, 540));
		a.setContentView(root);
		idle(100);
		final List<Character> got = new ArrayList<>();
		bar.setOnIndexChangeListener(new IndexView.OnIndexChangeListener() {
			public void onIndexChange(int position, char ch) {
				got.add(ch);
			}
		});

		Map<Character, Float> ys = baselines(bar);
		// One pixel above a baseline lands in that letter's row; a down on A followed by a move to
		// M reports both letters.
		touch(bar, MotionEvent.ACTION_DOWN, ys.get('A') - 1);
		touch(bar, MotionEvent.ACTION_MOVE, ys.get('M') - 1);
		assertEquals("[A, M]", got.toString());
		assertEquals("M", overlayText(a));
		touch(bar, MotionEvent.ACTION_UP, ys.get('M') - 1);
		// After the finger lifts, the overlay is still there at 499 ms and gone at 500 ms.
		idle(499);
		assertEquals("M", overlayText(a));
		idle(1);
		assertEquals(null, overlayText(a));

		// After a smaller text size, Z must still be drawn inside the bar and still be reachable
		// by touch.
		bar.setTextSize(10);
		idle(100);
		float z = baselines(bar).get('Z');
		assertTrue("Z drawn at " + z, z > 0 && z <= bar.getHeight());
		touch(bar, MotionEvent.ACTION_DOWN, z - 1);
		assertEquals('Z', (char) got.get(got.size() - 1));
	}

	/** On a 1.5x screen: a space set before the first measure, a text size in sp, other letters. */
	@Test
	@Config(qualifiers = "hdpi")
	public void indexViewKeepsTheSpaceSizeAndLettersItIsGiven() {
		android.app.Activity a = activity();
		// The hdpi qualifier gives a density of 1.5.
		IndexView bar = new IndexView(a);
		bar.setSpace(5);
		FrameLayout root = new FrameLayout(a);
		root.addView(bar, new FrameLayout.LayoutParams(60, 540));
		a.setContentView(root);
		idle(100);
		Map<Character, Float> ys = baselines(bar);
		// With space set to 5, the gap from A to B is the width of W plus 10 px, within 0.01.
		assertEquals(drawn.measureText("W") + 10, ys.get('B') - ys.get('A'), 0.01);
		assertTrue("Z drawn at " + ys.get('Z'), ys.get('Z') <= bar.getHeight());

		// With only three letters the bar draws three, and C lies in the lower third of its
		// height.
		bar.setIndexChars("ABC");
		idle(100);
		ys = baselines(bar);
		assertEquals(3, ys.size());
		assertTrue("C drawn at " + ys.get('C'), ys.get('C') > bar.getHeight() * 2 / 3f);

		bar.setTextSize(10);
		idle(100);
		baselines(bar);
		// A text size of 10 sp at density 1.5 gives 15 px.
		assertEquals(15, drawn.getTextSize(), 0.01);
	}

	/** A wrapped button keeps its measured height, centred; a fixed height is measured as asked. */
	@Test
	public void menuBarSizesItsButtons() {
		android.app.Activity a = activity();
		MenuBar bar = new MenuBar(a);
		// One button wraps its height and the other asks for exactly 30 px.
		Button wrap = new Button(a), fixed = new Button(a);
		bar.addView(wrap, new MenuBar.LayoutParams(MenuBar.LayoutParams.MATCH_PARENT, MenuBar.LayoutParams.WRAP_CONTENT));
		bar.addView(fixed, new MenuBar.LayoutParams(MenuBar.LayoutParams.MATCH_PARENT, 30));
		FrameLayout root = new FrameLayout(a);
		// The bar is 300 by 200 pixels.
		root.addView(bar, new FrameLayout.LayoutParams(300, 200));
		a.setContentView(root);
		idle(100);
		assertTrue(wrap.getMeasuredHeight() < 200);
		assertEquals(wrap.getMeasuredHeight(), wrap.getHeight());
		// A centered wrapped button sits at (200 - h) / 2.
		assertEquals((200 - wrap.getHeight()) / 2, wrap.getTop());
		assertEquals(30, fixed.getHeight());
		// (200 - 30) / 2 = 85.
		assertEquals(85, fixed.getTop());
	}

	@Test
	public void pageHintBarLightsTheCurrentPage() {
		android.app.Activity a = activity();
		PageHintBar bar = new PageHintBar(a);
		a.setContentView(bar);
		ColorDrawable lit = new ColorDrawable(0xffff0000), dim = new ColorDrawable(0xff808080);
		// The drawables are set before the page count, so the new dots can use them.
		bar.setChildDrawable(lit, dim);
		bar.setTotalPages(3);
		assertEquals(3, bar.getChildCount());
		// Page 1 is lit by default.
		assertSame(lit, ((ImageView) bar.getChildAt(0)).getDrawable());
		assertSame(dim, ((ImageView) bar.getChildAt(2)).getDrawable());
		// Pages count from 1, so 3 lights the third dot.
		bar.setLightUp(3);
		assertSame(lit, ((ImageView) bar.getChildAt(2)).getDrawable());
		assertSame(dim, ((ImageView) bar.getChildAt(0)).getDrawable());

		bar.setTotalPages(2);
		assertEquals(2, bar.getChildCount());
		// Reducing the page count lights the first page again.
		assertSame(lit, ((ImageView) bar.getChildAt(0)).getDrawable());
		assertSame(dim, ((ImageView) bar.getChildAt(1)).getDrawable());

		bar.setTotalPages(0);
		assertEquals(0, bar.getChildCount());
	}

	@Test
	public void webItemShowsTitleContentAndCopyButton() {
		android.app.Activity a = activity();
		WebItem item = new WebItem(a);
		a.setContentView(item);
		item.setValue("标题", "内容");
		final int[] clicks = {0};
		// The click counter proves that the listener set here is the one performClick calls.
		item.mCopyB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clicks[0]++;
			}
		});
		idle(100);
		assertEquals("标题", item.mTitleTv.getText().toString());
		assertEquals("内容", item.mContentTv.getText().toString());
		assertTrue(item.mTitleTv.isShown() && item.mContentTv.isShown() && item.mCopyB.isShown());
		assertEquals("复制", item.mCopyB.getText().toString());
		// performClick returns true because a listener is attached.
		assertTrue(item.mCopyB.performClick());
		assertEquals(1, clicks[0]);
		assertEquals(View.GONE, item.mDownloadB.getVisibility());
	}

	@Test
	public void dateTextsFollowTheLocalDay() {
		TimeZone saved = TimeZone.getDefault();
		try {
			// A fixed zone keeps midnight and the day boundaries the same on any machine that runs
			// the test.
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			// today is local midnight; minute and day are in milliseconds.
			long today = c.getTimeInMillis(), minute = 60 * 1000L, day = 24 * 60 * minute;
			assertEquals("今天 00:00", UDateTime.getFormatDate(today));
			assertEquals("今天 23:59", UDateTime.getFormatDate(today + day - minute));
			assertEquals("昨天 00:00", UDateTime.getFormatDate(today - day));
			assertEquals("昨天 23:59", UDateTime.getFormatDate(today - minute));
			// One minute before yesterday's midnight falls back to the plain yyyy-MM-dd date.
			long older = today - day - minute;
			assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(older), UDateTime.getFormatDate(older));
			// a time of day is read on the 24-hour clock, noon included
			assertEquals(today + 12 * 60 * minute + 30 * minute, UDateTime.getTime(new SimpleDateFormat("yyyy-MM-dd").format(today) + " 12:30:00"));
		} finally {
			// The saved zone is restored in finally so that later tests see the original default.
			TimeZone.setDefault(saved);
		}
	}
}
