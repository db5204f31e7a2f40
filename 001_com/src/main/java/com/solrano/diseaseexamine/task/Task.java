/*
 * Adds a waiting dialog to BaseTask: execute starts the task and shows the dialog, onPostExecute
 * hides it, and setting a state listener switches the dialog off.
 */
package com.solrano.diseaseexamine.task;

import android.app.Activity;
import android.app.Dialog;

import com.solrano.diseaseexamine.view.WaittingDialog2;

/**
 * 联网获取数据的task类
 */
public abstract class Task extends BaseTask {
	protected boolean mIsDialogShow = true;
	protected Dialog mDialog;

	public Task(Activity act) {
		super(act);
	}

	public Task(Activity act, boolean isDialogShow) {
		super(act);
		setDialogShow(isDialogShow);
	}

	protected void initDialog() {
		if (mDialog == null) {
			// Created lazily on the first show or hide, bound to the activity given at
			// construction.
			mDialog = new WaittingDialog2(mAct);
		}
	}

	public void execute() {
		try {
			super.execute("");
		} catch (Exception e) {
		}
		// Shown after the start; execute runs on the main thread, where onPostExecute is also
		// posted, so the hide cannot come before this show.
		if (mIsDialogShow)
			 showDialog();
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mIsDialogShow) 
			 hideDialog();
	}

	public Task setDialogShow(boolean isDialogShow) {
		mIsDialogShow = isDialogShow;
		return this;
	}

	public boolean isDialogShow() {
		return mIsDialogShow;
	}

	public Task setOnTaskStateListener(TaskStateListener taskBeginListener) {
		super.setOnTaskStateListener(taskBeginListener);
		setDialogShow(false);
		return this;
	}

	public void showDialog() {
		if (isDialogShow()) {
			initDialog();
			mDialog.show();
		}
	}

	public void hideDialog() {
		if (isDialogShow()) {
			initDialog();
			mDialog.dismiss();
		}
	}
}
