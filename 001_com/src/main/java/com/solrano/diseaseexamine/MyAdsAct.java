/*
 * Ads screen that keeps AdsAct's view creation unchanged.
 */
package com.solrano.diseaseexamine;

import com.app.ads.AdsAct;

public class MyAdsAct extends AdsAct {

	/*
	 * 创建 view
	 * 
	 */
	@Override
	public void createView() {
		super.createView();
	}
}
