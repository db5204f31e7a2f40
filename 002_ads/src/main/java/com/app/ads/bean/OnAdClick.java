/*
 * Base click handler that subclasses complete by supplying an AdInfo. On a click it builds the
 * counting URL for the app id. A direct-download ad is handed to DownloadManager: a new download
 * tagged with the award credits, a restart of a failed or finished one, or a message that one is
 * already running. Other ads open the same URL in the in-app web view.
 */
package com.app.ads.bean;

import android.content.Context;
import android.view.View;

import com.app.ads.config.UrlConfig;
import com.app.common.SimpleWebViewAct;
import com.app.common.net.UHttp;
import com.app.common.utils.UMessage;
import com.app.download.bean.DownloadManager;
import com.app.download.bean.FileSeed;

/**
 * @className OnAdClick
 *
 * @description <软件列表条目点击监听>
 **/
public abstract class OnAdClick implements View.OnClickListener {

    Context mContext;

    /**
     * @param context
     */
    public OnAdClick(Context context) {
        mContext = context;
    }

    /**
     * 子类都需要获取其他对应的广告信息，需要开发者实现这个信息
     */
    public abstract AdInfo getAdInfo();

    @Override
    public void onClick(View view) {

        AdInfo adInfo = getAdInfo();
        // 广告计数
        String url = UrlConfig.DownLoadCount + "?" + UHttp.getParams("appid=" + adInfo.getAppid());
        if (adInfo.isUrlToDownload()) {
            // A non-null result means a task for this URL is already recorded, and its state
            // decides what happens.
            FileSeed fs = DownloadManager.getInstance().mRecodeInfo.isExisted(url);
            if (fs != null) {
                // 已有下载任务：按状态重新下载或提示正在下载
                if (fs.isState(FileSeed.DOWNLOAD_ERROR) || fs.isState(FileSeed.DOWNLOAD_FINISH)) {
                    DownloadManager.getInstance().reLoad(mContext, fs);
                } else if (fs.isState(FileSeed.DOWNLOAD_STOP) || fs.isState(FileSeed.DOWNLOAD_WAITING)
                        || fs.isState(FileSeed.DOWNLOADING)) {
                    UMessage.show(mContext, fs.getFileName() + "正在下载中...");
                }
            } else {
                fs = new FileSeed(url, adInfo.getFileName());
                // The award credits travel with the task as its tag, so CreditManager's finish
                // listener can credit the installed package.
                fs.setTag(adInfo.getSorceAward());
                DownloadManager.getInstance().downLoad(mContext, fs, true);
            }
        } else {
            SimpleWebViewAct.loadUrl(mContext, url);
        }
    }

}
