/*
 * Background task that builds a BllDetail for one app off the main thread. It fills it through
 * getAdDetail with the app id and isAd flag. After BaseTask's post-execute step, it hands that
 * same object to the optional Callback.
 */
package com.app.ads.task;

import android.app.Activity;

import com.app.ads.bll.BllDetail;
import com.app.common.task.BaseTask;

public class GetAdDetailTask extends BaseTask
{
	private BllDetail mBll;
	private int mAppId;
	private int isAd;
	private Callback mCallback;
	
	public GetAdDetailTask(Activity act, int appid,int isAd, Callback call)
	{
		super(act);
		mAppId = appid;
		this.isAd = isAd;
		
		mCallback = call;
	}
	
	@Override
	protected String doInBackground(String... params)
	{
		mBll = new BllDetail();
		mBll.getAdDetail(mContext, mAppId,isAd);
		return super.doInBackground(params);
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		
		if(mCallback != null)
			mCallback.callBack(mBll);
	}
	
	public interface Callback
	{
		public abstract void callBack(BllDetail detail);
	}
}
