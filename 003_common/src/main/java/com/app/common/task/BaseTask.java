/*
 * AsyncTask base that hides registered content views and shows registered "hit" views while it
 * runs, then restores them and forgets both lists when it finishes. Subclasses override
 * doInBackground for the work and must call the super onPreExecute and onPostExecute to keep the
 * view switching. Views have to be added again before each new run.
 */
package com.app.common.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.app.common.utils.ULog;
import com.app.common.utils.UMessage;

import java.util.ArrayList;

public class BaseTask extends AsyncTask<String, Integer, String>
{
    protected Context mContext;
    private ArrayList<View> mContentViews;
    private ArrayList<View> mHitViews;

    public BaseTask(Context context)
    {
        this.mContext = context;
    }

    /**
     * Runs the task with one empty-string parameter; an exception from execute, such as the
     * IllegalStateException for an instance executed twice, is logged instead of propagating.
     */
    public void exec()
    {
        try
        {
            this.execute("");

        }
        catch (Exception e)
        {
            ULog.e("execute one task error,msg  "+ e.toString());
        }
        
    }
    public void showMsg(String msg)
    {
        UMessage.showTask(mContext, msg);
    }

    /**
     * Closes the hosting screen only when the context is an Activity; with any other context it
     * does nothing.
     */
    protected void finish()
    {
        if (mContext instanceof Activity)
        {
            ((Activity) mContext).finish();

        }
    }

    public BaseTask addContentView(View view)
    {
        if (mContentViews == null)
        {
            // Created lazily; both add methods return this, so calls can be chained before exec().
            mContentViews = new ArrayList<>(3);
        }
        this.mContentViews.add(view);
        return this;
    }

    public BaseTask addHitView(View view)
    {
        if (mHitViews == null)
        {
            mHitViews = new ArrayList<>(3);
        }
        this.mHitViews.add(view);

        return this;
    }

    protected final void switchShowView(boolean progress)
    {
        if (progress)
        {
            changeViewState(mContentViews, View.GONE);
            changeViewState(mHitViews, View.VISIBLE);
        }
        else
        {
            changeViewState(mContentViews, View.VISIBLE);
            changeViewState(mHitViews, View.GONE);
            // Both lists are set to null here, so a later run shows or hides nothing unless views
            // are registered again.
            clear();
        }
    }

    void changeViewState(ArrayList<View> list, int state)
    {
        if (list == null || list.size() == 0)
        {
            return;
        }
        for (View view : list)
        {
            view.setVisibility(state);
        }

    }

    void clear()
    {
        if (mContentViews != null)
        {
            mContentViews.clear();
            mContentViews = null;
        }
        if (this.mHitViews != null)
        {
            this.mHitViews.clear();
            this.mHitViews = null;
        }
    }

    @Override
    protected void onPreExecute()
    {
        switchShowView( true);
    }

    @Override
    protected String doInBackground(String... params)
    {
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
    }

    @Override
    protected void onPostExecute(String result)
    {
        switchShowView( false);
    }

}
