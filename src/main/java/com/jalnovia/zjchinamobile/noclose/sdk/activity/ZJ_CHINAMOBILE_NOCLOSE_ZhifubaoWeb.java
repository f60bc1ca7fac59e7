/*
 * Opens a fixed https page in a full-screen WebView, appending the "scheme" string extra from the
 * launching intent to the page's query. onCreate removes the title and sets the layout. It then
 * calls initData to build the URL before intView configures the WebView and loads it. The two
 * calls must stay in that order, or the page loads without the extra.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnovia.zjchinamobile.uitl.MResource;

public class ZJ_CHINAMOBILE_NOCLOSE_ZhifubaoWeb extends Activity {
	
	private WebView zjchinamobile_noclose_zhifubaowebview;
	/**
	 * Base URL ending in an open query parameter; initData appends the extra as is, so a scheme of
	 * abc gives ...iframeSrc=abc.
	 */
	private String url="https://d.alipay.com/i/index.htm?iframeSrc=";
	private String scheme="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilenoclose_zhifubaoweb"));
		initData();
		intView();
	}

	public void initData(){
		Intent intent=getIntent();
		// If the intent has no "scheme" extra this is null, and the string concatenation below
		// then ends the URL with the text null.
		scheme=intent.getStringExtra("scheme");
		url=url+scheme;
		Log.d("0.0",url);
	}
	
	public void intView(){
		zjchinamobile_noclose_zhifubaowebview=(WebView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobile_noclose_zhifubaowebview"));
		WebSettings mWebSettings = zjchinamobile_noclose_zhifubaowebview.getSettings();
		// JavaScript is enabled for the loaded page; single-column layout and overview mode fit it
		// to the screen width.
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebSettings.setLoadWithOverviewMode(true);
		// Shows an empty HTML document first; with cache mode LOAD_NO_CACHE and the cache cleared,
		// the page below is fetched from the network.
		zjchinamobile_noclose_zhifubaowebview.loadDataWithBaseURL(null, "",
				"text/html", "utf-8", null);
		 zjchinamobile_noclose_zhifubaowebview.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		 zjchinamobile_noclose_zhifubaowebview.clearCache(true);
		 zjchinamobile_noclose_zhifubaowebview.destroyDrawingCache();
		zjchinamobile_noclose_zhifubaowebview.loadUrl(url);
		zjchinamobile_noclose_zhifubaowebview.setWebChromeClient(new myWebChromeClient());
		zjchinamobile_noclose_zhifubaowebview.setWebViewClient(new MyWebViewClient());
	}
	
	/**
	 * Returning false lets this WebView load every link the page navigates to itself, instead of
	 * handing it to another app.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			return false;

		}

	}
	/**
	 * Only forwards progress to the default handler; no progress is shown.
	 */
	private class myWebChromeClient extends WebChromeClient{

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		
	}
}
