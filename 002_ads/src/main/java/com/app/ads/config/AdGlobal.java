/*
 * Holds the ads module's global settings. The soft id is passed through to BaseGlobal and can be
 * loaded from the softid.txt asset. Two boolean flags are kept in static fields backed by
 * UPreference: each is read from preferences once, on first access, and written through on every
 * set.
 */
package com.app.ads.config;

import android.content.Context;

import com.app.common.config.BaseGlobal;
import com.app.common.utils.UFile;
import com.app.common.utils.UPreference;

import java.io.IOException;
import java.io.InputStream;

public class AdGlobal
{
	
	public static void setSoftId(String softId)
	{
		BaseGlobal.setSoftId(softId);
	}
	
	public static String getSoftId()
	{
		return BaseGlobal.getSoftId();
	}
	
	public static boolean initSoftId(Context context)
	{
		if(context == null)
			return false;
		
		try
		{
			// Reads the whole asset into one string. An IOException, such as softid.txt being
			// absent, returns false and leaves the soft id as it was.
			InputStream is = context.getResources().getAssets().open("softid.txt");
			if(is == null)
				return false;
			
			AdGlobal.setSoftId(UFile.toString(is));
			return true;
		} catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Stays null until the first read. After that the cached value wins, so a preference changed
	 * without the setter is not seen.
	 */
	private static Boolean mIsToCheckScore = null;
	public static boolean isToCheckScore(Context context)
	{
		if(mIsToCheckScore == null)
			mIsToCheckScore = UPreference.getBoolean(context, AdKey.KEY_CHECK_SCORE_PREFERNCES, false);
		
		return mIsToCheckScore;
	}
	
	public static void setToCheckScore(Context context, boolean toCheckScore)
	{
		mIsToCheckScore = toCheckScore;
		UPreference.putBoolean(context, AdKey.KEY_CHECK_SCORE_PREFERNCES, mIsToCheckScore);
	}
	
	//是否显示广告
	
	private static Boolean mDisplay = null ;
	public static boolean isDisplay(Context context)
	{
		if(mDisplay == null)
			mDisplay = UPreference.getBoolean(context, AdKey.KEY_AD_DISPLAY, false);
		return mDisplay;
	}
	
	public static void setDisplay(Context context,boolean display)
	{
		mDisplay = display;
		UPreference.putBoolean(context, AdKey.KEY_AD_DISPLAY, mDisplay);
	}
	
}
