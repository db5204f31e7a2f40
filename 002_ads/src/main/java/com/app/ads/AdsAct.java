/*
 * Runs an app-ad screen that stacks three full-size containers in one FrameLayout: a two-tab ad
 * list, an ad detail page and a full-screen picture pager, with one visible at a time. Each change
 * of screen goes through mShowType and switchViews, which hides all children and then fills and
 * shows the chosen one. Each list tab owns its adapter and fetches pages through GetAdInfoTask.
 * Picking an item stores it in mAdInfo, and the detail page loads extra data through
 * GetAdDetailTask, whose result in mAdBll feeds the screenshot galleries and their image
 * downloads. The back key walks from pictures to detail to list, or closes the activity when it
 * was opened straight into a detail.
 */
package com.app.ads;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.ads.adapter.AdInfoAdapter;
import com.app.ads.adapter.AdPicAdapter;
import com.app.ads.bean.AdInfo;
import com.app.ads.bean.OnAdClick;
import com.app.ads.bll.BllAds;
import com.app.ads.bll.BllDetail;
import com.app.ads.bll.CreditManager;
import com.app.ads.config.AdKey;
import com.app.ads.config.Resources;
import com.app.ads.task.GetAdDetailTask;
import com.app.ads.task.GetAdInfoTask;
import com.app.common.MainActivity;
import com.app.common.config.BaseGlobal;
import com.app.common.config.BasePath;
import com.app.common.gy.GyAdapter;
import com.app.common.net.UImageSever;
import com.app.common.utils.ViewHelper;
import com.app.common.view.EmptyView;
import com.app.common.view.ListViewLM;
import com.app.common.view.MenuBar;
import com.app.common.view.RatingLayout;
import com.app.common.view.TitleBar;
import com.app.download.bean.DownloadManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Every view field is built inside createView, so the listeners and switch methods below assume it
 * has already run.
 */
public class AdsAct extends MainActivity {

	/**
	 * Intent extra read with getInt: 0 or absent opens the list, and any other value opens the
	 * detail.
	 */
	public static String INTENT_KEY_VIEW_TYPE = "viewtype";
	/**
	 * Intent extra holding the Serializable AdInfo that is shown when the activity opens on the
	 * detail.
	 */
	public static String INTENT_KEY_APPINFO = "appid";

	/**
	 * Parent of the three screen containers; switchViews hides all of its children and then shows
	 * one.
	 */
	private FrameLayout mMainRoot;
	protected MenuBar mHotOrTopBar;
	protected Button mGoDownLoadManage;
	private ListViewLM mListView;
	/**
	 * Index 0 backs the first menu tab (ORDER_HOT), index 1 backs every other tab (ORDER_TOP); each
	 * keeps its own loaded pages so switching tabs does not reload.
	 */
	private AdInfoAdapter[] mAdInfoAdapters;
	/**
	 * Holds 0 or 1 and chooses both the adapter returned by getCurGyAdapter and the order returned
	 * by getOrder.
	 */
	private int mShowIndex;
	/**
	 * Screen the activity opened on; backEvent uses it to choose between returning to the list and
	 * finishing.
	 */
	protected ViewType mFirstType = ViewType.AD_LIST;
	/**
	 * Screen now shown; switchViews reads it to pick a container, and onKeyDown reads it to decide
	 * who handles back.
	 */
	ViewType mShowType = ViewType.AD_LIST;


    /**
     * Must run after createListView has created mMainContainer, because the list view is added to
     * it. Both tabs start with empty adapters, and tab 0 is bound first, so the list opens on the
     * first tab.
     */
    protected void initAdapters(){
        mListView = createListView(mAdItemClickListener, mLoadMoreClickListener);
        mMainContainer.addView(mListView);

        mAdInfoAdapters = new AdInfoAdapter[2];
        mAdInfoAdapters[0] = new AdInfoAdapter(mSelf, new BllAds(), true);
        mAdInfoAdapters[1] = new AdInfoAdapter(mSelf, new BllAds(), true);
        mShowIndex = 0;

        mListView.setGyAdapter(getCurGyAdapter());
    }

