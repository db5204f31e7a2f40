/*
 * Prepares shared services when the process starts: it sets the keyword before initialising the
 * global settings, then starts logging and soft init, and names MyAdsAct as the activity for ad
 * clicks.
 */
package com.solrano.diseaseexamine.app;

import android.app.Application;

import com.app.ads.bean.OnReadAdClick;
import com.app.common.InitActivity;
import com.app.common.config.BaseGlobal;
import com.app.common.utils.ULog;
import com.solrano.diseaseexamine.MyAdsAct;

public class DiseaseExamineApp extends Application {

	@Override
	public void onCreate() {

		super.onCreate();
		BaseGlobal.setKeyWord("YOUR_KEY_WORD");
		BaseGlobal.init(this);
		
		ULog.init(this);
		InitActivity.softInit(this, "DiseaseExamineApp");
		
		OnReadAdClick.ADCLS = MyAdsAct.class;
	}
}
