/*
 * Shows a web page in a full-window WebView with a thin horizontal progress bar above it. The base
 * class calls createView during onCreate to build the layout, then calls exec once after the first
 * draw. exec reads the address that loadUrl put in the intent and starts loading it. The Back key
 * steps back through the page history before it leaves the activity.
 */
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

public class SimpleWebViewAct extends Activity {
	protected WebView mWebView;
	protected ProgressBar mProgressBar;
	protected String mUrl;

	private static String KEY_URL = "url";

	@Override
	public void createView() {
		LinearLayout ll = new LinearLayout(mSelf);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.BLACK);

		mProgressBar = new ProgressBar(mSelf, null,
				android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setLayoutParams(ViewHelper
				.getLLParam(LinearLayout.LayoutParams.MATCH_PARENT, 3));
		// The bar runs from 0 to 100 to match the percentages WebChromeClient reports, so a
		// progress of 45 fills almost half of it.
		mProgressBar.setMax(100);
		ll.addView(mProgressBar);

		mWebView = new WebView(mSelf);
		mWebView.setLayoutParams(ViewHelper.getLLParam(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ll.addView(mWebView);

		setContentView(ll);
	}

	@Override
	public void exec() {
		mUrl = getIntent().getExtras().getString(KEY_URL);

		mWebView.loadUrl(mUrl);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each followed link loads in this same WebView, so it joins the history that the
				// Back key walks.
				view.loadUrl(url);
				return true;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
			}
		});
	}

	public static void loadUrl(Context context, String url) {
		Intent it = new Intent(context, SimpleWebViewAct.class);
		it.putExtra(KEY_URL, url);
		context.startActivity(it);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
