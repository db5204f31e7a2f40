/*
 * Holds process-wide app settings in static fields. The screen orientation and the auto-load-more
 * flag come from the default shared preferences, the channel key and soft id come from asset text
 * files, and the package name and version code come from the package manager. init runs these four
 * loaders in that order. Each getter returns whatever was last stored, so a read before init sees
 * the field defaults. The version and keyword getters substitute fixed defaults when the stored
 * value is empty.
 */
package com.app.common.config;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.app.common.utils.UConvert;
import com.app.common.utils.UFile;
import com.app.common.utils.ULog;

import java.io.IOException;

public class BaseGlobal {
	final static String KEY_ORIENTATION_PREFERENCE = "orienation_preference";
	final static String KEY_AUTO_LOADMORE_PREFERENCE = "auto_loadmore_preference";
	private static String mPkg;// 包名
	private static boolean gIsAutoLoadMore = false;
	private static int mCustomOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	private static String mVersion;
	private static String mChannelKey = "8FFD966A";// 渠道号
	private static String mKeyWord;
	private static String mSoftId;

	public static void init(Context context) {
		initCustomOrientation(context);
		initAutoLoadMore(context);
		initChannelKey(context);
		initVersion(context);
	}

	/**
	 * The preference is stored as a string and converted to an int, with "0" (unspecified) when
	 * the key is absent. For example, a stored "2" ends up as landscape.
	 */
	public static void initCustomOrientation(Context context) {
		// 初始化按照用户设置布置屏幕
		setCustomOrientation(UConvert.toInt(PreferenceManager
				.getDefaultSharedPreferences(context).getString(
						KEY_ORIENTATION_PREFERENCE, "0")));
	}

	/**
	 * 设置值：1 竖屏，0 不指定，2 横屏
	 */
	public static void setCustomOrientation(int customOrientation) {
		// Only 0, 1 and 2 are mapped. Any other value leaves the previous orientation in place.
		if (1 == customOrientation) {
			mCustomOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (customOrientation == 0) {
			mCustomOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		} else if (2 == customOrientation) {
			mCustomOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
	}

	/**
	 * 返回定制屏幕模式
	 * 
	 * @return
	 */
	public static int getCustomOrientation() {
		return mCustomOrientation;
	}

	public static void setAutoLoadMore(boolean isAutoLoadMore) {
		BaseGlobal.gIsAutoLoadMore = isAutoLoadMore;
	}

	public static boolean isAutoLoadMore() {
		return BaseGlobal.gIsAutoLoadMore;
	}

	/**
	 * An unset preference yields true, even though the field itself starts as false.
	 */
	public static void initAutoLoadMore(Context context) {
		// 初始化自动加载更多设置
		setAutoLoadMore(PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(
						BaseGlobal.KEY_AUTO_LOADMORE_PREFERENCE,
						true));
	}

	/**
	 * The comparison ignores case, and a null channel key never bans the module.
	 */
	public static boolean isBanDownloadModule() {
		if (BaseGlobal.getChannelKey() == null)
			return false;
		if (BaseGlobal.getChannelKey().equalsIgnoreCase("93AF19DA"))
			return true;
		return false;
	}

	/**
	 * Each asset is read in its own try block, so a missing channelkey.txt is logged and keeps the
	 * initial channel key while softid.txt is still attempted.
	 */
	public static void initChannelKey(Context context) {
		// 读取channelkey，并设置channelkey
		try {
			setChannelKey(UFile.toString(context.getResources().getAssets()
					.open("channelkey.txt")));
		} catch (IOException e) {
			ULog.e("BaseGlobal  set ChannelKey error," + "msg " + e.toString());
		}
		try {
			setSoftId(UFile.toString(context.getResources().getAssets()
					.open("softid.txt")));
		} catch (IOException e) {
			ULog.e("BaseGlobal  set softid error," + "msg " + e.toString());
		}
	}

	public static void initVersion(Context context) {
		try {
			// Any failure here is swallowed and leaves the version unset, and getVersion then
			// reports "1.0".
			mPkg = context.getPackageName();
			// The integer versionCode is turned into text, so 12 becomes "12".
			mVersion = "" + context.getPackageManager().getPackageInfo(mPkg, 0).versionCode;
		} catch (Exception e) {
		}
	}

	public static void setChannelKey(String channelKey) {
		mChannelKey = channelKey;
	}

	public static String getChannelKey() {
		return mChannelKey;
	}

	public static void setSoftId(String softId) {
		mSoftId = softId;
	}

	public static String getSoftId() {
		return mSoftId;
	}

	public static void setKeyWord(String keyWord) {
		BaseGlobal.mKeyWord = keyWord;
	}

	/**
	 * A null or empty version is replaced with "1.0" and stored, so later calls return it
	 * directly.
	 */
	public static String getVersion() {
		if (TextUtils.isEmpty(mVersion))
			BaseGlobal.mVersion = "1.0";
		return mVersion;
	}

	public static String getPkg() {
		return mPkg;
	}

	public static void setVersion(String version) {
		BaseGlobal.mVersion = version;
	}

	/**
	 * A missing keyword is filled in with a fixed default and stored the same way as the version.
	 */
	public static String getKeyWord() {
		if (TextUtils.isEmpty(mKeyWord))
			BaseGlobal.mKeyWord = "YOUR_KEYWORD_HERE";
		return BaseGlobal.mKeyWord;
	}

}
