/*
 * Builds a centered horizontal row of a left icon, center text, right text and right icon, all
 * created in code. The initView overloads that take arguments fill this row and hide the icons and
 * the right text when their arguments are zero or null. transForm turns a possibly null view into
 * a row.
 */
package com.app.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.utils.ViewHelper;

public class ItemHintView extends LinearLayout {
     /**
      * Public so callers can style the parts directly; mIcon sits on the left and mIconB on the
      * right.
      */
     public ImageView mIcon,  mIconB;
     public TextView mInfo,  mInfoB;
	 
    public ItemHintView(final Context context){
        this(context, null);
    }
    public ItemHintView(final Context context, final AttributeSet attrs){
        super(context, attrs);
        initView();
    }
    
    protected void initView(){
    	Context context = getContext();
        setGravity(Gravity.CENTER);
        
        mIcon = new ImageView(context);
        mIcon.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mIcon);
        
        mInfo = new TextView(context);
        // A weight of 1 lets the center text take all the width the other three parts leave over.
        mInfo.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
        mInfo.setGravity(Gravity.CENTER_VERTICAL);
        mInfo.setTextColor(0xff4e5672);
        mInfo.setTextSize(16f);
        mInfo.setSingleLine();
        mInfo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        addView(mInfo);
        
        mInfoB = new TextView(context);
        mInfoB.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mInfoB.setTextSize(15f);
        mInfoB.setTextColor(Color.BLACK);
        mInfoB.setGravity(Gravity.CENTER);
        addView(mInfoB);
        
        mIconB = new ImageView(context);
        mIconB.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mIconB);
        
        // Replaces the color set above with the value from ViewHelper.getColor.
        mInfo.setTextColor(ViewHelper.getColor(Color.WHITE, Color.WHITE,
				Color.WHITE, 0xff4e5672, Color.GRAY));
        mInfoB.setMinWidth(50);
        setPadding(2, 12, 2, 7);
    	
    }
    
    public void initView(int iconLeft,String infoCenter,String infoRight,int iconRight){
    	initView(0, iconLeft, infoCenter, infoRight, iconRight);
    }
    
    public void initView(int bg, int iconLeft,String infoCenter,String infoRight,int iconRight){
    	// A zero background resource keeps the current background.
    	if(bg != 0){
    		setBackgroundResource(bg);
    	}
    	
    	// Zero resource ids hide the icons with GONE, so they take no space, and a null right text
    	// hides mInfoB the same way; the center text is always set.
    	if(iconLeft == 0)
    		mIcon.setVisibility(View.GONE);
    	else{
    		mIcon.setVisibility(View.VISIBLE);
    		mIcon.setImageResource(iconLeft);
    	}
    	
    	mInfo.setText(infoCenter);
    	if(infoRight == null)
    		mInfoB.setVisibility(View.GONE);
    	else{
    		mInfoB.setVisibility(View.VISIBLE);
    		mInfoB.setText(infoRight);
    	}
    	
    	if(iconRight == 0)
    		mIconB.setVisibility(View.GONE);
    	else{
    		mIconB.setVisibility(View.VISIBLE);
    		mIconB.setImageResource(iconRight);
    	}
    }
    
    public void setMinimumHeight(int minHeight){
    	super.setMinimumHeight(minHeight);
    }
    
    /**
     * Returns a new row when the view is null; otherwise it casts the view, so passing any other
     * kind of view throws ClassCastException.
     */
    public static ItemHintView transForm(Context context,View view){
    	if(view == null) return  new ItemHintView(context);
    	return (ItemHintView) view;
    }
}
