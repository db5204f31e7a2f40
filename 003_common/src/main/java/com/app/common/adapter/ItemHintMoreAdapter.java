/*
 * List adapter whose row count is the number of texts. Each row reuses or creates an ItemHintView
 * through transForm and fills it with the left icon, the text, the right text and the right icon
 * for that position. iconAt supplies both icons and repeats the last entry of a short array.
 */
package com.app.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.common.view.ItemHintView;

/**
 * 长按菜单等选项列表的适配器，每行一个ItemHintView：左图标、文字、右文字、右图标。
 * 图标数组比文字少时，后面的行沿用最后一个图标；右文字、右图标可为null。
 */
public class ItemHintMoreAdapter extends BaseAdapter {
	private Context mContext;
	private int[] mIcons;// 左图标
	private String[] mTexts;// 文字
	private String[] mRightTexts;// 右文字
	private int[] mRightIcons;// 右图标

	public ItemHintMoreAdapter(Context context, int[] icons, String[] texts, String[] rightTexts, int[] rightIcons) {
		mContext = context;
		mIcons = icons;
		mTexts = texts;
		mRightTexts = rightTexts;
		mRightIcons = rightIcons;
	}

	public int getCount() {
		// A null text array gives an empty list, so getView and getItem are never reached in that
		// case.
		return mTexts == null ? 0 : mTexts.length;
	}

	public Object getItem(int position) {
		return mTexts[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHintView view = ItemHintView.transForm(mContext, convertView);
		// A right text array that is shorter than the list, or is null, leaves the later rows with
		// no right text.
		String right = mRightTexts != null && position < mRightTexts.length ? mRightTexts[position] : null;
		view.initView(iconAt(mIcons, position), mTexts[position], right, iconAt(mRightIcons, position));
		return view;
	}

	/**
	 * Example: with icons {a, b} and position 4, min(4, 1) picks b; a null or empty array gives 0.
	 */
	static int iconAt(int[] icons, int position) {
		if (icons == null || icons.length == 0) {
			return 0;
		}
		return icons[Math.min(position, icons.length - 1)];
	}
}
