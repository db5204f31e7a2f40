/*
 * Loads the examination result for one type id in the background, then caches it and hands it to
 * an optional listener on the main thread.
 */
package com.solrano.diseaseexamine.task;

import android.app.Activity;
import android.content.Context;

import com.app.common.utils.OnFinishedListener;
import com.app.common.utils.UCache;
import com.solrano.diseaseexamine.bll.BllDiseaseDetail;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;

/**
 * 症状结果
 * 
 */
public class DiseaseDetailTask extends Task {

	private OnFinishedListener mOnFinishedListener;
	
	private int mTypeId;
	private Context mContext;
	private BllDiseaseDetail bllDiseaseDetail;

	public DiseaseDetailTask(Activity act,int typeid) {
		super(act);
		mContext = act;
		mTypeId=typeid;
	}

	public void onPostExecute(String result) {
		super.onPostExecute(result);
		if (bllDiseaseDetail != null) {
			// The cache key joins the detail class id with the type id as text, giving each type
			// its own entry.
			UCache.add(DiseaseExamineUtil.CLASSID_DETAIL + "" + mTypeId,
					bllDiseaseDetail.exameineResult);
		}
		if (mOnFinishedListener != null) {
			mOnFinishedListener.finish(bllDiseaseDetail.exameineResult);
		}

	};

	protected String doInBackground(String... params) {
		// Kept in a field for onPostExecute, so the task itself returns null.
		bllDiseaseDetail = BllDiseaseDetail
				.getDiseaseDetail(mContext,mTypeId);
		return null;
	}

	public OnFinishedListener getOnFinishedListener() {
		return mOnFinishedListener;
	}

	public DiseaseDetailTask setOnFinishedListener(
			OnFinishedListener onFinishedListener) {
		mOnFinishedListener = onFinishedListener;
		return this;
	}

}
