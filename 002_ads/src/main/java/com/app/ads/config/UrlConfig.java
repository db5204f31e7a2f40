/*
 * Builds every ad service endpoint by appending a page name to the one HOST base, so changing HOST
 * moves all four.
 */
package com.app.ads.config;

/**
 * 广告服务地址
 * 
 */
public class UrlConfig {
	private static final String HOST = "http://ads.app-service.example/ads/";

	public static String InitUrl = HOST + "init.aspx";// 广告设置
	public static String AdListUrl = HOST + "list.aspx";// 应用列表
	public static String AdDetailUrl = HOST + "detail.aspx";// 应用详情
	public static String DownLoadCount = HOST + "downcount.aspx";// 下载计数
}
