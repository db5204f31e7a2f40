/*
 * Shared constants for the ads module: AdGlobal's preference keys, plus the order and position
 * codes passed to ad list requests.
 */
package com.app.ads.config;

public interface AdKey
{
	
	public static final String KEY_CHECK_SCORE_PREFERNCES = "isToCheckScore";
	public static final String KEY_AD_DISPLAY = "addisplay";
	
	//广告的排序方式：本周热门
	public static final int ORDER_TOP = 1;
	//广告的排序方式；最热应用
	public static final int ORDER_HOT = 2;
	
	//广告的位置：列表
	public static final int AD_POSITION_LIST = 0;
	//广告的位置：弹出
	public static final int AD_POSITION_POP = 1;
}
