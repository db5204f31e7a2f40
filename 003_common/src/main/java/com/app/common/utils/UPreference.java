/*
 * Reads and writes the app's default SharedPreferences, looking them up again on each call.
 */
package com.app.common.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 读写程序默认的SharedPreferences
 */
public class UPreference
{
    private UPreference()
    {
    }

    public static boolean getBoolean(Context context, String key, boolean defValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value)
    {
        // commit writes synchronously and returns whether it succeeded; that result is dropped
        // here.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context context, String key, int value)
    {
        // Like putBoolean, this blocks until the value is written.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }
}
