/*
 * Parses an XML ad-list feed into AdInfo objects and keeps them with a page object and the fetch
 * time. startTag creates an AdInfo at each adinfo element and fills it from its attributes by
 * position and from its child tags, and endTag appends it to mAdInfoList. getBllAds and getBllAds2
 * run this through BllObject.Get and then record the time that isOutOfDate checks. AdInfoAdapter
 * reads and extends the public list directly.
 */
package com.app.ads.bll;

import android.content.Context;

import com.app.ads.bean.AdInfo;
import com.app.ads.config.AdGlobal;
import com.app.ads.config.UrlConfig;
import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.app.common.bll.CPage;
import com.app.common.config.BasePath;

import java.util.ArrayList;
import java.util.List;

/**
 * @className BllAds
 *
 * @description 列表广告业务逻辑
 */
public class BllAds extends BllXmlPull {
    private static final long serialVersionUID = 1137881976071996820L;
    /**
     * Public so the adapter can read and append to it; the initial capacity is 5.
     */
    public List<AdInfo> mAdInfoList = new ArrayList<AdInfo>(5);
    /**
     * Zero until the first fetch, so isOutOfDate returns true before any fetch because the current
     * time minus 0 is far more than thirty minutes.
     */
    public long mTime;
    /**
     * Transient parse state: it holds the element being built between its startTag and endTag and
     * is not serialized.
     */
    private transient AdInfo mCurAdInfo;

    /**
     * 数据条数
     */
    public int getSize() {
        return mAdInfoList.size();
    }

    @Override
    protected void startTag(String tag) throws Exception {
        if ("adinfo".equals(tag)) {
            mCurAdInfo = new AdInfo();
            // Attributes are read strictly by index in this order: appid, downcount, isfee, score,
            // position, urltype, addtime, filesize, award. An element with no attributes keeps the
            // AdInfo defaults.
            if (getAttributeCount() > 0) {
                int i = 0;
                mCurAdInfo.setAppId(getAttributeValueInt(i++));
                mCurAdInfo.setDowncount(getAttributeValueInt(i++));
                mCurAdInfo.setIsFee(getAttributeValueInt(i++));
                mCurAdInfo.setScore(getAttributeValueInt(i++));
                mCurAdInfo.setPosition(getAttributeValueInt(i++));
                mCurAdInfo.setUrlType(getAttributeValueInt(i++));
                mCurAdInfo.setAddTime(getAttributeValue(i++));
                mCurAdInfo.setFileSize(getAttributeValue(i++));
                mCurAdInfo.setSorceAward(getAttributeValueInt(i++));
            }
        } else if ("title".equals(tag)) {
            // Child tags outside an adinfo element are ignored because mCurAdInfo is null there.
            if (mCurAdInfo != null) {
                mCurAdInfo.setTitle(getText());
            }
        } else if ("filename".equals(tag)) {
            if (mCurAdInfo != null) {
                mCurAdInfo.setFileName(getText());
            }
        } else if ("icon".equals(tag)) {
            if (mCurAdInfo != null) {
                mCurAdInfo.setPic(getText());
            }
        } else if ("isad".equals(tag)) {
            if (mCurAdInfo != null) {
                mCurAdInfo.setIsAd(getTextInt());
            }
        } else {
            // Tags this class does not handle go to the base class.
            super.startTag(tag);
        }
    }

    public void endTag(String tag) throws Exception {
        // Only the closing adinfo tag with an item under construction adds to the list, so items
        // keep document order. Clearing mCurAdInfo makes later stray child tags be ignored.
        if (mCurAdInfo != null && "adinfo".equals(tag)) {
            mAdInfoList.add(mCurAdInfo);
            mCurAdInfo = null;
        }
    }

    /**
     * @param context
     * @param order,读取的广告类别
     * @param position,读取的是哪一种列表
     * @param page,第几页
     * @return
     */
    public BllAds getBllAds(Context context, int order, int position, CPage page, boolean isShowMessage) {
        // For example, order 2 and position 1 give "order=2&pos=1".
        String params = "order=" + order + "&pos=" + position;
        // mTime is updated after the call whatever it returns.
        BllAds bllAds = (BllAds) BllObject.Get(this, context, UrlConfig.AdListUrl, params, page);
        mTime = System.currentTimeMillis();
        return bllAds;
    }

    public BllAds getBllAds2(Context context, int order, int position, CPage page, boolean isShowMessage) {
        // Adds the soft id and passes a cache file that is separate for each order.
        String params = "order=" + order + "&pos=" + position + "&softid=" + AdGlobal.getSoftId();
        BllAds bllAds = (BllAds) BllObject.Get(this, context, UrlConfig.AdListUrl, params, page, getCacheFilePath(order), false, true);
        mTime = System.currentTimeMillis();
        return bllAds;
    }

    public static String getCacheFilePath(int order) {

        // For example, order 3 gives the internal "ad/" path plus "listAd3".
        return BasePath.getInternalPath("ad/") + "listAd" + order;
    }

    /**
     * 判断数据是否过期
     */
    public boolean isOutOfDate() {
        // 30 * 60 * 1000 is 1,800,000 ms, which is thirty minutes; exactly thirty minutes still
        // counts as current because the test is strictly greater.
        if (System.currentTimeMillis() - mTime > 30 * 60 * 1000) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isEmpty() {
        if (mAdInfoList.size() == 0) {
            return true;
        }
        return false;
    }
}
