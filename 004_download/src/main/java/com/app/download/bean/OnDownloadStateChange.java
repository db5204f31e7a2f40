package com.app.download.bean;

/**
 * 下载状态回调，由DownloadManager在下载完成时调用
 */
public interface OnDownloadStateChange {
	/**
	 * @return true表示已处理
	 */
	public boolean loadFinished(FileSeed fileSeed);
}
