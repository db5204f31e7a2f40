/*
 * Base for XML response entities. It holds the request outcome, the paging info and a flag for
 * copies read from a file, and it reads the shared resultinfo and page elements while subclasses
 * parse the rest and decide when they are empty. Being Serializable, a filled instance can be
 * saved and read back as a cache copy.
 */
package com.app.common.bll;

import com.app.common.net.UHttp;

import java.io.InputStream;
import java.io.Serializable;

/**
 * 网络传输实体类
 */
public abstract class BllXmlPull extends UXmlPull implements Serializable {

	private static final long serialVersionUID = 2027716254771379870L;

	/**
	 * 出错信息
	 */
	public CResult mResult = new CResult();
	/**
	 * 分页信息
	 */
	public CPage mPage = new CPage();
	/**
	 * 是否从文件读取的
	 */
	public boolean mReadFile = false;

	public BllXmlPull() {
	}

	public BllXmlPull(InputStream inputStream) throws Exception {
		super(inputStream);
	}

	/**
	 * 网络报错情况
	 * 
	 * @param http
	 */
	public void setResult(UHttp http) {
		mResult.mIsError = http.mErrorFlag;
		mResult.mErrorMsg = http.mErrorMsg;
		mResult.mHaveNet = http.mHaveNet;
		mResult.mNetType = http.mNetType;
		mResult.mAPNType = http.mAPNType;
		mResult.mIP = http.mIP;
	}

	/**
	 * 设置错误信息
	 * 
	 * @param e
	 * @param remark
	 */
	public void setError(Exception e, String remark) {
		mResult.mIsError = true;
		mResult.mErrorMsg = e.toString();
	}

	@Override
	public abstract boolean isEmpty();

	@Override
	protected void startTag(String tag) throws Exception {// 公共基类，公共元素读取。
		if ("resultinfo".equals(tag)) {
			if (getAttributeCount() > 0) {
				int offset = 0;
				// Attributes are read by position, not by name: resultinfo gives code, message,
				// login flag and message-show code in that order, and page gives p, pagesize,
				// total and the next-page flag.
				mResult.mResultCode = getAttributeValueInt(offset++);
				mResult.mResultmsg = this.getAttributeValue(offset++);
				mResult.mGotoLogin = getAttributeValueInt(offset++);
				mResult.mShowMsgCode = getAttributeValueInt(offset++);
			}
		} else if ("page".equals(tag)) {
			if (getAttributeCount() > 0) {
				int offset = 0;
				mPage.setP(getAttributeValueInt(offset++));
				mPage.setPagesize(getAttributeValueInt(offset++));
				mPage.setTotal(getAttributeValueInt(offset++));
				int value = getAttributeValueInt(offset++);
				// Only a value of exactly 1 means there is a next page, so 0 or any other number
				// means there is none.
				if (value == 1) {
					mPage.setIsnextpage(true);
				} else {
					mPage.setIsnextpage(false);
				}
				// Index 1 marks that the server sent paging, which request checks before it
				// refuses to fetch past the last page.
				mPage.setIndex(1);
			}
		}
	}

}
