/*
 * Collects a feedback text, checks that it is 1 to 100 characters long, URL-encodes it together
 * with the app id into a parameter string, and sends it through ProposeTask. ProposeTask runs
 * BllObject.Get in the background, stores the parsed result, and on the UI thread shows success or
 * failure, clears the editor and closes the activity. The static mProposeText keeps the last sent
 * text until a send succeeds, so InitView can restore it the next time the screen opens.
 */
package com.solrano.diseaseexamine;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.app.common.bll.CResult;
import com.app.common.config.BaseGlobal;
import com.app.common.task.BaseTask;
import com.app.common.utils.UMessage;

import java.net.URLEncoder;

public class ProposeAct extends Activity {
	/**
	 * Shared by every instance of this activity: it is set just before sending and cleared only
	 * when the result code is 1, so after a failed send the text comes back in the next InitView.
	 */
	private static String mProposeText=null;
	private EditText mEditText;
	private TextView mTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_proposal);

		InitView();
	}

	private void InitView() {
		this.mEditText = (EditText) findViewById(R.id.proposal_edittext);
		mEditText.setBackgroundColor(Color.WHITE);
		mEditText.setGravity(Gravity.TOP);
		mEditText.setPadding(3, 3, 3, 3);
		mEditText.setHint("欢迎给我们提出宝贵意见!");
		if(mProposeText!=null&&mProposeText.length()>0){
			mEditText.setText(mProposeText);
		}

		this.mTextView = (TextView) this.findViewById(R.id.proposal_text);
		mTextView.setBackgroundResource(R.drawable.propose_button);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(Color.parseColor("#324D73"));
		mTextView.setTextSize(17);
		mTextView.setText("确 定 发 送");

		mTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String content=mEditText.getText()+"";
				if(content.length()==0){
					UMessage.show(ProposeAct.this, "内容不能为空!");
				}else if(content.length()>100){
					UMessage.show(ProposeAct.this, "字数必须小于100字!");
				}else{
					mProposeText=content;
					// Encoding keeps spaces, ampersands and Chinese text from breaking the
					// parameter string; for example "a&b" becomes "a%26b".
					String params="&content="+URLEncoder.encode(content)+"&appid="+BaseGlobal.getSoftId();
					new ProposeTask(ProposeAct.this,params).execute();
				}
			}
		});
	}
	
	public class ProposeTask extends BaseTask{
		private final String URL="http://203.0.113.10/cpic/useradvise.aspx";
		private Activity mAct;
		private String mParams;
		private CResult mResult;
		public ProposeTask(Activity act,String params) {
			super(act);
			mAct=act;
			mParams=params;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// mResult stays null if the request never filled it, and that counts as a failure;
			// either way the editor is cleared and the activity finishes.
			if(mResult!=null&&mResult.mResultCode==1){
				UMessage.show(mAct, "提交成功!");
				mProposeText=null;
			}else{
				UMessage.show(mAct, "提交失败!");
			}
			mEditText.setText("");
			mAct.finish();
		}
		@Override
		protected String doInBackground(String... params) {
			BllXmlPull mBllXmlPull = new BllXmlPull() {
				@Override
				public boolean isEmpty() {
					return false;
				}
			};
			// Runs off the UI thread; the parser's result is copied into mResult here so that
			// onPostExecute can read it afterwards.
			BllObject.Get(mBllXmlPull, mAct, URL, mParams, null);
			if(mBllXmlPull!=null){
				mResult=mBllXmlPull.mResult;
			}
			return null;
		}
		
	}
}
