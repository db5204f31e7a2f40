/*
 * Fetches the detail for one app through BllObject.Get. The text of the remark tag is kept as the
 * introduction, and the text of each imgurl tag is added to mImgs in document order. The result
 * counts as empty when it has no images.
 */
package com.app.ads.bll;

import android.content.Context;

import com.app.ads.config.UrlConfig;
import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;

import java.util.ArrayList;

/**
 * @className BllDetail
 *
 * @description 详情介绍信息
 */
public class BllDetail extends BllXmlPull {
    private static final long serialVersionUID = 5829640427126023626L;

    public String mInstroduce;
    /**
     * Never cleared here, so a second getAdDetail on the same object appends to the first set of
     * images.
     */
    public ArrayList<String> mImgs = new ArrayList<String>(3);

    @Override
    public boolean isEmpty() {
        return mImgs == null || mImgs.size() == 0;
    }

    /**
     * @param context,上下文对象
     * @param appid,应用id
     */
    public boolean getAdDetail(Context context, int appid, int isAd) {
        String params = "appid=" + appid + "&isad=" + isAd;
        BllObject.Get(this, context, UrlConfig.AdDetailUrl, params, null);
        // Returns true whatever the fetch produced.
        return true;
    }

    @Override
    protected void startTag(String tag) throws Exception {
        if ("remark".equals(tag)) {
            mInstroduce = getText();
        } else if ("imgurl".equals(tag)) {
            mImgs.add(getText());
        }
        // The base class handles every tag, including the two read above.
        super.startTag(tag);
    }

}
