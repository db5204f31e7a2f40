/*
 * Launches the app under Robolectric and waits until the 自测 tab's body-part list and its disease
 * list both hold rows. It then prints the tab labels and both lists. It asserts nothing and only
 * reports what the screen shows.
 */
package com.solrano.diseaseexamine;

import android.app.Activity;
import android.widget.ListView;

import com.solrano.diseaseexamine.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its users do (README: "Start the app") and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		MainTabAct main = App.launch().get();
		Activity whole = main.getLocalActivityManager().getActivity("自测");
		// Each list is a ListViewLM, so the rows are counted on its inner mListView.
		ListView parts = ((com.app.common.view.ListViewLM) whole.findViewById(R.id.position_list)).mListView;
		ListView diseases = ((com.app.common.view.ListViewLM) whole.findViewById(R.id.disease_list)).mListView;
		// Both lists fill asynchronously, so nothing is printed until each one holds at least one
		// row.
		App.idleUntil(() -> parts.getCount() > 0 && diseases.getCount() > 0);
		System.out.println("Tabs: " + App.texts(((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget()));
		System.out.println("自测 body parts: " + App.texts(parts));
		System.out.println("自测 diseases of the first part: " + App.texts(diseases));
	}
}
