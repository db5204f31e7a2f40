/*
 * Shows a list of body positions beside a list of diseases for the selected position, and opens
 * the detail screen for a tapped disease. Both lists are filled from adapters cached in UCache
 * when they are present, otherwise by PositionListTask and WholeDiseaseTask. mTypeId links the two
 * lists: a position tap sets it to the row index plus one, and the disease cache key and both
 * disease tasks use it. onStart reloads both lists each time the screen becomes visible, and Back
 * asks for confirmation before exiting.
 */
package com.solrano.diseaseexamine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import com.app.ads.view.AdsBar;
import com.app.common.Activity;
import com.app.common.utils.OnFinishedListener;
import com.app.common.utils.UCache;
import com.app.common.view.CustomDialog;
import com.app.common.view.CustomDialog.CustomDialogCallback;
import com.app.common.view.ListViewLM;
import com.app.common.view.TitleBar;
import com.solrano.diseaseexamine.adapter.DiseaseAdapter;
import com.solrano.diseaseexamine.adapter.PositionAdapter;
import com.solrano.diseaseexamine.task.PositionListTask;
import com.solrano.diseaseexamine.task.WholeDiseaseTask;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;

// 全部诊断 界面 
public class WholeExamineAct extends Activity {
	private ListViewLM mPositionListViewLM;// 部位列表
	private ListViewLM mDiseaseListViewLM;// 疾病列表
	private PositionAdapter positionAdapter = null;
	private DiseaseAdapter diseaseAdapter = null;
	/**
	 * Type id of the selected position, one more than its row index; 1 matches the first row
	 * before any tap.
	 */
	private int mTypeId = 1;
	private TitleBar mTitleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whole_examine);
		mTitleBar = (TitleBar) findViewById(R.id.titlebar); 
		mTitleBar.mButtonLeft.setText("疾病自测");
		mTitleBar.mButtonLeft.setTextColor(Color.WHITE);
		mTitleBar.mButtonLeft.setTextSize(17);
		mTitleBar.mButtonRight.setBackgroundResource(R.drawable.bg_share_back);
		mTitleBar.mRightFl.setPadding(0,0,6,0); 
		// 广告
		LinearLayout adsGroup = (LinearLayout)findViewById(R.id.ads_layout);
		AdsBar adsBar = new AdsBar(this);  
		adsGroup.addView(adsBar);
		adsBar.loadAds(true);
		mPositionListViewLM = (ListViewLM) findViewById(R.id.position_list);
		mPositionListViewLM.mListView.setDivider(null);
		mPositionListViewLM.setOnItemClickListener(positionTODisease);
		
		mDiseaseListViewLM = (ListViewLM) findViewById(R.id.disease_list);
		mDiseaseListViewLM.mListView.setDivider(getResources().getDrawable(R.drawable.line));
		mDiseaseListViewLM.setOnItemClickListener(diseaseToDetail);
		}
		
		// 对部位列表进行点击跳转列表刷新
		private OnItemClickListener positionTODisease = new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positionAdapter = (PositionAdapter) UCache
						.getAdapter(DiseaseExamineUtil.CLASSID_POSITION+"");
				if (positionAdapter != null) {
					positionAdapter.checkPosition(position);
				}	 
				// For example, tapping the third row (position 2) sets mTypeId to 3, and
				// getDiseaseInfos then looks up CLASSID_DISEASE + "3".
				mTypeId = position + 1;
				getDiseaseInfos();
			}
		};
		
		/**
		 * Does nothing on completion; PositionListTask receives it through setOnFinishListener.
		 */
		private OnFinishedListener positionFinishedListener = new OnFinishedListener() {
			@Override
			public void finish(Object... result) {
			}
		};
		
		private OnItemClickListener diseaseToDetail = new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // Uses the same key built from mTypeId as getDiseaseInfos, so row positions line
				 // up with the disease list on screen.
				 diseaseAdapter = (DiseaseAdapter) UCache
						 .getAdapter(DiseaseExamineUtil.CLASSID_DISEASE + "" + mTypeId);
				 // 点击了列表末尾的"查看更多"项，加载下一页
				 if (position >= diseaseAdapter.getCount()) {
					 // This next-page task has no addBackView call, unlike the first load in
					 // getDiseaseInfos.
					 new WholeDiseaseTask(WholeExamineAct.this, mDiseaseListViewLM, mTypeId).execute();
					 return;
				 }
				 // Rows below the adapter count index directly into its diseaseInfos list to get
				 // the id passed as TYPEID.
				 int detailTypeid = diseaseAdapter.getBll().diseaseInfos
						.get(position).getDiseaseId();
				 
				Intent intent = new Intent(WholeExamineAct.this,
						ExamineDetailAct.class);
				intent.putExtra("TYPEID", detailTypeid);
				 startActivity(intent);
			}
			 
		}; 
		 
		 
		@Override
		public void onStart() {
			super.onStart();	
			//获取部位信息
			getPositionTitle();
			//发起任务或直接从缓存中加载疾病信息
			getDiseaseInfos();
			//顶部右边按钮分享
			mTitleBar.mButtonRight.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					DiseaseExamineUtil.share(WholeExamineAct.this); 
					
				}
				
			});

		}
		
		public void getPositionTitle() {
			positionAdapter = (PositionAdapter) UCache
					.getAdapter(DiseaseExamineUtil.CLASSID_POSITION+"");
			if (positionAdapter == null) {
				new PositionListTask(WholeExamineAct.this,
						mPositionListViewLM)
						.setOnFinishListener(positionFinishedListener)
						.addBackView(mPositionListViewLM).execute(); 
			} else {
				// The cached position adapter is bound with false, where the disease list passes
				// hasNextPage().
				mPositionListViewLM.setAdapter(positionAdapter, false);
			}
	}
		
		public void getDiseaseInfos() { 
			 diseaseAdapter = (DiseaseAdapter) UCache
			 						.get(DiseaseExamineUtil.CLASSID_DISEASE+ "" + mTypeId);
			 if (diseaseAdapter == null) {  				 	  
				 new WholeDiseaseTask(WholeExamineAct.this,
				 		mDiseaseListViewLM,mTypeId).addBackView(mDiseaseListViewLM)
				 		.execute();
			 } else {
				 // The cached adapter's hasNextPage() is passed along, so the list's paging state
				 // comes back with it.
				 mDiseaseListViewLM.setAdapter(diseaseAdapter,
				 		diseaseAdapter.hasNextPage());
			 } 
			 }
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) { // 点击返回键时退出应用
			boolean r;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				tryExit();
				// Returning true consumes Back, so the default finish does not run and the app
				// closes only through the confirm dialog.
				r = true;
			} else {
				r = super.onKeyDown(keyCode, event);
			}
			return r;
		}
		 
		// 弹出确认退出对话框
		void tryExit() {		
			new CustomDialog(this)
			.setCustomTitle("提示")
			.setCustomMsg("确定退出?")
			.setCustomIcon(R.drawable.dialog_icon)
			.setOnOKClickListener(new CustomDialogCallback() {
				@Override
				public void call(String[] result) {
					// exitSystem runs only from the dialog's OK callback.
					exitSystem();
				}
			}).show();
		}
}
