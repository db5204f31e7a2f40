/*
 * Fetches the list of body positions and parses each bigtype element of the XML reply into a
 * DiseaseInfo holding its typeid and typename. getExaminePosition passes a fresh instance to
 * BllObject.Get as the parser. It returns the result, or that fresh, empty instance when the
 * result is null.
 */
package com.solrano.diseaseexamine.bll;

import android.content.Context;

import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.solrano.diseaseexamine.object.DiseaseInfo;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有部位
 * 
 */
public class BllPositionDisease extends BllXmlPull implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Entry for the bigtype element being read; it is null between elements, so stray typeid or
	 * typename tags are ignored.
	 */
	private DiseaseInfo diseaseInfo = null;

	public List<DiseaseInfo> diseaseInfos = new ArrayList<DiseaseInfo>();

	public BllPositionDisease() {

	}

	public BllPositionDisease(InputStream in) throws Exception {

		super(in);
	}

	public boolean isEmpty() {
		return false;
	}

	/**
	 * 获取部位
	 * 
	 * @param context
	 * @return
	 */
	public static BllPositionDisease getExaminePosition(Context context) {
		BllPositionDisease bllobj = new BllPositionDisease();

		StringBuilder sb = new StringBuilder();

		sb.append("downclassid=1").append("&downinfoid=")
				.append("&softvs=");

		BllXmlPull obj = BllObject.Get(bllobj, context,
				DiseaseExamineUtil.examinePositionURL, sb.toString(), null);

		if (obj != null) {
			bllobj = (BllPositionDisease) obj;
		}

		return bllobj;
	}

	
	@Override
	public void startTag(String tag) throws Exception {
		super.startTag(tag);

		if (tag.equals("bigtype")) {
			diseaseInfo = new DiseaseInfo();
		}

		if (diseaseInfo == null) {
			return;
		}

		if (tag.equals("typeid")) {
			diseaseInfo.setDiseaseId(getTextInt());
		} else if (tag.equals("typename")) {
			diseaseInfo.setDiseaseName(getText());
		}
	}

	@Override
	public void endTag(String tag) throws Exception {
		super.endTag(tag);

		// The entry is stored only on its closing tag, after typeid and typename have been read.
		if (tag.equals("bigtype") && diseaseInfo != null) {
			diseaseInfos.add(diseaseInfo);
			diseaseInfo = null;
		}
	}

}
