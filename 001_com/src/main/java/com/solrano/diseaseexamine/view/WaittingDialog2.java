/*
 * Untitled dialog with the logo as its background and a centred rotating icon. Showing it starts
 * the rotation, and dismissing it stops the rotation.
 */
package com.solrano.diseaseexamine.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.solrano.diseaseexamine.R;

/**
 * WaittingDialog2 带旋转图标的等待对话框
 *
 */
public class WaittingDialog2 extends Dialog {

	private RotateIcon mRotatingIcon;

	public WaittingDialog2(Context context) {
		super(context, R.style.dialog);
		
		initView();
	}
	
	public void initView() {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mRotatingIcon = new RotateIcon(getContext());
		
		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(7, 0, 0, 30);
		layout.addView(mRotatingIcon);
		layout.setBackgroundResource(R.drawable.logo);
		
		// This must come before setContentView, or Android throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.logo);
		setContentView(layout);

	}
	
	@Override
	public void show() {
		super.show();
		
		// Rotation starts only after the window is shown.
		mRotatingIcon.startRotate();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		
		mRotatingIcon.stopRotate();
	}

}
