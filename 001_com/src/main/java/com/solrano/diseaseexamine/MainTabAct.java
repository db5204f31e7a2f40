/*
 * Hosts the app's four tabs inside an ActivityGroup, with each tab running its own activity under
 * the group's local activity manager. On creation it builds the tabs, then starts an ad-init task
 * and an automatic update check. On every resume it registers MyDownloadManagerAct as the screen
 * the download manager should use.
 */
package com.solrano.diseaseexamine;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.common.config.BaseGlobal;
import com.app.download.bean.DownloadManager;
import com.solrano.diseaseexamine.bll.GetAdInitTask;
import com.solrano.diseaseexamine.task.CheckUpdateTask;

public class MainTabAct extends ActivityGroup {

	private TabHost mTabHost;
	/**
	 * Parallel to mTabsLabels: index i gives tab i's icon, label and, in setIndicator, its
	 * activity, so both arrays must keep the same length and order.
	 */
	private int[] icons = { R.drawable.bg_tab_whole, R.drawable.bg_tab_py, R.drawable.bg_tab_search,R.drawable.bg_tab_more};
	private String[] mTabsLabels = {"自测","拼音","搜索","更多"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		initView();
		
		new GetAdInitTask(MainTabAct.this,null).exec();
		new CheckUpdateTask(this,BaseGlobal.getSoftId()).exec();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		DownloadManager.getInstance().setManagerAct(MyDownloadManagerAct.class);
	}
	
	
	
	private void initView() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Setting up with the local activity manager must come before any addTab whose content is
		// an Intent.
		mTabHost.setup(this.getLocalActivityManager());

		for (int i = 0; i < mTabsLabels.length; i++) {
			setIndicator(icons[i], mTabsLabels[i],i);
		}
	}

	private void setIndicator(int iconId, String title,int typeId) {

		View tabsView = LayoutInflater.from(this).inflate(R.layout.main_tab_tabs, null);
        ((ImageView) tabsView.findViewById(R.id.tab_image)).setImageResource(iconId);
        ((TextView) tabsView.findViewById(R.id.tab_text)).setText(title);
        
        Intent intent=null;
        // Indexes 0 to 3 map to the four tab activities; any other index leaves intent null.
        switch (typeId) {
		case 0:
			intent = new Intent(this, WholeExamineAct.class);
			break;
		case 1:
			 intent = new Intent(this, SpellExamineAct.class);
			break;
		case 2:
			 intent = new Intent(this, SearchPageAct.class);
			break;
		case 3:
			 intent = new Intent(this, MoreAct.class);
			break;
			
		default:
			break;
		}
        // The label doubles as the tab's tag.
        mTabHost.addTab(mTabHost.newTabSpec(title)
                .setIndicator(tabsView).setContent(intent));
	}
}
