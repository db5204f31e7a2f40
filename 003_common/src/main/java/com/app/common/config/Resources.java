package com.app.common.config;

/**
 * 公共资源类
 * 
 * These are resource names, not IDs: ViewHelper.getResourceId looks them up in the app's
 * drawables.
 */
public class Resources {
	/**
	 * The fields are public and not final, so an app can swap a name before views look it up.
	 */
	public static String titlebar_bg = "bg_titlebar";// 标题栏背景
	public static String titilebar_right = "title_back";// 标题栏右边按钮
	public static String list_item_selecte = "bg_item_selecte";// 列表项选中
	public static String list_item_default = "bg_item_default";// 列表项默认
	public static String doc = "doc";// 菜单项图标

	/**
	 * 对话框
	 * 
	 */
	public static String custom_dialog_top_bg = "dialog_top";// 对话框标题背景
	public static String custom_dialog_bottom_bg = "dialog_bottom";// 对话框按钮栏背景
	public static String custom_dialog_button = "custom_dialog_button";// 对话框按钮
	public static String custom_dialog_icon = "custom_dialog_icon";// 对话框图标
}
