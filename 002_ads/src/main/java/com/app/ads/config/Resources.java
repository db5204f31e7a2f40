package com.app.ads.config;

/**
 * 广告资源类
 * 
 * These are resource names, not IDs: ViewHelper.getResourceId looks them up in the app's
 * drawables.
 */
public class Resources {
	/**
	 * The values must stay equal to drawable names in the host app. The fields are not final, so
	 * an app may point them elsewhere.
	 */
	public static String ad_menu_first = "ad_menu_first";// 热门下载菜单
	public static String ad_menu_second = "ad_menu_second";// 最新上传菜单
	public static String ad_menu_third = "ad_menu_third";// 第三个菜单
	public static String ad_ratingbaru = "rating_a_unselect";// 评分 未选
	public static String ad_ratingbars = "rating_a_select";// 评分 选中
	public static String ad_down_bg = "bg_button_down";// 下载按钮
	public static String ad_icon_bg = "ad_icon_bg";// 图标背景
	public static String ad_pic_def = "pic_default";// 默认截图
	public static String ad_pic_pre = "ad_pic_pre";// 上一张
	public static String ad_pic_next = "ad_pic_next";// 下一张
	public static String ad_close_icon = "btn_close";// 广告关闭
}
