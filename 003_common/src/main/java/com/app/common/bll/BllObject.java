package com.app.common.bll;

import android.content.Context;
import android.text.TextUtils;

import com.app.common.net.UHttp;
import com.app.common.utils.ULog;
import com.app.common.utils.UMessage;
import com.app.common.utils.UObjectIO;

import java.io.File;

/**
 * BllObject 主要用于短接口与实体的交互类 -
 */
public class BllObject {
	/**
	 * get方式调用一个方法
	 * 
	 * @param url
	 * @param params
	 * @param page
	 * @param absPath
	 *            缓存文件路径
	 * @param isReadFile
	 *            是否读缓存
	 * @param isWriteFile
	 *            是否写缓存
	 * @return
	 */
	public static BllXmlPull Get(BllXmlPull bllobj, Context context,
			String url, String params, CPage page, String absPath,
			boolean isReadFile, boolean isWriteFile) {
		// Caching overload: reads absPath before the network and may write it after a first-page
		// load.
		return request(bllobj, context, url, params, page, absPath, isReadFile,
				isWriteFile, false);
	}

	/**
	 * post方式调用一个方法
	 * 
	 * @param url
	 * @param params
	 * @param page
	 * @param absPath
	 *            缓存文件路径
	 * @param isReadFile
	 *            是否读缓存
	 * @param isWriteFile
	 *            是否写缓存
	 * @param IsPost
	 * @return
	 */
	public static BllXmlPull Post(BllXmlPull bllobj, Context context,
			String url, String params, CPage page, String absPath,
			boolean isReadFile, boolean isWriteFile, boolean IsPost) {
		// The IsPost argument is ignored; this always posts.
		return request(bllobj, context, url, params, page, absPath, isReadFile,
				isWriteFile, true);
	}

	/**
	 * get方式调用一个方法
	 * 
	 * @param url
	 * @param params
	 * @param page
	 * @return
	 */
	public static BllXmlPull Get(BllXmlPull bllobj, Context context,
			String url, String params, CPage page) {
		return request(bllobj, context, url, params, page, null, false,
				false, false);
	}

	/**
	 * post方式调用一个方法
	 * 
	 * @param url
	 * @param params
	 * @param page
	 * @return
	 */
	public static BllXmlPull Post(BllXmlPull bllobj, Context context,
			String url, String params, CPage page) {
		return request(bllobj, context, url, params, page, null, false,
				false, true);
	}

	/**
	 * BllObject.request
	 * 
	 * @param context
	 *            Context
	 * @param url
	 *            String
	 * @param params
	 *            String
	 * @param page
	 *            CPage
	 * @param absPath
	 *            String
	 * @param isReadFile
	 *            boolean
	 * @param isWriteFile
	 *            boolean
	 * @param IsPost
	 *            boolean
	 * @return BllXmlPull
	 */
	public static BllXmlPull request(BllXmlPull bllobj, Context context,
			String url, String params, CPage page, String absPath,
			boolean isReadFile, boolean isWriteFile, boolean IsPost) {

		// read缓存
		if (isReadFile && (page == null || page.getP() <= 0)
				&& TextUtils.isEmpty(absPath) == false) {
			File f = new File(absPath);
			if (f.exists()) {
				BllXmlPull tmp = (BllXmlPull) UObjectIO.readObject(absPath);
				// An empty cached object falls through to a network fetch.
				if (null != tmp && tmp.isEmpty() == false) {
					ULog.d("bllobject read from file");
					tmp.mReadFile = true;
					return tmp;
				}
			}
		}

		// With no target object there is nothing to parse into, so only a cache hit returns a
		// value.
		if (null == bllobj) {
			return null;
		}
		bllobj.mReadFile = false;// 读网络

		if (page == null) {
			// 如果为空传入默认值
			page = new CPage();
		} else {
			// A page that has been loaded before (index set by the parser) but has no next page
			// stops here with a message; a fresh page goes on.
			if (page.hasNextPage() == false && page.getIndex() != 0) {
				UMessage.showTask(context, "当前已是最后一页");
				return null;
			}
		}

		// The caller's page is advanced before the request, so p=0 asks for page 1; a failed
		// request steps it back below, so a retry asks for the same page.
		page.setP(page.getP() + 1);

		UHttp uhttp = null;

		if (IsPost) {
			uhttp = BllHttp.getHttpPost(context, page, url, params);// postHttp
		} else {
			uhttp = BllHttp.getHttp(context, page, url, params);// getHttp
		}

		try {
			// Any exception in parsing, including a null uhttp, is stored as an error result
			// rather than thrown.
			bllobj.mInStream = uhttp.mInStream;
			bllobj.setResult(uhttp);
			bllobj.read();
		} catch (Exception e) {
			bllobj.setError(e, url);
			ULog.d("http error,msg " + e.toString());
		}
		if (bllobj.isEmpty() == false
		// 1页开放缓存
				&& bllobj.mPage.getP() <= 1) {
			// A first-page result is written when caching was asked for, or whenever a file
			// already exists at absPath.
			if ((isReadFile || isWriteFile) && TextUtils.isEmpty(absPath) == false
					|| TextUtils.isEmpty(absPath) == false && new File(absPath).exists()) {// 缓存到文件
				int total = bllobj.mPage.getTotal();
				UObjectIO.saveObject(bllobj, absPath);
				// total is kept across the save and put back afterwards.
				bllobj.mPage.setTotal(total);// 保存后恢复total值
			}
		}
		// Returns null on failure even when the result was parsed and written to the cache.
		if (!CResult.isSuccess(context, bllobj.mResult)) {
			page.setP(page.getP() - 1);
			return null;
		}
		return bllobj;
	}

	/**
	 * bllobjectpost图片
	 * 
	 * @param bllobj
	 *            BllXmlPull
	 * @param context
	 *            Context
	 * @param url
	 *            String
	 * @param params
	 *            String
	 * @param filePathArray
	 *            String[]
	 * @param postedListener
	 *            OnPostedListener
	 * @return BllXmlPull
	 */
	public static BllXmlPull PostFiles(BllXmlPull bllobj, Context context,
			String url, String params, String[] filePathArray,
			UHttp.OnPostedListener postedListener) {

		// Uploads files without paging or caching.
		if (null == bllobj) {
			return null;
		}

		UHttp uhttp = UHttp
				.postFiles(context, url, params, filePathArray, postedListener);

		try {
			bllobj.mInStream = uhttp.mInStream;
			bllobj.setResult(uhttp);
			bllobj.read();
		} catch (Exception e) {
			bllobj.setError(e, url);
		}
		if (!CResult.isSuccess(context, bllobj.mResult)) {
			return null;
		}
		return bllobj;
	}

}
