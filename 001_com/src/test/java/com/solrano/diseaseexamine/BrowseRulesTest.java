/*
 * Checks the rules under the browse screens without opening them: search paging driven by CPage,
 * XML parsing of list and detail replies, trimming of body-part names, and how hot words are
 * grouped into rows. The paging test talks to the server from App.server() and counts its
 * requests. The other tests feed XML or lists straight to the classes.
 */
package com.solrano.diseaseexamine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import com.app.common.bll.CPage;
import com.solrano.diseaseexamine.adapter.PositionAdapter;
import com.solrano.diseaseexamine.bll.BllDisease;
import com.solrano.diseaseexamine.bll.BllDiseaseDetail;
import com.solrano.diseaseexamine.host.App;
import com.solrano.diseaseexamine.object.DiseaseInfo;
import com.solrano.diseaseexamine.view.SearchKeysView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The rules that 自测, 拼音, 搜索 and the detail rest on. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	/** A list's CPage asks for the next page; past the last one no request goes out. */
	@Test
	public void pagingFollowsTheNextPageFlag() throws Exception {
		App.server();
		BllDisease p1 = BllDisease.searchDiseaseInfos(mContext, "炎", null);
		// There are 22 matches for 炎, so page 1 holds 20 of them and flags a next page. Passing
		// page 1's CPage then fetches page 2, which holds the remaining 2.
		assertEquals(20, p1.diseaseInfos.size());
		assertEquals(22, p1.mPage.getTotal());
		assertTrue(p1.mPage.getIsnextpage());
		BllDisease p2 = BllDisease.searchDiseaseInfos(mContext, "炎", p1.mPage);
		assertEquals(2, p2.mPage.getP());
		assertEquals(Arrays.asList("盆腔炎", "前列腺炎"), names(p2.diseaseInfos));
		assertFalse(p2.mPage.getIsnextpage());

		// The request count is taken before asking past the last page. It is unchanged afterwards,
		// which shows no request went out; a toast reports the last page instead.
		int asked = App.server().getRequests().size();
		assertTrue(BllDisease.searchDiseaseInfos(mContext, "炎", p2.mPage).diseaseInfos.isEmpty());
		assertEquals(asked, App.server().getRequests().size());
		App.idleUntil(() -> "当前已是最后一页".equals(ShadowToast.getTextOfLatestToast()));

		// a page not loaded yet (p 0) never has a next page
		CPage fresh = new CPage();
		// With p still 0, getIsnextpage returns false even though the flag was set to true.
		fresh.setIsnextpage(true);
		assertFalse(fresh.getIsnextpage());

		// While the search endpoint fails, the call returns an empty list rather than throwing.
		// The finally block turns the failure off again for later tests.
		App.server().setFailing("search.aspx", true);
		try {
			assertTrue(BllDisease.searchDiseaseInfos(mContext, "炎", null).diseaseInfos.isEmpty());
		} finally {
			App.server().setFailing("search.aspx", false);
		}
	}

	/** Fields count only inside their element; the page attributes are read by position. */
	@Test
	public void parsersReadTheirElements() throws Exception {
		BllDisease list = new BllDisease();
		// The typeid 9 that sits outside any type element is ignored; only the 4 inside type
		// becomes the id. The page attributes give p 2, total 25 and isnextpage 1.
		read(list, "<resultinfo code=\"1\" message=\"\" gotologin=\"0\" showmsgcode=\"0\"/>"
				+ "<page p=\"2\" pagesize=\"20\" total=\"25\" isnextpage=\"1\"/><typeid>9</typeid>"
				+ "<type><typeid>4</typeid><typename>阑尾炎</typename></type>");
		assertEquals(Arrays.asList("阑尾炎"), names(list.diseaseInfos));
		assertEquals(4, list.diseaseInfos.get(0).getDiseaseId());
		assertEquals(25, list.mPage.getTotal());
		assertTrue(list.mPage.hasNextPage());

		BllDiseaseDetail detail = new BllDiseaseDetail();
		// The stray project before any checkresult does not count as a check. Only the two
		// checkresult elements do, and their project and solution are read back through
		// getDiseaseDes and getExamineResult.
		read(detail, "<title>胃炎</title><detail>D</detail><project>stray</project>"
				+ "<checkresult><project>P1</project><solution>S1</solution></checkresult>"
				+ "<checkresult><project>P2</project><solution>S2</solution></checkresult>");
		assertEquals("胃炎", detail.exameineResult.getTitle());
		assertEquals("D", detail.exameineResult.getDetail());
		assertEquals(2, detail.exameineResult.getExamineInfos().size());
		assertEquals("P2", detail.exameineResult.getExamineInfos().get(1).getDiseaseDes());
		assertEquals("S2", detail.exameineResult.getExamineInfos().get(1).getExamineResult());
	}

	@Test
	public void partNamesLoseTheFirstSuffixOnly() {
		List<DiseaseInfo> parts = new ArrayList<DiseaseInfo>();
		for (String name : new String[] { "头部症状自测", "症状自测症状自测" }) {
			DiseaseInfo info = new DiseaseInfo();
			info.setDiseaseName(name);
			parts.add(info);
		}
		// Building the adapter renames the entries in place. "头部症状自测" becomes 头部, while "症状自测症状自测"
		// loses only one 症状自测 and keeps the other.
		new PositionAdapter(mContext, parts);
		assertEquals(Arrays.asList("头部", "症状自测"), names(parts));
	}

	/** Long words alone, four or five characters two a row, short ones three a row. */
	@Test
	public void hotWordRowsGroupByLength() {
		SearchKeysView view = new SearchKeysView(mContext);
		// an odd middle group takes a short word
		List<String> keys = Arrays.asList("慢性阻塞性肺病", "四肢乏力", "腰酸背痛", "肠易激综", "感冒", "胃炎", "哮喘", "湿疹");
		view.setKeys(keys.toArray(new String[0]));
		assertEquals(Arrays.asList(1, 2, 3, 2), rowSizes(view));
		// The words are compared as sets, so this checks that every word is shown, whatever its
		// row or position.
		assertEquals(new HashSet<String>(keys), new HashSet<String>(App.texts(view)));
		assertEquals("慢性阻塞性肺病", App.texts(view.getChildAt(0)).get(0));
		// a single short word left over goes to a row of its own
		view.setKeys(new String[] { "感冒", "胃炎", "哮喘", "湿疹" });
		assertEquals(Arrays.asList(1, 3), rowSizes(view));
	}

	private static void read(com.app.common.bll.BllXmlPull bll, String xml) throws Exception {
		// Wraps the fragment in an XML header and a solrano root, encoded as UTF-8, and sets it as
		// the parser's input stream before read is called.
		bll.mInStream = new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"utf-8\"?><solrano>" + xml
				+ "</solrano>").getBytes(StandardCharsets.UTF_8));
		bll.read();
	}

	private static List<String> names(List<DiseaseInfo> infos) {
		List<String> out = new ArrayList<String>();
		for (DiseaseInfo info : infos) {
			out.add(info.getDiseaseName());
		}
		return out;
	}

	/**
	 * Each child of SearchKeysView is one row, and that child's own child count is the number of
	 * words in the row.
	 */
	private static List<Integer> rowSizes(SearchKeysView view) {
		List<Integer> out = new ArrayList<Integer>();
		for (int i = 0; i < view.getChildCount(); i++) {
			out.add(((ViewGroup) view.getChildAt(i)).getChildCount());
		}
		return out;
	}
}
