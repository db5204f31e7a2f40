/*
 * Search screen that starts on a hot-keyword view and switches to a result list filled by
 * SearchDiseaseTask. Results are cached in UCache under CLASSID_SEARCH plus the keyword, so
 * repeating a search reuses the cached adapter. Tapping the row after the last item sets mGetMore,
 * which turns the next cached lookup into a next-page load. One click listener serves the search
 * button, the share button and the keyword views. The back key first returns from the results to
 * the keywords, and only then asks whether to exit.
 */
package com.solrano.diseaseexamine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.Activity;
import com.app.common.utils.OnFinishedListener;
import com.app.common.utils.UCache;
import com.app.common.view.CustomDialog;
import com.app.common.view.ListViewLM;
import com.solrano.diseaseexamine.adapter.DiseaseAdapter;
import com.solrano.diseaseexamine.bll.BllKeyWord;
import com.solrano.diseaseexamine.object.KeyWord;
import com.solrano.diseaseexamine.task.SearchDiseaseTask;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;
import com.solrano.diseaseexamine.view.SearchBar;
import com.solrano.diseaseexamine.view.SearchKeysView;

import java.util.List;

/**
 * 搜索页面Activity
 */

public class SearchPageAct extends Activity {
	/** 头部搜索view**/
	private SearchBar mSearchBar;
	/**
	 * Last non-blank keyword given to setDiseaseListAdapter; item clicks use it to find the cached
	 * adapter.
	 */
	private String mKeyWord;
	/**
	 * Set only by a click past the last item; setDiseaseListAdapter clears it after every
	 * non-blank call, so it affects one call only.
	 */
	private boolean mGetMore;
	/** 换一组关键字**/
	private Button refreshKeyWord;
	
