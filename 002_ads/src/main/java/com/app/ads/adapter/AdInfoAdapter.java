/*
 * Shows each AdInfo in the shared BllAds list as a reused AdItemView row. All rows share one click
 * listener, which reads the row's AdInfo from the button tag and passes it to an OnAdClick that
 * starts a download or opens a web page. addBll appends a later page's items into the held BllAds
 * and takes its page object, and clearBll empties both. The two image methods give a remote URL
 * and a per-app cache path for each position. The credits flag is static, so it is shared by every
 * adapter.
 */
package com.app.ads.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.ads.bean.AdInfo;
import com.app.ads.bean.OnAdClick;
import com.app.ads.bll.BllAds;
import com.app.ads.config.Resources;
import com.app.ads.view.AdItemView;
import com.app.common.config.BasePath;
import com.app.common.gy.GyAdapter;
import com.app.common.utils.ViewHelper;

/**
 * @className AdInfoAdapter
 *
 * @description 广告数据适配器
 **/
public class AdInfoAdapter extends GyAdapter<BllAds> {

    /**
     * Static, so one value applies to every AdInfoAdapter; it is read and written only through
     * setCreditsShow and isCreditsShow.
     */
    private static boolean mIsCreditsShow = true;
    String mSuffixLoadCount = "次下载", mSuffixSorceAward = "积分", mIsFree = "免费", mIsChange = "收费";

    public AdInfoAdapter(Context context, BllAds bll, boolean isImgToFileCache) {
        super(context, bll, isImgToFileCache);
    }

    /**
     * The count is the live size of mBll's list, so it changes with addBll and clearBll.
     */
    public int getCount() {

        return mBll.getSize();

    }

    /**
     * Position indexes mBll.mAdInfoList directly and must be below getCount. Icon size, button
     * text, listener and background are set only on a new view, because they are the same for
     * every row and a reused view already has them.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdItemView itemView = null;
        AdInfo adInfo = mBll.mAdInfoList.get(position);

        if (convertView != null) {
            itemView = (AdItemView) convertView;
        } else {
            itemView = new AdItemView(mContext);
            // One square size of 55.0F, converted by ViewHelper.getDimension, is used for both the
            // icon's width and height.
            int dimen = (int) ViewHelper.getDimension(mContext, 55.0F);
            itemView.mIconIv.getLayoutParams().height = dimen;
            itemView.mIconIv.getLayoutParams().width = dimen;
            itemView.mBtn.setText("下载");
            itemView.mBtn.setOnClickListener(mOnClick);
            itemView.mBtn.setBackgroundResource(ViewHelper.getResourceId(mContext, Resources.ad_down_bg));
        }
        // The tag carries the row's AdInfo to the shared click listener; it must be set on every
        // call, not only when the view is new, and a button a recycled row left disabled is
        // enabled again for this row.
        itemView.mBtn.setTag(adInfo);
        itemView.mBtn.setEnabled(true);
        itemView.mNameTv.setText(adInfo.getTitle());
        itemView.mIconIv.setImageBitmap(getBitmap(position));
        // For example, a download count of 1200 shows "1200次下载", and a file size of "3.5" shows
        // "3.5MB" on the next line.
        itemView.mLoadCountTv.setText(new StringBuilder().append(adInfo.getDownCount()).append(mSuffixLoadCount).toString());
        // The integer score is passed to setRating as a float, so a score of 4 gives four stars.
        itemView.mRatingBar.setRating(adInfo.getScore());
        itemView.mSizeTv.setText(new StringBuilder().append(adInfo.getFileSize()).append("MB").toString());
        return itemView;
    }

    /**
     * 统一处理点击事件
     */
    View.OnClickListener mOnClick = new View.OnClickListener() {

        // A new OnAdClick is built on each click, and its getAdInfo returns the AdInfo tagged on
        // the clicked button, so one listener serves every row.
        @Override
        public void onClick(final View v) {
            new OnAdClick(mContext) {
                @Override
                public AdInfo getAdInfo() {
                    return (AdInfo) v.getTag();
                }
            }.onClick(v);
            // The button stays disabled after one click, until getView binds the row again.
            v.setEnabled(false);
        }
    };

    @Override
    public void addBll(BllAds bll) {

        // A null or empty page is ignored and mPage keeps its old value. Otherwise the items are
        // appended in order, and mPage is replaced by the incoming page object itself.
        if (bll != null && bll.getSize() > 0) {
            mBll.mAdInfoList.addAll(bll.mAdInfoList);
            mBll.mPage = bll.mPage;
        }

    }

    /**
     * Clears the items and calls reset on the page object, which must not be null here.
     */
    public void clearBll() {

        mBll.mAdInfoList.clear();
        mBll.mPage.reset();
    }

    public String getItemImgUrl(int position) {
        AdInfo info = mBll.mAdInfoList.get(position);
        return info.getPic();
    }

    /**
     * The path is the cache directory plus the app id plus "p", for example app id 42 gives
     * "<cache>42p", so there is one cached icon file per app id.
     */
    public String getItemImgLocalPath(int position) {
        AdInfo info = mBll.mAdInfoList.get(position);
        return BasePath.getCachePath() + info.getAppid() + "p";

    }

    /**
     * 设置是否显示广告的积分数据
     *
     * @param isCreditsShow
     */
    public static void setCreditsShow(boolean isCreditsShow) {

        AdInfoAdapter.mIsCreditsShow = isCreditsShow;
    }

    public static boolean isCreditsShow() {
        return mIsCreditsShow;
    }
}
