/*
 * Serializable value holder pairing a disease description with an examination result text; both
 * fields start null and are read and written only through the plain getters and setters.
 */
package com.solrano.diseaseexamine.object;

import java.io.Serializable;

public class ExamineInfo  implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 疾病描述 */
	private String diseaseDes;

	/** 症状结果 */
	private String examineResult;

	public String getDiseaseDes() {
		return diseaseDes;
	}

	public void setDiseaseDes(String diseaseDes) {
		this.diseaseDes = diseaseDes;
	}

	public String getExamineResult() {
		return examineResult;
	}

	public void setExamineResult(String examineResult) {
		this.examineResult = examineResult;
	}

}
