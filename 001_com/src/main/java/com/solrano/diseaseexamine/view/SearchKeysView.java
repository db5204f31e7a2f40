/*
 * Shows up to ten hot words as centred rows of clickable text. setKeys stores the array and calls
 * showKeys. showKeys shuffles that array in place, sorts the first ten words by length, and
 * rebuilds the rows. The ten TextViews are made once and reused, so a listener set through
 * setClickListener survives every refresh, and getKeys returns the shuffled array.
 */
package com.solrano.diseaseexamine.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.diseaseexamine.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * <p>标题: SearchKeysView</p>
 * <p>描述: 搜索热词显示</p>
 * 
 */
public class SearchKeysView extends LinearLayout {

	/**
	 * This fixed size caps how many words are ever shown.
	 */
	private TextView[] mKeyViews = new TextView[10];
	private String[] mKeyTexts = null;

	/**
	 * <p>标题: SearchKeysView</p>
	 * <p>描述: 构造函数</p>
	 * @param context
	 */
	public SearchKeysView(Context context) {
		super(context);
		initView();
	}
	/**
	 * <p>标题: SearchKeysView</p>
	 * <p>描述: 构造函数</p>
	 * @param context
	 * @param attrs
	 */
	public SearchKeysView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * <p>标题: initView</p>
	 * <p>描述: 显示布局</p>
	 */
	private void initView() {
		this.setOrientation(VERTICAL);
		this.setPadding(15, 20, 20, 15);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		
		params.setMargins(8, 0, 8, 0);
		// All ten views share the same LayoutParams object.
		for (int i = 0; i < mKeyViews.length; i++) {
			mKeyViews[i] = new TextView(getContext());
			mKeyViews[i].setLayoutParams(params);
			mKeyViews[i].setBackgroundResource(R.drawable.bg_button_fresh);
			mKeyViews[i].setClickable(true);
	        mKeyViews[i].setTextSize(18);
			mKeyViews[i].setGravity(Gravity.CENTER);
			mKeyViews[i].setPadding(8, 0, 10, 2);
			mKeyViews[i].setTextColor(Color.WHITE);
		}
	}

