/*
 * Builds one ad list row entirely in code, with no XML layout. An outer row holds a card with a
 * list-item background and margins. On the left sits the icon. On the right is a vertical column:
 * a top line with name and download-count texts beside a button, and a bottom line with a
 * five-star rating bar and a size text. The child views are public fields, so an adapter can fill
 * them after construction. initView runs from the two-argument constructor, so every instance is
 * fully built before it is returned.
 */
package com.app.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.config.Resources;
import com.app.common.utils.ViewHelper;
import com.app.common.view.RatingLayout;

public class AdItemView extends LinearLayout
{
	public ImageView mIconIv;
	public TextView mNameTv;
	public TextView mLoadCountTv;
	public RatingLayout mRatingBar;
	public Button mBtn;
	public TextView mSizeTv;
	
	public AdItemView(Context context)
	{
		this(context, null);
	}
	
	public AdItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}
	
	protected void initView()
	{
		Context context = getContext();
		
		// The row sets its own layout params here; a parent that adds it with other params
		// replaces these.
		setLayoutParams(ViewHelper.getALParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setGravity(Gravity.CENTER_VERTICAL);

		ViewGroup root = new LinearLayout(context);
		root.setBackgroundResource(ViewHelper.getResourceId(context, Resources.list_item_default));
		LinearLayout.LayoutParams lllp = ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// ViewHelper.getDimension converts the value and it is truncated to int. The same variable
		// is reused below for the smaller inner margin.
		int margin = (int) ViewHelper.getDimension(context, 5);
		lllp.setMargins(margin, margin, margin, margin);
		root.setLayoutParams(lllp);
		addView(root);
		
		LinearLayout ll = new LinearLayout(context);
		
		LinearLayout.LayoutParams lp = ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		margin = (int) ViewHelper.getDimension(context, 3);
		lp.setMargins(margin, margin, margin, margin);
		ll.setLayoutParams(lp);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		root.addView(ll);

		mIconIv = new ImageView(context);
		mIconIv.setBackgroundResource(ViewHelper.getResourceId(getContext(), com.app.ads.config.Resources.ad_icon_bg));
		mIconIv.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		ll.addView(mIconIv);
		
		ll = new LinearLayout(context);
		ll.setLayoutParams(ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		ll.setOrientation(LinearLayout.VERTICAL);
		root.addView(ll);
		
		LinearLayout lll = new LinearLayout(context);
		ll.addView(lll, ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		LinearLayout tmpll = new LinearLayout(context);
		tmpll.setOrientation(LinearLayout.VERTICAL);
		// Zero width with weight 1 gives the name and count column all space left after the button
		// column, so long names cannot push the button out of the row.
		tmpll.setLayoutParams(ViewHelper.getLLParam(0, LayoutParams.WRAP_CONTENT, 1));
		lll.addView(tmpll);
		
		mNameTv = new TextView(context);
		mNameTv.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		mNameTv.setTextSize(15);
		mNameTv.setTextColor(Color.BLACK);
		tmpll.addView(mNameTv);
		
		mLoadCountTv = new TextView(context);
		mLoadCountTv.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		mLoadCountTv.setTextSize(13);
		mLoadCountTv.setTextColor(0xFF848484);
		tmpll.addView(mLoadCountTv);
		
		tmpll = new LinearLayout(context);
		tmpll.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		lll.addView(tmpll);
		
		mBtn = new Button(context);
		// A focusable child inside a ListView row stops the row itself from getting item clicks.
		// Turning focus off keeps row clicks working while the button still takes its own taps.
		mBtn.setFocusable(false);
		LinearLayout.LayoutParams llp = ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER;
		tmpll.addView(mBtn, llp);

		tmpll = new LinearLayout(context);
		tmpll.setLayoutParams(ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		tmpll.setGravity(Gravity.CENTER_VERTICAL);
		ll.addView(tmpll);
		
		mRatingBar = new RatingLayout(context);
		mRatingBar.setFocusable(false);
		mRatingBar.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mRatingBar.setImageResources(
				ViewHelper.getResourceId(context, com.app.ads.config.Resources.ad_ratingbaru), ViewHelper.getResourceId(context, com.app.ads.config.Resources.ad_ratingbars));
		mRatingBar.setNumStars(5);
		// Shows three of five stars until the adapter sets a real rating.
		mRatingBar.setRating(3);
		tmpll.addView(mRatingBar);

		mSizeTv = new TextView(context);
		mSizeTv.setGravity(Gravity.RIGHT);
		mSizeTv.setTextColor(0xFF00B7EE);
		// Weight 1 lets the size text fill the rest of the line after the rating bar. RIGHT
		// gravity then pins its text to the far end.
		tmpll.addView(mSizeTv, ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * Makes a wrap-content TextView in this view's context without attaching it to any parent.
	 */
	TextView createTextView()
	{
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}
}
