/*
 * A process-wide singleton that starts, restarts, deletes, renames and opens downloads and keeps a
 * status-bar notification per running task. Entry points either ask the user through a
 * CustomDialog first or go straight to downloadTask. downloadTask passes the seed through the
 * shared RecodeInfo, which decides whether it may start, then launches a DownloadTask.
 * showNotification reads the current activity, posts a notification, and polls the seed's state on
 * a Handler every three seconds until the download stops. The manager activity class set in the
 * constructor is used as the notification's target, and its screen suppresses the notification
 * while it is showing.
 */
package com.app.download.bean;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import com.app.common.Activity;
import com.app.common.config.BasePath;
import com.app.common.utils.UFile;
import com.app.common.utils.UMessage;
import com.app.common.utils.ViewHelper;
import com.app.common.view.CustomDialog;
import com.app.download.DownloadManagerAct;
import com.app.download.config.Resources;

import java.io.File;

public class DownloadManager {
	static {
		UFile.openOrCreatDir(BasePath.getDownloadPath());
	}
	
	public RecodeInfo mRecodeInfo;
	protected DownloadManager() {
		setManagerAct(DownloadManagerAct.class);
		mRecodeInfo = RecodeInfo.getInstance();
	}

	private static DownloadManager mDownloadManager = new DownloadManager();

	public static DownloadManager getInstance() {
		return mDownloadManager;
	}
	
	public void downLoad(Context context, FileSeed fileSeed,boolean isShowNotification) {
		downloadTask(context, fileSeed,isShowNotification);
	}
	
