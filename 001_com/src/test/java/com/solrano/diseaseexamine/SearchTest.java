/*
 * Drives the 搜索 tab from the launcher. It checks that 10 of the hot words show and that refresh
 * changes them, and that a blank search gives a toast. It searches 炎 across two pages, opens a
 * result, and uses Back to return to the hot words. A tapped hot word is searched, a word searched
 * before comes back with its list, and a search with no results keeps the hot words so Back shows
 * the exit dialog. The share button sends DiseaseExamineUtil.mShare.
 */
package com.solrano.diseaseexamine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.common.view.ListViewLM;
import com.solrano.diseaseexamine.host.App;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;
import com.solrano.diseaseexamine.view.SearchBar;
import com.solrano.diseaseexamine.view.SearchKeysView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** 搜索, hot words, typed and tapped words, paging and Back, from the launcher's third tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * Every hot word the server can return. The screen shows 10 of them at a time, so only
	 * membership is checked.
	 */
	private static final List<String> HOT = Arrays.asList("感冒", "胃炎", "高血压", "糖尿病", "炎", "鼻炎",
			"湿疹", "结石", "便秘", "痛风", "肝", "哮喘");

	private SearchPageAct act;
	private SearchBar bar;
	private TextView info;

	@Test
	public void hotWordsSearchPagesAndBack() throws Exception {
		MainTabAct main = App.launch().get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		act = (SearchPageAct) main.getLocalActivityManager().getActivity("搜索");
		SearchKeysView keys = (SearchKeysView) act.findViewById(R.id.keyview);
		bar = (SearchBar) act.findViewById(R.id.searchbar);
		info = (TextView) act.findViewById(R.id.result_info);
		ListViewLM listLM = (ListViewLM) act.findViewById(R.id.list_result);
		ListView list = listLM.mListView;
		App.idleUntil(() -> App.texts(keys).size() == 10);
		assertTrue(HOT.containsAll(App.texts(keys)));
		assertEquals("热门搜索", info.getText().toString());
		List<String> shown = App.texts(keys);
		// Refresh is pressed up to five times, stopping as soon as the shown words change, since
		// one refresh may pick the same set again.
		for (int i = 0; i < 5 && shown.equals(App.texts(keys)); i++) {
			act.findViewById(R.id.refresh_button).performClick();
		}
		assertFalse(shown.equals(App.texts(keys)));
		assertTrue(HOT.containsAll(App.texts(keys)));

		search("");
		search("  ");
		// An empty word and a word of spaces each give the toast, two toasts in all.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		// 22 names hold 炎: page 1 with the "more" row, then page 2 added
		search("炎");
		App.idleUntil(() -> info.getText().toString().equals("搜索\"炎\"的结果是22个"));
		// The 21 rows are 20 results plus the load-more footer.
		assertEquals(21, list.getCount());
		assertTrue(listLM.isLoadMoreShowing());
		// Tapping the footer at position 20 loads page 2. That gives 22 rows and no footer,
		// because page 2 has no next page.
		list.performItemClick(listLM.mFooterView, 20, 20);
		App.idleUntil(() -> list.getCount() == 22);
		assertFalse(listLM.isLoadMoreShowing());
		shadowOf(list).populateItems();
		assertEquals("胃炎", App.texts(listLM).get(0));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = App.started();
		assertEquals(ExamineDetailAct.class.getName(), detail.getComponent().getClassName());
		// The first result, 胃炎, opens the detail with TYPEID 1.
		assertEquals(1, detail.getIntExtra("TYPEID", 0));

		// Back from a result list returns to the hot-word view instead of asking to exit.
		back();
		assertEquals("热门搜索", info.getText().toString());
		assertTrue(act.findViewById(R.id.key_layout).isShown());
		assertFalse(act.findViewById(R.id.list_layout).isShown());

		TextView hot = (TextView) ((ViewGroup) keys.getChildAt(0)).getChildAt(0);
		String word = hot.getText().toString();
		hot.performClick();
		App.idleUntil(() -> info.getText().toString().startsWith("搜索\"" + word + "\"的结果是"));
		assertEquals(word, bar.getKeyword());

		// after an empty word, a word searched before comes back from the cache with its list
		search("");
		search("炎");
		// Checked without waiting: the count text for 炎 is already there.
		assertEquals("搜索\"炎\"的结果是22个", info.getText().toString());
		assertTrue(listLM.isShown());
		assertEquals(22, list.getCount());

		// A search with 0 results keeps the hot-word panel showing, so the next Back opens the
		// exit dialog.
		search("xyz");
		App.idleUntil(() -> info.getText().toString().equals("搜索\"xyz\"的结果是0个"));
		assertTrue(act.findViewById(R.id.key_layout).isShown());
		assertFalse(act.findViewById(R.id.list_layout).isShown());
		back();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		bar.mShare.performClick();
		Intent chooser = App.started();
		assertEquals(DiseaseExamineUtil.mShare, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringExtra(Intent.EXTRA_TEXT));
	}

	private void search(String word) {
		// Types the word into the search bar and presses its search button, then lets queued work
		// run before returning.
		bar.mKeyword.setText(word);
		bar.mStartSearch.performClick();
		App.idleUntil(() -> true);
	}

	private void back() {
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
