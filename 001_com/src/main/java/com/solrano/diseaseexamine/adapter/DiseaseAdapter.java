/*
 * Shows a paged list of disease names, one text row for each entry in the held BllDisease's
 * diseaseInfos. addBll appends the entries of a newly loaded page and takes over that page's
 * state, so the row count grows page by page. clearBll empties the entries but leaves the page
 * state as it was.
 */
package com.solrano.diseaseexamine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.common.gy.GyAdapter;
import com.solrano.diseaseexamine.R;
import com.solrano.diseaseexamine.bll.BllDisease;

/**
 * 疾病列表
 */
public class DiseaseAdapter extends GyAdapter<BllDisease> {

	public DiseaseAdapter(Context context, BllDisease bll) {
		// 列表项没有图片
		super(context, bll, false);
	}

	@Override
	public void addBll(BllDisease bll) {
		// The new entries are appended, not swapped in, so earlier pages stay at the top. The page
		// object is replaced, so it always describes the last page loaded.
		mBll.diseaseInfos.addAll(bll.diseaseInfos);
		mBll.mPage = bll.mPage;
	}

	@Override
	public void clearBll() {
		mBll.diseaseInfos.clear();
	}

	@Override
	public int getCount() {

		return mBll.diseaseInfos.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Only a row with no view to reuse is inflated. The text is set on every call, so a
			// recycled row never keeps an old name.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.disease_list_item, null);
		}

		TextView textView = (TextView) convertView
				.findViewById(R.id.textview);
		textView.setText(mBll.diseaseInfos.get(position).getDiseaseName());

		return convertView;
	}

}
