/*
 * Shows diseases grouped by initial letter in an expandable list beside an A–Z letter menu, and
 * opens the detail screen when a disease is tapped. Every load goes through getDiseaseInfos, which
 * reuses an adapter cached in UCache under CLASSID_SPELL plus the start letter, or else runs a
 * SpellDiseaseTask to fetch one. curLetterCode holds the character code of the newest letter
 * loaded (65 for A). Scrolling to the bottom asks the task for the next letter, and the task's
 * finish callback writes back the code it reached. A menu tap resets mStartLetter and
 * curLetterCode before loading, and Back asks for confirmation before exiting.
 */
package com.solrano.diseaseexamine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.ads.view.AdsBar;
import com.app.common.Activity;
import com.app.common.utils.OnFinishedListener;
import com.app.common.utils.UCache;
import com.app.common.view.CustomDialog;
import com.app.common.view.CustomDialog.CustomDialogCallback;
import com.app.common.view.TitleBar;
import com.solrano.diseaseexamine.adapter.DiseaseExpandableAdapter;
import com.solrano.diseaseexamine.adapter.SpellAdapter;
import com.solrano.diseaseexamine.object.DiseaseInfo;
import com.solrano.diseaseexamine.task.SpellDiseaseTask;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;

import java.util.List;
import java.util.Map;