	/**
	 * Builds all three containers before reading the intent, so switchViews has something to hide
	 * and show. The order of the addView calls fixes the child order: list, then detail, then
	 * pictures.
	 */
	public void createView() {
		mMainRoot = new FrameLayout(this);
		createListView();
        createDetailView();
        createPic();
		mMainRoot.addView(mRootView,ViewHelper.getFLParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mMainRoot.addView(mAdRoot,ViewHelper.getFLParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        mMainRoot.addView(mPicRoot,ViewHelper.getFLParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setContentView(mMainRoot);

		Bundle bd = getIntent().getExtras();
		if(bd == null){
			mFirstType = ViewType.AD_LIST;
		}else{
			// Any view type other than 0 opens the detail: 0 gives AD_LIST, while 1 or 2 both give
			// AD_DETAIL.
			int viewType = bd.getInt(INTENT_KEY_VIEW_TYPE,0);
			mFirstType = viewType==0?ViewType.AD_LIST:ViewType.AD_DETAIL;
		}

		// Only the extras branch can produce AD_DETAIL, so bd is non-null here. A detail start
		// needs a serialized AdInfo under INTENT_KEY_APPINFO.
		if(mFirstType == ViewType.AD_DETAIL){
			mShowType = ViewType.AD_DETAIL;

			mAdInfo = (AdInfo)bd.getSerializable(INTENT_KEY_APPINFO);
			mAdInfo.setPic("");
		}else{
			mShowType = ViewType.AD_LIST;
		}

		// Fills and shows the chosen container; for AD_LIST this also starts the first fetch
		// through execList.
		switchViews();
	}

	/**
	 * Builds the list container as a title bar with the tab menu in its centre, followed by top,
	 * main and bottom areas, where only the main area takes the remaining height (weight 1).
	 */
	void createListView() {
		int colorFocus = Color.WHITE;
		int colorNormal = 0XFF500047;
		mRootView = new LinearLayout(mSelf);
		mTitle = new TitleBar(mSelf);
		mTopContainer = new LinearLayout(mSelf);
		mMainContainer = new LinearLayout(mSelf);
		mBottomContainer = new LinearLayout(mSelf);

		mRootView.setLayoutParams(ViewHelper.getVGParam(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		mRootView.setOrientation(LinearLayout.VERTICAL);
		// The background is applied only when a drawable named "background" resolves to a positive
		// id, so a missing resource leaves the default look.
		int id = ViewHelper.getResourceId(mSelf, "background");
		if (id > 0) {
			mRootView.setBackgroundResource(id);
		}

		mTitle.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mTopContainer.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mMainContainer.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		mMainContainer.setBackgroundResource(0);
		mBottomContainer.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		mRootView.addView(mTitle);
		mRootView.addView(mTopContainer);
		mRootView.addView(mMainContainer);
		mRootView.addView(mBottomContainer);

		// 顶部标题栏菜单
		mHotOrTopBar = new MenuBar(mSelf);
        mHotOrTopBar.setColor(ViewHelper.getColor(colorFocus, colorNormal));
		// Tabs are added in order, so menu position 0 is the hot tab and position 1 is the newest
		// tab; show maps these positions to the two adapters.
		mHotOrTopBar.addView(ViewHelper.getResourceId(mSelf,
				Resources.ad_menu_first), LayoutParams.FILL_PARENT, "热门下载");
		mHotOrTopBar.addView(ViewHelper.getResourceId(mSelf,
				Resources.ad_menu_second), LayoutParams.FILL_PARENT, "最新上传");

        SpannableString right = ViewHelper.decodeDrawable(mSelf,
                ViewHelper.getResourceId(mSelf,
                        com.app.common.config.Resources.titilebar_right));
        mTitle.setText(null, "",right);
        // The title's centre holds the tab menu in place of a text label.
        mTitle.mCenterLl.removeAllViews();
        mTitle.mCenterLl.addView(mHotOrTopBar);
        mGoDownLoadManage = new Button(this);
        mGoDownLoadManage.setLayoutParams(ViewHelper.getVGParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        mGoDownLoadManage.setBackgroundResource(ViewHelper.getResourceId(mSelf,
				Resources.ad_menu_third));
        mGoDownLoadManage.setTextColor(ViewHelper.getColor(colorFocus, colorFocus, colorFocus, colorNormal, colorFocus));
        mGoDownLoadManage.setText("下载管理");
        mGoDownLoadManage.setSingleLine();
        // The download-manager button sits as a third view in the same menu bar; its own click
        // listener is set in execList.
        mHotOrTopBar.addView(mGoDownLoadManage);

        // Marks tab 0 as selected, which matches the mShowIndex of 0 that initAdapters sets just
        // after.
        mHotOrTopBar.setDefaultView(0);
		initAdapters();
	}

    /**
     * Runs on every switch back to the list, so listeners are set again; the shown tab is fetched
     * only while it has no data, so it keeps the pages it holds.
     */
    void execList() {
        // 顶部菜单，分页广告和普通列表
        mHotOrTopBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mHotOrTopBar.setClickedView(view);
                show(position);
                // Only fetches when the newly shown tab has no data yet and the list's auto-load
                // has not already started on it; a tab loaded earlier keeps its items.
                if (mListView.getGyAdapter().getBll().isEmpty() && !mListView.isBindingTask()) {
                    exeTask(getOrder());
                }
            }
        });

        // On the list screen the title's right button closes the whole activity, while on the
        // detail screen the same kind of button goes back through backEvent.
        mTitle.mButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGoDownLoadManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mSelf, DownloadManager.getInstance()
                        .getManagerAct()));
            }
        });

        mListView.setFreshListener(new EmptyView.OnFreshListener() {
            @Override
            public void fresh() {
                exeTask(getOrder());
            }
        });
        // 发送请求
        if (getCurGyAdapter().getBll().isEmpty()) {
            exeTask(getOrder());
        }
    }

    /**
     * Starts a new GetAdInfoTask on every call with the list view, the given order and the list ad
     * position. The guards against duplicate pages live in the callers (isEmpty, isBindingTask),
     * not here.
     */
    protected void exeTask(int order){
        new GetAdInfoTask(mSelf, mListView, false, false, order, AdKey.AD_POSITION_LIST,
                true).execute();
    }

    /**
     * Maps a menu position to an adapter slot: 0 stays 0, and any other position, such as 1,
     * becomes 1. Rebinding the list view to that adapter shows the items it already holds without
     * sending a new request.
     */
    void show(int position){
        if(position != 0){
            mShowIndex = 1;
        }else{
            mShowIndex = 0;
        }

        mListView.setGyAdapter(getCurGyAdapter());
        mAdInfoAdapters[mShowIndex].notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检查是否有积分要上传
        CreditManager.getInstance().checkCredit(mSelf);
    }

	/**
	 * Maps tab index to the request order: index 0 gives ORDER_HOT, index 1 gives ORDER_TOP.
	 */
	protected int getOrder() {
        return mShowIndex == 0 ? AdKey.ORDER_HOT : AdKey.ORDER_TOP;
    }

    /**
     * Binding, item clicks and empty checks all read the adapter through mShowIndex, so each of
     * them follows the tab last chosen in show.
     */
    GyAdapter<BllAds> getCurGyAdapter(){
        return mAdInfoAdapters[mShowIndex];
    }

    /**
     * Shared by the next-page button and by the scroll auto-load in createListView, so both
     * request the next page of the tab that is shown.
     */
    View.OnClickListener mLoadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exeTask(getOrder());
        }
    };

    // 点击列表项进入详情
    AdapterView.OnItemClickListener mAdItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            mShowType = ViewType.AD_DETAIL;
            // The clicked position is used directly as an index into the current tab's
            // mAdInfoList, so the list rows must line up with that list.
            mAdInfo = getCurGyAdapter().getBll().mAdInfoList.get(position);
            // Another app's detail starts with its download button ready again.
            mDownbtn.setText("下载");
            mDownbtn.setEnabled(true);
            switchViews();
        }
    };

    /**
     * Builds the paging list, with item clicks going to listener. When loadListener is given, it
     * serves both the next-page button and automatic loading at the end of the list; when it is
     * null, neither is set.
     */
    ListViewLM createListView(AdapterView.OnItemClickListener listener,final View.OnClickListener loadListener) {
        final ListViewLM lvwlm = new ListViewLM(this);
        lvwlm.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        lvwlm.setBackgroundResource(0);
        lvwlm.mListView.setDividerHeight(0);
        lvwlm.setOnItemClickListener(listener);
        if (loadListener != null) {
            lvwlm.setOnNextPageClickListener(loadListener);
            lvwlm.setOnScrollListener(new AbsListView.OnScrollListener(){

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // 添加自动加载数据判断
                    if (BaseGlobal.isAutoLoadMore() && lvwlm.isLoadMoreShowing()){
                        // The last row is visible when first plus visible equals total, for
                        // example 10 + 5 == 15. This check runs on every scroll callback at the
                        // end, so the isBindingTask test stops repeat requests while a page is
                        // loading.
                        boolean reachEnd = (firstVisibleItem + visibleItemCount == totalItemCount);
                        if( reachEnd&& !lvwlm.isBindingTask()){
                            // 自动读取下一页
                            loadListener.onClick(view);
                        }
                    }
                }
            });

        }
        return lvwlm;
    }

    /**
     * Back is handled here only on the detail and picture screens, and only for the first press
     * (repeat count 0), so a held key does not skip several screens. On the list, back falls
     * through to the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if((mShowType == ViewType.AD_DETAIL || mShowType == ViewType.AD_PIC)
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0){
            backEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*******************************************************
     *
     * Function : 容器切换
     *
     *******************************************************/
    enum ViewType{
        AD_LIST,AD_DETAIL,AD_PIC
    };


    /**
     * Hides every child of mMainRoot, then prepares and shows exactly one container for mShowType;
     * each branch refreshes its contents before it becomes visible.
     */
    void switchViews() {
        // 把容器全部设置为隐藏
        final int size = mMainRoot.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = mMainRoot.getChildAt(i);
            if (child != null) {
                child.setVisibility(View.GONE);
            }
        }

        // 根据类型进行显示
        switch (mShowType) {
            case AD_DETAIL:
                // 详情
                execDetail();
                mAdRoot.setVisibility(View.VISIBLE);
                break;

            // createPic builds the pager only on its first call; later calls just reload the
            // images and restore the selection.
            case AD_PIC:
                // 大图
                createPic();
                mPicRoot.setVisibility(View.VISIBLE);
                break;

            default:
                // 列表
                execList();
                mRootView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /*******************************************************
     *
     * Function : 详情View
     *
     *******************************************************/

    private LinearLayout mAdRoot;
    protected TitleBar mAdBar;

    /**
     * Builds the detail container once: a title bar, a progress overlay, a scrolling body and a
     * download row at the bottom. execDetail fills it for each ad.
     */
    void createDetailView(){

        mAdRoot = new LinearLayout(mSelf);
        mAdRoot.setLayoutParams(ViewHelper.getVGParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        mAdRoot.setOrientation(LinearLayout.VERTICAL);

        mAdBar = new TitleBar(mSelf);
        SpannableString right = ViewHelper.decodeDrawable(mSelf,
                ViewHelper.getResourceId(mSelf,
                        com.app.common.config.Resources.titilebar_right));

        mAdBar.setText(null,"",right);
        mAdRoot.addView(mAdBar,ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        // The progress view is handed to GetAdDetailTask through addHitView in execDetail.
        mProgressView = new RelativeLayout(mSelf);
        mAdRoot.addView(mProgressView,ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        ProgressBar pb = new ProgressBar(mSelf, null,
                android.R.attr.progressBarStyleInverse);
        RelativeLayout.LayoutParams lp = ViewHelper.getRLParam(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mProgressView.addView(pb,lp);
        // 默认隐藏
        mProgressView.setVisibility(View.GONE);

        LinearLayout main = new LinearLayout(mSelf);
        ScrollView sc = new ScrollView(mSelf);
        int spacing = (int) ViewHelper.getDimension(mSelf, 12);
        sc.setFillViewport(true);
        main.addView(sc, ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // A height of 0 with weight 1 lets the scroll area take only the space that is left, which
        // keeps the download row visible below it.
        mAdRoot.addView(main, ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, 0, 1));
        main = new LinearLayout(mSelf);
        main.setOrientation(LinearLayout.VERTICAL);
        sc.addView(main, ViewHelper.getVGParam(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        LinearLayout ll = new LinearLayout(mSelf);
        ll.setPadding(spacing, spacing, spacing, spacing);
        main.addView(ll, ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        mIconView = new ImageView(mSelf);
        mIconView.setAdjustViewBounds(true);
        mIconView.setBackgroundResource(ViewHelper.getResourceId(mSelf,
                Resources.ad_icon_bg));
        ll.addView(mIconView, ViewHelper.getLLParam(72, 72));
        LinearLayout ll1 = new LinearLayout(mSelf);
        ll1.setOrientation(LinearLayout.VERTICAL);
        ll1.setPadding(spacing, 0, 0, 0);
        ll.addView(ll1, ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        mSoftName = new TextView(mSelf);
        mSoftName.setTextSize(15);
        mSoftName.setTextColor(Color.BLACK);
        ll1.addView(mSoftName, ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout ll2 = new LinearLayout(mSelf);
        mSoftSize = new TextView(mSelf);
        mSoftSize.setTextSize(13);
        mSoftSize.setTextColor(0XFF9C9C9C);
        ll2.addView(mSoftSize,
                ViewHelper.getLLParam(0, LayoutParams.WRAP_CONTENT, 1));

        mSofttime = new TextView(mSelf);
        mSofttime.setTextSize(13);
        mSofttime.setTextColor(0XFF9C9C9C);
        ll2.addView(mSofttime, ViewHelper.getLLParam(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ll1.addView(ll2, ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        ll2 = new LinearLayout(mSelf);
        ll1.addView(ll2, ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        mSoftDownloads = new TextView(mSelf);
        mSoftDownloads.setTextSize(13);
        mSoftDownloads.setTextColor(0XFF818181);
        ll2.addView(mSoftDownloads,
                ViewHelper.getLLParam(0, LayoutParams.WRAP_CONTENT, 1));

        mRating = new RatingLayout(mSelf);
        mRating.setFocusable(false);
        ll2.addView(mRating, ViewHelper.getLLParam(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                mRating.setImageResources(ViewHelper.getResourceId(mSelf,
                Resources.ad_ratingbaru), ViewHelper.getResourceId(mSelf,
                Resources.ad_ratingbars));
        // Three of five stars is only a placeholder until execDetail sets the ad's score.
        mRating.setNumStars(5);
        mRating.setRating(3);

        mIntroduce = new TextView(mSelf);
        mIntroduce.setTextSize(15);
        mIntroduce.setTypeface(Typeface.DEFAULT_BOLD);
        mIntroduce.setTextColor(0XFF999999);
        mIntroduce.setMaxLines(4);
        mIntroduce.setPadding(spacing, 0, spacing, spacing);
        main.addView(mIntroduce, ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        mShowAll = new TextView(mSelf);
        mShowAll.setTextSize(13);
        mShowAll.setTextColor(Color.WHITE);
        mShowAll.setBackgroundColor(0XFFA0A0A0);
        mShowAll.setPadding(5, 5, 5, 5);
        mShowAll.setText("阅读全部");
        mShowAll.setOnClickListener(mShowAllClick);
        // The tag holds the expanded state as a Boolean, which mShowAllClick reads and flips;
        // false means the intro is collapsed to four lines.
        mShowAll.setTag(false);
        LinearLayout.LayoutParams llp = ViewHelper.getLLParam(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.RIGHT;
        llp.setMargins(0, 0, spacing * 2, spacing);
        main.addView(mShowAll, llp);

        LinearLayout galleryRow = new LinearLayout(mSelf);
        mGallery = new Gallery(mSelf);
        mGallery.setSpacing(spacing);
        mGallery.setPadding(0, spacing, 0, spacing);
        galleryRow.setBackgroundColor(0XFFD8D6D6);
        main.addView(galleryRow, ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        galleryRow.addView(mGallery, ViewHelper.getLLParam(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        RelativeLayout rl = new RelativeLayout(mSelf);

        mDownbtn = new Button(mSelf);
        mDownbtn.setTextSize(15);
        mDownbtn.setText("下载");

        mDownbtn.setBackgroundResource(ViewHelper.getResourceId(mSelf,
                Resources.ad_down_bg));
        RelativeLayout.LayoutParams rlp = ViewHelper.getRLParam(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.setMargins(0, spacing, 0, spacing);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(mDownbtn, rlp);

        mAdRoot.addView(rl,ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        mAdRoot.setBackgroundColor(Color.WHITE);

        // A screenshot tap records its position in mShowPicIndex, and createPic then selects that
        // position in the full-screen pager.
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mShowType = ViewType.AD_PIC;
                mShowPicIndex = position;
                switchViews();
            }
        });

    }

    /**
     * Runs each time the detail is shown. It fills the fields known from mAdInfo at once, then
     * starts GetAdDetailTask, whose callback stores the BllDetail and calls showInfos to add the
     * intro and screenshots.
     */
    void execDetail() {
        if (mAdInfo != null) {
            // The icon is read from the cache as the appid followed by "p".
            // BitmapFactory.decodeFile returns null when that file is missing or cannot be
            // decoded, which clears the image.
            mIconView.setImageBitmap(BitmapFactory.decodeFile(BasePath.getCachePath() + mAdInfo.getAppid()+"p"));
            mAdBar.mButtonCenter.setText(mAdInfo.getTitle());
            mSoftName.setText(mAdInfo.getTitle());
            mSoftSize.setText(mAdInfo.getFileSize() + "M");
            mRating.setRating(mAdInfo.getScore());
            // Only the text before the first space is shown, so "A B" shows "A". A value that is
            // blank after trimming falls back to the untrimmed original.
            String addTime = mAdInfo.getAddTime().trim();
            if(!TextUtils.isEmpty(addTime)){
                mSofttime.setText(addTime.split(" ")[0]);
            }else{
                mSofttime.setText(mAdInfo.getAddTime());
            }
            mSoftDownloads.setText("下载" + mAdInfo.getDownCount() + "次");
            new GetAdDetailTask(mSelf, mAdInfo.getAppid(), mAdInfo.getIsAd(),
                    new GetAdDetailTask.Callback() {
                        @Override
                        public void callBack(BllDetail bll) {
                            AdsAct.this.mAdBll = bll;
                            showInfos();
                        }

                    }).addHitView(mProgressView).exec();

            // 截图列表适配器
            mPicAdapter = new AdPicAdapter(mSelf,150,LayoutParams.WRAP_CONTENT,ViewHelper.getResourceId(this,
                    Resources.ad_pic_def));
            // A new, empty thumbnail adapter is made for each detail, so screenshots from the
            // previous ad are not shown again.
            mGallery.setAdapter(mPicAdapter);
        }

        // Both listeners are set again on every call.
        mAdBar.mButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backEvent();
            }
        });

        mDownbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mAdInfo != null) {
                    // Starts the download through OnAdClick with the current mAdInfo. The button
                    // then stays disabled, showing the in-progress text, until another list item
                    // is opened and resets it.
                    new OnAdClick(mSelf) {
                        @Override
                        public AdInfo getAdInfo() {
                            return mAdInfo;
                        }
                    }.onClick(v);
                    ((TextView) v).setText("下载中..");
                    v.setEnabled(false);
                }

            }
        });
    }

    /**
     * Called from the detail task's callback. It does nothing until mAdBll is set; then it fills
     * the intro, gives the screenshot URLs to the thumbnail adapter and starts fetching the images
     * that are not cached.
     */
    void showInfos(){
        if(mAdBll == null){
            return;
        }

        if (!TextUtils.isEmpty(mAdBll.mInstroduce)) {
            // The intro is parsed as HTML, so markup in it shows as styled text.
            mIntroduce.setText(Html.fromHtml(mAdBll.mInstroduce));
        } else {
            mIntroduce.setText("暂无简介");
        }
        mPicAdapter.setData(mAdBll.mImgs);
        // Hides the toggle when the intro fits in four lines, and shows it again for a longer one.
        mShowAll.setVisibility(mIntroduce.getLineCount() <= 4 ? View.GONE : View.VISIBLE);
        // 下载图片
        loadImg(mAdBll.mImgs);
    }

    /**
     * Downloads only screenshots that have a known local path and no file there yet. urls and
     * paths stay the full length of the list, with null url slots for images to skip: for three
     * images where the second is cached, urls holds entries 0 and 2, and count is 2. With a count
     * of 0, no downloader is started.
     */
    void loadImg(ArrayList<String> list){
        if(list == null || list.size() == 0){
            return;
        }

        int size = list.size();
        String [] urls = new String[size];
        String[] paths = new String[size];
        int count = 0;
        for(int i=0;i<size;i++){
            paths[i] = mPicAdapter.getItemLocalPath(list.get(i));
            if(!TextUtils.isEmpty(paths[i]) && !new File(paths[i]).exists()){
                urls[i] = list.get(i);
                count++;
            }
        }

        if(count > 0){
            // The downloader is kept in mImageServer so that backEvent can stop it.
            mImageServer = new UImageSever(mCurActivity,urls,paths);
            mImageServer.setOnLoadedListener(new UImageSever.LoadedListener() {
                @Override
                public void call(int location, String url, String savePath,
                                 boolean isWellDone) {
                    // Each finished image refreshes the detail thumbnails and, if it has been
                    // built, the full-screen pager, so both can show the new file.
                    mPicAdapter.notifyDataSetChanged();
                    if(mShowAdapter != null){
                        mShowAdapter.notifyDataSetChanged();
                    }
                }
            });
            mImageServer.setCreadNail(false);
            mImageServer.start();
        }
    }

    /**
     * Switches between a four-line limit and no limit using the Boolean in the view's tag, and
     * changes the label to match.
     */
    View.OnClickListener mShowAllClick = new View.OnClickListener() {
        public void onClick(View v) {
            TextView tv = (TextView) v;

            if ((Boolean) v.getTag()) {
                tv.setText("阅读全部");
                mIntroduce.setMaxLines(4);
                v.setTag(false);
            } else {
                tv.setText("收起");
                mIntroduce.setMaxLines(Integer.MAX_VALUE);
                v.setTag(true);
            }
        }
    };

	private ImageView mIconView;
	private TextView mSoftName;
	private TextView mSoftSize;
	private TextView mSoftDownloads;
	private TextView mSofttime;
	private RatingLayout mRating;
	private TextView mIntroduce;
	private TextView mShowAll;
	private Gallery mGallery;
	private Button mDownbtn;
    /**
     * The ad shown on the detail page, set from the intent or from a list click.
     */
    private AdInfo mAdInfo;
    private RelativeLayout mProgressView;
    /**
     * Detail result from GetAdDetailTask; it stays null until the callback runs, and showInfos and
     * createPic do nothing with it until then.
     */
    private BllDetail mAdBll;
    /**
     * Running screenshot downloader, which backEvent stops and clears.
     */
    private UImageSever mImageServer;

    private AdPicAdapter mPicAdapter;

    /**
     * Moves one step back. Pictures go to the detail, and the detail goes to the list when the
     * activity opened on the list; otherwise finish closes it. For example, when the activity
     * started on a detail, back from the pictures shows the detail, and back again closes the
     * activity.
     */
    void backEvent(){
        if(mShowType == ViewType.AD_PIC){
            mShowType = ViewType.AD_DETAIL;
        }else{
            if(mFirstType == ViewType.AD_LIST){
                mShowType = ViewType.AD_LIST;
            }else{
                finish();
            }
        }

        // A finishing screen shows nothing again.
        if(!isFinishing()){
            switchViews();
        }
        // Image downloads stop when leaving to the list or closing; going from pictures back to
        // detail keeps them running.
        if((mShowType == ViewType.AD_LIST || isFinishing()) && mImageServer != null){
            mImageServer.stop();
            mImageServer = null;
        }
    }

    /*******************************************************
     *
     * Function : 大图页内容
     *
     *******************************************************/

    FrameLayout mPicRoot;
    Gallery mPicGallery;
    TextView mIndexView;

    /**
     * Builds the picture pager only once, guarded by mPicRoot being null. Every call, including
     * later ones from switchViews, then reloads the images from mAdBll and restores mShowPicIndex.
     */
    void createPic(){
        if(mPicRoot == null){
            mPicRoot = new FrameLayout(this);

            mPicGallery = new Gallery(this);
            mPicGallery.setSpacing((int)ViewHelper.getDimension(mSelf,12));

            mPicRoot.addView(mPicGallery,ViewHelper.getFLParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            mShowAdapter = new AdPicAdapter(mSelf);
            mPicGallery.setAdapter(mShowAdapter);

            LinearLayout ll = new LinearLayout(this);
            FrameLayout.LayoutParams fl = ViewHelper.getFLParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            fl.gravity = Gravity.CENTER |  Gravity.BOTTOM;
            mPicRoot.addView(ll,fl);

            ImageButton btn = new ImageButton(this);
            btn.setBackgroundResource(0);
            btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            btn.setImageResource(ViewHelper.getResourceId(mSelf, Resources.ad_pic_pre));
            ll.addView(btn,ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous button stops at index 0 and the next button stops at the last
                    // item, so the buttons never move the index outside the adapter's range.
                    if(mShowPicIndex>0){
                        mPicGallery.setSelection(--mShowPicIndex);
                        updateIndexView();
                    }
                }
            });

            mIndexView = new TextView(this);
            mIndexView.setTextColor(Color.WHITE);
            mIndexView.setGravity(Gravity.CENTER);
            mIndexView.setTextSize(14);
            ll.addView(mIndexView,ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT,1));

            btn = new ImageButton(this);
            btn.setBackgroundResource(0);
            btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            btn.setImageResource(ViewHelper.getResourceId(mSelf, Resources.ad_pic_next));
            ll.addView(btn,ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mShowPicIndex<mShowAdapter.getCount()-1){
                        mPicGallery.setSelection(++mShowPicIndex);
                        updateIndexView();
                    }
                }
            });

            // Swipes change the selection without using the buttons, so this listener keeps
            // mShowPicIndex and the counter in step.
            mPicGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mShowPicIndex = position;
                    updateIndexView();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // Nothing is loaded before the detail data arrives. The selection is set only when
        // mShowPicIndex is in range: with three images, index 2 is selected and index 3 is
        // skipped.
        if(mAdBll != null){
            mShowAdapter.setData(mAdBll.mImgs);
            int size = mAdBll.mImgs == null ? 0 : mAdBll.mImgs.size();
            if(size > mShowPicIndex){
                mPicGallery.setSelection(mShowPicIndex);
            }
        }

    }

    /**
     * Shows a one-based position over the thumbnail adapter's count, so index 0 of four images
     * reads "1/4".
     */
    void updateIndexView(){
        mIndexView.setText((mShowPicIndex+1) + "/" +mPicAdapter.getCount());
    }

    /**
     * Shared by the detail gallery click and the pager, so the pager opens on the screenshot that
     * was tapped.
     */
    int mShowPicIndex = 0;
    /**
     * Adapter of the full-screen pager, created in createPic; loadImg refreshes it as images
     * arrive.
     */
    AdPicAdapter mShowAdapter;
}
