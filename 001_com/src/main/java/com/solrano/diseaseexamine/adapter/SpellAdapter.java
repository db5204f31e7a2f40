/*
 * Feeds a list of initial letters from a string array, drawing the letter chosen through
 * checkOneWord in red and the rest in black; each choice triggers a full redraw.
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

/**
 * 拼音首字母
 */
public class SpellAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mWord;

	public SpellAdapter(Context context, String[] word) {

		mContext = context;
		mWord = word;
	}

	@Override
	public int getCount() {

		return mWord.length;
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
					R.layout.spell_menu_list_item, null);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.textview1);
		textView.setText(mWord[position]);

		// Colour is set in both branches because a reused row would otherwise keep the red of an
		// earlier letter.
		if (position == mPosition) {
			textView.setTextColor(Color.RED);
		} else {
			textView.setTextColor(Color.BLACK);
		}

		return convertView;
	}

	/**
	 * Defaults to 0, so the first letter shows red until checkOneWord is first called.
	 */
	private int mPosition;

	/**
	 * 选中的字母
	 * 
	 * @param position
	 */
	public void checkOneWord(int position) {

		mPosition = position;
		notifyDataSetChanged();
	}

}
