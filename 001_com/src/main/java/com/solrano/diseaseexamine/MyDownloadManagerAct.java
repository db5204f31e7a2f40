/*
 * Download manager screen that keeps the base layout but turns the title bar's right button into a
 * blank back button that closes this screen.
 */
package com.solrano.diseaseexamine;

import android.view.View;

import com.app.download.DownloadManagerAct;

public class MyDownloadManagerAct extends DownloadManagerAct {

	/*
	 * 创建 view
	 * 
	 */
	@Override
	public void createView() 
	{
		super.createView();
		mTitle.mButtonRight.setText("");
		mTitle.mButtonRight.setBackgroundResource(R.drawable.bg_button_back);
		mTitle.mButtonRight.setOnClickListener(new View.OnClickListener(){public void onClick(View v) {finish();}});
	}
}
