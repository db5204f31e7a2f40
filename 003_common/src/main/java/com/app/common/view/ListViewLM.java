/*
 * Wraps a ListView together with an empty view and an optional load-more footer. The empty view is
 * registered through ListView.setEmptyView, and changeState and setFreshListener forward to it
 * only when it is an EmptyView. setAdapter first adds or removes the footer, then sets the
 * adapter, then calls the finished listener. mIsLoadMoreAdd records whether the footer is
 * attached, so it is never added or removed twice.
 */
package com.app.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.common.config.Resources;
import com.app.common.gy.GyAdapter;
import com.app.common.utils.OnFinishedListener;
import com.app.common.utils.ViewHelper;

public class ListViewLM extends LinearLayout {

	public ListViewLM(Context context) {
		super(context);
		initView();
	}
	
	public ListViewLM(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * True while mFooterView is attached to mListView.
	 */
	private boolean mIsLoadMoreAdd = false;
	/**
	 * Only stored and read back here.
	 */
	private boolean mIsBindingTask = false;
	
	public ListView mListView ;
	public LoadMoreFooter mFooterView;// 底部加载更多
	private View mEmptyView ;//空视图
	
	private OnFinishedListener mOnFinishedListener ;
	private GyAdapter<?> mGyAdapter;

	/**
	 *  初始化布局组件
	 */
	public void initView(){
		mEmptyView = new EmptyView(getContext());
		mEmptyView.setLayoutParams(ViewHelper.getFLParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		mFooterView = new LoadMoreFooter(getContext());
		
        mListView = new ListView(getContext());
        mListView.setDividerHeight(1);
        mListView.setCacheColorHint(Color.TRANSPARENT); //关闭滚动缓存
		mListView.setFadingEdgeLength(0);
		mListView.setFastScrollEnabled(true);
		mListView.setFooterDividersEnabled(true);
		mListView.setSelector(ViewHelper.getResourceId(getContext(), Resources.list_item_selecte));
		mListView.setLayoutParams(ViewHelper.getFLParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mListView.setEmptyView(mEmptyView);
		// Both children are added at full size; setEmptyView lets ListView show the empty view and
		// hide itself while its adapter has no items.
		addView(mEmptyView);
		addView(mListView);
	}
	
	public void setEmpytView(View emptyView){
		// The old empty view is removed first, and a null argument stops there.
		removeView(mEmptyView);
		mEmptyView = emptyView;
		if(mEmptyView == null) return;
		addView(mEmptyView);
		mListView.setEmptyView(emptyView);
		
	}
	
	/**
	 * 改变显示的状态
	 * @param state
	 */
	public boolean changeState(EmptyView.State state){
		// Returns false when the empty view was removed or replaced by another kind of view, so
		// callers know the state was not applied.
		if(mEmptyView != null && mEmptyView instanceof EmptyView){
			EmptyView ev = (EmptyView)mEmptyView;
			ev.changeState(state);
			return true;
		}
		return false;
	}
	
	/**
	 * 类似 Change State 改变状态监听
	 * @param listener
	 */
	public boolean setFreshListener(EmptyView.OnFreshListener listener){
		if(mEmptyView != null && mEmptyView instanceof EmptyView){
			EmptyView ev = (EmptyView)mEmptyView;
			ev.setFreshListener(listener);
			return true;
		}
		return false;
	}
	
	/**
     * 相反的就是hideFooterView
     */
    public void showFooterView(){
    	// The flag keeps ListView from getting the same footer twice.
    	if(!mIsLoadMoreAdd){
    		mIsLoadMoreAdd = true;
            mListView.addFooterView(mFooterView);
    	}
    }
    
    public void hideFooterView(){
    	if(mIsLoadMoreAdd){
    		mIsLoadMoreAdd = false;
    		mListView.removeFooterView(mFooterView);
    	}
    }
    
    public void setFooterViewVisible(boolean isShow){
    	if(isShow)
    		showFooterView();
    	else
    		hideFooterView();
    }
    
	public void setAdapter(BaseAdapter adapter, boolean isShowLoadMoreFooter) {
		// The footer is handled before setAdapter, since older ListView versions accept footers
		// only before an adapter is set.
		setFooterViewVisible(isShowLoadMoreFooter);
		mListView.setAdapter(adapter);
		// The listener fires after every adapter change, with or without a footer.
		if (mOnFinishedListener != null) {
			mOnFinishedListener.finish();
		}
	}
	
	public void setOnNextPageClickListener(android.view.View.OnClickListener clickListener){
		mFooterView.setOnClickListener(clickListener);
	}
	
	
	public void setOnFinishedListener(OnFinishedListener mOnFinishedListener) {
		this.mOnFinishedListener = mOnFinishedListener;
	}
	
	public OnFinishedListener getOnFinishedListener(){
		return mOnFinishedListener;
	}
	
	public void setGyAdapter(GyAdapter<?> gyAdapter) {
		this.mGyAdapter = gyAdapter;
		// GyAdapter is passed where a BaseAdapter is expected, and this path always shows the
		// footer.
		setAdapter(gyAdapter,true);
	}
	
	public GyAdapter<?> getGyAdapter() {
		return mGyAdapter;
	}

	public void setSelection(int position){mListView.setSelection(position);}
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){mListView.setOnItemClickListener(listener);}
	public void setOnScrollListener(AbsListView.OnScrollListener l){mListView.setOnScrollListener(l);}
	public void setAutoShowEmptyView(){
		View v = mListView.getEmptyView();
		if(v != null)
			v.setVisibility(VISIBLE);
		
	}
	public void setAlwaysHideEmptyView(){
		View v = mListView.getEmptyView();
		// INVISIBLE hides the empty view but, unlike GONE, keeps its space.
		if(v != null)
			v.setVisibility(View.INVISIBLE);
	}
	public void removeEmptyView(){
		removeView(mEmptyView);
		mEmptyView = null;
		// Because mEmptyView is now null, this also detaches the empty view from the list.
		mListView.setEmptyView(mEmptyView);
	}
	
	public void setBindingTask(boolean isBindingTask) {
		this.mIsBindingTask = isBindingTask;
	}
	public boolean isBindingTask() {
		return mIsBindingTask;
	}
	
	public boolean isLoadMoreShowing() {
		return mIsLoadMoreAdd;
	}
}
