/*
 * Shows a row of star ImageViews in which the first mRating stars use the selected drawable and
 * the rest use the normal one. Each star's id is its 0-based index, which the click handler turns
 * into a rating. setImageDrawable and setImageResources only store the drawables, so the stars
 * change on the next setRating or setNumStars.
 */
package com.app.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.common.utils.ViewHelper;

public class RatingLayout extends LinearLayout {

	private int mNumStars;
	private int mRating;

	private boolean mIndicator;

	private Drawable[] mStarDrawables;

	public RatingLayout(Context context) {
		this(context, null);
	}

	public RatingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(HORIZONTAL);

		mStarDrawables = new Drawable[2];
		mIndicator = true;
		mNumStars = 5;
		mRating = 1;

		init();
	}

	/**
	 * Rebuilds every star from the current count, rating and drawables, then reapplies click
	 * behaviour to the new children.
	 */
	private void init() {
		removeAllViews();
		for (int i = 0; i < mNumStars; i++) {
			addView(createItem(i, i < mRating ? mStarDrawables[1] : mStarDrawables[0]), ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		changeListener();
	}

	private ImageView createItem(int id, Drawable draw) {
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER);
		iv.setBackgroundResource(0);
		iv.setImageDrawable(draw);
		iv.setId(id);

		return iv;
	}

	public void setNumStars(int num) {
		if (mNumStars != num) {
			mNumStars = num;
			init();
		}
	}

	public void setImageResources(int normal, int selecte) {
		Resources res = getResources();
		setImageDrawable(res.getDrawable(normal), res.getDrawable(selecte));
	}

	public void setRating(int rating) {
		mRating = rating;
		changeSteps();
	}

	public int getRationg() {
		return mRating;
	}

	public void setIndicator(boolean indicator) {
		if (mIndicator != indicator) {
			mIndicator = indicator;
			changeListener();
		}
	}

	public void setImageDrawable(Drawable normal, Drawable selecte) {
		mStarDrawables[0] = normal;
		mStarDrawables[1] = selecte;
	}

	private void changeSteps() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView iv = (ImageView) this.getChildAt(i);
			iv.setImageDrawable(i < mRating ? mStarDrawables[1] : mStarDrawables[0]);
		}
	}

	/**
	 * Indicator mode makes stars non-clickable. Otherwise each star is clickable and a click sets
	 * the rating to its id plus one, capped at mNumStars; tapping the third star (id 2) gives
	 * rating 3.
	 */
	private void changeListener() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View iv = getChildAt(i);

			if (iv.isClickable() == mIndicator) {
				iv.setClickable(!mIndicator);
			}

			if (!mIndicator) {
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setRating(Math.min(v.getId() + 1, mNumStars));
					}
				});
			}
		}
	}

}
