/*
 * Fetches the detail of one disease by id and parses the XML reply into exameineResult. The
 * solrano root creates the result, and title and detail set its text. Each checkresult element
 * becomes one ExamineInfo built from its project and solution children. The collected list is
 * attached to the result when solrano closes.
 */
package com.solrano.diseaseexamine.bll;

import android.content.Context;

import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.solrano.diseaseexamine.object.ExamineInfo;
import com.solrano.diseaseexamine.object.ExamineResult;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 疾病详情
 */
public class BllDiseaseDetail extends BllXmlPull implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ExamineInfo> examineInfos = new ArrayList<ExamineInfo>();
	
	/**
	 * Item currently being built inside a checkresult element; null between such elements.
	 */
	public ExamineInfo examineInfo = null;

	public ExamineResult exameineResult;

	public BllDiseaseDetail() {

	}
	
	public BllDiseaseDetail(InputStream in) throws Exception {

		super(in);
	}

	public boolean isEmpty() {
		return false;
	}

	/**
	 * 获取指定疾病详情
	 * 
	 * @param context
	 * @param typeid
	 * 			疾病的id
	 * @return
	 */
	public static BllDiseaseDetail getDiseaseDetail(Context context,
			int typeid) {
		BllDiseaseDetail bllobj = new BllDiseaseDetail();

		StringBuilder sb = new StringBuilder();

		sb.append("downclassid=1").append("&downinfoid=")
				.append("&softvs=").append("&type=").append(typeid);

		BllXmlPull obj = BllObject.Get(bllobj, context,
				DiseaseExamineUtil.deseaseDetailURL, sb.toString(), null);

		if (obj != null) {
			bllobj = (BllDiseaseDetail) obj;
		}

		return bllobj;
	}

	@Override
	public void startTag(String tag) throws Exception {
		super.startTag(tag);

		if (tag.equals("solrano")) {
			exameineResult = new ExamineResult();
		}

		// Nothing is recorded before the solrano root has been seen.
		if (exameineResult == null) {
			return;
		}

		if (tag.equals("title")) {
			exameineResult.setTitle(getText());
		} else if (tag.equals("detail")) {
			exameineResult.setDetail(getText());
		} else if (tag.equals("checkresult")) {
			examineInfo = new ExamineInfo();
		} else if (examineInfo == null) {
			return;
		}else if (tag.equals("project")) {
			examineInfo.setDiseaseDes(getText());
		} else if (tag.equals("solution")) {
			examineInfo.setExamineResult(getText());
		}

	}

	@Override
	public void endTag(String tag) throws Exception {
		super.endTag(tag);

		// Adds the item under construction and clears it, so the next checkresult starts a new
		// one.
		if (tag.equals("checkresult") && exameineResult != null) {
			
			examineInfos.add(examineInfo);
			examineInfo = null;
		} else if (tag.equals("solrano") && exameineResult != null) {
			exameineResult.setExamineInfos(examineInfos);
		}
	}

}
