/*
 * Fetches the body-position disease list in the background and, on the main thread, binds it to
 * the given list view, caches the adapter and notifies an optional listener.
 */
package com.solrano.diseaseexamine.task;

import android.app.Activity;

import com.app.common.utils.OnFinishedListener;
import com.app.common.utils.UCache;
import com.app.common.view.ListViewLM;
import com.solrano.diseaseexamine.adapter.PositionAdapter;
import com.solrano.diseaseexamine.bll.BllPositionDisease;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;

public class PositionListTask extends Task {

	private BllPositionDisease bllPositionDisease;
	private ListViewLM positionListViewLM;
	private OnFinishedListener positionFinishedListener;

	public PositionListTask(Activity act, ListViewLM positionListView) {
		super(act);
		positionListViewLM = positionListView;
	}

	@Override
	public void onPostExecute(String result) {
		super.onPostExecute(result);
		if (bllPositionDisease != null
				&& bllPositionDisease.diseaseInfos.size() > 0) {
			PositionAdapter positionAdapter = new PositionAdapter(mAct,
					bllPositionDisease.diseaseInfos);
			// This list is loaded in one request, so it passes false where the search list passes
			// its has-next-page flag.
			positionListViewLM.setAdapter(positionAdapter, false);
			UCache.add(DiseaseExamineUtil.CLASSID_POSITION + "",
					positionAdapter);
		}

		if (positionFinishedListener != null) {
			// Called with 0 whether or not data arrived; an empty result leaves the list view
			// unchanged.
			positionFinishedListener.finish(0);
		}
	}

	@Override
	public String doInBackground(String... params) {
		bllPositionDisease = BllPositionDisease.getExaminePosition(mAct);
		return null;
	}

	public PositionListTask setOnFinishListener(
			OnFinishedListener onFinishedListener) {
		this.positionFinishedListener = onFinishedListener;
		return this;
	}
}
