/*
 * Holds the request class ids and endpoint URLs for the disease lookup screens, plus static
 * helpers for dp/px conversion, URL encoding, an exit prompt, sharing the download text and
 * flattening keyword lists. Callers join the CLASSID values with a type id to build cache keys.
 * Those fields, like the URL fields, are public and not final, so any code can reassign them at
 * runtime.
 */
package com.solrano.diseaseexamine.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.common.view.CustomDialog;
import com.solrano.diseaseexamine.object.KeyWord;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

/**
 * DiseaseExamineUtil 公用工具类
 *
 */
public class DiseaseExamineUtil {
	
	/**************** 常量 **********************/
	
	//分享内容
	public static final String mShare = "疾病自测的下载地址：http://www.app-download.example/pic/DiseaseExamine/DiseaseExamine.apk";
	
	//病患部位请求
	public static int CLASSID_POSITION = 1;
	
	//疾病分类请求
	public static int CLASSID_DISEASE = 2;
	
	//首写字母查询疾病请求
	public static int CLASSID_SPELL = 3;
	
	//搜索疾病请求
	public static int CLASSID_SEARCH = 4;
	
	//疾病详情请求
	public static int CLASSID_DETAIL = 5;
	
	//搜索热词列表请求ID
	public static int CLASSID_KEYWORD = 20;
	
/**************** 静态变量 **********************/
	
	//病患部位请求的URL
	public static String examinePositionURL = "http://api.symptom-service.example/csymptom/sickness/index.aspx";
	
	//疾病分类查询请求的URL
	public static String diseaseInfosURL = "http://api.symptom-service.example/csymptom/sickness/ptype.aspx";
	
	//首字母检索疾病请求的URL
	public static String spellDiseaseURL = "http://api.symptom-service.example/csymptom/sickness/pylist.aspx";
	
	//疾病详情请求的URL
	public static String deseaseDetailURL = "http://api.symptom-service.example/csymptom/sickness/js.aspx";
	
	//搜索疾病请求的URL
	public static String searchDiseaseURL = "http://api.symptom-service.example/csymptom/sickness/search.aspx";
	
	//搜索热词列表请求的URL
	public static String keyWordURL = "http://api.symptom-service.example/csymptom/sickness/hotword.aspx";
	
	/**
	 * dp 转换成 px
	 * 
	 * @param context  Context
	 * @param dpValue  float
	 * @return int
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel. For example,
		// 11dp at density 1.5 gives 16.5 + 0.5 = 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px 转换成 dp
	 * 
	 * @param context Context
	 * @param pxValue float
	 * @return int
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 25px at density 1.5 gives 16.67 + 0.5 = 17.17, which truncates
		// to 17.
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * 编码URL（先解码再编码）
	 * @param url String
	 * @return String
	 */
	public static String encodeUrl(String url) {
		if (url == null) return "";
		// Decoding first keeps an already encoded URL from being encoded twice, so "a%20b" becomes
		// "a b" and then "a+b". Both one-argument calls use the platform default charset. Null
		// gives an empty string.
		return URLEncoder.encode(decodeUrl(url));
	}
	
	/**
	 * 解码URL
	 * @param url String
	 * @return String
	 */
	public static String decodeUrl(String url) {
		if (url == null) return "";
		// Turns '+' into a space. A malformed percent sequence makes URLDecoder throw
		// IllegalArgumentException.
		return URLDecoder.decode(url);
	}
	/**
	 * 退出确认
	 * @param context
	 */
	public static void exitConfirm(final Context context){
     new CustomDialog(context).setCustomTitle("提示").setCustomMsg("是否退出软件？").setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
        	    	  
        	@Override  
	   public void call(String[] textInputed) {  
            // The context must be an Activity because it is cast below. The home screen is brought
            // up before the process is killed.
            Intent i= new Intent(Intent.ACTION_MAIN);   
            i.addCategory(Intent.CATEGORY_HOME);   
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
            ((Activity) context).startActivity(i); 
            // Ends this app's process at once, so nothing after this call runs.
            android.os.Process.killProcess(android.os.Process.myPid());
	       }      
       }).show();
	}
	/**
	 * 分享
	 */
	public static void share(Context context){
		   Intent intent=new Intent(Intent.ACTION_SEND);
           intent.setType("text/plain");  
           intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
           intent.putExtra(Intent.EXTRA_TEXT,mShare);
           // NEW_TASK lets the chooser start even when the context is not an Activity.
           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
           context.startActivity(Intent.createChooser(intent, "分享"));   
	}
	
	/**
	 * List转换为Array
	 * @param keyWords 热词列表
	 * @return 热词文字数组
	 * 
	 */
public static String[] listToArray(List<KeyWord> keyWords){
		// Keeps list order, one word per entry. A null list throws.
		String[] arrays = new String[keyWords.size()];
		for(int i = 0 ; i <keyWords.size() ; i ++){
			arrays[i] = keyWords.get(i).getWord();
		}
		return arrays;
	}
	
}