// 拼音自测 界面
public class SpellExamineAct extends Activity {
	private ExpandableListView expandableListView;// 疾病列表
	private ListView menuListView;// 字母菜单
	private DiseaseExpandableAdapter disExpandAdapter;
	private SpellAdapter spellAdapter;
	private String mStartLetter = "A";
	private TitleBar mTitleBar;
	/**
	 * Always equals a wordArray index plus 65, so 65 is 'A' and 90 is 'Z'.
	 */
	private int curLetterCode = 65; // 列表的开始ID（字符A）
	/**
	 * Set by a menu tap and cleared by the next cache hit in getDiseaseInfos; it decides whether a
	 * cached adapter's extra groups move curLetterCode forward.
	 */
	private boolean menuCilck = false; // listview菜单是否被点击
	private String[] wordArray = { //字母数组 
			"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	
	/**
	 * The task reports the letter code it reached; that value replaces curLetterCode so later scroll
	 * loads continue after it.
	 */
	private OnFinishedListener onFinishedListener = new OnFinishedListener() {
		
		@Override
		public void finish(Object... result) {
				// 加载完成设置当前位置
				curLetterCode=Integer.valueOf(result[0].toString());
				Log.i("Onfinishlistener", "curposition=="+curLetterCode);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spell_examine);	 
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.mButtonLeft.setText("疾病自测");
		mTitleBar.mButtonLeft.setTextColor(Color.WHITE);
		mTitleBar.mButtonLeft.setTextSize(17);
		mTitleBar.mButtonRight.setBackgroundResource(R.drawable.bg_share_back);
		mTitleBar.mRightFl.setPadding(0, 0, 6, 0); 	 
			
		// 广告
		LinearLayout adsLayout = (LinearLayout) findViewById(R.id.ads_layout);
		AdsBar adsBar = new AdsBar(this);
		adsBar.loadAds(true);
		adsLayout.addView(adsBar);
		
		expandableListView = (ExpandableListView) findViewById(R.id.expandable_listview);
		// Passing null removes the default expand and collapse arrows on group rows.
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(getResources().getDrawable(R.drawable.line));
		expandableListView.setChildDivider(getResources().getDrawable(R.drawable.line));
		menuListView = (ListView) findViewById(R.id.listview);
		menuListView.setDivider(null);

		// 对组进行展开
		expandableListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// 点击组，给展开掉
				expandableListView.expandGroup(groupPosition);				
				// Returning true consumes the click, so the list's default toggle never runs and a
				// tapped group stays expanded instead of collapsing.
				return true;
			}
		});

		// 对子项点击进行跳转到疾病详情界面
		expandableListView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The map comes from the cached adapter for the current start letter and is keyed
				// by group position, so it matches the groups that getDiseaseInfos bound.
				disExpandAdapter = (DiseaseExpandableAdapter) UCache
						.get(DiseaseExamineUtil.CLASSID_SPELL + mStartLetter);
				if (disExpandAdapter != null) {
					Map<Integer, List<DiseaseInfo>> diseaseInfoMap = disExpandAdapter
							.getDiseaseMapInf();
					if (diseaseInfoMap.size() > 0) {
						// A child flagged as unable to click returns false and opens nothing.
						if (diseaseInfoMap.get(groupPosition).get(childPosition)
								.isUnableClick()) {
							return false;
						} else {
							int typeid = diseaseInfoMap.get(groupPosition)
									.get(childPosition).getDiseaseId();
							Intent intent = new Intent(SpellExamineAct.this,
									ExamineDetailAct.class);
							// The detail screen receives the disease id under the "TYPEID" extra,
							// the same key WholeExamineAct uses.
							intent.putExtra("TYPEID", typeid);
							startActivity(intent);
							return true;
						}
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("ACTIVITY", "onResume...");
		// A new SpellAdapter is built on every resume, and getDiseaseInfos then rebinds the
		// disease list from the cache or a task.
		spellAdapter = new SpellAdapter(this, wordArray);
		menuListView.setAdapter(spellAdapter);
		// 获取疾病信息
		getDiseaseInfos();
		// 顶部右边按钮分享
		mTitleBar.mButtonRight.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				DiseaseExamineUtil.share(SpellExamineAct.this); 				
			}			
		});		
		expandableListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE :
					Log.i("onscrolll", "curposition==" + curLetterCode);
					// 滚动到最后一条时加载下一个字母的疾病
					if ((curLetterCode <=89) && (view.getLastVisiblePosition() == view.getCount() - 1)) {
						curLetterCode +=1;
						// The task still receives mStartLetter together with the new code, and no
						// dialog is shown for these scroll loads.
						new SpellDiseaseTask(SpellExamineAct.this, expandableListView,
								mStartLetter,curLetterCode)
								.setOnFinishedListener(onFinishedListener)
								.setDialogShow(false)
								.execute();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount){				
			}			
		});
		// 对菜单listView进行点击，以进行下一步操作
		menuListView.setOnItemClickListener(menuClickListener);
	}

	// 点击字母菜单加载对应的疾病
	private OnItemClickListener menuClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (spellAdapter != null) {
				spellAdapter.checkOneWord(position);
			}				
			mStartLetter = wordArray[position];
			// Row index maps to character code: index 0 gives 65 ('A'), index 25 gives 90 ('Z').
			curLetterCode = position +65;
			// Tells getDiseaseInfos this load came from the menu so a cached hit advances
			// curLetterCode.
			menuCilck = true;
			getDiseaseInfos();
		}
	};

	public void getDiseaseInfos() {
		disExpandAdapter = (DiseaseExpandableAdapter) UCache
				.get(DiseaseExamineUtil.CLASSID_SPELL + mStartLetter);
		if (disExpandAdapter == null) {
			// On a cache miss the task fetches the data, and onFinishedListener later sets
			// curLetterCode to the code it reports.
			new SpellDiseaseTask(SpellExamineAct.this, expandableListView,
					mStartLetter,curLetterCode)
					.setOnFinishedListener(onFinishedListener)
					.addBackView(expandableListView).execute();
		} else {
			//点击菜单加载数据
			if (menuCilck) {
				 // For example, tapping 'C' sets 67. If the cached adapter holds 3 groups, one per
				 // letter, the code becomes 69, so the next bottom scroll fetches 70 ('F') instead
				 // of loading 'D' again.
				 curLetterCode = curLetterCode + disExpandAdapter.getGroupCount()-1;
			}
			// Cleared on every cache hit so a later resume does not advance curLetterCode again.
			menuCilck = false;
			expandableListView.setAdapter(disExpandAdapter);
			// After binding, every group is expanded, which matches the group-click handler that
			// keeps groups open.
			for (int i = 0; i < disExpandAdapter.getGroupCount(); i++) {
				expandableListView.expandGroup(i);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("activity", "onStart....");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.i("activity", "onrestart");
	};

	@Override
	public void onPause() {
		super.onPause();
		Log.i("activity", "onPause....");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("activity", "onStop....");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing UCache here means the cached adapters that getDiseaseInfos checks are not
		// reused after this screen is destroyed.
		UCache.clear();
		Log.i("activity", "onDestroy....");
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// 点击返回键时退出应用
		boolean r;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			tryExit();
			// Returning true consumes Back, so the default finish does not run and the app closes
			// only through the dialog.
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
