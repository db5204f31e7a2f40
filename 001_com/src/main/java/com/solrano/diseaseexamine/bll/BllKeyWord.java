/*
 * Fetches the popular search words and parses each searchword element of the XML reply into a
 * KeyWord with its id, word and scount, collected in keyWords. getKeyWords returns the parsed
 * instance, or a fresh one with an empty list if the fetch returns null.
 */
package com.solrano.diseaseexamine.bll;

import android.content.Context;

import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.solrano.diseaseexamine.object.KeyWord;
import com.solrano.diseaseexamine.util.DiseaseExamineUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BllKeyWord extends BllXmlPull implements Serializable {

	private static final long serialVersionUID = 1L;

	private KeyWord keyWord;

	public List<KeyWord> keyWords = new ArrayList<KeyWord>();

	public BllKeyWord() {

	}

	public BllKeyWord(InputStream in) throws Exception {

		super(in);
	}

	public boolean isEmpty() {
		return false;
	}

	/**
	 * 获取热门关键字词
	 * 
	 * @param context
	 * @return
	 */
	public static BllKeyWord getKeyWords(Context context) {
		BllKeyWord bllobj = new BllKeyWord();

		StringBuilder sb = new StringBuilder();

		// The query carries only the fixed parameters, giving downclassid=1&downinfoid=&softvs=.
		sb.append("downclassid=1").append("&downinfoid=")
				.append("&softvs=");
		

		BllXmlPull obj = BllObject.Get(bllobj, context,
				DiseaseExamineUtil.keyWordURL, sb.toString(), null);

		if (obj != null) {
			bllobj = (BllKeyWord) obj;
		}

		return bllobj;
	}

	@Override
	public void startTag(String tag) throws Exception {
		super.startTag(tag);

		if (tag.equals("searchword")) {
			keyWord = new KeyWord();
		}

		// Child tags seen outside a searchword element are skipped.
		if (keyWord == null) {
			return;
		}

		
		if (tag.equals("id")) {
			keyWord.setTypeid(getTextInt());
		}else if (tag.equals("word")) {
			keyWord.setWord(getText());
		} else if (tag.equals("scount")) {
			keyWord.setScount(getTextInt());
		}
	}

	@Override
	public void endTag(String tag) throws Exception {
		super.endTag(tag);

		// Each finished word is added once and the slot is reset, so later child tags are not
		// written into it.
		if (tag.equals("searchword") && keyWord != null) {
			keyWords.add(keyWord);
			keyWord = null;
		}
	}

}
