/*
 * Boots the app through the manifest's Application and the launcher, then checks what start-up
 * leaves behind: the soft id, the ad click target, four tabs with WholeExamineAct under 自测, an
 * external data path named after the app, and two requests sent at start.
 */
package com.solrano.diseaseexamine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TabHost;

import com.app.common.config.BaseGlobal;
import com.app.common.config.BasePath;
import com.app.ads.bean.OnReadAdClick;
import com.solrano.diseaseexamine.app.DiseaseExamineApp;
import com.solrano.diseaseexamine.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The Application from the manifest, then the launcher with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void appStartsWithItsFourTabs() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof DiseaseExamineApp);
		assertEquals("1001", BaseGlobal.getSoftId());
		assertEquals(MyAdsAct.class, OnReadAdClick.ADCLS);

		// launch() clears the app's statics and runs setup(), so the tab activities already exist
		// when the tab host is read below.
		MainTabAct main = App.launch().get();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(Arrays.asList("自测", "拼音", "搜索", "更多"), App.texts(tabs.getTabWidget()));
		assertTrue(main.getLocalActivityManager().getActivity("自测") instanceof WholeExamineAct);
		assertTrue(BasePath.DATA_EXSTORAGE_PATH.contains("DiseaseExamineApp"));
		// the ad settings fetch and the silent update check go out at start
		App.idleUntil(() -> App.requested("/ads/init.aspx") && App.requested("/cpic/update.aspx"));
	}
}
