/*
 * Serializable holder for one ad entry filled from the list feed. Its integer flags are read
 * through two tests: isFee is true only for 1, and isUrlToDownload is true only for URL type 0,
 * which means a direct download rather than a web page. Fields default to 0 or empty strings, so
 * anything the feed leaves out reads as zero or empty.
 */
package com.app.ads.bean;

import java.io.Serializable;

/**
 * @className AdInfo
 *
 * @description 广告信息
 */
public class AdInfo implements Serializable {
    /**
     * A fixed serialVersionUID makes serialization use this number instead of one computed from
     * the class shape.
     */
    private static final long serialVersionUID = -6110831491891774171L;
    private int mAppId = 0;
    private int mDownCount = 0;
    private int mIsFee = 0;
    private int mScore = 0;
    /**
     * Filled from the fifth attribute of an adinfo element by BllAds.
     */
    private int mPosition = 0;
    /**
     * 0 means the app is downloaded directly; any other value makes the click handlers open a web
     * page.
     */
    private int mUrlType = 0;
    private String mAddTime = "";
    /**
     * Size as text; AdInfoAdapter shows it with "MB" appended.
     */
    private String mFileSize = "";
    private String mTitle = "";
    /**
     * Used as the file name of the download task that OnAdClick creates.
     */
    private String mFileName = "";
    /**
     * Icon URL, taken from the icon child tag.
     */
    private String mPic = "";
    /**
     * 奖励积分
     */
    private int mSorceAward = 0;
    /**
     * Set from the integer text of the isad child tag.
     */
    private int isAd = 0;

    public AdInfo() {
    }

    public void setAppId(int appid) {
        this.mAppId = appid;
    }

    public int getAppid() {
        return mAppId;
    }

    public void setDowncount(int downcount) {
        this.mDownCount = downcount;
    }

    public int getDownCount() {
        return mDownCount;
    }

    public void setIsFee(int isFee) {
        this.mIsFee = isFee;
    }

    /**
     * @return 值为1时返回true
     */
    public boolean isFee() {
        // Only exactly 1 counts as a fee; 0, 2 or a negative value return false.
        if (1 == mIsFee) {
            return true;
        } else {
            return false;
        }
    }

    public void setScore(int score) {
        this.mScore = score;
    }

    public int getScore() {
        return mScore;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setUrlType(int urltype) {
        this.mUrlType = urltype;
    }

    public int getUrlType() {
        return mUrlType;
    }

    /**
     * 是否直接下载
     *
     * @return 类型为0时返回true；否则通过网页打开
     */
    public boolean isUrlToDownload() {
        // For example, URL type 0 returns true and the ad is downloaded, while 1 or -1 returns
        // false and the ad opens in a web page.
        if (getUrlType() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setAddTime(String addtime) {
        this.mAddTime = addtime;
    }

    public String getAddTime() {
        return mAddTime;
    }

    public void setFileSize(String filesize) {
        this.mFileSize = filesize;
    }

    public String getFileSize() {
        return mFileSize;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setPic(String pic) {
        this.mPic = pic;
    }

    public String getPic() {
        return mPic;
    }

    /**
     * 设置广告奖励积分数
     *
     * @param sorceAward
     */
    public void setSorceAward(int sorceAward) {
        // OnAdClick stores this value as the download task's tag, and CreditManager reads it back
        // when the download finishes.
        this.mSorceAward = sorceAward;
    }

    /**
     * 获取广告奖励积分数
     *
     * @return
     */
    public int getSorceAward() {
        return mSorceAward;
    }

    public int getIsAd() {

        return isAd;
    }

    public void setIsAd(int isAd) {

        this.isAd = isAd;
    }
}
