/*
 * Serializable holder for one disease's detail: its title, its description, and its list of check
 * items with advice. The list is stored and returned exactly as given, and getExamineInfos returns
 * null until setExamineInfos has been called.
 */
package com.solrano.diseaseexamine.object;

import java.io.Serializable;
import java.util.List;

/**
 * 疾病详情结果
 */
public class ExamineResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 疾病名 */
	private String title;
	/** 疾病描述 */
	private String detail;
	/** 检查项目及建议 */
	private List<ExamineInfo> examineInfos;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public List<ExamineInfo> getExamineInfos() {
		return examineInfos;
	}

	public void setExamineInfos(List<ExamineInfo> examineInfos) {
		this.examineInfos = examineInfos;
	}

}
