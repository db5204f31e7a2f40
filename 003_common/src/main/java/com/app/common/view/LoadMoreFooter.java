/*
 * Builds a footer row with a small spinner and a label, which ListViewLM uses as its load-more
 * item. showRotateIcon switches the row to a loading state, and hideRotateIcon restores the idle
 * text kept in the label's tag.
 */
package com.app.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.common.config.Resources;
import com.app.common.utils.ViewHelper;

public class LoadMoreFooter extends LinearLayout{

	private final String TEXT_SHOW = "查看更多";
	private final String TEXT_LOADING = "正在加载";
	
	public LoadMoreFooter(Context c) {
		super(c);
		initView();
	}
	
	public ProgressBar mProgressBar;
	public TextView mTextViewload;
	
	
	private void  initView(){
		setGravity(Gravity.CENTER);
		
		// Both children share this one params object, so changing it affects both.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		mProgressBar = new ProgressBar(getContext(),null,android.R.attr.progressBarStyleSmallInverse);
		mProgressBar.setLayoutParams(params);
		mProgressBar.setVisibility(View.GONE);
		// Right padding leaves a gap between the spinner and the label.
		mProgressBar.setPadding(0, 0, 4, 0);

		mTextViewload = new TextView(getContext());
		mTextViewload.setLayoutParams(params);
		mTextViewload.setGravity(Gravity.CENTER);
		mTextViewload.setTextColor(0xff144860);
		mTextViewload.setText(TEXT_SHOW);
		// The tag keeps the idle text so hideRotateIcon can put it back after loading.
		mTextViewload.setTag(mTextViewload.getText());
		mTextViewload.setTextSize(15.0f);
		int fouce = ViewHelper.getResourceId(getContext(),Resources.list_item_selecte);
		int def = ViewHelper.getResourceId(getContext(),Resources.list_item_default);
		setBackgroundDrawable(ViewHelper.getDrawable(getContext(), fouce, def));
		
		addView(mProgressBar);
		addView(mTextViewload);
		setMinimumHeight((int) (ViewHelper.getDimension(getContext(), 65)));
	}
	
	public void showRotateIcon(){
		mProgressBar.setVisibility(View.VISIBLE);
		mTextViewload.setText(TEXT_LOADING);
		// Disabling the footer stops its clicks while a load is running.
		setEnabled(false);
	}
	
	public void hideRotateIcon(){
		mProgressBar.setVisibility(View.GONE);
		mTextViewload.setText((CharSequence)mTextViewload.getTag());
		setEnabled(true);
	}
	
	/**
	 * GONE rather than INVISIBLE, so a hidden footer takes no height.
	 */
	public void setFooterViewVisible(boolean isShow){
		if(isShow)
			setVisibility(VISIBLE);
		else
			setVisibility(GONE);
	}

}
