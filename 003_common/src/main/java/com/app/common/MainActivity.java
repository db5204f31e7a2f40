/*
 * Base page that builds its whole layout in code when createView runs, with no XML. A vertical
 * root holds, from top to bottom, the title bar, a top area, the main area and a bottom area. The
 * fields stay protected so that subclasses fill the three containers after createView has run.
 * Only the main area is weighted, so it takes whatever height the other three leave.
 */
package com.app.common;

import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.app.common.utils.ViewHelper;
import com.app.common.view.TitleBar;

/**
 * 带标题栏的页面基类：自上而下为标题栏、顶部区域、主区域（占满剩余高度）、底部区域。
 */
public class MainActivity extends Activity {

	protected LinearLayout mRootView;// 根布局
	protected TitleBar mTitle;// 标题栏
	protected LinearLayout mTopContainer;// 顶部区域
	protected LinearLayout mMainContainer;// 主区域
	protected LinearLayout mBottomContainer;// 底部区域

	@Override
	public void createView() {
		// Every view is built on mSelf, which is inherited from Activity.
		mRootView = new LinearLayout(mSelf);
		mTitle = new TitleBar(mSelf);
		mTopContainer = new LinearLayout(mSelf);
		mMainContainer = new LinearLayout(mSelf);
		mBottomContainer = new LinearLayout(mSelf);

		mRootView.setLayoutParams(ViewHelper.getVGParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mRootView.setOrientation(LinearLayout.VERTICAL);
		// 应用中有名为 background 的图片时用作页面背景
		int id = ViewHelper.getResourceId(mSelf, "background");
		if (id > 0) {
			mRootView.setBackgroundResource(id);
		}

		mTitle.setLayoutParams(ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mTopContainer.setLayoutParams(ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Weight 1 with FILL_PARENT makes the main area take the leftover height; the wrapped top
		// and bottom areas keep their own heights.
		mMainContainer.setLayoutParams(ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		mBottomContainer.setLayoutParams(ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// The order of the addView calls sets the order on screen, from top to bottom.
		mRootView.addView(mTitle);
		mRootView.addView(mTopContainer);
		mRootView.addView(mMainContainer);
		mRootView.addView(mBottomContainer);

		setContentView(mRootView);
	}
}