	/**
	 * The dialog suggests the name FileSeed derives from the URL. Only a non-empty first input
	 * starts the download, so an empty name or a cancel starts nothing.
	 */
	public void downLoad(final Context context,final String url) {
		final FileSeed fileSeed = new FileSeed(url);
		CustomDialog customDialog = new CustomDialog(context);
		customDialog
				.setCustomTitle("下载提示")
				.setCustomMsg("输入下载后的文件名称\n")
				.setEditTextAShow(fileSeed.getFileName())
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
						if (textInputed != null && textInputed.length > 0)
							if (textInputed[0].length() > 0)
								downLoad(context,url, textInputed[0]);
					}
				}).show();
	}
	
	public void downLoad(Context context,String url, String fileName) {
		downLoad(context,new FileSeed(url, fileName));
	}

	/**
	 * The local file is deleted and the seed reset before restarting, so the task begins again
	 * from zero rather than resuming.
	 */
	public void reLoad(final Context context,final FileSeed fileSeed) {
		CustomDialog customDialog = new CustomDialog(context);
		customDialog
				.setCustomTitle("重新下载")
				.setCustomMsg(
						String.format("确定重新下载 \"%s\"?",
								fileSeed.getFileName()))
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
						deleteFile(fileSeed, true);
						fileSeed.reset();
						downloadTask(context,fileSeed,true);
					}
				}).show();
	}
	
	private OnDownloadStateChange mDownloadStateChange;
	public void setOnDownloadStateChange(OnDownloadStateChange downloadStateChange) {
		this.mDownloadStateChange = downloadStateChange;
	}
	public OnDownloadStateChange getDownloadStateChange() {
		return mDownloadStateChange;
	}
	/**
	 * The registered listener is called if present. Its boolean result ends the method either way,
	 * so nothing else happens after it.
	 */
	public void onDownloadFinished(FileSeed fileSeed) {
		if(mDownloadStateChange!=null)
			if(mDownloadStateChange.loadFinished(fileSeed))
				return;
	}
	
	/**
	 * RecodeInfo hands out one waiting seed or null. A notification is always shown here, unlike
	 * downloadTask, where it is optional.
	 */
	public void newDownloadTask(Context context){
		FileSeed fs = mRecodeInfo.resumeOneWatingFileSeed();

		if (fs == null)
			return ;
		
		//open notification
		showNotification(fs);
		new DownloadTask(context, fs,mRecodeInfo);
		
	}
	
	public void deleteFileDialog(final Context context, final FileSeed fileSeed) {
		CustomDialog customDialog = new CustomDialog(context);
		customDialog.setCustomTitle("删除任务").setCustomMsg("确定删除文件?")
				.setCustomCheckBox("同时删除原文件", true)
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
						// The third entry of the dialog's result carries the checkbox as text, and
						// only the exact string "true" also deletes the file on disk.
						deleteFile(fileSeed, textInputed[2].equals("true"));
					}
				}).show();
	}

	public void deleteFile(FileSeed fileSeed, boolean isBothLocalFile) {
		// A running task is switched to the stop state before its record is removed, so the
		// download loop, which watches the state, can end.
		if (fileSeed.isState(FileSeed.DOWNLOADING))
			fileSeed.setState(FileSeed.DOWNLOAD_STOP);
		mRecodeInfo.remove(fileSeed);
		if (isBothLocalFile)
			new File(fileSeed.getAbsolutePath()).delete();
	}
	
	public void openFileDialog(final Context context, final FileSeed fileSeed) {
		if (context == null)
			return ;
		CustomDialog customDialog = new CustomDialog(context);
		customDialog
				.setCustomTitle("下载完成")
				.setCustomMsg(
						fileSeed.getFileName()
								+ "\n已经下载完成!是否打开此文件？")
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
						openFile(context, fileSeed);
					}
				}).show();
	}
	
	public void openFile(final Context context, final FileSeed fileSeed) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK is set because the Context passed in may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String suffix = FileSeed.getSuffix(fileSeed.getFileName());
		String type = getType(suffix);
		// When the suffix has no known type, the file goes out as any type, for the apps that take
		// any file.
		if (type == null)
			type = "*/*";
		intent.setDataAndType(Uri.parse("file://"
				+ fileSeed.getAbsolutePath()), type);
		context.startActivity(intent);
	}
	
	
	public void fileInfoDialog(final Context context, final FileSeed fileSeed) {
		String info = "文件名 :" + fileSeed.getFileName() + "\n总大小 :"
				+ fileSeed.getFileSize() + "\n已下载 :" + fileSeed.getLoadedSize()
				+ "\n路   径 :" + fileSeed.getSavePath();
		CustomDialog customDialog = new CustomDialog(context);
		customDialog.setCustomTitle("文件信息").setCustomMsg(info)
				.show();
	}
	
	private void downLoad(final Context context,final FileSeed fileSeed) {
		if (fileSeed == null)
			return ;
		if (context == null)
			return ;
		
		downloadTask(context, fileSeed,true);
	}

	
	/**
	 * RecodeInfo returns the seed that may run now, or null. On null, no notification is shown and
	 * no task starts.
	 */
	private void downloadTask(final Context context,FileSeed fileSeed,boolean isShowNotification) {
		FileSeed fs = mRecodeInfo.downloadFileSeed(fileSeed);
		if (fs == null)
			return ;
		//open notification
		if(isShowNotification)
			showNotification(fs);
		new DownloadTask(context, fs,mRecodeInfo);
	}
	

	public String getType(String suffix) {
		if (suffix == null)
			return null;
		suffix = suffix.toLowerCase();
		if (suffix.endsWith(".apk"))
			return "application/vnd.android.package-archive";
		if (suffix.endsWith(".jpg") || suffix.endsWith(".jpeg")
				|| suffix.endsWith(".bmp"))
			return "image/*";
		if (suffix.endsWith(".mp3") || suffix.endsWith(".wma"))
			return "audio/*";
		if (suffix.endsWith(".mp4") || suffix.endsWith(".3gp"))
			return "video/*";
		return null;
	}
	
	public void rename(final Context context,final FileSeed fileSeed) {
		CustomDialog customDialog = new CustomDialog(context);
		customDialog.setCustomTitle("文件重命名")
				.setEditTextAShow(fileSeed.getFileName())
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
					@Override
					public void call(String[] textInputed) {
						boolean result = false;
						if (textInputed != null && textInputed.length > 0) {
							// Reusing the current name, compared ignoring case, closes the dialog
							// without showing any message.
							if (textInputed[0].equalsIgnoreCase(fileSeed
									.getFileName()))
								return;
							// The save path is joined directly to the name, so it must already end
							// with a separator for these Files to point inside it.
							File oldf = new File(fileSeed.getSavePath()
									+ fileSeed.getFileName());
							File newf = null;
							if (oldf != null) {
								newf = new File(fileSeed.getSavePath()
										+ textInputed[0]);
								// An existing target name counts as failure and is never
								// overwritten. The seed's name changes only after renameTo
								// succeeds.
								if (!newf.exists())
									if (oldf.renameTo(newf)) {
										fileSeed.setFileName(textInputed[0]);
										result = true;
									}
							}
						}
						if (result)
							UMessage.show(context, "命名成功");
						else
							UMessage.show(context, "命名失败");
					}
				}).show();
	}
	
	
	Context getContext(){
		return Activity.mCurActivity;
	}
		
	private NotificationManager mNotificationManager = null;
	public void showNotification(final FileSeed fileSeed) {
		final Context context = getContext();
		if(context==null)
			return ;
		
		if (mNotificationManager == null)
			mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is the file name's hash, so a second notification for the same name replaces the
		// first one instead of stacking.
		final int NOTIFICATION_ID = fileSeed.getFileName().hashCode();
		int iconId = ViewHelper.getResourceId(context,Resources.down_state_ing);
		final Notification notification = new Notification(iconId, "下载",
				System.currentTimeMillis());
		notification.icon = iconId;
		
		notification.contentView = new RemoteViews(context.getPackageName(),ViewHelper.getResourceId(context,Resources.notification_layout,"layout"));
		notification.contentView.setProgressBar(ViewHelper.getResourceId(context,"progress","id"),100, 0, false);
		notification.contentView.setTextViewText(ViewHelper.getResourceId(context,"text_title","id"), fileSeed.getFileName());
		notification.contentView.setTextViewText(ViewHelper.getResourceId(context,"text1","id"), "0%");
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(context, getManagerAct());
		notification.contentIntent = PendingIntent.getActivity(context, 100,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotificationManager.notify(NOTIFICATION_ID, notification);
		final long nTime = System.currentTimeMillis();

		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, such as the main thread. The update loop then runs on that thread.
		final Handler handler = new Handler();
		final Runnable updateTask = new Runnable() {
			public void run() {
				if (fileSeed.isState(FileSeed.DOWNLOADING)) {
					// rebuild the notification after two minutes
					if(System.currentTimeMillis()-nTime>=1000*60*2){
						mNotificationManager.cancel(NOTIFICATION_ID);
						showNotification(fileSeed);
						return ;
					}
					
					Activity curActivity = Activity.mCurActivity;
					// While the manager screen is in front, the notification is removed but
					// polling continues. It reappears on the next tick after the user leaves that
					// screen.
					if(curActivity!=null && curActivity.getClass() == getManagerAct())
						mNotificationManager.cancel(NOTIFICATION_ID);
					else{
						int fileSize = (int) (fileSeed.getFileSize() / 1024);
						int loadSize = (int) (fileSeed.getLoadedSize() / 1024);
						// A zero kilobyte size skips the update to avoid dividing by zero. For
						// example, 512 KB loaded of 2048 KB gives 512*100/2048 = 25%.
						if (fileSize != 0) {
							int progress = loadSize * 100 / fileSize ;
							notification.contentView.setProgressBar(ViewHelper.getResourceId(context,"progress","id"),
															fileSize, loadSize,false);
							notification.contentView.setTextViewText(ViewHelper.getResourceId(context,"text_title","id"),
															fileSeed.getFileName());
							notification.contentView.setTextViewText(ViewHelper.getResourceId(context,"text1","id"), progress + "%");
							if (context != null)
								mNotificationManager.notify(NOTIFICATION_ID, notification);
						}
					}
					handler.postDelayed(this, 3000);
				} else
					mNotificationManager.cancel(NOTIFICATION_ID);
			}
		};

		handler.removeCallbacks(updateTask);
		handler.postDelayed(updateTask, 100);

	}
	
	/**
	 * This class is launched when the notification is tapped, and it is compared against the
	 * current activity to hide the notification.
	 */
	private Class<?> mManagerAct ;
	public void setManagerAct(Class<?> managerAct){
		mManagerAct = managerAct;
	}
	
	public Class<?> getManagerAct(){
		return mManagerAct;
	}
}