	/**
	 * <p>标题: showKeys</p>
	 * <p>描述: 显示热词</p>
	 */
	public void showKeys() {
		if (mKeyTexts == null || mKeyTexts.length == 0) {
			return;
		}
		
		// Makes ten random swaps on the caller's own array. When both picks match, nothing is
		// swapped and the same source index is kept for the next step.
		Random r = new Random(System.currentTimeMillis());
		
		// 随机交换热词顺序
		int s = 0;
		boolean change = true;
		for (int i = 0; i < mKeyViews.length; i++) {
			if (change) {
				s = r.nextInt(mKeyTexts.length);
			}			
			int d = r.nextInt(mKeyTexts.length);
			if (s == d) {
				change = false;
			} else {
				String t = mKeyTexts[s];
				mKeyTexts[s] = mKeyTexts[d];
				mKeyTexts[d] = t;		
				change = true;
			}
		}
		
		ArrayList<String> longKeys = new ArrayList<String>();
		ArrayList<String> mediumKeys = new ArrayList<String>();
		ArrayList<String> shortKeys = new ArrayList<String>();
		
		// 按长度分组：长词、中等词、短词
		int n = Math.min(mKeyTexts.length, mKeyViews.length);
		// Words longer than five characters are long, four or five are medium, and three or fewer
		// are short.
		for (int i = 0; i < n; i++) {
			if (mKeyTexts[i].length() > 5) {
				longKeys.add(mKeyTexts[i]);
			} else if (mKeyTexts[i].length() > 3){
				mediumKeys.add(mKeyTexts[i]);
			} else {
				shortKeys.add(mKeyTexts[i]);
			}
		}
		
		// An odd medium count takes one short word, so medium rows pair up evenly.
		if ((mediumKeys.size() & 1) != 0 && shortKeys.size() > 0) { //mediumKeys必须是双数而且shortKeys>0
			mediumKeys.add(shortKeys.get(0));
			shortKeys.remove(0);
		}
		
		// A remainder of one would leave a short row with a single word, so that word moves to the
		// long group. For example, four short words leave three in one row.
		if (shortKeys.size() % 3 == 1) { 
			longKeys.add(shortKeys.get(0));
			shortKeys.remove(0);
		}

        // remove all linear layout.
		for (int i = 0; i < this.getChildCount(); i++) {
			// Each old row is emptied first so the reused TextViews lose their parent. Adding a
			// view that still has a parent throws IllegalStateException.
			LinearLayout layout = (LinearLayout) this.getChildAt(i);
			layout.removeAllViews();
		}
		
		this.removeAllViews();
		
		
		int idx = 0;
		for (int i = 0; i < shortKeys.size(); i += 3) {
			LinearLayout layout = getLine();			
			layout.addView(getTextView(shortKeys.get(i), idx++));			
			// After the moves above, the short count modulo 3 is 0 or 2, so every short row has at
			// least two words.
			layout.addView(getTextView(shortKeys.get(i + 1), idx++));
			if (i + 2 < shortKeys.size()) {				
			    layout.addView(getTextView(shortKeys.get(i + 2), idx++));
			}
			this.addView(layout);
		}
		// Medium rows go alternately to the top and the bottom, then long rows do the same. Long
		// rows therefore wrap the medium rows, which wrap the short rows.
		boolean post = (longKeys.size() & 1) == 0;
		for (int i = 0; i < mediumKeys.size(); i += 2) {
			LinearLayout layout = getLine();			
			layout.addView(getTextView(mediumKeys.get(i), idx++));			
			if (i + 1 < mediumKeys.size()) {				
			    layout.addView(getTextView(mediumKeys.get(i + 1), idx++));
			}
			if (post) {
				this.addView(layout, 0);
			} else {
				this.addView(layout);
			}
			post = !post;
		}
		
		post = true;
		for (int i = 0; i < longKeys.size(); i++) {
			LinearLayout layout = getLine();			
			layout.addView(getTextView(longKeys.get(i), idx++));			
			if (post) {
				this.addView(layout, 0);
			} else {
				this.addView(layout);
			}
			post = !post;
		}
	}
	
	/**
	 * <p>标题: setKeys</p>
	 * <p>描述: 设置热词</p>
	 * @param keys String[]
	 */
	public void setKeys(String[] keys) {
		mKeyTexts = keys;
		
		showKeys();
	}
	
	/**
	 * <p>标题: getKeys</p>
	 * <p>描述: 返回热词</p>
	 */
	public String[] getKeys() {
		return mKeyTexts;
	}
	
	/**
	 * <p>标题: setClickListener</p>
	 * <p>描述: 注册监听事件（每个热词）</p>
	 * @param click
	 */
	public void setClickListener(OnClickListener click) {
		// The listener goes on all ten views, including those not shown.
		for (int i = 0; i < mKeyViews.length; i++) {
			mKeyViews[i].setOnClickListener(click);
		}		
	}
	
	/**
	 * <p>标题: getLine</p>
	 * <p>描述: 得到一行布局</p>
	 * @return LinearLayout
	 */
	private LinearLayout getLine() {
		LinearLayout layout = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 8, 10, 8);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);
		
		return layout;
	}
	
	/**
	 * <p>标题: getTextView</p>
	 * <p>描述: 得到字符显示</p>
	 * @param text
	 * @param idx
	 * @return TextView
	 */
	private TextView getTextView(String text, int idx) {		
		// Out of range gives null. showKeys never passes more than ten words.
		if (idx < 0 || idx >= mKeyViews.length) {
			return null;
		}
		mKeyViews[idx].setText(text);
		return mKeyViews[idx];
	}
		
}
