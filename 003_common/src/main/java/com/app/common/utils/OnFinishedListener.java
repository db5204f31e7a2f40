/*
 * A single varargs callback, so one listener type serves tasks that report different kinds of
 * values.
 */
package com.app.common.utils;

/**
 * 任务完成回调，参数由调用方约定
 */
public interface OnFinishedListener
{
    public void finish(Object... objects);
}
