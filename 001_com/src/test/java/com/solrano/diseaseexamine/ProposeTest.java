/*
 * Checks sending feedback. Accepted text reaches the server, and the screen closes with a success
 * toast. Empty text or text over 100 characters is refused with a toast and the screen stays open.
 * A failed send closes the screen but keeps the text, which reappears on the next open and is
 * dropped once it has been sent. setUp calls App.server and App.reset before each test.
 */
package com.solrano.diseaseexamine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.solrano.diseaseexamine.host.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback (ProposeAct), opened from 更多. */
@RunWith(RobolectricTestRunner.class)
public class ProposeTest {

	@Before
	public void setUp() throws Exception {
		App.server();
		App.reset();
	}

	@Test
	public void feedbackReachesTheServiceAndCloses() throws Exception {
		ProposeAct act = open();
		send(act, "希望能按症状查找疾病");
		App.run(act::isFinishing);
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("希望能按症状查找疾病", last(App.server().getFeedback()));
		// Opened again after a successful send, the screen starts empty.
		assertEquals("", text(open()));
	}

	@Test
	public void emptyOrLongTextIsRefusedAndUnsentTextComesBack() throws Exception {
		ProposeAct act = open();
		int sent = App.server().getFeedback().size();
		send(act, "");
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
		// 101 characters is refused, while 100 is accepted further down, so at most 100 characters
		// can be sent.
		send(act, "长".repeat(101));
		assertEquals("字数必须小于100字!", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());

		App.server().setFailing("useradvise.aspx", true);
		try {
			send(act, "长".repeat(100));
			App.run(act::isFinishing);
			assertEquals("提交失败!", ShadowToast.getTextOfLatestToast());
		} finally {
			App.server().setFailing("useradvise.aspx", false);
		}
		// The server's feedback count is unchanged after the refused and failed sends, so none of
		// them reached it.
		assertEquals(sent, App.server().getFeedback().size());
		ProposeAct again = open();
		assertEquals("长".repeat(100), text(again));
		// sent at last, the text is no longer kept
		again.findViewById(R.id.proposal_text).performClick();
		App.run(again::isFinishing);
		assertEquals("长".repeat(100), last(App.server().getFeedback()));
		assertEquals("", text(open()));
	}

	static ProposeAct open() {
		return Robolectric.buildActivity(ProposeAct.class).setup().get();
	}

	static void send(ProposeAct act, String text) {
		((EditText) act.findViewById(R.id.proposal_edittext)).setText(text);
		act.findViewById(R.id.proposal_text).performClick();
	}

	static String text(ProposeAct act) {
		return ((EditText) act.findViewById(R.id.proposal_edittext)).getText().toString();
	}

	static String last(java.util.List<String> list) {
		// Returns the most recent entry; it throws on an empty list.
		return list.get(list.size() - 1);
	}
}
