/*
 * Builds a vertical item with a top row holding a title and two buttons, and a full-width content
 * text below. The buttons are public fields and get no listeners here, so callers attach their
 * own; setValue fills the two texts.
 */
package com.app.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.utils.ViewHelper;

public class WebItem extends LinearLayout {

	public TextView mTitleTv;
	public TextView mContentTv;

	public Button mCopyB;
	public Button mDownloadB;

	public WebItem(Context context) {
		super(context);
		initView();
	}

	public WebItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Constructors call this once; each call appends another row and content view and repoints the
	 * public fields to them.
	 */
	public void initView() {
		this.setOrientation(VERTICAL);

		Context context = this.getContext();

		LinearLayout ll = new LinearLayout(context);
		this.addView(ll, ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		mTitleTv = new TextView(context);
		mTitleTv.setTextColor(Color.BLACK);
		ll.addView(mTitleTv, ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mCopyB = new Button(context);
		mCopyB.setText("复制");
		LinearLayout.LayoutParams lp = ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Both buttons get the same side margin from ViewHelper.getDimension and no vertical
		// margin.
		int margin = (int) ViewHelper.getDimension(context, 3);
		lp.setMargins(margin, 0, margin, 0);

		ll.addView(mCopyB, lp);

		mDownloadB = new Button(context);
		mDownloadB.setText("下载");
		lp = ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		margin = (int) ViewHelper.getDimension(context, 3);
		lp.setMargins(margin, 0, margin, 0);

		ll.addView(mDownloadB, lp);

		mContentTv = new TextView(context);
		mContentTv.setTextColor(Color.BLACK);
		this.addView(mContentTv, ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// The second button is GONE, so it takes no space in the row until a caller makes it
		// visible.
		mDownloadB.setVisibility(GONE);
	}

	public void setValue(String aTitle, String aContent) {
		mTitleTv.setText(aTitle);
		mContentTv.setText(aContent);
	}
}
