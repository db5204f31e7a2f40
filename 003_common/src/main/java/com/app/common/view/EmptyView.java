/*
 * Shows one child view per State (loading, error, empty), finding each child by a tag holding its
 * State; only the child for the current state is visible. The constructor installs a spinner, a
 * retry button and a "暂无记录" text as defaults, then starts in LOADING. Setters replace the child
 * for one state and at once apply visibility for the current state. Tapping the error view's
 * action calls the OnFreshListener.
 */
package com.app.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.common.utils.ViewHelper;

public class EmptyView extends LinearLayout {

    OnFreshListener mFreshListener;
    State mState;

    public enum State
    {
        LOADING,
        ERROR,
        EMPTY
    }

    public interface OnFreshListener
    {
        public void fresh();
    }

    public EmptyView(Context context)
    {
        this(context, null);
    }

    /**
     * initView runs while mState is still null, so its changeState(LOADING) passes the repeat
     * check and shows the spinner. The assignment after it then changes nothing.
     */
    public EmptyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
        mState = State.LOADING;
    }

    protected void initView()
    {
        setLayoutParams(ViewHelper.getLLParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        setBackgroundResource(0);
        ProgressBar pb = new ProgressBar(getContext());
        pb.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pb.setBackgroundResource(0);
        // At this point mState is null, so each default view is added as GONE until changeState
        // below runs.
        setLoadingView(pb);

        Button btn = new Button(getContext());
        btn.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setText("重新请求");
        // The button is both the container and the action view, so a tap anywhere on it triggers a
        // refresh.
        setErrorView(btn, btn);

        TextView tv = new TextView(getContext());
        tv.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv.setBackgroundResource(0);
        tv.setText("暂无记录");
        setEmptyView(tv);

        changeState(State.LOADING);
    }

    public void changeState(State state)
    {
        // A repeated state is skipped. Views swapped in later through the setters are shown or
        // hidden for the current state as they are added.
        if (mState == state) return;

        // Every state is visited, so the old state's view is hidden and the new one is shown in a
        // single pass.
        for (State st:State.values())
            changeViewsSate(st, state);
        mState = state;
    }

    public void setErrorView(View container, int rid)
    {
        if (container == null) return;
        // If rid is not found inside container, the view still installs, but with no click action.
        setErrorView(container, container.findViewById(rid));
    }

    public void setErrorView(View container, View actionView)
    {
        if (container == null) return;
        container.setTag(State.ERROR);
        removeView(State.ERROR);
        // Only the container itself or a direct child gets the refresh action. A deeper descendant
        // passed here is ignored.
        if (actionView != null
                && (actionView == container || actionView.getParent() == container))
            actionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    executeAction(State.ERROR);
                }
            });

        addView(container);
        changeViewsSate(State.ERROR, mState);
    }

    public void setFreshListener(OnFreshListener listener)
    {
        mFreshListener = listener;
    }

    public void setLoadingView(View view)
    {
        if (view == null) return;
        view.setTag(State.LOADING);
        removeView(State.LOADING);
        addView(view);
        changeViewsSate(State.LOADING, mState);
    }

    public void setEmptyView(View view)
    {
        if (view == null) return;
        view.setTag(State.EMPTY);
        removeView(State.EMPTY);
        addView(view);
        changeViewsSate(State.EMPTY, mState);
    }

    void executeAction(State state)
    {
        // Only ERROR has an action; other states do nothing.
        switch (state) {
            case ERROR:
                if (mFreshListener != null) mFreshListener.fresh();
                break;
        }
    }

    private void changeViewsSate(State needChange, State current)
    {
        // Finds the view tagged with that State in this view's tree; states with no view are
        // skipped.
        View view = findViewWithTag(needChange);
        if (view == null) return;
        if (needChange == current)
        {
            view.setVisibility(View.VISIBLE);
        } else
        {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Overloads ViewGroup.removeView with a State argument. It removes the view tagged with that
     * state and returns false when none is found.
     */
    boolean removeView(State state)
    {
        View oldView = findViewWithTag(state);
        if (oldView != null)
        {
            removeView(oldView);
            return true;
        }
        return false;
    }
}
