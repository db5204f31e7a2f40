/*
 * GyTask subclass that fills a BllAds with one page of ad entries for a ListViewLM shown through
 * an AdInfoAdapter. The request uses the order, position and message-show flag given to the
 * constructor and the page number from getPage().
 */
package com.app.ads.task;

import com.app.ads.adapter.AdInfoAdapter;
import com.app.ads.bll.BllAds;
import com.app.ads.config.AdKey;
import com.app.common.Activity;
import com.app.common.gy.GyTask;
import com.app.common.view.ListViewLM;

public class GetAdInfoTask extends GyTask<AdInfoAdapter, BllAds>
{
	/**
	 * These defaults are overwritten, since the constructor always assigns all three fields.
	 */
	private int mOrder = AdKey.ORDER_HOT;
	private int mPosition = AdKey.AD_POSITION_LIST;
	private boolean mIsMessageShow = true;
	
	public GetAdInfoTask(Activity activity, ListViewLM lvwlm, boolean isReadFile, boolean isRefresh, int order,
			int position,boolean isMessageShow)
	{
		super(activity, lvwlm, isReadFile, isRefresh);
		
		mOrder = order;
		mPosition = position;
		mIsMessageShow = isMessageShow;
	}
	
	protected String doInBackground(String... params)
	{
		mBll = new BllAds();
		mBll.getBllAds(mActivity, mOrder, mPosition, getPage(), mIsMessageShow);
		return null;
	}
}
