/*
 * Compound search bar that inflates the searchbar layout into itself. It exposes the keyword field
 * and its two buttons as public fields, so callers attach their own listeners.
 */
package com.solrano.diseaseexamine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrano.diseaseexamine.R;

/**
 * SearchBar 搜索框组件
 *
 */
public class SearchBar extends LinearLayout {
	
	public LinearLayout mBarBackground;
	public EditText mKeyword;
	public Button mStartSearch;
	public Button mShare;

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SearchBar(Context context) {
		super(context);
		initView();
	}
	
	public void initView() {
		inflate(getContext(), R.layout.searchbar, this);
		
		mBarBackground = (LinearLayout)findViewById(R.id.searchbar_search_ll);
		mKeyword = (EditText)findViewById(R.id.searchbar_search_keyword);
		mStartSearch = (Button)findViewById(R.id.searchbar_start_search);
        mShare = (Button)findViewById(R.id.share);
	}
	
	public boolean isKeyEmpty() {
		// Whitespace-only input such as "  " counts as empty.
		return mKeyword.getText().toString().trim().length() > 0 ? false : true;
	}
	
	public String getKeyword() {
		// Returns the raw text, untrimmed, unlike the check above.
		return mKeyword.getText().toString();
	}

}
