/*
 * Builds a horizontal title bar with three sections: a left button, a centre button in a weighted
 * section that takes the remaining width, and a right section where a button and a small progress
 * bar overlap. Public fields give callers direct access to these children. The setters push text,
 * colour, size and backgrounds to the three buttons, and showProgress and hideProgress swap the
 * right button with the progress bar.
 */
package com.app.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.common.config.Resources;
import com.app.common.utils.ViewHelper;

public class TitleBar extends LinearLayout {

	public LinearLayout mLeftLl;
	public Button mButtonLeft;
	public LinearLayout mCenterLl;
	public Button mButtonCenter;
	public FrameLayout mRightFl;
	public Button mButtonRight;

	public ProgressBar mProgressBar;

	/**
	 * Fallback text colour for buttons whose named colour lookup fails; setTextColor replaces it
	 * on all three.
	 */
	private ColorStateList mTextColor = ColorStateList.valueOf(Color.WHITE);

	/**
	 * Passed to TextView.setTextSize, which reads it as scaled pixels.
	 */
	private float mTextSize = 16f;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		// The background resource is looked up through ViewHelper by the name in
		// Resources.titlebar_bg.
		this.setBackgroundResource(ViewHelper.getResourceId(getContext(), Resources.titlebar_bg));

		initChildrenViews();
	}

	/**
	 * Children are added left, centre, right, which is their order in the horizontal row.
	 */
	void initChildrenViews() {
		Context context = this.getContext();
		mLeftLl = new LinearLayout(context);
		mLeftLl.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mLeftLl.setGravity(Gravity.CENTER);

		mButtonLeft = new Button(context);
		mButtonLeft.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// When this lookup returns a positive id that colour resource is used, otherwise
		// mTextColor; the centre and right buttons repeat the same check.
		int id = ViewHelper.getResourceId(context, "title_bar_c_left", "color");

		if (id > 0) {
			mButtonLeft.setTextColor(context.getResources().getColor(id));
		} else {
			mButtonLeft.setTextColor(mTextColor);
		}

		mButtonLeft.setTextSize(mTextSize);
		// Background 0 removes the Button's default background so only the text shows.
		mButtonLeft.setBackgroundResource(0);

		mLeftLl.addView(mButtonLeft);

		mCenterLl = new LinearLayout(context);
		// Weight 1 lets the centre section take the space left by the wrap-content side sections,
		// keeping its text centred between them.
		mCenterLl.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		mCenterLl.setGravity(Gravity.CENTER);

		mButtonCenter = new Button(context);
		mButtonCenter.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		id = ViewHelper.getResourceId(context, "title_bar_c_center", "color");

		if (id > 0) {
			mButtonCenter.setTextColor(context.getResources().getColor(id));
		} else {
			mButtonCenter.setTextColor(mTextColor);
		}

		mButtonCenter.setTextSize(mTextSize);
		mButtonCenter.setBackgroundResource(0);

		mCenterLl.addView(mButtonCenter);

		mRightFl = new FrameLayout(context);
		mRightFl.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		mButtonRight = new Button(context);
		mButtonRight.setLayoutParams(ViewHelper.getFLParam(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		id = ViewHelper.getResourceId(context, "title_bar_c_right", "color");

		if (id > 0) {
			mButtonRight.setTextColor(context.getResources().getColor(id));
		} else {
			mButtonRight.setTextColor(mTextColor);
		}

		mButtonRight.setTextSize(mTextSize);
		mButtonRight.setBackgroundResource(0);

		mRightFl.addView(mButtonRight);

		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setLayoutParams(ViewHelper.getFLParam(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// INVISIBLE rather than GONE keeps both views measured, so the right section keeps its
		// size when they swap.
		mProgressBar.setVisibility(INVISIBLE);

		mRightFl.addView(mProgressBar);

		addView(mLeftLl);
		addView(mCenterLl);
		addView(mRightFl);
	}

	/**
	 * Null leaves the current text, so one button can be updated by passing null for the others.
	 */
	void setText(TextView tv, CharSequence text) {
		if (text != null) {
			tv.setText(text);
		}
	}

	/**
	 * A negative id leaves that button unchanged; 0 passes the check and clears the background.
	 */
	public void setDrawables(int leftBgResId, int centerBgResId, int rightBgResId) {
		if (leftBgResId > -1) {
			mButtonLeft.setBackgroundResource(leftBgResId);
		}
		if (centerBgResId > -1) {
			mButtonCenter.setBackgroundResource(centerBgResId);
		}
		if (rightBgResId > -1) {
			mButtonRight.setBackgroundResource(rightBgResId);
		}
	}

	public void setDrawables(StateListDrawable leftBg, StateListDrawable centerBg, StateListDrawable rightBg) {
		if (leftBg != null) {
			mButtonLeft.setBackgroundDrawable(leftBg);
		}
		if (centerBg != null) {
			mButtonCenter.setBackgroundDrawable(centerBg);
		}
		if (rightBg != null) {
			mButtonRight.setBackgroundDrawable(rightBg);
		}
	}

	public void setText(CharSequence leftText, CharSequence centerText, CharSequence rightText) {
		setText(mButtonLeft, leftText);
		setText(mButtonCenter, centerText);
		setText(mButtonRight, rightText);
	}

	public void setTextSize(float textSize) {
		if (mTextSize != textSize) {
			mTextSize = textSize;

			mButtonLeft.setTextSize(mTextSize);
			mButtonCenter.setTextSize(mTextSize);
			mButtonRight.setTextSize(mTextSize);
		}
	}

	public void setTextColor(int color) {
		setTextColor(ColorStateList.valueOf(color));
	}

	/**
	 * Overrides colours taken from named resources on all three buttons.
	 */
	public void setTextColor(ColorStateList color) {
		mTextColor = color;

		mButtonLeft.setTextColor(mTextColor);
		mButtonCenter.setTextColor(mTextColor);
		mButtonRight.setTextColor(mTextColor);
	}

	public void showProgress() {
		mButtonRight.setVisibility(INVISIBLE);
		mProgressBar.setVisibility(VISIBLE);
	}

	public void hideProgress() {
		mButtonRight.setVisibility(VISIBLE);
		mProgressBar.setVisibility(INVISIBLE);
	}

	/**
	 * Reads only the progress bar's visibility, so it reflects the last showProgress or
	 * hideProgress call.
	 */
	public boolean isProgress() {
		if (mProgressBar.getVisibility() == VISIBLE) {
			return true;
		}
		return false;
	}
}
