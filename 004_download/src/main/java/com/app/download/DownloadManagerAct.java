/*
 * Shows the download manager screen: an expandable list with unfinished tasks in group 0 and
 * finished ones in group 1, both read from the RecodeInfo owned by the DownloadManager singleton.
 * createView builds the list and adapter, and exec wires the close button and long presses.
 * Resuming starts a self-reposting handler message that calls notifyDataSetChanged every 500 ms so
 * progress stays current, and pausing stops it. A long press maps the row to a group and child
 * index, fetches its FileSeed and shows a menu whose choices are forwarded to DownloadManager.
 */
package com.app.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.app.common.MainActivity;
import com.app.common.adapter.ItemHintMoreAdapter;
import com.app.common.config.Resources;
import com.app.common.utils.ViewHelper;
import com.app.download.bean.DownloadManager;
import com.app.download.bean.FileSeed;
import com.app.download.bean.RecodeInfo;

public class DownloadManagerAct extends MainActivity {
	protected DownloadManager mDownloadManager;
	/**
	 * This is the same RecodeInfo instance the adapter reads, so changes made through it appear on
	 * the next refresh.
	 */
	protected RecodeInfo mRecodeInfo;
	protected ExpandableListView mExListView;
	
	@Override
	public void createView(){
		super.createView();
		// 添加 ExpandableListView
		mExListView = new ExpandableListView(mSelf);
		mExListView.setLayoutParams(ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// 设置 mButtonRight
		SpannableString ss =  ViewHelper.decodeDrawable(mSelf,ViewHelper.getResourceId(mSelf, Resources.titilebar_right));
		mTitle.setText(null,"下载管理", ss);
		mTitle.mButtonCenter.setTextSize(19);
		mExListView.setGroupIndicator(null);
		mExListView.setDividerHeight(1);
		mExListView.setCacheColorHint(Color.TRANSPARENT);
		mMainContainer.addView(mExListView);
		mDownloadManager = DownloadManager.getInstance();
		mRecodeInfo = mDownloadManager.mRecodeInfo;
		mAdapter =new ExpandableListAdapter(this);
		mExListView.setAdapter(mAdapter);
		// Group 0 is opened at start so unfinished tasks are visible; this must follow setAdapter,
		// because the group exists only once the adapter supplies it.
		mExListView.expandGroup(0);
	}
	
	protected ExpandableListAdapter mAdapter;
	public void exec(){
		mTitle.mButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mExListView.setOnItemLongClickListener(mChildLongClickListener);
	}
	@Override
	public void onPause(){
		super.onPause();
		sotpViewRefreshListener();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		startViewRefreshListener();
		/** 跳转到该页面
		 * */
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if(extras!=null&&extras.getSerializable("FileSeed")!=null){
			FileSeed fileSeed=(FileSeed)extras.getSerializable("FileSeed");
			// Removing the extra stops a later onResume from opening the dialog again, since
			// getIntent keeps returning the intent the activity was started with.
			intent.removeExtra("FileSeed");
			mDownloadManager.openFileDialog(this, fileSeed);
		}
		
	}

	@Override
	protected void onDestroy() {
		mDownloadManager.mRecodeInfo.saveToFile();
		super.onDestroy();
	}
	

	/**
	 * True while the refresh loop runs; handleMsg only reposts when it is set.
	 */
	private boolean mIsViewRefreshing=false;
	final int REFRESH_CODE = 1;
	final int delay = 500;
	/**
	 * Each REFRESH_CODE message reposts itself 500 ms later while refreshing is on, then redraws
	 * the list, giving about two refreshes a second; once the flag is cleared the current message
	 * still redraws but posts no successor.
	 */
	protected void handleMsg(int codeNum,Message msg){
		switch (msg.what) {
		case REFRESH_CODE:
			if(mIsViewRefreshing){
				mHandler.sendEmptyMessageDelayed(REFRESH_CODE, delay);
			}
			mAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	protected void startViewRefreshListener(){
		// The guard keeps a second resume from starting a parallel chain of messages, which would
		// double the refresh rate.
		if(!mIsViewRefreshing){
			mIsViewRefreshing=true;
			mHandler.sendEmptyMessage(REFRESH_CODE);
		}
	}
	
	protected void sotpViewRefreshListener(){
		mIsViewRefreshing=false;
		// Clearing the flag alone would leave an already queued message to fire; removing it ends
		// the loop at once.
		mHandler.removeMessages(REFRESH_CODE);
	}
	
	protected AdapterView.OnItemLongClickListener mChildLongClickListener=new AdapterView.OnItemLongClickListener(){
		public boolean onItemLongClick(final AdapterView<?> parent, View view, int position,long id) {
			// Converts the flat list position into a packed group/child position; a child value of
			// -1 means the pressed row is a group header, which gets no menu.
			long packedPosition = mExListView.getExpandableListPosition(position);
			int group=ExpandableListView.getPackedPositionGroup(packedPosition);
			int child=ExpandableListView.getPackedPositionChild(packedPosition);
			if(child==-1) return false;
			if(group==0){
				showUnfinishedMenu(child);
			}
			if(group==1){
				showFinishedMenu(child);
			}
			return false;
		}
	};
	
	protected String[] mRunningMenu={"停止下载","删除任务"};
	protected String[] mStoppedMenu={"继续下载","删除任务"};

	/**
	 * Long-press menu for an unfinished task. Items default to resume/delete, become stop/delete
	 * while DOWNLOADING is set, and become resume/redownload/delete when DOWNLOAD_ERROR is set; that
	 * last check wins over DOWNLOADING.
	 */
	public void showUnfinishedMenu(int childPosition) {
		int groupPosition=0;
		final FileSeed fileSeed=getSelectedFileSeed(groupPosition, childPosition);
		if(fileSeed==null)
			return;
		
		String[] array=mStoppedMenu;
		if(fileSeed.isState(FileSeed.DOWNLOADING))
			array=mRunningMenu;
		// 检查下载任务是否错误
		if(fileSeed.isState(FileSeed.DOWNLOAD_ERROR)){
			array=mFailedMenu;
		}
			
		ItemHintMoreAdapter adapter=new ItemHintMoreAdapter(this,
				new int[] { ViewHelper.getResourceId(mSelf, Resources.doc)},
				array,
				null,
				null);
		
		DialogInterface.OnClickListener clickListener=new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 检查下载任务是否错误
				if(fileSeed.isState(FileSeed.DOWNLOAD_ERROR)){
					if(which==0){
						mDownloadManager.downLoad(mSelf, fileSeed, true);
					}
					if(which==1){
						mDownloadManager.reLoad(mSelf, fileSeed);
					}
					if(which==2){
						mDownloadManager.deleteFileDialog(mSelf, fileSeed);
					}
					return;
				}
				
				if(which==0){
					// Index 0 depends on the current state: a running task is stopped, a stopped
					// one resumes, a waiting one is left alone, and finished or any other state
					// goes to removeToFinished.
					switch (fileSeed.getState()) {
					// 根据Task状体 来更改相对应状态
					case FileSeed.DOWNLOADING: // 停止下载
						fileSeed.setState(FileSeed.DOWNLOAD_STOP);
						break;
					case FileSeed.DOWNLOAD_WAITING:
						break;
					case FileSeed.DOWNLOAD_FINISH:
						mRecodeInfo.removeToFinished(fileSeed);
						break;
					case FileSeed.DOWNLOAD_STOP: // 继续下载
						mDownloadManager.downLoad(mSelf,fileSeed, true);
						break;
					default:
						mRecodeInfo.removeToFinished(fileSeed);
						break;
					}
				}
				if(which==1){
					// The task is marked stopped before the delete dialog opens, so it is no
					// longer downloading whatever the user chooses there.
					fileSeed.setState(FileSeed.DOWNLOAD_STOP);
					mDownloadManager.deleteFileDialog(mSelf,fileSeed);
				}
			}
		};
		new AlertDialog.Builder(DownloadManagerAct.this).setAdapter(adapter, clickListener).create().show();
	}
	
	protected final String[] mFinishedMenu={"打开文件","删除任务","重新下载","重新命名","文件信息"};
	protected String[] mFailedMenu={"继续下载","重新下载","删除任务"};
	
	/**
	 * Long-press menu for a finished task; the switch cases match the order of mFinishedMenu.
	 */
	public void showFinishedMenu(int childPosition){
		int groupPosition=1;
		final FileSeed fileSeed=getSelectedFileSeed(groupPosition, childPosition);
		if(fileSeed==null)
			return;
		ItemHintMoreAdapter adapter=new ItemHintMoreAdapter(this,
				new int[] { ViewHelper.getResourceId(mSelf, Resources.doc)},
				mFinishedMenu,
				null,
				null);
		
		DialogInterface.OnClickListener clickListener=new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					mDownloadManager.openFile(mSelf,fileSeed);
					break;
				case 1:
					mDownloadManager.deleteFileDialog(mSelf,fileSeed);
					break;
				case 2:
					mDownloadManager.reLoad(mSelf,fileSeed);
					break;
				case 3:
					mDownloadManager.rename(mSelf,fileSeed);
					break;
				case 4:
					mDownloadManager.fileInfoDialog(mSelf, fileSeed);
					break;
				}
			}
		};
		new AlertDialog.Builder(DownloadManagerAct.this).setAdapter(adapter, clickListener).create().show();
	}
	
	/**
	 * Any group other than 0 or 1 yields null, which the menu methods treat as nothing to show.
	 */
	public FileSeed getSelectedFileSeed(int groupPosition,int childPosition) {
		if (1 == groupPosition){
			return mRecodeInfo.FinishGet(childPosition);
		}else if(groupPosition==0){
			return mRecodeInfo.NotFinishGet(childPosition);
		}else{
			return null;
		}
	}
}
