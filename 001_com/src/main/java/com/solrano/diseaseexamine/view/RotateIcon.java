/*
 * ImageView that shows the platform sync icon. startRotate loads the rote animation afresh and
 * starts it on every call, and stopRotate clears whatever animation is running.
 */
package com.solrano.diseaseexamine.view;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solrano.diseaseexamine.R;

/**
 * 旋转图标，等待对话框中使用
 */
public class RotateIcon extends ImageView {

	public RotateIcon(Context context) {
		super(context);
		setImageResource(android.R.drawable.ic_popup_sync);
	}

	/**
	 * 开始旋转
	 */
	public void startRotate() {
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rote));
	}

	/**
	 * 停止旋转
	 */
	public void stopRotate() {
		clearAnimation();
	}

}
