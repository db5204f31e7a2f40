/*
 * Builds the "More" tab. createView inflates the layout and inserts a white title text at its top.
 * exec shows the ads entry only when AdGlobal allows it and displays the app name with its
 * version. onClick routes the ads, update-check and feedback buttons. The back key asks for
 * confirmation before leaving the app.
 */
package com.solrano.diseaseexamine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ads.config.AdGlobal;
import com.app.common.Activity;
import com.app.common.config.BaseGlobal;
import com.app.common.view.CustomDialog;
import com.solrano.diseaseexamine.task.CheckUpdateTask;

public class MoreAct extends Activity {
	@Override
	public void createView() {
		setContentView(R.layout.act_more);
		
		
		LinearLayout mainLayout=(LinearLayout)findViewById(R.id.main);
		
		TextView tv=new TextView(mSelf);
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setBackgroundResource(R.drawable.bg_titlebar);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(21);
		tv.setText("更多");
		// Index 0 places the title above every child already in the layout.
		mainLayout.addView(tv, 0);
	}

	@Override
	public void exec() {
		super.exec();
		if(AdGlobal.isDisplay(mSelf)){
			(findViewById(R.id.more)).setVisibility(View.VISIBLE);
			(findViewById(R.id.divider)).setVisibility(View.VISIBLE);
		}
		
		String str="疾病自测";
		try {
			// If the package lookup fails, the text keeps only the app name.
			str=str+"\n版本:"+ getPackageManager().getPackageInfo(getPackageName(),0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		(((TextView)findViewById(R.id.text_info))).setText(str);
	}

	public void onClick(View v) {
		// Ids without a case fall through and are ignored.
		switch (v.getId()) {
		case R.id.more: {
			Intent it = new Intent(this, MyAdsAct.class);
			startActivity(it);
			break;
		}
		case R.id.checkupdate: {
			// The extra true argument marks this as a user-requested check, unlike the
			// two-argument call MainTabAct makes on startup.
			new CheckUpdateTask(this,BaseGlobal.getSoftId(),true).exec();
			break;
		}
		case R.id.feedback:
		{
			Intent it=new Intent(this,ProposeAct.class);
			startActivity(it);
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the app exits only if the user confirms in the
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			tryExit();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	void tryExit() {
		new CustomDialog(this)
				.setCustomTitle("提示")
				.setCustomMsg("确定退出?")
				.setCustomIcon(R.drawable.dialog_icon)
				.setOnOKClickListener(new CustomDialog.CustomDialogCallback() {

					@Override
					public void call(String[] textInputed) {
						MoreAct.this.exitSystem();
					}
				}).show();
	}
}
