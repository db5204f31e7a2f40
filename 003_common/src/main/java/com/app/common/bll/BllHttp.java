package com.app.common.bll;

import android.content.Context;

import com.app.common.net.UHttp;

/**
 * getHttp,getHttpPost两个方法主要用于实体类读取网络数据之用，通用参数(nt,mei,vs,v,appid,v,as,ts)如果不需要则构造url的时候不要带上 p
 * :要请求的页数 total :总页数 pagesize :每页多少条数据
 */
public class BllHttp {
	/**
	 * 得到HTTP方式
	 * 
	 * @param params
	 *            具体的方法和参数一般为?method=m=yanxishow.yanxi&cid=1&docid=2&par1=x&par2=x
	 * @param page
	 *            入参 ： p(页码) total(总页数)pagesize(一页多少条数据) 出参: p(当前页数) pagesize
	 *            total isnextpage(是否有下一页) 描述： 如果page是null那么会自动加上默认的分页入参
	 * @param url
	 *            具体URL路径
	 * @return
	 */
	public static UHttp getHttp(Context context, CPage page, String url,
			String params, boolean IsNeedLogin, boolean IsPost) {
		UHttp uhttp = null;
		// 如果page是null
		if (page == null) {
			page = new CPage();
		}
		// 拼接参数
		if (params.length() > 1) {
			params = params + "&";
		}
		// page is never null here, so the paging parameters are always appended; for example a
		// fresh CPage yields "p=0&total=0&pagesize=20".
		if (page != null) {
			params = params + "p=" + page.getP() + "&total="
					+ page.getTotal() + "&pagesize=" + page.getPagesize() + "";
			params = UHttp.getParams(params);
		}
		// IsNeedLogin is accepted by all overloads but not used when building the request.
		if (IsPost) {
			uhttp = UHttp.post(context, url, params);
		} else {
			uhttp = UHttp.get(context, url, params);
		}
		return uhttp;
	}

	/**
	 * 得到HTTP方式
	 * 
	 * @param page
	 *            入参 ： p(页码) total(总页数)pagesize(一页多少条数据) 出参: p(当前页数) pagesize
	 *            total isnextpage(是否有下一页) 描述： 如果page是null那么会自动加上默认的分页入参
	 * @param url
	 *            具体URL路径
	 * @param params
	 *            具体的方法和参数一般为?method=m=yanxishow.yanxi&cid=1&docid=2&par1=x&par2=x
	 * @return
	 */
	public static UHttp getHttp(Context context, CPage page, String url,
			String params) {
		return getHttp(context, page, url, params, false, false);
	}

	/**
	 * 得到HTTP方式
	 * 
	 * @param url
	 *            GET URL路径
	 * @param params
	 *            具体的方法和参数一般为?method=m=yanxishow.yanxi&cid=1&docid=2&par1=x&par2=x
	 * @return UHttp对象
	 */
	public static UHttp getHttp(Context context, String url, String params) {
		return getHttp(context, null, url, params, false, false);
	}

	/**
	 * 得到HTTP方式
	 * 
	 * @param url
	 *            url
	 * @param params
	 *            参数
	 * @param IsNeedLogin
	 *            是否需要登录
	 * @return
	 */
	public static UHttp getHttp(Context context, String url, String params,
			boolean IsNeedLogin) {
		return getHttp(context, null, url, params, IsNeedLogin, false);
	}

	/*---http post----------*/
	/**
	 * 得到HTTP方式
	 * 
	 * @param page
	 *            入参 ： p(页码) total(总页数)pagesize(一页多少条数据) 出参: p(当前页数) pagesize
	 *            total isnextpage(是否有下一页) 描述： 如果page是null那么会自动加上默认的分页入参
	 * @param url
	 *            具体URL路径
	 * @param params
	 *            具体的方法和参数一般为?method=m=yanxishow.yanxi&cid=1&docid=2&par1=x&par2=x
	 * @return
	 */
	public static UHttp getHttpPost(Context context, CPage page,
			String url, String params) {
		return getHttp(context, page, url, params, false, true);
	}

	public static UHttp getHttpPost(Context context, String url,
			String params) {
		return getHttp(context, null, url, params, false, true);
	}

	/**
	 * GetHttpPost(使用POST的方式得到数据)
	 * 
	 * @param url
	 *            url
	 * @param params
	 *            参数
	 * @param IsNeedLogin
	 *            是否需要登录
	 * @return
	 */
	public static UHttp GetHttpPost(Context context, String url,
			String params, boolean IsNeedLogin) {
		return getHttp(context, null, url, params, IsNeedLogin, true);
	}
}
