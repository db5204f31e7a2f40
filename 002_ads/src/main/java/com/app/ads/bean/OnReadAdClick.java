/*
 * Like OnAdClick, except that a direct-download ad opens the activity class held in ADCLS, passing
 * view type 1 and the AdInfo as extras, instead of downloading. Other ads open the counting URL in
 * the web view.
 */
package com.app.ads.bean;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.ads.AdsAct;
import com.app.ads.config.UrlConfig;
import com.app.common.SimpleWebViewAct;
import com.app.common.net.UHttp;

/**
 * @className OnReadAdClick
 **/
public abstract class OnReadAdClick implements View.OnClickListener {

    Context mContext;
    /**
     * Public, static and not final, so the target activity can be changed for every handler; it
     * defaults to AdsAct.
     */
    public static Class ADCLS = AdsAct.class;

    /**
     * @param context
     */
    public OnReadAdClick(Context context) {
        mContext = context;
    }

    /**
     * 子类都需要获取其他对应的广告信息，需要开发者实现这个信息
     */
    public abstract AdInfo getAdInfo();

    @Override
    public void onClick(View view) {

        AdInfo adInfo = getAdInfo();
        // The URL is built on every click but used only in the web view branch.
        String url = UrlConfig.DownLoadCount + "?" + UHttp.getParams("appid=" + adInfo.getAppid());
        if (adInfo.isUrlToDownload()) {
            mContext.startActivity(new Intent(mContext, ADCLS)
                    .putExtra(AdsAct.INTENT_KEY_VIEW_TYPE, 1)
                    .putExtra(AdsAct.INTENT_KEY_APPINFO, adInfo));
        } else {
            SimpleWebViewAct.loadUrl(mContext, url);
        }
    }

}
