/*
 * Walks the 自测 tab. The six body parts load on the left, with the chosen one in white. Picking 腹部
 * pages its 25 diseases 20 at a time behind a 查看更多 footer row, and a failed page request keeps
 * that row for a retry. A disease row starts ExamineDetailAct with its TYPEID, the title bar's
 * right button shares DiseaseExamineUtil.mShare through a chooser, and Back asks to confirm
 * leaving.
 */
package com.solrano.diseaseexamine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.view.ListViewLM;
import com.app.common.view.TitleBar;
import com.solrano.diseaseexamine.host.App;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubs.StubServer;

/** 自测, browsing the diseases of a body part, from the launcher's first tab. */
@RunWith(RobolectricTestRunner.class)
public class WholeExamineTest {

	@Test
	public void partsListDiseasesPagedAndOpenTheDetail() throws Exception {
		MainTabAct main = App.launch().get();
		WholeExamineAct act = (WholeExamineAct) main.getLocalActivityManager().getActivity("自测");
		ListView parts = ((ListViewLM) act.findViewById(R.id.position_list)).mListView;
		ListViewLM diseaseLM = (ListViewLM) act.findViewById(R.id.disease_list);
		ListView diseases = diseaseLM.mListView;
		// Both adapters are set by loads on worker threads, so the test polls until each list has
		// one.
		App.idleUntil(() -> parts.getAdapter() != null && diseases.getAdapter() != null);
		// Lays out the rows so getChildAt returns real views for the colour checks.
		shadowOf(parts).populateItems();
		assertEquals(Arrays.asList("头部", "胸部", "腹部", "四肢", "皮肤", "全身"), App.texts(parts));
		assertEquals(Color.WHITE, ((TextView) parts.getChildAt(0)).getCurrentTextColor());
		assertTrue(App.texts(diseases).containsAll(Arrays.asList("感冒", "偏头痛", "鹅口疮")));

		// 腹部 holds 25 diseases: page 1 and the "查看更多" row
		parts.performItemClick(parts.getChildAt(2), 2, 2);
		App.idleUntil(() -> App.texts(diseases).contains("胃炎"));
		shadowOf(parts).populateItems();
		assertEquals(Color.WHITE, ((TextView) parts.getChildAt(2)).getCurrentTextColor());
		assertNotEquals(Color.WHITE, ((TextView) parts.getChildAt(0)).getCurrentTextColor());
		// 21 rows are 20 diseases of page 1 plus the footer row.
		assertEquals(21, diseases.getCount());
		assertTrue(diseaseLM.isLoadMoreShowing());
		assertEquals("查看更多", diseaseLM.mFooterView.mTextViewload.getText().toString());

		// a failed next page keeps the row; tapped again, it asks for page 2 once more
		StubServer server = App.server();
		int asked = server.getRequests().size();
		server.setFailing("ptype.aspx", true);
		try {
			// Position 20 is the footer, right after the 20 disease rows.
			diseases.performItemClick(diseaseLM.mFooterView, 20, 20);
			for (int i = 0; i < 5; i++) {
				// Each App.run advances the clock at least 100 ms, so five passes give the failed
				// request time to settle before the list is checked.
				App.run(() -> server.getRequests().size() > asked);
			}
		} finally {
			server.setFailing("ptype.aspx", false);
		}
		assertEquals(21, diseases.getCount());
		assertTrue(diseaseLM.isLoadMoreShowing());
		diseases.performItemClick(diseaseLM.mFooterView, 20, 20);
		// 25 rows are 20 from page 1 plus the last 5 from page 2; the footer goes once the total
		// is reached.
		App.idleUntil(() -> diseases.getCount() == 25);
		assertFalse(diseaseLM.isLoadMoreShowing());
		// Page 2 was asked for twice: once for the request that failed and once for the retry.
		assertEquals(2, server.getRequests().stream().filter(u -> u.contains("bid=3&p=2&total=25")).count());
		// Lays out the rows again, since the list has changed since the last layout.
		shadowOf(diseases).populateItems();
		assertEquals("胃炎", App.texts(diseases).get(0));

		diseases.performItemClick(diseases.getChildAt(0), 0, 0);
		Intent detail = App.started();
		assertEquals(ExamineDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("TYPEID", 0));

		((TitleBar) act.findViewById(R.id.titlebar)).mButtonRight.performClick();
		Intent chooser = App.started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(DiseaseExamineUtil.mShare, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringExtra(Intent.EXTRA_TEXT));

		// Back is sent to the tab's own activity, which answers with the 确定退出? dialog instead of
		// closing.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定退出?"));
	}
}
