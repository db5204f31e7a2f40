/*
 * Shows short toasts; showTask lets code on any thread hand a toast to the main looper.
 */
package com.app.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UMessage
{
    private UMessage()
    {
    }

    public static void show(Context context, String msg)
    {
        // Toast needs a thread with a looper, which is why background callers use showTask.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 可在后台线程调用：提示交给主线程显示
     */
    public static void showTask(final Context context, final String msg)
    {
        // The toast is queued on the main looper, so this returns at once and the toast appears
        // later.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                show(context, msg);
            }
        });
    }
}
