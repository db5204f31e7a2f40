/*
 * Lays out one row of child views, usually Buttons built from a string array by setAdapter, and
 * marks one child as selected by disabling it. onMeasure has measureOneChild size each non-GONE
 * child. It also records in that child's MenuBar.LayoutParams whether the child sits centred in an
 * equal-width slot (measureMode 0) or at its own width (1), and onLayout places children by that
 * flag. Every added child gets a click handler that reports its visible position to the
 * OnItemClickListener. Positions count only children that are not GONE, so hiding one shifts the
 * positions after it.
 */
package com.app.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.app.common.utils.ViewHelper;

public class MenuBar extends ViewGroup {

	/**
	 * Child currently shown as selected; a disabled Button also stops reporting clicks.
	 */
	private View mSelectedView;

	/**
	 * Visible position selected after each setAdapter; -1 means none.
	 */
	private int mDefaultIndex = -1;

	/**
	 * Text colour given to buttons when setAdapter creates them; later changes leave existing
	 * buttons as they are.
	 */
	private ColorStateList mColor = ColorStateList.valueOf(Color.WHITE);

	private AdapterView.OnItemClickListener mListener;

	public MenuBar(Context context) {
		this(context, null);
	}

	public MenuBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MenuBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Stores the position for later setAdapter calls and applies it now if children exist; an
	 * out-of-range position is stored but selects nothing.
	 */
	public void setDefaultView(int aPos) {
		mDefaultIndex = aPos;

		if (this.getVisibleChildCount() > 0) {
			setClickedView(aPos);
		}
	}

	public void setColor(int color) {
		mColor = ColorStateList.valueOf(color);
	}

	public void setColor(ColorStateList color) {
		mColor = color;
	}

	/**
	 * Views that are not direct children are ignored. The previous selection is re-enabled before
	 * the new one is disabled, so reselecting the same view leaves it disabled.
	 */
	public void setClickedView(View aView) {
		if (aView == null || aView.getParent() != this) {
			return;
		}
		if (mSelectedView != null) {
			mSelectedView.setEnabled(true);
		}

		aView.setEnabled(false);
		mSelectedView = aView;
	}

