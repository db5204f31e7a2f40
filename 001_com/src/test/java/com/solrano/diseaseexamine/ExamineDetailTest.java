/*
 * Opens the detail screen with a TYPEID extra, the way a list tap does, and checks the title,
 * description and check list for ids 47 and 45. It then reopens 45 and expects the same text with
 * no new server request. Finally the title bar's right button closes the screen.
 */
package com.solrano.diseaseexamine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.app.common.view.TitleBar;
import com.solrano.diseaseexamine.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The disease detail, as a list's tap starts it (TYPEID), then again from the cache. */
@RunWith(RobolectricTestRunner.class)
public class ExamineDetailTest {

	@Test
	public void titleDescriptionChecksThenFromTheCache() throws Exception {
		App.server();
		App.reset();
		ExamineDetailAct act = open(47);
		TitleBar bar = (TitleBar) act.findViewById(R.id.titleBarc);
		// The detail loads asynchronously, so the title button stays empty until it arrives.
		App.idleUntil(() -> bar.mButtonLeft.getText().length() > 0);
		// The long title is shown cut short with "..." in the left button.
		assertEquals("慢性阻塞性肺疾病急性加重...", bar.mButtonLeft.getText().toString());
		assertEquals("慢阻肺患者咳嗽、咳痰、气短短期内加重。", text(act, R.id.disease_text));

		act = open(45);
		TitleBar bar45 = (TitleBar) act.findViewById(R.id.titleBarc);
		App.idleUntil(() -> bar45.mButtonLeft.getText().length() > 0);
		assertEquals("糖尿病", bar45.mButtonLeft.getText().toString());
		// Each check is shown as its project on one line and its advice on the next, each line
		// ending in a newline.
		String checks = "空腹血糖\n不低于7.0mmol/L提示糖尿病；控制饮食，规律运动。\n"
				+ "糖化血红蛋白\n反映近三个月血糖水平，定期复查。\n";
		assertEquals(checks, text(act, R.id.detail_text));

		// The request count is taken before the third open. It is unchanged afterwards, so the
		// detail for 45 was shown without asking the server.
		int asked = App.server().getRequests().size();
		act = open(45);
		assertEquals("糖尿病", ((TitleBar) act.findViewById(R.id.titleBarc)).mButtonLeft.getText().toString());
		assertEquals(checks, text(act, R.id.detail_text));
		assertEquals(asked, App.server().getRequests().size());

		((TitleBar) act.findViewById(R.id.titleBarc)).mButtonRight.performClick();
		assertTrue(act.isFinishing());
	}

	private static ExamineDetailAct open(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamineDetailAct.class);
		// setup() takes the activity through create, start and resume, so loading begins as soon
		// as this returns.
		return Robolectric.buildActivity(ExamineDetailAct.class, intent.putExtra("TYPEID", id)).setup().get();
	}

	private static String text(ExamineDetailAct act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}
}
