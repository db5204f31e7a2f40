/*
 * Fetches lists of symptom entries from the server by position id, by initial letter or by search
 * keyword, and parses the XML reply into diseaseInfos. Each static method builds a query string
 * and hands a fresh instance to BllObject.Get as the parser. It returns Get's result, or the fresh
 * instance with an empty list when that result is null. startTag and endTag together turn each
 * type element into one DiseaseInfo, so they depend on tag events arriving in document order.
 */
package com.solrano.diseaseexamine.bll;

import android.content.Context;

import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.app.common.bll.CPage;
import com.solrano.diseaseexamine.object.DiseaseInfo;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 症状自测分为部位查询和症状查询
 *
 */
public class BllDisease extends BllXmlPull implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Entry being filled between a type start tag and its end tag; null outside one.
	 */
	private DiseaseInfo diseaseInfo = null;
	
	public List<DiseaseInfo> diseaseInfos = new ArrayList<DiseaseInfo>();

	public BllDisease() {

	}
	
	public BllDisease(InputStream in) throws Exception {

		super(in);
	}

	public boolean isEmpty() {
		return false;
	}

	/**
	 * 根据部位id查询该部位的所有症状
	 * 
	 * @param context
	 * @param typeid
	 * 			部位的id
	 * @param page 已加载列表的分页信息，null时请求第1页
	 * @return
	 */
	public static BllDisease getPositionDiseaseInfos(Context context,
			int typeid, CPage page) {
		BllDisease bllobj = new BllDisease();

		StringBuilder sb = new StringBuilder();

		// For typeid 5 this yields downclassid=1&downinfoid=&softvs=&bid=5.
		sb.append("downclassid=1").append("&downinfoid=")
				.append("&softvs=").append("&bid=").append(typeid);

		BllXmlPull obj = BllObject.Get(bllobj, context,
				DiseaseExamineUtil.diseaseInfosURL, sb.toString(), page);

		if (obj != null) {
			bllobj = (BllDisease) obj;
		}

		return bllobj;
	}
	
	/**
	 * 根据用户点击字母动态刷新症状
	 * 
	 * @param context
	 * @param letter
	 * 			用户点击的字母
	 * @return
	 */
	public static BllDisease getLetterDiseaseInfos(Context context, String letter) {
		
		BllDisease bllobj = new BllDisease();
		
		StringBuilder sb = new StringBuilder();
		String encodeLetter = DiseaseExamineUtil.encodeUrl(letter);
		sb.append("downclassid=1").append("&downinfoid=")
		.append("&softvs=").append("&ch=").append(encodeLetter);
		
		BllXmlPull obj = BllObject.Get(bllobj, context,
				DiseaseExamineUtil.spellDiseaseURL, sb.toString(), null);

		if (obj != null) {
			bllobj = (BllDisease) obj;
		}

		return bllobj;
	}
	
	/**
	 * 根据关键字搜索疾病
	 * 
	 * @param context
	 * @param searchKey
	 * @param page 已加载列表的分页信息，null时请求第1页
	 * @return
	 */
	public static BllDisease searchDiseaseInfos(Context context, String searchKey, CPage page) {
		
		BllDisease bllobj = new BllDisease();
		
		StringBuilder sb = new StringBuilder();
		String encodeWord = DiseaseExamineUtil.encodeUrl(searchKey);
		sb.append("downclassid=1").append("&downinfoid=")
		.append("&softvs=").append("&word=").append(encodeWord);
		
		BllXmlPull obj = BllObject.Get(bllobj, context,
				DiseaseExamineUtil.searchDiseaseURL, sb.toString(), page);

		if (obj != null) {
			bllobj = (BllDisease) obj;
		}

		return bllobj;
	}
	
	@Override
	public void startTag(String tag) throws Exception {
		
		super.startTag(tag);
		
		// A root solrano tag empties the list, so parsing again into the same instance does not
		// keep old entries.
		if (tag.equals("solrano")) {
			diseaseInfos.clear();
		} else if (tag.equals("type")) {
			diseaseInfo = new DiseaseInfo();
		}
		
		// Tags outside a type element are ignored because there is no entry to fill.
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
		
		// The null check keeps a stray closing type tag from adding a null entry.
		if (tag.equals("type") && diseaseInfo != null) {
			diseaseInfos.add(diseaseInfo);
			diseaseInfo = null;
		}
	}

}
