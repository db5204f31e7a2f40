/*
 * Feeds the download list with two fixed groups, unfinished tasks at position 0 and finished ones
 * at 1, taking counts and rows straight from the RecodeInfo held by the DownloadManager singleton.
 * getChild and getGroup return null and ids are not stable, so views are built from positions
 * alone, and each notifyDataSetChanged re-reads the counts and rebinds rows from the current
 * records.
 */
package com.app.download;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.app.common.utils.ViewHelper;
import com.app.common.view.ItemHintView;
import com.app.download.bean.DownloadInfoShower;
import com.app.download.bean.DownloadManager;
import com.app.download.bean.RecodeInfo;
import com.app.download.config.Resources;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private RecodeInfo mRecodeInfo;
	private String[] mGroupsName;
	public ExpandableListAdapter(Context context) {
		// The group count comes from this array's length, and %d is filled with the group's task
		// count, so three unfinished tasks show as "正在下载 ( 3 )".
		mGroupsName=new String[]{
			"正在下载 ( %d )","已下载( %d )",
		};
		mContext=context;
		mRecodeInfo=DownloadManager.getInstance().mRecodeInfo;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0L;
	}

	public int getChildrenCount(int groupPosition) {
		if (groupPosition == 0) {
			return (mRecodeInfo.getDealingCount());
		}
		if (1 == groupPosition) {
			return (mRecodeInfo.getFinishCount());
		}
		// Any position past the two groups has no children.
		return 0;
	}

	public Object getGroup(int groupPosition) {
		return null;
	}

	public int getGroupCount() {
		return mGroupsName.length;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public boolean hasStableIds() {
		return false;
	}
	
	//group相关设定******************************************************************************************************
	
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		ItemHintView  holder=ItemHintView.transForm(mContext, convertView);
		// Styling is applied only to a newly created header; a recycled one already carries it, so
		// only the icons and text below change on reuse.
		if (convertView == null) {
			holder.mInfoB.setVisibility(View.GONE);
			holder.mInfo.setTextColor(Color.BLACK);
			holder.mInfo.setTextSize(16);
			holder.mInfo.setPadding(8, 0, 0, 3);
			holder.setBackgroundResource(ViewHelper.getResourceId(mContext, Resources.list_group_bg));
		}
		if (groupPosition == 0) {
			holder.mIcon.setImageResource(ViewHelper.getResourceId(mContext, Resources.down_category_ing));
			holder.mInfo.setText(String.format(mGroupsName[groupPosition], mRecodeInfo.getDealingCount()));
		}
		if (groupPosition == 1) {
			holder.mIcon.setImageResource(ViewHelper.getResourceId(mContext, Resources.down_category_finish));
			holder.mInfo.setText(String.format(mGroupsName[groupPosition], mRecodeInfo.getFinishCount()));
		}
		// The right-hand icon follows the expanded state the list passes in, so it flips when the
		// group is opened or closed.
		if (isExpanded) {
			holder.mIconB.setImageResource(ViewHelper.getResourceId(mContext, Resources.down_group_expand));
		}else{
			holder.mIconB.setImageResource(ViewHelper.getResourceId(mContext, Resources.down_group_closed));
		}
		return holder;
	}
	//******************************************************************************************************


	//Child相关设定******************************************************************************************************

	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		DownloadInfoShower downloadInfoShower = null;
		if (convertView == null) {
			downloadInfoShower=new DownloadInfoShower(mContext);
			downloadInfoShower.setBackgroundDrawable(getSelecteDrawabe(mContext));
		} else {
			// Recycled child rows are cast back to DownloadInfoShower, so every child view this
			// adapter returns must be of that type.
			downloadInfoShower = (DownloadInfoShower) convertView;
		}
		if (groupPosition == 0) {
			downloadInfoShower.updata(mRecodeInfo.NotFinishGet(childPosition));
		} else if (1 == groupPosition) {
			downloadInfoShower.updata(mRecodeInfo.FinishGet(childPosition));
		}
		return downloadInfoShower;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;// 所有子级可选择
	}
	
	/**
	 * The row background combines the shared list-item selection drawable with a transparent
	 * ColorDrawable through ViewHelper.getDrawable.
	 */
	Drawable getSelecteDrawabe(Context context){
        ColorDrawable dra=new ColorDrawable(Color.TRANSPARENT);
        Drawable draw= context.getResources().getDrawable(ViewHelper.getResourceId(context, com.app.common.config.Resources.list_item_selecte));
        return ViewHelper.getDrawable(draw, dra);
	}
}
