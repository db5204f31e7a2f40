/*
 * Loads one page of diseases for a type id in the background and shows it through a DiseaseAdapter
 * kept in UCache under CLASSID_DISEASE joined with the type id, so type id 7 gives the key "27".
 * The constructor reads any cached adapter, and doInBackground passes that adapter's page state to
 * the fetch. onPostExecute reads the cache again. It then either appends the new rows to the
 * cached list or installs and caches a new adapter.
 */
package com.solrano.diseaseexamine.task;

import android.app.Activity;

import com.app.common.utils.UCache;
import com.app.common.view.ListViewLM;
import com.solrano.diseaseexamine.adapter.DiseaseAdapter;
import com.solrano.diseaseexamine.bll.BllDisease;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;

public class WholeDiseaseTask extends Task {
	private BllDisease bllDiseaseInfos;
	private DiseaseAdapter diseaseAdapter;
	private ListViewLM diseaseListViewLM;
	private int mTypeid;

	public WholeDiseaseTask(Activity act, ListViewLM listViewLM, int typeid) {
		super(act);
		diseaseListViewLM = listViewLM;
		mTypeid = typeid;
		// 已有列表时接着它的分页请求下一页
		diseaseAdapter = (DiseaseAdapter) UCache.getAdapter(DiseaseExamineUtil.CLASSID_DISEASE + "" + mTypeid);
	}

	@Override
	public void onPostExecute(String result) {
		super.onPostExecute(result);
		// The field stays null when the fetch returned null, and then the list is left untouched.
		if (bllDiseaseInfos != null) {
			
			// 简单缓存
			diseaseAdapter = (DiseaseAdapter) UCache.getAdapter(DiseaseExamineUtil.CLASSID_DISEASE
					+ "" + mTypeid);
			
				// Later pages are merged into the cached BllDisease: its rows grow and its page
				// state is replaced, and the footer shows only while there is a next page.
				if (diseaseAdapter != null && bllDiseaseInfos.mPage.getP() > 1) {
					
					BllDisease preBllDiseaseInfos = diseaseAdapter.getBll();

					preBllDiseaseInfos.diseaseInfos.addAll(bllDiseaseInfos.diseaseInfos);
					preBllDiseaseInfos.mPage = bllDiseaseInfos.mPage;
					diseaseListViewLM.setFooterViewVisible(bllDiseaseInfos.mPage.getIsnextpage());
					diseaseAdapter.notifyDataSetChanged();
				} else if (diseaseAdapter == null
						|| diseaseAdapter.getBll().diseaseInfos
								.size() == 0
						|| (bllDiseaseInfos.diseaseInfos.size() > 0)) {

					// A fresh adapter replaces the list when nothing is cached, when the cached
					// list is empty, or when the fetched page has rows. A first page that comes
					// back empty keeps the rows already shown.
					diseaseAdapter = new DiseaseAdapter(mAct, bllDiseaseInfos);
					diseaseListViewLM.setAdapter(diseaseAdapter, bllDiseaseInfos.mPage.getIsnextpage());

					UCache.add(DiseaseExamineUtil.CLASSID_DISEASE+ "" + mTypeid, diseaseAdapter);
				}

			}

	}

	@Override
	protected String doInBackground(String... params) {

		// Passes the cached adapter's page state, or null when no adapter is cached.
		bllDiseaseInfos = BllDisease.getPositionDiseaseInfos(mAct, mTypeid,
				diseaseAdapter == null ? null : diseaseAdapter.getBll().mPage);
		// The returned value is not used. onPostExecute reads the field set above.
		return null;
	}

}
