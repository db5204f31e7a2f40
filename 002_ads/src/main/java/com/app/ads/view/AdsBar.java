/*
 * Horizontal banner that rotates through ad images. loadAds reads a cached BllAds, or fetches and
 * caches a fresh one, into the adapter and calls show(). show() schedules mRunnable on the main
 * looper. Each tick picks the next ad whose image file exists and decodes, then reschedules
 * itself. close() hides the bar and cancels the loop. The overridden setVisibility collapses the
 * bar to 1 px when hidden. While visible, it keeps the bar at the height worked out from the first
 * shown bitmap.
 */
package com.app.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.ads.adapter.AdInfoAdapter;
import com.app.ads.bean.AdInfo;
import com.app.ads.bean.OnReadAdClick;
import com.app.ads.bll.BllAds;
import com.app.ads.config.AdKey;
import com.app.ads.config.Resources;
import com.app.common.config.BasePath;
import com.app.common.task.BaseTask;
import com.app.common.utils.UObjectIO;
import com.app.common.utils.ViewHelper;

import java.io.File;

public class AdsBar extends LinearLayout
{

	/**
	 * File where the whole BllAds is serialized with UObjectIO, so later launches can skip the
	 * network.
	 */
	public static final String ADS_CACHE_PATH = BasePath.getInternalPath() + "ads.dat";

	private AdInfoAdapter mAdInfoAdapter;

	private boolean mIsShowing = false;
	private Handler mHandler;
	private Runnable mRunnable;
	/**
	 * Starts at -1 so the first round-robin step lands on index 0.
	 */
	private int mAdLoop = -1;
	private int mAdShowingPosition = 0;
	/**
	 * Delay in milliseconds between slides, read on every tick, so setSlideTime takes effect from
	 * the next slide.
	 */
	private int mSlideTime = 8000;
	private int mAimHeight;

	private ImageView mAdPicIv;
	private ImageView mCloseIv;

	public AdsBar(Context context)
	{
		super(context);
		this.initView();
		this.initData();
		this.initAction();
	}

	protected void initView()
	{
		Context context = this.getContext();
		RelativeLayout rl = new RelativeLayout(context);
		rl.setGravity(Gravity.CENTER);

		this.addView(rl, ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		mAdPicIv = new ImageView(context);
		mAdPicIv.setLayoutParams(ViewHelper.getRLParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mAdPicIv.setScaleType(ImageView.ScaleType.FIT_XY);
		rl.addView(mAdPicIv);

		mCloseIv = new ImageView(context);
		RelativeLayout.LayoutParams lp = ViewHelper.getRLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.rightMargin = (int) ViewHelper.getDimension(context, 10);
		mCloseIv.setLayoutParams(lp);
		rl.addView(mCloseIv);

		// 处理自适应图片。首先获取屏幕的高度。进行比较
		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		// Target bitmap height handed to the adapter, such as 720 / 6 = 120 px.
		mAimHeight = screenWidth / 6;

		mCloseIv.setImageResource(ViewHelper.getResourceId(this.getContext(), Resources.ad_close_icon));
		// Image width is the shorter screen side, capped at 720. The height starts at width / 8,
		// for example 1080x1920 gives 720 and 90. measurePicIvLp later replaces that height.
		mAdsIamgeWidth = Math.min(screenWidth, screenHeight);
		mAdsIamgeWidth = Math.min(mAdsIamgeWidth, 720);
		mAdsImageHeight = mAdsIamgeWidth / 8;
		this.setVisibility(View.GONE);
	}

	protected void initData()
	{

		mAdInfoAdapter = new AdInfoAdapter(this.getContext(), new BllAds(), true);
		mAdInfoAdapter.setBitmapAimRect(-1, mAimHeight);

		mRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// With one ad, a successful show returns without reposting, so the loop stops
				// there. With several, each index is tried at most once per tick, going round from
				// mAdLoop. For example, with 3 ads and mAdLoop 2, index 0 is tried first.
				int count = mAdInfoAdapter.getCount();
				if (1 == count)
				{
					if (showAdAt(0))
						return;
				} else if (count > 0)
				{
					// 轮询查找下一个可显示的广告
					int serachCount = 0;
					while (serachCount < count)
					{
						serachCount++;
						mAdLoop = (mAdLoop + 1) % count;
						if (showAdAt(mAdLoop))
							break;
					}
				}
				// Reposts even when nothing could be shown, so ads whose image files appear later
				// are picked up on a later tick.
				mHandler.postDelayed(mRunnable, AdsBar.this.getSlideTime());
			}
		};
	}

