/*
 * Base list adapter that holds the parsed data (mBll) and can cache item images on disk.
 * Subclasses supply addBll/clearBll and, per position, an image URL and a local file path. The
 * base class uses these to find which images in a position range are missing locally, hands them
 * to a UImageSever, and refreshes the list as each download finishes. getBitmap reads a cached
 * file back as a thumbnail scaled to the aim size. getItem and getItemId both return the position
 * itself.
 */
package com.app.common.gy;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.app.common.bll.BllXmlPull;
import com.app.common.net.UImageSever;
import com.app.common.utils.UBitmap;

import java.io.File;

/**
 * 
 * Adapter基类，所有的Adapter继承此类， 这样可以方便ListViewLM存取数据
 * 
 */
public abstract class GyAdapter<E extends BllXmlPull> extends BaseAdapter {
	/** 上下文 */
	protected Context mContext;
	/** 图片下载工作类，负责下载列表图片 */
	UImageSever mImgSaver;
	/** 是否把图片下载到本地缓存中 */
	protected boolean mIsImgToFileCache = false;

	/** 将已转换的Bitmap数据，裁剪到指定的大小，这个裁剪的大小根据需要自己设定，可通过setBitmapAimRect设定 */
	private int mBitmapAimWidth = 72;
	/**
	 * These sizes are passed to UBitmap.getThumbnailBitmap, 72 by 72 unless setBitmapAimRect
	 * changes them.
	 */
	private int mBitmapAimHeight = 72;

	protected E mBll;

	/**
	 * 初始化，默认把图片下载到本地缓存中
	 */
	public GyAdapter(Context context, E bll) {
		// The short constructor turns on disk caching of images.
		this(context, bll, true);
	}

	public GyAdapter(Context context, E bll, boolean isImgToFileCache) {
		mContext = context;
		this.mBll = bll;
		mIsImgToFileCache = isImgToFileCache;
	}

	/**
	 * 报文加入后调用，并提供数据给adapter, 目的是添加命令返回的数据，保存到bll里
	 */
	public abstract void addBll(E bll);

	/** 清空bll */
	public abstract void clearBll();

	public boolean hasNextPage() {
		// With no data or no page info, the adapter reports no next page.
		if (mBll == null || mBll.mPage == null) {
			return false;
		}
		return mBll.mPage.getIsnextpage();
	}

	/**
	 * 返回指定的item位置
	 * 
	 * @param position
	 * @return
	 */
	public Object getItem(int position) {
		// This returns the position, not the data item, so callers must look the data up in mBll.
		return position;
	}

	/**
	 * @return the mBll
	 */
	public E getBll() {
		return mBll;
	}

	public long getItemId(int position) {
		return position;
	}

	/** 返回该item对应的图片地址，如果没有，返回null */
	public String getItemImgUrl(int position) {
		return null;
	}

	/** 返回该item对应的图片本地路径，如果没有，返回null */
	public String getItemImgLocalPath(int position) {
		return null;
	}

	/** 返回该item对应的本地缓存图片，没有则返回null */
	public Bitmap getBitmap(int position) {
		// With disk caching off, this returns null even when a cached file exists.
		if (mIsImgToFileCache == false) {
			return null;
		}
		String absPath = getItemImgLocalPath(position);
		if (TextUtils.isEmpty(absPath)) {
			return null;
		}
		File file = new File(absPath);
		// A zero-length file is treated as not cached yet.
		if (file.exists() && file.length() > 0) // 可读
		{
			return UBitmap.getThumbnailBitmap(absPath, mBitmapAimWidth,
					mBitmapAimHeight);
		}
		return null;
	}

	/** 下载指定范围内的图片 */
	public void loadImage(int start, int end) {
		// Nothing is loaded while disk caching is off.
		if (mIsImgToFileCache) {
			loadImageToFile(start, end);
		}
	}

	/** 停止下载图片 */
	public void stopLoadImg() {
		// Only the most recently started saver is stopped, because each startLoadImg replaces the
		// reference.
		if (mImgSaver != null) {
			mImgSaver.stop();
		}
	}

	/**
	 * 下载列表所有图片，已存在的文件就不下载，否则启动线程下载
	 */
	private void loadImageToFile(int start, int end) {
		int totalNum = getCount();
		// The range is [start, end) and must be non-empty and within getCount. For example, start
		// 20 and end 20 does nothing.
		if (totalNum >= end && end > start) {
			String[][] needLoadInfos = getNeedLoadInfos(start, end);
			if (needLoadInfos == null) {
				// 没有需要下载的图片
				return;
			}
			startLoadImg(needLoadInfos[0], needLoadInfos[1]);
		}
	}

	/**
	 * 获取需要下载的图片网址和保存路径，已存在的文件不下载；没有需要下载的返回null
	 */
	protected String[][] getNeedLoadInfos(int start, int end) {
		// Array index i stands for position start + i. Every slot gets a path, but only missing
		// files get a URL, and the rest stay null.
		int size = end - start;

		// 获取需要下载的URL集合
		String[] urlArray = new String[size];
		String[] pathArray = new String[size];

		int sumNeedToLoad = 0;
		for (int i = 0; i < size; i++) {
			pathArray[i] = getItemImgLocalPath(start + i);

			// An image whose local file already exists is skipped and is not downloaded again.
			if (new File(pathArray[i]).exists()) {
				continue;
			}
			// 本地不存在的图片记录其下载地址
			urlArray[i] = getItemImgUrl(start + i);
			sumNeedToLoad++;
		}

		// The pair of arrays is returned only when at least one image is missing. For a three-item
		// range with one missing file, urlArray holds one non-null entry.
		if (sumNeedToLoad > 0) {
			String[][] ret = new String[2][];
			ret[0] = urlArray;
			ret[1] = pathArray;
			return ret;
		} else {
			return null;
		}
	}

	/**
	 * 加载图像地址数组对应的图片和其本地路径数组对应的文件名
	 * 
	 * @param urlAttay
	 *            图片网址数组
	 * @param pathArray
	 *            本地图片保存路径
	 */
	void startLoadImg(String[] urlAttay, String[] pathArray) {
		// Each call creates a new saver and replaces the reference. An earlier saver is not
		// stopped here.
		mImgSaver = new UImageSever(mContext, urlAttay, pathArray);
		mImgSaver.setOnLoadedListener(new UImageSever.LoadedListener() {
			@Override
			public void call(int location, String url, String savePath,
					boolean isWellDone) {
				// Each finished download, successful or not, triggers a refresh for its location.
				notifyDataSetChanged(location);
			}
		});
		mImgSaver.start();
	}

	/**
	 * 刷新特定item的显示
	 * 
	 * @param location
	 *            要刷新的item的position
	 */
	public void notifyDataSetChanged(int location) {
		// The base version ignores location and refreshes the whole list. Subclasses can override
		// it to refresh one row.
		super.notifyDataSetChanged();
	}

	/** 设置获取的Bitmap图片裁剪到指定的大小 */
	public void setBitmapAimRect(int width, int height) {
		mBitmapAimWidth = width;
		mBitmapAimHeight = height;
	}

	public boolean isImgToFileCache() {
		return mIsImgToFileCache;
	}

	public void setImgToFileCache(boolean isImgToFileCache) {
		mIsImgToFileCache = isImgToFileCache;
	}
}
