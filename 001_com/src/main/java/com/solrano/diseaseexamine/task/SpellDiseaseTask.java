/*
 * Loads diseases grouped by initial letter into an expandable list, one group per letter, with all
 * groups expanded. On a first load, doInBackground keeps fetching the following letters until more
 * than ten rows are gathered or Z is reached, and onPostExecute builds and caches a new adapter.
 * When an adapter for the start letter is already cached, the single fetched letter is appended to
 * it as a new group. The listener receives the last letter code fetched, so the caller can
 * continue from there.
 */
package com.solrano.diseaseexamine.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ExpandableListView;

import com.app.common.utils.OnFinishedListener;
import com.app.common.utils.UCache;
import com.solrano.diseaseexamine.adapter.DiseaseExpandableAdapter;
import com.solrano.diseaseexamine.bll.BllDisease;
import com.solrano.diseaseexamine.object.DiseaseInfo;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpellDiseaseTask extends Task {

	private OnFinishedListener mOnFinishedListener;
	private ExpandableListView mExpandListView;
	private String startLetter;
	private BllDisease bllDisease;
	private Context context;
	private DiseaseExpandableAdapter disExpandAdapter;
	private List<BllDisease> bllDiseaeList = new ArrayList<BllDisease>();
	/**
	 * Code of the letter labelling the next group built on a first load; mLetterInt holds the
	 * letter being fetched.
	 */
	private int mStartInt;
	private int mLetterInt;

	public SpellDiseaseTask(Activity act,
			ExpandableListView expandListView, String startLetter,
			int letterInt) {
		super(act);
		mContext = act;
		mExpandListView = expandListView;
		this.startLetter = startLetter;
		mLetterInt = letterInt;
		mStartInt = letterInt;

	}

	public String getLetter() {
		// Turns the letter code into a one-character string, for example 65 into "A".
		return String.valueOf((char) mLetterInt);
	}

	@Override
	public void onPostExecute(String result) {
		super.onPostExecute(result);

		if (bllDiseaeList.size() > 0) {
			disExpandAdapter = (DiseaseExpandableAdapter) UCache
					.get(DiseaseExamineUtil.CLASSID_SPELL + startLetter);
			// 有缓存(下拉加载数据)
			if (disExpandAdapter != null) {

				List<String> preWords = disExpandAdapter.getWords();
				// The new group's label and list land at the same position: the map key is the
				// map's size before the put, e.g. 3 when groups 0 to 2 exist.
				preWords.add(getLetter());

				// 无疾病信息时，加上提示。
				if (bllDiseaeList.get(0).diseaseInfos.size() == 0) {
					DiseaseInfo diseaseInf = new DiseaseInfo();
					diseaseInf.setDiseaseName("暂无此相关信息");
					diseaseInf.setUnableClick(true);
					bllDiseaeList.get(0).diseaseInfos.add(diseaseInf);
				}

				Map<Integer, List<DiseaseInfo>> preDiseaseMapInfo = disExpandAdapter
						.getDiseaseMapInf();
				preDiseaseMapInfo.put(preDiseaseMapInfo.size(),
						bllDiseaeList.get(0).diseaseInfos);
				disExpandAdapter.notifyDataSetChanged();
				// 展开所有自目录
				for (int i = 0; i < disExpandAdapter.getGroupCount(); i++) {
					mExpandListView.expandGroup(i);
				}
				UCache.add(DiseaseExamineUtil.CLASSID_SPELL + startLetter,
						disExpandAdapter);
			} else if (disExpandAdapter == null
					|| bllDisease.diseaseInfos.size() > 0) {
				// 无缓存时,第一次加载数据

				List<String> letterList = new ArrayList<String>();
				Map<Integer, List<DiseaseInfo>> diseaseInfoMaps = new HashMap<Integer, List<DiseaseInfo>>();

				for (int i = 0; i < bllDiseaeList.size(); i++) {
					BllDisease bllDisease = bllDiseaeList.get(i);
					// Labels run from the start letter onward, one per fetched list, in the order
					// doInBackground fetched them.
					letterList.add(String.valueOf((char) mStartInt));

					// 无疾病信息时，加上提示。
					if (bllDisease.diseaseInfos.size() == 0) {
						DiseaseInfo diseaseInf = new DiseaseInfo();
						diseaseInf.setDiseaseName("暂无此相关信息");
						diseaseInf.setUnableClick(true);
						bllDisease.diseaseInfos.add(diseaseInf);
					}
					diseaseInfoMaps.put(i, bllDisease.diseaseInfos);
					mStartInt++;

				}

				disExpandAdapter = new DiseaseExpandableAdapter(mContext,
						letterList, diseaseInfoMaps);
				mExpandListView.setAdapter(disExpandAdapter);

				// 展开所有目录
				for (int i = 0; i < disExpandAdapter.getGroupCount(); i++) {
					mExpandListView.expandGroup(i);
				}
				UCache.add(DiseaseExamineUtil.CLASSID_SPELL + startLetter,
						disExpandAdapter);
			}

		}
		if (mOnFinishedListener != null) {
			// Example: starting at X with 3, 4 and 2 rows for X, Y and Z reports the code of Z,
			// 90.
			mOnFinishedListener.finish(mLetterInt);
			Log.i("SpellDiseaseTast", "mstartint == " + mLetterInt);
		}
	}

	@Override
	protected String doInBackground(String... params) {

		bllDiseaeList.clear();
		bllDisease = BllDisease.getLetterDiseaseInfos(mAct, getLetter());
		bllDiseaeList.add(bllDisease);
		int totalLine = bllDisease.diseaseInfos.size();
		// 数据少于10条，继续加载，到Z为止
		if (startLetter.equals(getLetter())) {
			Log.i("task", "startletter==" + startLetter + "  getletter=="
					+ getLetter());
			// Trace from X: 3 rows, so Y is fetched (total 7), then Z (total 9); mLetterInt now
			// equals Z and the loop stops with three lists.
			while (totalLine <= 10 && mLetterInt < 'Z') {
				mLetterInt++;
				bllDisease = BllDisease.getLetterDiseaseInfos(mAct, getLetter());
				bllDiseaeList.add(bllDisease);
				totalLine += bllDisease.diseaseInfos.size();

			}
		}

		return null;
	}

	public OnFinishedListener getOnFinishedListener() {
		return mOnFinishedListener;
	}

	public SpellDiseaseTask setOnFinishedListener(
			OnFinishedListener onFinishedListener) {
		mOnFinishedListener = onFinishedListener;
		return this;
	}

}