	protected void initAction()
	{
		mCloseIv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AdsBar.this.close();
			}
		});
		this.setOnClickListener(new OnReadAdClick(this.getContext())
		{
			@Override
			public AdInfo getAdInfo()
			{
				// Clicks resolve the ad from the last position showAdAt set, not from the loop
				// index.
				return mAdInfoAdapter.getBll().mAdInfoList.get(AdsBar.this.getAdShowingPosition());
			}
		});
	}

	/**
	 * 读取缓存的广告数据，缓存无效时从服务器上拉取
	 * 
	 * @param isImgRequest
	 *            是否加载图片
	 */
	public void loadAds(final boolean isImgRequest)
	{
		new BaseTask(this.getContext())
		{
			@Override
			protected String doInBackground(String... params)
			{
				// Runs off the main thread. A cache that is missing, out of date or empty triggers
				// a fresh fetch, and the result is written back to ADS_CACHE_PATH.
				BllAds bll = (BllAds) UObjectIO.readObject(ADS_CACHE_PATH);
				if (bll == null || bll.isOutOfDate() || bll.isEmpty())
				{
					bll = new BllAds().getBllAds(AdsBar.this.getContext(), AdKey.ORDER_TOP, AdKey.AD_POSITION_POP,
							null, false);
					UObjectIO.saveObject(bll, ADS_CACHE_PATH);
				}
				mAdInfoAdapter.addBll(bll);

				if (bll != null && bll.getSize() > 0)
					show();

				return null;
			}

			@Override
			protected void onPostExecute(String result)
			{
				// Images are requested only after the background step ends, for every adapter
				// item.
				if (isImgRequest && mAdInfoAdapter.getCount() > 0)
				{
					mAdInfoAdapter.loadImage(0, mAdInfoAdapter.getCount());
				}
			}

		}.execute();
	}

	/**
	 * Synchronized because loadAds calls it from a background thread. The guard stops a second
	 * chain of callbacks, and the first slide comes after 1000 ms.
	 */
	public synchronized void show()
	{
		if (mIsShowing)
			return;
		mIsShowing = true;
		if (mHandler == null)
			mHandler = new Handler(this.getContext().getMainLooper());
		mHandler.postDelayed(mRunnable, 1000);
	}

	public void close()
	{
		if (!mIsShowing)
			return;
		mIsShowing = false;
		this.setVisibility(View.GONE);
		if (mHandler != null)
		{
			if (mRunnable != null)
				mHandler.removeCallbacks(mRunnable);
			// The handler is dropped here, so a later show() creates a new one on the main looper.
			mHandler = null;
		}
	}

	protected boolean showAdAt(int position)
	{
		// False for a bad index or a missing local image file, so the caller moves on to the next
		// ad.
		if (position < 0 || position >= mAdInfoAdapter.getCount())
			return false;

		String path = mAdInfoAdapter.getItemImgLocalPath(position);
		if (path == null || !new File(path).exists())
		{
			return false;
		}

		Bitmap bitmap = mAdInfoAdapter.getBitmap(position);
		if (bitmap == null)
		{
			// A file that exists but fails to decode hides the bar until a later ad shows.
			this.setVisibility(View.GONE);
			return false;
		}
		measurePicIvLp(bitmap);

		mAdPicIv.setImageBitmap(bitmap);
		setAdShowingPosition(position);
		if (this.getVisibility() != View.VISIBLE)
			this.setVisibility(View.VISIBLE);
		return true;
	}

	// 处理自适应高度图片
	private int mAdsImageHeight;
	private int mAdsIamgeWidth;
	private boolean isMeasurePicIvLp = false;

	/**
	 * Runs once, for the first bitmap shown. Later ads reuse that height whatever their aspect
	 * ratio. For example, width 720 with a 640x100 bitmap gives 720 / 640 * 100 = 112.
	 */
	private void measurePicIvLp(Bitmap bitmap)
	{
		// 已重新测量过
		if (isMeasurePicIvLp)
			return;
		isMeasurePicIvLp = true;

		// 重新按广告图片大小，计算高度
		mAdsImageHeight = (int) ((float) mAdsIamgeWidth / bitmap.getWidth() * bitmap.getHeight());
		mAdPicIv.setLayoutParams(new RelativeLayout.LayoutParams(mAdsIamgeWidth, mAdsImageHeight));
	}

	public void setSlideTime(int slideTime)
	{
		mSlideTime = slideTime;
	}

	public int getSlideTime()
	{
		return mSlideTime;
	}

	protected void setAdShowingPosition(int adShowingPosition)
	{
		mAdShowingPosition = adShowingPosition;
	}

	public int getAdShowingPosition()
	{
		return mAdShowingPosition;
	}

	// 让布局降低高度
	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		ViewGroup.LayoutParams vlp = this.getLayoutParams();
		if (vlp == null)
			return;

		if (visibility == View.GONE)
		{
			vlp.height = 1;
		} else if (visibility == View.VISIBLE)
		{
			vlp.height = mAdsImageHeight;
		}
		this.setLayoutParams(vlp);
	}
}