	public void setClickedView(int aPos) {
		if (aPos < 0 || aPos >= this.getVisibleChildCount()) {
			return;
		}
		View v = getVisibleChildAt(aPos);
		if (v != null) {
			if (mSelectedView != null) {
				mSelectedView.setEnabled(true);
			}

			v.setEnabled(false);
			mSelectedView = v;
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListener = listener;
	}

	public void setAdapter(String[] data) {
		setAdapter(data, -1, false, true);
	}

	public void setAdapter(String[] data, int bg) {
		setAdapter(data, bg, false, true);
	}

	public void setAdapter(String[] data, int bg, boolean duplicate) {
		setAdapter(data, bg, duplicate, true);
	}

	/**
	 * duplicate false removes existing children first, while true appends. A bg of -1 keeps the
	 * Button's own background, and wfill gives each button a fill-parent width so it takes an
	 * equal share. Null or empty data returns before the default position is applied.
	 */
	public void setAdapter(String[] data, int bg, boolean duplicate, boolean wfill) {
		if (!duplicate) {
			removeAllViews();
		}

		if (data == null || data.length == 0) {
			return;
		}

		for (String str : data) {
			addView(str, bg, wfill);
		}

		if (mDefaultIndex != -1) {
			setClickedView(mDefaultIndex);
		}
	}

	void addView(String str, int bg, boolean wfill) {
		Button tv = new Button(getContext());
		tv.setTextColor(mColor);
		// Params that are not MenuBar.LayoutParams are converted by the framework through
		// generateLayoutParams when the view is added.
		tv.setLayoutParams(ViewHelper.getMLParam(wfill ? LayoutParams.FILL_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv.setText(str);

		if (bg != -1) {
			tv.setBackgroundResource(bg);
		}

		addView(tv);
	}

	/**
	 * Inserts one full-width button at aIndex; unlike setAdapter it sets no text colour.
	 */
	public void addView(int aResource, int aIndex, String aStr) {
		Button btn = new Button(getContext());
		btn.setText(aStr);
		btn.setBackgroundResource(aResource);
		addView(btn, aIndex, ViewHelper.getVGParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		if (!child.isClickable()) {
			child.setClickable(true);
		}
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(null, v, getVisibleChildPosition(v), getVisibleChildCount());
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int viCount = this.getVisibleChildCount();
		// With no visible children the slot division below would divide by zero.
		if (viCount == 0) {
			return;
		}

		final int count = getChildCount();
		final int h = this.getBottom() - this.getTop();

		final int hSpace = h - getPaddingTop() - getPaddingBottom();

		int childLeft = getPaddingLeft();
		int childTop = getPaddingTop();
		int childRight = 0;
		int childBottom = h - getPaddingBottom();

		// Slot width for mode-0 children: 300 px of inner width and 3 visible children give 100 px
		// slots.
		int childSpace = (getRight() - getLeft() - getPaddingLeft() - getPaddingRight()) / viCount;

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}

			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();

			MenuBar.LayoutParams lp = (MenuBar.LayoutParams) child.getLayoutParams();

			// Centres each child vertically in the padded height; a child taller than that space
			// is cut to hSpace.
			childTop = getPaddingTop() + (hSpace - height) / 2;
			childBottom = childTop + Math.min(height, hSpace);

			// Mode 0 centres the child in its slot. For a 100 px slot and an 80 px child, the
			// child starts 10 px in, and childLeft then advances 90 more to the next slot start. A
			// 120 px child gets a -10 offset and a right edge clipped to the slot, yet the total
			// advance is still 100.
			if (lp.measureMode == 0) {
				childLeft += (childSpace - width) / 2;
				childRight = childLeft + (Math.min(childSpace, width));
			} else {
				childRight = childLeft + width;
			}

			child.layout(childLeft, childTop, childRight, childBottom);

			if (lp.measureMode == 0) {
				childLeft += childSpace - (childSpace - width) / 2;
			} else {
				childLeft += width;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		final int mode = MeasureSpec.getMode(widthMeasureSpec);

		final int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		final int count = getChildCount();
		final int visibleCount = getVisibleChildCount();

		int all_width = 0;
		int max_height = 0;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}

			MenuBar.LayoutParams lp = (MenuBar.LayoutParams) child.getLayoutParams();

			// Adds a whole slot for fill children or wrap children under an exact width, and the
			// measured width otherwise.
			all_width += measureOneChild(mode, width, visibleCount, height, child, lp);
			max_height = Math.max(max_height, child.getMeasuredHeight());
		}

		max_height += getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(resolveSize(all_width, widthMeasureSpec), resolveSize(max_height, heightMeasureSpec));
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MenuBar.LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MenuBar.LayoutParams(p);
	}

	/**
	 * width is the padded inner width and count the number of visible children. A fill-parent
	 * width gets exactly width / count, e.g. 300 / 3 = 100. A wrap-content width under an exact
	 * parent gets at most that share and still reports the whole share. Any other case keeps the
	 * child's own width and sets measureMode to 1, which nothing here resets.
	 */
	int measureOneChild(int mode, int width, int count, int height, View child, MenuBar.LayoutParams lp) {
		int hmode = MeasureSpec.EXACTLY;
		if (lp.height == LayoutParams.WRAP_CONTENT) {
			hmode = MeasureSpec.AT_MOST;
		}

		// A fixed height in the params is measured as asked; fill and wrap take the bar's height.
		int heightSpec = MeasureSpec.makeMeasureSpec(lp.height >= 0 ? lp.height : height, hmode);
		int w;

		if (lp.width == LayoutParams.MATCH_PARENT) {
			w = width / count;
			child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightSpec);

			return w;
		}

		if (lp.width == LayoutParams.WRAP_CONTENT) {
			if (mode == MeasureSpec.EXACTLY) {
				w = width / count;
				child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), heightSpec);
				return w;
			} else {
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightSpec);

				lp.measureMode = 1;
			}
		} else {
			child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY), heightSpec);

			lp.measureMode = 1;
		}

		return child.getMeasuredWidth();
	}

	/**
	 * INVISIBLE children still count and keep their slot; only GONE ones are skipped.
	 */
	int getVisibleChildCount() {
		int index = 0;
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}
			index++;
		}
		return index;
	}

	View getVisibleChildAt(int aPos) {
		int index = 0;
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}
			if (index == aPos) {
				return child;
			}
			index++;
		}
		return null;
	}

	/**
	 * Returns -1 for null, for views of another parent and for GONE children.
	 */
	int getVisibleChildPosition(View v) {
		if (v == null || v.getParent() != this) {
			return -1;
		}
		int index = 0;
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}
			if (child == v) {
				return index;
			}
			index++;
		}
		return -1;
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		/**
		 * 0 means centred in an equal slot and 1 means placed at measured width; onMeasure sets it
		 * and onLayout reads it.
		 */
		int measureMode = 0;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		/**
		 * Copies only width and height, with measureMode starting at 0.
		 */
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source.width, source.height);
		}
	}
}
