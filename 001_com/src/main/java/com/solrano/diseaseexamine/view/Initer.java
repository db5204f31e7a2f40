package com.solrano.diseaseexamine.view;

/**
 * Initer 控件初始化
 *
 */
public interface Initer {
	
	/**
	 * 初始化View
	 */
	public void initView();
	/**
	 * 导入数据
	 */
	public void initData();

}
