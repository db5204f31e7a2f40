/*
 * Checks a remote endpoint for a newer app build and, back on the main thread, offers the user an
 * install or a download. doInBackground sends the installed version code and whether the check is
 * visible, and BllUpdate fills its fields from the XML reply through startTag callbacks.
 * onPostExecute reads those fields to choose between a "latest version" toast, an install offer
 * for an already finished download, or a download offer. For a forced update, declining closes the
 * app or activity.
 */
package com.solrano.diseaseexamine.task;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.app.common.utils.UMessage;
import com.app.common.view.CustomDialog;
import com.app.download.bean.DownloadManager;
import com.app.download.bean.FileSeed;
import com.solrano.diseaseexamine.R;

/**
 * 检测更新任务
 * 
 */
public class CheckUpdateTask extends com.app.common.task.Task {
	final String mCheckUrl = "http://203.0.113.10/cpic/update.aspx";
	private String mSoftId;
	private BllUpdate mBll;

	public CheckUpdateTask(Activity act, String softId, boolean showMessage) {
		super(act);
		mSoftId = softId;
		setDialog(showMessage, "正在检测···");
	}

	public CheckUpdateTask(Activity act, String softId) {
		this(act, softId, false);
	}

	@Override
	protected String doInBackground(String... params) {
		mBll = new BllUpdate();
		// Query example: version code 7 on a check with its dialog shown gives "vcode=7&check=1";
		// silent checks send check=0.
		String param = "vcode=" + getVersionCode(mContext) + "&check="
				+ (mDialogShow ? 1 : 0);
		mBll.getUpdateInfo(mContext, mCheckUrl, param);
		return super.doInBackground(params);
	}

	int getVersionCode(Context context) {
		// Falls back to 1 when the package lookup fails.
		int versionCode = 1;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Dialogs need a live Activity window, so nothing is shown for other contexts or a
		// finishing activity; this check also makes the Activity cast in the cancel handler hold.
		if (!(mContext instanceof Activity)
				|| ((Activity) mContext).isFinishing())
			return;
		// An empty download URL means no update; the toast appears only for a visible check whose
		// reply parsed without error.
		if (TextUtils.isEmpty(mBll.mDownload)) {
			if (mBll.mResult.mIsError == false && mDialogShow) {
				UMessage.show(mContext, "己是最新版本");
			}
			return;
		}
		// Silent checks prompt only for types 2 and 3, while a visible check prompts for any type;
		// type 3 makes declining exit.
		if (mBll.updateType > 1 || mDialogShow) {
			DownloadManager dm = DownloadManager.getInstance();
			final boolean force = mBll.updateType == 3;
			// Reuses an earlier finished download of the same URL instead of fetching it again.
			FileSeed fileSeed = dm.mRecodeInfo.isExisted(mBll.mDownload);
			if (fileSeed != null && fileSeed.isState(FileSeed.DOWNLOAD_FINISH)) {
				upgradeDialog(fileSeed, true, force);
				return;
			}
			// Names the file as the app name, then the new version, then .apk.
			fileSeed = new FileSeed(mBll.mDownload, mContext
					.getString(R.string.app_name) + mBll.mNewVersion + ".apk");
			upgradeDialog(fileSeed, false, force);
		}
	}

	void installDialog(final FileSeed fileSeed) {
		new CustomDialog(mContext).setCustomTitle("安装提示")
				.setCustomMsg(mContext.getString(R.string.app_name) + "己下载完成，是否安装")
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
						DownloadManager.getInstance().openFile(mContext,
								fileSeed);
					}
				}).setOnCancelClickListener(new CustomDialog.CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
					}
				}).show();
	}

	private void upgradeDialog(final FileSeed softSeed, final boolean isDownloaded,
			final boolean forece) {

		new CustomDialog(mContext)
				.setCustomTitle("升级提示")
				.setCustomMsg("新版本信息:\n" + mBll.mMsg + "\n你是否要升级?")
				.setOnOKClickListener(
						new CustomDialog.CustomDialogCallback() {
							@Override
							public void call(String[] textInputed) {
								if (isDownloaded) {
									DownloadManager.getInstance().openFile(
											mContext, softSeed);
								} else {
									softSeed.setOpen(true);
									Log.d("llf",
											"load url " + softSeed.getURL());
									DownloadManager.getInstance().downLoad(
											mContext, softSeed, true);
								}
							}

						})
				.setOnCancelClickListener(
						new CustomDialog.CustomDialogCallback() {

							@Override
							public void call(String[] textInputed) {
								// Declining a forced update ends the app or the activity; a
								// non-forced decline just closes the dialog.
								if (forece) {
									if (mContext instanceof com.app.common.Activity) {
										((com.app.common.Activity) mContext)
												.exitSystem();
									} else {
										((Activity) mContext).finish();
									}
								}
							}

						}).show();
	}

	class BllUpdate extends BllXmlPull {
		private String mMsg;
		private String mNewVersion;
		private String mDownload;
		/**
		 * Defaults to 2, so a reply with a download URL but no updatetype tag is treated as an
		 * ordinary update.
		 */
		private int updateType = 2; // 1为最新，2为有更新，3为强制更新

		@Override
		public boolean isEmpty() {
			return true;
		}

		public void getUpdateInfo(Context context, String url, String params) {
			BllObject.Get(this, context, url, params, null);
		}

		@Override
		protected void startTag(String tag) throws Exception {
			if (tag.equals("newvs")) {
				mNewVersion = getText();
			} else if (tag.equals("remark")) {
				mMsg = getText();
			} else if (tag.equals("downurl")) {
				mDownload = getText();
			} else if (tag.equals("updatetype")) {
				updateType = getTextInt();
			} else {
				super.startTag(tag);
			}
		}
	}
}
