/*
 * Shows the details of one examination item. The type id from the launching intent picks a cached
 * ExamineResult; if none is cached, a DiseaseDetailTask fetches it and returns it through
 * onFinishedListener. Either way, setTextViewData fills the title bar and the two text views.
 * onCreate looks up the views before getPreareData and setDetailContent run, because rendering can
 * happen right away on a cache hit.
 */
package com.solrano.diseaseexamine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.app.common.Activity;
import com.app.common.utils.OnFinishedListener;
import com.app.common.utils.UCache;
import com.app.common.view.TitleBar;
import com.solrano.diseaseexamine.object.ExamineInfo;
import com.solrano.diseaseexamine.object.ExamineResult;
import com.solrano.diseaseexamine.task.DiseaseDetailTask;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;

public class ExamineDetailAct extends Activity {

	private TextView resultTextView;
	private TextView diseaseTextView;
	private TitleBar mTitleBar;
	private int mTypeid;

	public boolean getPreareData() {
        // Requires the launching intent to carry an Integer extra under "TYPEID"; the value is
        // unboxed into mTypeid, which keys both the cache lookup and the fetch task.
        mTypeid = (Integer) this.getIntent().getExtras().get("TYPEID");
        return true;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examine_detail);
		mTitleBar = (TitleBar) findViewById(R.id.titleBarc);
		mTitleBar.mButtonLeft.setTextColor(Color.WHITE);
		mTitleBar.mButtonLeft.setTextSize(17);
		mTitleBar.mButtonRight.setBackgroundResource(R.drawable.bg_button_back);
		mTitleBar.mRightFl.setPadding(0, 0, 6, 0);
		
		diseaseTextView = (TextView) findViewById(R.id.disease_text);
		resultTextView = (TextView) findViewById(R.id.detail_text);
		getPreareData();
		setDetailContent();
	}

	@Override
	public void onStart() {
		super.onStart();

		mTitleBar.mButtonRight
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ExamineDetailAct.this.finish();
					}
				});
	}
	
	/**
	 * Receives the fetch task's outcome; objects[0] is expected to be an ExamineResult or null,
	 * and a null result leaves the views as they were.
	 */
	private OnFinishedListener onFinishedListener = new OnFinishedListener() {
		
		@Override
		public void finish(Object... objects) {
			ExamineResult examineResult = (ExamineResult)objects[0];
			if (BuildConfig.DEBUG)
				System.out.println("examineResult = mtype=="+mTypeid+(examineResult == null ?"null":"not null"));
			if (examineResult != null)
				setTextViewData(examineResult);
		}
	};
	

	public void setDetailContent() {
		// The cache key is CLASSID_DETAIL followed by the type id as text; on a miss the task runs
		// without a progress dialog and rendering waits for the listener.
		ExamineResult examineResult = (ExamineResult) UCache.get(DiseaseExamineUtil.CLASSID_DETAIL + "" + mTypeid);
		if (examineResult == null) {
			new DiseaseDetailTask(ExamineDetailAct.this, mTypeid).setOnFinishedListener(
					onFinishedListener).setDialogShow(false).execute();
		}
		else  setTextViewData(examineResult);
	}
	
	public void setTextViewData(ExamineResult examineResult) {
		
		SpannableStringBuilder sStr = new SpannableStringBuilder();
		
		// Each entry adds two lines: the description in black, then the result in the tab_text
		// colour.
		for (int i = 0; i < examineResult.getExamineInfos().size(); i++) {
			ExamineInfo examineInfo = examineResult.getExamineInfos().get(i);
			SpannableString diseaseS = new SpannableString(examineInfo.getDiseaseDes()+"\n");
			CharacterStyle cStyleS = new ForegroundColorSpan(Color.BLACK);
			// The span end is the length plus one so the appended newline is coloured too.
			diseaseS.setSpan(cStyleS, 0, examineInfo.getDiseaseDes().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sStr.append(diseaseS);
			SpannableString resultS = new SpannableString(examineInfo.getExamineResult()+"\n");
			CharacterStyle cStyleR = new ForegroundColorSpan(getResources().getColor(R.color.tab_text));
			resultS.setSpan(cStyleR, 0, examineInfo.getExamineResult().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sStr.append(resultS);
		}
		String title = examineResult.getTitle();
		// Titles longer than 12 characters are cut to the first 12 plus "...", so a 20-character
		// title shows as 15 characters.
		if (title.length() > 12) {
			title = title.substring(0, 12) + "...";
		}
		mTitleBar.mButtonLeft.setText(title);
		diseaseTextView.setText(examineResult.getDetail());
		diseaseTextView.setTextColor(Color.BLACK);
		resultTextView.setText(sStr);
	}
}
