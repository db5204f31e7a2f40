/*
 * Base async task that loads one page of list data into a ListViewLM. The constructor records the
 * adapter's current item count and the page info, and shows the footer spinner only when
 * continuing past an existing page. onPreExecute marks the list busy and loading. A subclass's
 * doInBackground fills mBll and may call publishFileReaded to show file-cached data early.
 * onPostExecute sets the empty-view state, merges mBll into the adapter (clearing it first on
 * refresh or file read), toggles the footer, scrolls to where the new rows begin and starts image
 * downloads for them.
 */
package com.app.common.gy;

import android.app.Activity;

import com.app.common.bll.BllXmlPull;
import com.app.common.bll.CPage;
import com.app.common.task.Task;
import com.app.common.view.EmptyView;
import com.app.common.view.ListViewLM;

/**
 * 分页加载任务基类
 */
public abstract class GyTask<E extends GyAdapter<T>, T extends BllXmlPull>
		extends Task {

	protected ListViewLM mListViewLM;
	protected T mBll;
	protected CPage mPage;
	protected int mCurPosition = 0;
	protected Activity mActivity;
	protected E mAdapter;
	protected boolean mIsReadFile = false;
	protected boolean mIsRefresh = false;

	/**
	 * @param activity
	 */
	public GyTask(Activity activity, ListViewLM lvwlm, boolean isReadFile,
			boolean isRefresh) {
		super(activity, false);
		mActivity = activity;
		mListViewLM = lvwlm;
		// The item count is taken before loading, and onPostExecute uses it as the first new row.
		mCurPosition = mListViewLM.getGyAdapter().getCount();
		mIsReadFile = isReadFile;
		mIsRefresh = isRefresh;
		mPage = getPage();
		// The spinner stays hidden for a refresh, for missing page info, or for a page number
		// below 1.
		if (mPage == null || mPage.getP() < 1 || mIsRefresh)
		{
			lvwlm.mFooterView.hideRotateIcon();
		}
		else
		{
			setDialog(false, null);
			lvwlm.mFooterView.showRotateIcon();
		}
	}

	public CPage getPage() {
		// This must run after mIsRefresh and mIsReadFile are assigned. A refresh or a file read
		// starts from a fresh CPage, while otherwise the adapter's page info is continued.
		if (mIsRefresh || mIsReadFile) {
			return new CPage();
		}
		// 从当前adapter中获取分页信息
		E adapter = (E) mListViewLM.getGyAdapter();
		if (adapter == null) {
			mPage = new CPage();
		} else {
			mPage = adapter.mBll.mPage;
		}
		return mPage;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mListViewLM.setBindingTask(true);
		mListViewLM.changeState(EmptyView.State.LOADING);
	}

	@Override
	// 这里是要处理的很耗时的操作
	protected abstract String doInBackground(String... urls);

	@Override
	/* 读取文件缓存后，先把数据显示到列表 */
	protected void onProgressUpdate(Integer... progress) {
		// Early display happens only for a file-cache read that is not a refresh.
		if (mIsRefresh || !mIsReadFile) {
			return;
		}
		if (mBll == null || mBll.isEmpty()) {
			return;
		}
		E adapter = (E) mListViewLM.getGyAdapter();
		if (adapter == null) {
			return;
		}
		adapter.addBll(mBll);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mListViewLM.setBindingTask(false);
		mListViewLM.mFooterView.hideRotateIcon();
		// 解析出错
		if (mBll != null && !mBll.mResult.isSucceed()) {
			mListViewLM.changeState(EmptyView.State.ERROR);
		} else {
			mListViewLM.changeState(EmptyView.State.EMPTY);
		}
		if (mBll == null)
			return;
		if (mBll.isEmpty())
			return;
		E adapter = (E) mListViewLM.getGyAdapter();
		if (adapter == null)
			return;
		// On refresh or file read the data is replaced rather than appended, and the scroll and
		// image range restart at row 0.
		if (mIsRefresh || mIsReadFile) {
			adapter.clearBll();
			mCurPosition = 0;
		}
		adapter.addBll(mBll);
		if (!adapter.hasNextPage()) {
			mListViewLM.hideFooterView();
		} else {
			mListViewLM.showFooterView();
		}
		adapter.notifyDataSetChanged();
		mListViewLM.setSelection(mCurPosition);
		if (adapter.isImgToFileCache()) {
			// 下载当前页图片
			int start = mCurPosition;
			int end = adapter.getCount();
			adapter.loadImage(start, end);
		}
		mCurPosition += adapter.getCount();
	}

	/*
	 * 发送读取文件成功 调用该方法 onProgressUpdate 在UI线程上执行 因此 执行到这一步前 需要刷新bll
	 */
	protected void publishFileReaded() {
		// This makes onProgressUpdate run on the UI thread, so mBll must already hold the file
		// data.
		publishProgress(1);
		// make sure there is some delay when reading from file cache
		try {
			// The short pause gives the early display time to run. If it is interrupted, the
			// interrupt flag is set again for the code that follows.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Keeps the cancel for the work that follows.
			Thread.currentThread().interrupt();
		}
	}
}