	/** 提示框**/
	private TextView resultInfo;
	/** 点击事件**/
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A Button is also a TextView, so without this check the refresh button would fall
			// into the keyword branch below and search for its own label.
			if(v.getId()!=R.id.refresh_button){
				if(v==mSearchBar.mStartSearch){
					if(mSearchBar.isKeyEmpty()){
						Toast.makeText(SearchPageAct.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
						mListViewLM.setVisibility(View.GONE);
					}else{
						listLayout.setVisibility(View.VISIBLE);
						resultInfo.setVisibility(View.GONE);
						keyViewLayout.setVisibility(View.GONE);
						setDiseaseListAdapter(mSearchBar.mKeyword.getText().toString());
					}
				}else if(v==mSearchBar.mShare){
					DiseaseExamineUtil.share(SearchPageAct.this);
				}else if(v instanceof TextView){
					listLayout.setVisibility(View.VISIBLE);
					keyViewLayout.setVisibility(View.GONE);
					String key=((TextView) v).getText().toString();
					if(key!=null&&key.length()>0){
						mSearchBar.mKeyword.setText(key);
						setDiseaseListAdapter(key);
					}
					
				}
			}
			
		}
	};
	
	private OnFinishedListener mOnFinishedListener = new OnFinishedListener() {
		@Override
		public void finish(Object... result) {
			// The cast requires SearchDiseaseTask to pass an Integer count as the first value.
			showResult((Integer) result[0]);
		}
	};
	
	/** 内容布局**/
	private LinearLayout wholeLayout;
	private LinearLayout keyViewLayout;
	private SearchKeysView searchKeysView;
	private LinearLayout listLayout;
	private ListViewLM mListViewLM;
	private DiseaseAdapter diseaseAdapter;
	/** 疾病列表点击事件**/
	private AdapterView.OnItemClickListener syptomsListClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			diseaseAdapter=(DiseaseAdapter)UCache.get(DiseaseExamineUtil.CLASSID_SEARCH + mKeyWord);
			if(diseaseAdapter!=null){
				// Positions below getCount are diseases; with 20 items loaded, position 20 is the
				// row after them.
				if(diseaseAdapter.getCount()>position){
					Intent intent=new Intent(SearchPageAct.this,ExamineDetailAct.class);
					intent.putExtra("TYPEID",diseaseAdapter.getBll().diseaseInfos.get(position).getDiseaseId());
					startActivity(intent);
				}else{
					// 点击了列表末尾的"更多"项，加载下一页
					mGetMore=true;
					setDiseaseListAdapter(mKeyWord);
					
				}
				
			}
		}
	};
	/**key word**/
	private String[] keys = {"头痛", "眼花", "肚子痛", "抽筋", "手麻", "腿痛", "腰酸", "胃痛",
			"呕吐", "咳嗽", "抽筋", "中风", "高血压", "湿疹", "耳聋", "感冒 ", "四肢乏力", "纠结",
			"蛋疼", "失眠" };
	private String[] keys2 = {"呕吐", "咳嗽", "抽筋", "中风", "高血压", "湿疹", "耳聋", "感冒 " };
	private String[] keys3 = {"四肢乏力", "纠结", "蛋疼", "失眠" };
	List<KeyWord> keywords = null;
	
	private OnFinishedListener keyWordFinished = new OnFinishedListener() {

		@Override
		public void finish(Object... parms) {
			
		}
	};
	@Override
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		setContentView(R.layout.search_layout);
		wholeLayout = (LinearLayout) findViewById(R.id.whole_layout);
		mSearchBar = (SearchBar) findViewById(R.id.searchbar);
		mSearchBar.mStartSearch.setOnClickListener(mClickListener);
		mSearchBar.mShare.setOnClickListener(mClickListener);
		resultInfo = (TextView) findViewById(R.id.result_info);
		resultInfo.setText("热门搜索");
		keyViewLayout = (LinearLayout) findViewById(R.id.key_layout);
		searchKeysView=(SearchKeysView) findViewById(R.id.keyview);
		searchKeysView.setClickListener(mClickListener);
		refreshKeyWord = (Button) findViewById(R.id.refresh_button);
		listLayout = (LinearLayout) findViewById(R.id.list_layout);
		mListViewLM=(ListViewLM) findViewById(R.id.list_result);
		mListViewLM.mListView.setDivider(getResources().getDrawable(R.drawable.line));
		mListViewLM.setOnItemClickListener(syptomsListClickListener);

	}

	@Override
	public void onStart() {
		super.onStart();
		refreshKeyWord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchKeysView.showKeys();
			}
		});
		// The return value is discarded; the keywords field set inside getKeyWords decides whether
		// keys are set here.
		getKeyWords();
		if(keywords!=null){
			searchKeysView.setKeys(DiseaseExamineUtil.listToArray(keywords));
		}
	}
	/**
	 * 疾病列表适配器
	 */
	public void setDiseaseListAdapter(String keyWord) {
		// keyWord must be non-null; a value made only of spaces counts as empty.
		if (keyWord.trim().equals("")) {
			Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
		} else {
			mKeyWord=keyWord;
			diseaseAdapter=(DiseaseAdapter) UCache.get(DiseaseExamineUtil.CLASSID_SEARCH + keyWord);
			if (diseaseAdapter != null&&mGetMore) {// 缓存中已存在适配器
				mListViewLM.mFooterView.showRotateIcon();
				// This path runs without a progress dialog and without mOnFinishedListener, so the
				// result count line is not refreshed when more results load.
				new SearchDiseaseTask(this, DiseaseExamineUtil.CLASSID_SEARCH, mListViewLM, null, keyWord).setDialogShow(false).execute();
			} else {
				if(diseaseAdapter!=null){
					resultInfo.setVisibility(View.GONE);
					// 空关键字时列表被隐藏过，缓存的结果要重新显示
					mListViewLM.setVisibility(View.VISIBLE);
					mListViewLM.setAdapter(diseaseAdapter, diseaseAdapter.hasNextPage());
					int count=0;
					// When the page total is 0, the number of loaded items is shown instead; for
					// example, total 0 with 15 items loaded shows 15, and total 42 shows 42.
					if(diseaseAdapter.getBll().mPage.getTotal() == 0){
						 count= diseaseAdapter.getBll().diseaseInfos.size();
					}else{
						count= diseaseAdapter.getBll().mPage.getTotal() ;
					}
					showResult(count);
				}else{
					resultInfo.setVisibility(View.GONE);
					// A fresh search reports its count through mOnFinishedListener, which calls
					// showResult.
					new SearchDiseaseTask(this, DiseaseExamineUtil.CLASSID_SEARCH, mListViewLM, null, keyWord).setOnFinishedListener(mOnFinishedListener).addBackView(mListViewLM).execute();
				}
			}
			mGetMore=false;
		}
	}
	public void showResult(int count){
		resultInfo.setVisibility(View.VISIBLE);
		// Reads the search box rather than mKeyWord; both click paths put the keyword into the box
		// before searching.
		resultInfo.setText("搜索\""+mSearchBar.mKeyword.getText().toString()+"\""+"的结果是"+count+"个");
		// With no results, the list is hidden and the hot keywords are shown again.
		if(count==0){
			listLayout.setVisibility(View.GONE);
			keyViewLayout.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Returns the cached keyword list, or null; when the cache entry or its list is missing, it
	 * starts a task that is given searchKeysView.
	 */
	public List<KeyWord> getKeyWords(){
		List<KeyWord> list=null;
		BllKeyWord bllKeyword=(BllKeyWord) UCache.get(DiseaseExamineUtil.CLASSID_KEYWORD+"");
		if(bllKeyword!=null){
			// The assignment updates the field even when the cached list is null.
			if((keywords=bllKeyword.keyWords)==null){
				new SearchDiseaseTask(SearchPageAct.this,DiseaseExamineUtil.CLASSID_KEYWORD,null,searchKeysView,null).setKeyWordFinished(keyWordFinished).addBackView(searchKeysView).execute();
			}else{
				list=keywords;
			}
		}else{
			new SearchDiseaseTask(this,DiseaseExamineUtil.CLASSID_KEYWORD,null,searchKeysView,null).setKeyWordFinished(keyWordFinished).addBackView(searchKeysView).execute();
		}
		return list;
	}
	
	@Override
	  public boolean onKeyDown(int keyCode,KeyEvent event){ 
	     boolean flag=true;
	    if(KeyEvent.KEYCODE_BACK==keyCode){ 
	        // While results are shown, back returns to the hot-keyword view; a second press opens
	        // the exit dialog, and true is returned so the system does not also handle the key.
	        if(listLayout.getVisibility()==View.VISIBLE){
	        	keyViewLayout.setVisibility(View.VISIBLE);
	        	resultInfo.setText("热门搜索");
				listLayout.setVisibility(View.GONE);
	        }else{
	        	tryExit();   
	        }
	    }  
	    else{
	    	flag =super.onKeyDown(keyCode,event); 
	    }  
	    
	    return flag; 
	} 

	void tryExit(){
		new CustomDialog(this).setCustomTitle( "提示" )
			.setCustomMsg( "确定退出?" )
			.setCustomIcon( R.drawable.dialog_icon )
			.setOnOKClickListener( new CustomDialog.CustomDialogCallback(){
				@Override
				public void call( String[] textInputed ){
					// exitSystem is inherited from com.app.common.Activity.
					exitSystem();
				}
			} ).show();
	}
}
