/*
 * Runs one of two fetches, chosen by the class id: a paged disease search for a key, or the
 * recommended keyword list. For searches, an adapter already cached under the same key makes
 * doInBackground ask for the page after its current one, and onPostExecute appends those rows.
 * Otherwise a fresh adapter replaces the list and is cached. Keyword results fill the search keys
 * view and are cached.
 */
package com.solrano.diseaseexamine.task;

import android.app.Activity;

import com.app.common.utils.OnFinishedListener;
import com.app.common.utils.UCache;
import com.app.common.view.ListViewLM;
import com.solrano.diseaseexamine.adapter.DiseaseAdapter;
import com.solrano.diseaseexamine.bll.BllDisease;
import com.solrano.diseaseexamine.bll.BllKeyWord;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;
import com.solrano.diseaseexamine.view.SearchKeysView;

public class SearchDiseaseTask extends Task {

	private OnFinishedListener mOnFinishedListener;
	private OnFinishedListener keyWordFinishedListener;
	private ListViewLM mListViewLM;
	private int mClassId;
	private String searchKey;
	private SearchKeysView mSearchKeysView;
	private BllKeyWord bllKeyWord;
	private BllDisease bllDisease;
	private DiseaseAdapter diseaseAdapter;

	public SearchDiseaseTask(Activity act, int classid,
			ListViewLM listViewLM, SearchKeysView searchKeyView, String searchKey) {
		super(act);
		mClassId = classid;
		mListViewLM = listViewLM;
		mSearchKeysView = searchKeyView;
		this.searchKey = searchKey;
		// 已有列表时接着它的分页请求下一页
		diseaseAdapter = (DiseaseAdapter) UCache.get(DiseaseExamineUtil.CLASSID_SEARCH + searchKey);
	}

	@Override
	public void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mClassId == DiseaseExamineUtil.CLASSID_SEARCH) {
			// The footer spinner is stopped before any branch, even when no rows came back.
			mListViewLM.mFooterView.hideRotateIcon();
			// Appending needs rows, a cached adapter and a page number above 1; a cached adapter
			// that gets page 1 back falls to the next branch and is replaced.
			if (bllDisease != null && bllDisease.diseaseInfos.size() > 0
					&& diseaseAdapter != null && bllDisease.mPage.getP() > 1) {
				// 下一页加到已有列表
				diseaseAdapter.addBll(bllDisease);
				diseaseAdapter.notifyDataSetChanged();
				mListViewLM.setFooterViewVisible(bllDisease.mPage.getIsnextpage());
			} else if (bllDisease != null && bllDisease.diseaseInfos.size() > 0) {
				diseaseAdapter = new DiseaseAdapter(mAct, bllDisease);
				mListViewLM.setAdapter(diseaseAdapter, bllDisease.mPage.getIsnextpage());
				UCache.add(DiseaseExamineUtil.CLASSID_SEARCH + searchKey,
						diseaseAdapter);
			}
			if (mOnFinishedListener != null) {
				// 结果数取服务器给的总数，与SearchPageAct从缓存显示时一致
				int total = bllDisease.mPage.getTotal();
				// Example: total 0 with 8 rows reports 8; total 120 reports 120 even if only 20
				// rows are shown.
				mOnFinishedListener.finish(total == 0 ? bllDisease.diseaseInfos.size() : total);
			}
		} else if (mClassId == DiseaseExamineUtil.CLASSID_KEYWORD) {

			if (bllKeyWord != null && bllKeyWord.keyWords.size() > 0) {
				mSearchKeysView
						.setKeys(DiseaseExamineUtil
								.listToArray(bllKeyWord.keyWords));
				// Only a non-empty keyword list is shown and cached.
				UCache.add(DiseaseExamineUtil.CLASSID_KEYWORD + "", bllKeyWord);
			}
			if (keyWordFinishedListener != null) {
				keyWordFinishedListener.finish(bllKeyWord.keyWords);
			}
		}

	}

	@Override
	protected String doInBackground(String... params) {
		if (mClassId == DiseaseExamineUtil.CLASSID_SEARCH) {
			bllDisease = BllDisease.searchDiseaseInfos(mAct, searchKey,
					diseaseAdapter == null ? null : diseaseAdapter.getBll().mPage);
		} else if (mClassId == DiseaseExamineUtil.CLASSID_KEYWORD) {
			bllKeyWord = BllKeyWord.getKeyWords(mAct);
		}

		return null;
	}

	public SearchDiseaseTask setOnFinishedListener(
			OnFinishedListener onFinishListener) {
		mOnFinishedListener = onFinishListener;
		return this;
	}

	public SearchDiseaseTask setKeyWordFinished(
			OnFinishedListener onFinishedListener) {
		keyWordFinishedListener = onFinishedListener;
		return this;
	}
}
