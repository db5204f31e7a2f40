/*
 * Serializable value holding an id, a display name, and a flag that marks placeholder entries
 * which should not open anything. The fixed serialVersionUID of 1 keeps stored copies readable as
 * long as the fields stay compatible.
 */
package com.solrano.diseaseexamine.object;

import java.io.Serializable;

/**
 * 部位或疾病信息
 */
public class DiseaseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 部位或疾病id */
	private int diseaseId;
	/** 部位或疾病名 */
	private String diseaseName;
	/** 不可点击(无相关信息的提示项) */
	private boolean unableClick;

	public int getDiseaseId() {
		return diseaseId;
	}

	public void setDiseaseId(int diseaseId) {
		this.diseaseId = diseaseId;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}

	public boolean isUnableClick() {
		return unableClick;
	}

	public void setUnableClick(boolean unableClick) {
		this.unableClick = unableClick;
	}

}
