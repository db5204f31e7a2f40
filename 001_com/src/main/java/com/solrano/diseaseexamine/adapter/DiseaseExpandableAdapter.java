/*
 * Feeds an expandable list with one group for each string in the words list, and gives each group
 * the diseases stored under its position in the map. The list and the map are held by reference
 * and returned by the getters, so callers can grow them in place. Group i's children must be
 * stored under key i, because getChildrenCount, getChild and getChildView each look up that key
 * and then use the list they get back. Group rows use the spell_group layout, and child rows reuse
 * the disease row layout.
 */
package com.solrano.diseaseexamine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solrano.diseaseexamine.R;
import com.solrano.diseaseexamine.object.DiseaseInfo;

import java.util.List;
import java.util.Map;

/**
 * 按拼音首字母分组的疾病列表，组为字母，子项为该字母的疾病
 */
public class DiseaseExpandableAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Group labels, one per group, in display order.
	 */
	private List<String> mWords;
	/** 组位置 -> 该组的疾病 */
	private Map<Integer, List<DiseaseInfo>> mDiseaseMapInf;

	public DiseaseExpandableAdapter(Context context, List<String> words,
			Map<Integer, List<DiseaseInfo>> diseaseMapInf) {

		mContext = context;
		mWords = words;
		mDiseaseMapInf = diseaseMapInf;
	}

	public List<String> getWords() {
		return mWords;
	}

	public Map<Integer, List<DiseaseInfo>> getDiseaseMapInf() {
		return mDiseaseMapInf;
	}

	@Override
	public int getGroupCount() {

		return mWords.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// For each group position there must be a map entry, or the size call on the missing list
		// fails.
		return mDiseaseMapInf.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return mWords.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return mDiseaseMapInf.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Child ids repeat across groups, since the first child of every group gets id 0. That
		// only works because hasStableIds reports false, so the list does not rely on ids staying
		// the same when groups are added.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.spell_group, null);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.textview);
		textView.setText(mWords.get(groupPosition));

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// As in the group view, a row is inflated only when there is none to reuse, and the
			// text is set on every call.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.disease_list_item, null);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.textview);
		textView.setText(mDiseaseMapInf.get(groupPosition).get(childPosition)
				.getDiseaseName());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// 子项都可点击，"暂无此相关信息"项由点击事件根据isUnableClick忽略
		return true;
	}

}
