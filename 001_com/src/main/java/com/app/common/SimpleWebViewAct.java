package com.app.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.app.common.utils.ViewHelper;

/**
 * 
 * 简单的webview，只显示一个webview
 */
public class SimpleWebViewAct extends Activity{

	protected String mUrl;
	protected WebView mWebView;
	protected ProgressBar mProgressBar;
	
	private static String KEY_URL="url";
	
	@Override
	public void createView() {
		LinearLayout ll=new LinearLayout(mSelf);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.BLACK);
		
		mProgressBar=new ProgressBar(mSelf, null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.FILL_PARENT, 3));
		mProgressBar.setMax(100);
		ll.addView(mProgressBar);
		
		mWebView=new WebView(mSelf);
		mWebView.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ll.addView(mWebView);
		
		setContentView(ll);
	}

	@Override
	public void exec() {
		// Throws if started without extras; start this screen through loadUrl so the "url" extra
		// is set.
		mUrl=this.getIntent().getExtras().getString(KEY_URL);
		mWebView.loadUrl(mUrl);
		// Returning true after loading the URL in the same view keeps every followed link inside
		// this WebView instead of handing it to another app.
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}});//链接在当前webview中打开
		mWebView.setWebChromeClient(new WebChromeClient(){public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs 0 to 100, matching the bar's max set in createView.
			mProgressBar.setProgress(newProgress);//网页加载进度改变的回调
		}});
	}
	
	
	
	
	
	/**
	 * Opens a URL in this screen; context must be able to start activities, such as an Activity.
	 */
	public static void loadUrl(Context context,String url)
	{
		Intent it=new Intent(context, SimpleWebViewAct.class);
		it.putExtra(KEY_URL, url);
		context.startActivity(it);
	}
	
	
	
	
	
	/*系统 回调
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first and only leaves the screen once there is
		// nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
