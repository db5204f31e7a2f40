/*
 * Startup setup meant to run from Application.onCreate; for now it only hands the external storage
 * folder name to BasePath.
 */
package com.app.common;

import android.content.Context;

import com.app.common.config.BasePath;

/**
 * 程序启动时的初始化，在Application.onCreate中调用
 */
public class InitActivity {

	/**
	 * @param exstorage
	 *            外部存储下本程序的目录名
	 */
	public static void softInit(Context context, String exstorage) {
		BasePath.init(context, exstorage);
	}
}
