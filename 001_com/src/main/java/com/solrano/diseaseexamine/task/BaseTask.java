/*
 * Base AsyncTask that runs a subclass's doInBackground and, on the main thread around that work,
 * notifies an optional TaskStateListener and hides a set of registered views. onPreExecute fires
 * taskBegin and makes each back view invisible. onPostExecute fires taskEnd with the well-done
 * flag, drops the listener, and makes the views visible again before forgetting them. Register the
 * listener and views before execute, since they are read only in these two callbacks.
 */
package com.solrano.diseaseexamine.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseTask extends AsyncTask<String, Integer, String> {

	protected Context mContext;
	protected Activity mAct;
	private TaskStateListener mTaskStateListener;
	private List<View> mBackViewList = new ArrayList<View>(3);
	/**
	 * Stays false unless a subclass calls setIsWellDone(true), so taskEnd reports false by
	 * default.
	 */
	private boolean mIsWellDone = false;

	public BaseTask() {
		super();
	}

	public BaseTask(Activity act) {
		super();
		mAct = act;
		mContext = act;
	}

	public BaseTask(Context context) {
		super();
		mContext = context;
	}

	public void execute() {
		try {
			// Starts the task with one empty-string parameter; AsyncTask throws if this task
			// object was already run, and that exception is only logged here.
			super.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	abstract protected String doInBackground(String... params);

	// 显示信息
	public void ShowMsg(String msg) {
	}

	protected void Finish() {
		if (mAct != null) {
			mAct.finish();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		if (mTaskStateListener != null) {
			mTaskStateListener.taskBegin();
		}
		inVisibleBackView();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(String result) {
		if (mTaskStateListener != null) {
			mTaskStateListener.taskEnd(isWellDone());
			// Cleared so the task no longer holds the listener once it has been told the task
			// ended.
			mTaskStateListener = null;
		}
		visibleBackView();
	}

	public BaseTask setOnTaskStateListener(TaskStateListener taskBeginListener) {
		mTaskStateListener = taskBeginListener;
		return this;
	}

	public TaskStateListener getTaskStateListener() {
		return mTaskStateListener;
	}

	public BaseTask addBackView(View backView) {
		mBackViewList.add(backView);
		return this;
	}

	public void addBackViewAfterClear(View backView) {
		mBackViewList.clear();
		mBackViewList.add(backView);
	}

	private void visibleBackView() {
		for (View back : mBackViewList) {
			back.setVisibility(View.VISIBLE);
			back.invalidate();
		}
		clearBackViewList();
	}

	private void inVisibleBackView() {
		for (View view : mBackViewList) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	private void clearBackViewList() {
		mBackViewList.clear();
	}

	public void setIsWellDone(boolean isWellDone) {
		mIsWellDone = isWellDone;
	}

	public boolean isWellDone() {
		return mIsWellDone;
	}

	public static interface TaskStateListener {
		public void taskBegin();

		public void taskEnd(boolean isOk);
	}
}
