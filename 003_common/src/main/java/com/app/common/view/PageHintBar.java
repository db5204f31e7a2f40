/*
 * Shows one dot ImageView per page in a centred row and marks the current one by swapping its
 * image between two slots, 0 for normal and 1 for focused. setChildResources or setChildDrawable
 * must come before setTotalPages, because dots get images only when created or lit.
 */
package com.app.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PageHintBar extends LinearLayout {

	private ImageView[] mImageViews;

	private int mTotalPages;
	private int mCurPage;

	private int[] mBgIds;
	private Drawable[] mBgdraws;

	public PageHintBar(Context context) {
		this(context, null);
	}

	public PageHintBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setGravity(Gravity.CENTER);
		mCurPage = -1;
	}

	/**
	 * Zero pages shows no dot and lights none.
	 */
	public void setTotalPages(int num) {
		removeAllViews();
		mTotalPages = num;
		mImageViews = new ImageView[mTotalPages];

		// light the first View
		mCurPage = -1;

		for (int index = 0; index < mTotalPages; index++) {
			// create ImageView
			mImageViews[index] = createDot();
			// add ImageView to View
			this.addView(mImageViews[index]);
		}
		// mCurPage was reset to -1 above, so lightUp(0) neither returns early nor restores an
		// index from the old array.
		if (mTotalPages > 0)
			lightUp(0);
	}

	public void setChildResources(int fouces, int def) {
		mBgIds = new int[2];
		mBgIds[0] = def;
		mBgIds[1] = fouces;
	}

	public void setChildDrawable(Drawable fouces, Drawable def) {
		mBgdraws = new Drawable[2];
		mBgdraws[0] = def;
		mBgdraws[1] = fouces;
	}

	public ImageView createDot() {
		ImageView iv = new ImageView(this.getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER);
		iv.setFocusable(false);
		setImageSrc(iv, 0);

		return iv;
	}

	/**
	 * A drawable from setChildDrawable wins over a resource from setChildResources because it is
	 * applied second.
	 */
	void setImageSrc(ImageView iv, int index) {
		if (mBgIds != null)
			iv.setImageResource(mBgIds[index]);

		if (mBgdraws != null)
			iv.setImageDrawable(mBgdraws[index]);
	}

	/**
	 * Takes a 1-based page, while mCurPage and getCurPage are 0-based; out-of-range pages are
	 * ignored.
	 */
	public void setLightUp(int page) {
		if (page < 1 || page > mTotalPages) {
			return;
		}
		lightUp(page - 1);
	}

	void lightUp(int position) {
		if (mCurPage == position) {
			return;
		}

		setImageSrc(mImageViews[position], 1);

		if (mCurPage >= 0) {
			setImageSrc(mImageViews[mCurPage], 0);
		}

		mCurPage = position;
	}

	public int getCurPage() {
		return mCurPage;
	}

	public int getTotalPage() {
		return mTotalPages;
	}

}
