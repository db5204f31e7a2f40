/*
 * Static logging front end over android.util.Log that tags every message with one name. init()
 * sets the tag to the package name and enables verbose and debug output only for debuggable
 * builds. Until init is called, the tag is the class's simple name and only info and above are
 * printed.
 */
package com.app.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class ULog
{
    private static String TAG = ULog.class.getSimpleName();
    private static boolean mDebugable = false;



    private ULog()
    {
    }

    public static void init(Context context)
    {
        ApplicationInfo info = context.getApplicationInfo();
        if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE)
        {
            mDebugable = true;
        }
        else
        {
            mDebugable = false;
        }
        TAG = info.packageName;

    }

    public static void v(String msg)
    {
        print(Log.VERBOSE, TAG, msg);
    }

    public static void d(String msg)
    {
        print(Log.DEBUG, TAG, msg);
    }

    public static void i(String msg)
    {
        print(Log.INFO, TAG, msg);
    }

    public static void w(String msg)
    {
        print(Log.WARN, TAG, msg);
    }

    public static void e(String msg)
    {
        print(Log.ERROR, TAG, msg);
    }

    public static void v(String msg, Throwable tr)
    {
        // The stack trace is appended after a newline, so one log entry carries both the message
        // and the trace.
        print(Log.VERBOSE, TAG, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void d(String msg, Throwable tr)
    {
        print(Log.DEBUG, TAG, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void i(String msg, Throwable tr)
    {
        print(Log.INFO, TAG, msg + '\n' + Log.getStackTraceString(tr));

    }

    public static void w(String msg, Throwable tr)
    {
        print(Log.WARN, TAG, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void e(String msg, Throwable tr)
    {
        print(Log.ERROR, TAG, msg + '\n' + Log.getStackTraceString(tr));
    }

    private static void print(int level, String tag, String msg)
    {
        // Log levels rise from VERBOSE to ERROR, so in a non-debuggable build verbose and debug
        // messages are dropped while info, warn and error always print.
        if (!mDebugable && level < Log.INFO) { return; }
         Log.println(level, tag, msg);

    }

}
