/*
 * Loads ad settings for the current soft id once per task instance and stores whether ads are
 * displayed and whether score checking is on. It then calls the listener's displayAds when display
 * is enabled.
 */
package com.solrano.diseaseexamine.bll;

import android.app.Activity;

import com.app.ads.bll.BllInit;
import com.app.ads.config.AdGlobal;
import com.app.common.config.BaseGlobal;
import com.app.common.task.BaseTask;

/**
 * 获取广告
 */
public class GetAdInitTask extends BaseTask {
	/**
	 * 广告配置只获取一次
	 */
	private boolean mIsAdInitGot=false;
	private OnDisplayAds mDisplayListener;
	public GetAdInitTask(Activity act,OnDisplayAds listener) {
		
		super(act);
		mDisplayListener=listener;
	}

	public interface OnDisplayAds {
		
		public void displayAds();
	}

	@Override
	protected String doInBackground(String... params) {
		// The flag stops a second run of this instance from fetching again.
		if (!mIsAdInitGot) {
			BllInit bll = new BllInit();
			bll.getInitInfo(mContext,BaseGlobal.getSoftId());
			AdGlobal.setToCheckScore(mContext,bll.isToCheckScore());
			AdGlobal.setDisplay(mContext,bll.isDisplay());
			mIsAdInitGot=true;
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		//是否显示广告
		if (AdGlobal.isDisplay(mContext)&&mDisplayListener!=null) {
			//显示广告
			mDisplayListener.displayAds();
		}
	}
}
