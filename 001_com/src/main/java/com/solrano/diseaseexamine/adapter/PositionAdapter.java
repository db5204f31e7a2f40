/*
 * Supplies list rows naming body positions from a list of DiseaseInfo, with one row highlighted as
 * selected. The constructor strips a fixed suffix from every name in the caller's list before
 * storing it. getView draws each name and styles it by comparing its position with the stored
 * index, and checkPosition changes that index and redraws the list.
 */
package com.solrano.diseaseexamine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.diseaseexamine.R;
import com.solrano.diseaseexamine.object.DiseaseInfo;

import java.util.List;

/**
 * 部位名
 */
public class PositionAdapter extends BaseAdapter {

	private Context mContext;
	private List<DiseaseInfo> mDiseaseInfos;
	/**
	 * Index of the highlighted row; it starts at 0, so the first row is highlighted before any
	 * selection is made.
	 */
	private int checkPositioin = 0;

	public PositionAdapter(Context context, List<DiseaseInfo> diseaseInfos) {

		mContext = context;
		// Names are changed in place on the caller's objects, so every other holder of those
		// objects sees the shortened names; only the first match in each name is removed.
		subString(diseaseInfos);
		mDiseaseInfos = diseaseInfos;
	}

	@Override
	public int getCount() {

		return mDiseaseInfos.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.position_list_item, null);
		}

		TextView textView = (TextView) convertView
				.findViewById(R.id.textview);
		textView.setText(mDiseaseInfos.get(position).getDiseaseName());
		
		// Both branches set background and colour because a recycled view would otherwise keep the
		// styling of the row it last showed.
		if (position == checkPositioin) {
			convertView.setBackgroundResource(R.drawable.b_box_02);
			textView.setTextColor(Color.WHITE);
		} else {
			convertView.setBackgroundResource(R.drawable.b_box_01);
			textView.setTextColor(mContext.getResources().getColor(R.color.tab_text));
		}

		return convertView;
	}

	/**
	 * 截取字符串
	 * 
	 * @param diseaseInfos
	 */
	public void subString(List<DiseaseInfo> diseaseInfos) {

		for (int i = 0; i < diseaseInfos.size(); i++) {

			String tempValue = diseaseInfos.get(i).getDiseaseName()
					.replaceFirst("症状自测", "");
			diseaseInfos.get(i).setDiseaseName(tempValue);
		}
	}

	/**
	 * 选中的position值
	 * 
	 * @param position
	 */
	public void checkPosition(int position) {

		if (position>=0 && position < mDiseaseInfos.size()) {
			checkPositioin = position;
		}

		notifyDataSetChanged();
	}

}
