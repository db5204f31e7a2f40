/*
 * Carries the outcome of one request: the network and error fields copied from UHttp and the
 * resultinfo values from the server. isSuccess posts any message the server asked to show, and the
 * no-network hint, to the main thread, then reports success.
 */
package com.app.common.bll;

import android.content.Context;
import android.text.TextUtils;

import com.app.common.utils.UMessage;

import java.io.Serializable;

/**
 * 一次请求的结果：网络状态与出错信息（来自UHttp），服务器的resultinfo
 */
public class CResult implements Serializable {

	/**
	 * Saved inside cached BllXmlPull objects, so this id stays fixed.
	 */
	private static final long serialVersionUID = -3458791640275209427L;

	public boolean mIsError = false;
	public String mErrorMsg;
	public boolean mHaveNet = false;
	public String mNetType;
	public String mAPNType;
	public String mIP;
	/** resultinfo：结果代码、信息、是否需要登录、是否显示信息（1显示） */
	public int mResultCode;
	public String mResultmsg;
	public int mGotoLogin;
	public int mShowMsgCode;

	/**
	 * 网络与解析都没有出错
	 */
	public boolean isSucceed() {
		// This only checks the network and parse error flag; a bad mResultCode still counts as
		// success here.
		return !mIsError;
	}

	/**
	 * 判断请求是否成功；服务器要求显示的信息和没有网络的情况提示给用户（可在后台线程调用）
	 */
	public static boolean isSuccess(Context context, CResult result) {
		// A null result fails without showing any message.
		if (result == null) {
			return false;
		}
		// The server's text is shown only when mShowMsgCode is exactly 1 and the text is not
		// empty.
		if (result.mShowMsgCode == 1 && !TextUtils.isEmpty(result.mResultmsg)) {
			UMessage.showTask(context, result.mResultmsg);
		}
		// This check is separate from the one above, so both hints can appear for the same result.
		if (result.mIsError && !result.mHaveNet) {
			UMessage.showTask(context, "没有网络连接");
		}
		return result.isSucceed();
	}
}
