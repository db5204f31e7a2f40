/*
 * Fetches start-up settings for a soft id and reads two flags, from the checkscore and display
 * tags. Each flag is true only when the tag's text is the integer 1; 0, 2 or any other value gives
 * false. isEmpty always returns true, whatever was parsed.
 */
package com.app.ads.bll;

import android.content.Context;

import com.app.ads.config.UrlConfig;
import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;

/***
 * @className BllInit
 *
 * @description 初始化信息
 */
public class BllInit extends BllXmlPull {

    private static final long serialVersionUID = -2376742505773346346L;

    private boolean mIsToCheckScore = false;
    private boolean mDisplay = false;

    @Override
    public void startTag(String tag) throws Exception {

        // Both checks run for every tag; other tags are ignored, because the base startTag is not
        // called.
        if (tag.equals("checkscore")) {
            setToCheckScore(getTextInt() == 1);
        }
        if (tag.equals("display")) {
            setDisplay(getTextInt() == 1);
        }

    }

    public void getInitInfo(Context context, String softId) {

        String params = "softid=" + softId;
        // The two flags are set by startTag during this call and stay false until a matching tag
        // is parsed.
        BllObject.Get(this, context, UrlConfig.InitUrl, params, null);
    }

    public void setToCheckScore(boolean isToCheckScore) {

        this.mIsToCheckScore = isToCheckScore;
    }

    public void setDisplay(boolean display) {

        this.mDisplay = display;
    }

    /**
     * 是否检测积分
     *
     * @return true 是；false 否
     */
    public boolean isToCheckScore() {

        return mIsToCheckScore;
    }

    /**
     * 是否显示，可做展示控制
     *
     * @return true 是；false 否
     */
    public boolean isDisplay() {

        return mDisplay;
    }

    @Override
    public boolean isEmpty() {

        return true;
    }
}
