/*
 * Serializable value holder for one recommended search keyword, carrying its category id, its
 * search count and the word itself; the int fields default to zero until set.
 */
package com.solrano.diseaseexamine.object;

import java.io.Serializable;

/**
 * 推荐关键字对象
 */
public class KeyWord implements Serializable {

	/** 分类id */
	private int typeid;
	/** 搜索次数 */
	private int scount;
	/** 关键字 */
	private String word;

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public int getScount() {
		return scount;
	}

	public void setScount(int scount) {
		this.scount = scount;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

}
