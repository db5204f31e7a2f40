/*
 * Drives the 拼音 tab. Letters are added as groups from A until the list holds more than ten
 * diseases, and an empty letter gets one placeholder child that opens nothing. Scrolling to the
 * end adds the next letter. Tapping a letter in the side menu restarts the groups from that letter
 * and colours it red. Nothing past Z is requested. A real disease opens the detail with its id.
 */
package com.solrano.diseaseexamine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solrano.diseaseexamine.host.App;
import com.solrano.diseaseexamine.object.DiseaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 拼音, diseases grouped by first letter, from the launcher's second tab. */
@RunWith(RobolectricTestRunner.class)
public class SpellExamineTest {

	@Test
	public void lettersGroupScrollJumpAndOpenTheDetail() throws Exception {
		SpellExamineAct act = open();
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.expandable_listview);
		ListView menu = (ListView) act.findViewById(R.id.listview);
		// A has none; B..F follow until the list holds over ten diseases
		assertEquals(Arrays.asList("A", "B", "C", "D", "E", "F"), groups(list));
		shadowOf(list).populateItems();
		// A's only child is the placeholder, and B's diseases follow it.
		assertEquals(Arrays.asList("A", "暂无此相关信息", "B", "便秘", "鼻炎", "扁桃体炎"), App.texts(list).subList(0, 6));
		// Tapping the placeholder starts no activity.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertNull(App.started());

		// scrolled to the end, the next letter is added
		list.setSelection(list.getCount() - 1);
		shadowOf(list).populateItems();
		// The idle scroll state is sent to the listener by hand after jumping to the last row, and
		// that is what triggers loading the next letter.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		App.idleUntil(() -> groups(list).size() == 7);
		assertEquals("G", groups(list).get(6));

		// X, Y and Z hold ten diseases: the letters run out at Z
		shadowOf(menu).populateItems();
		// Index 23 is X in the 26-letter menu, counting A as 0.
		menu.performItemClick(menu.getChildAt(23), 23, 23);
		App.idleUntil(() -> groups(list).equals(Arrays.asList("X", "Y", "Z")));
		shadowOf(menu).populateItems();
		// Only the chosen letter is red; the first letter, A, is back to black.
		assertEquals(Color.RED, ((TextView) menu.getChildAt(23)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) menu.getChildAt(0)).getCurrentTextColor());
		int asked = App.server().getRequests().size();
		list.setSelection(list.getCount() - 1);
		shadowOf(list).populateItems();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// After the pause and the idle, the requests made since the count was taken must hold no
		// pylist.aspx call, because Z has no next letter.
		Thread.sleep(300);
		App.idleUntil(() -> true);
		assertTrue(App.server().getRequests().subList(asked, App.server().getRequests().size()).stream()
				.noneMatch(u -> u.contains("pylist.aspx")));

		list.setSelection(0);
		shadowOf(list).populateItems();
		assertEquals("消化不良", App.texts(list).get(1));
		// The first child of X, 消化不良, opens the detail with TYPEID 18.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent detail = App.started();
		assertEquals(ExamineDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals(18, detail.getIntExtra("TYPEID", 0));
	}

	/** With the letter service down every letter is empty: the loop stops at Z. */
	@Test
	public void lettersEndAtZWhenNoneHasDiseases() throws Exception {
		// With every letter empty, the list never reaches more than ten diseases, so letters are
		// added until Z: 26 groups, each holding the placeholder.
		App.server().setFailing("pylist.aspx", true);
		try {
			ExpandableListView list = (ExpandableListView) open().findViewById(R.id.expandable_listview);
			assertEquals(26, groups(list).size());
			assertEquals("Z", groups(list).get(25));
			assertEquals("暂无此相关信息", ((DiseaseInfo) list.getExpandableListAdapter().getChild(25, 0)).getDiseaseName());
		} finally {
			App.server().setFailing("pylist.aspx", false);
		}
	}

	private static SpellExamineAct open() throws Exception {
		MainTabAct main = App.launch().get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		SpellExamineAct act = (SpellExamineAct) main.getLocalActivityManager().getActivity("拼音");
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.expandable_listview);
		// The adapter is set once the first letters have loaded, so its presence marks the tab as
		// ready.
		App.idleUntil(() -> list.getExpandableListAdapter() != null);
		return act;
	}

	private static List<String> groups(ExpandableListView list) {
		// Reads the group labels through the adapter, and gives an empty list while no adapter is
		// set.
		ExpandableListAdapter a = list.getExpandableListAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; a != null && i < a.getGroupCount(); i++) {
			out.add((String) a.getGroup(i));
		}
		return out;
	}
}
