/*
 * Names of drawable and layout resources used by the download module's notifications and list
 * views. The names are kept as plain strings rather than resource ids. The fields are public and
 * non-final, so other code can reassign them at runtime.
 */
package com.app.download.config;

/**
 * 公共资源类
 * 
 * 
 */
public class Resources {
	/**
	 * 通知样式，在drawable/layout
	 * 
	 */
	public static String notification_icon = "download_icon";
	/**
	 * This entry names a layout, while notification_icon names a drawable.
	 */
	public static String notification_layout = "down_notify";

	/**
	 * 列表背景
	 * 
	 */
	public static String list_group_bg = "list_group_bg";// 列表背景
	public static String down_category_ing = "down_group_ing";// 正在下载图标
	public static String down_category_finish = "down_group_finish";// 完成下载图标
	public static String down_group_expand = "down_group_expand";// 展开图标
	public static String down_group_closed = "down_group_close";// 关闭图标

	/**
	 * 状态图标 进度条
	 * 
	 */
	public static String down_state_ing = "down_state_ing";// 正在下载状态图标
	public static String down_state_error = "down_state_error";// 下载错误状态图标
	public static String down_state_stop = "down_state_stop";// 停止下载状态图标
	public static String down_state_finish = "down_state_finish";// 下载完成状态图标
	public static String down_progress = "down_progess";// 下载进度条
	public static String list_button_bg = "bg_list_button";// 单项按钮图标

}
