package com.garlavia.coverscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

public class WebPageActivity extends Activity
{
	WebView webView;
	String url;
	TextView statusView;
	boolean pageLoading = false;
    
	private void loadPage()
	{
		url = this.getIntent().getStringExtra("url_adsample".replace("_adsample", ""));
		
		if(StringUtil.isEmpty(url))
		{
			finish();
			return;
		}
		
		FrameLayout layout = new FrameLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		webView = new WebView(this);
		webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLightTouchEnabled(true);
		
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setDownloadListener(new WebDownloadListener(this));
		webView.setWebChromeClient(new WebProgressClient(this));
		webView.setWebViewClient(new WebErrorClient(this));
		layout.addView(webView);
		
		statusView = new TextView(this);
		statusView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		statusView.setPadding(DrawableUtils.dpToPx(this, 6.0F), DrawableUtils.dpToPx(this, 6.0F), DrawableUtils.dpToPx(this, 6.0F), DrawableUtils.dpToPx(this, 6.0F));
		statusView.setBackgroundColor(Color.parseColor("#66000000_adsample".replace("_adsample", "")));
    	statusView.setTextColor(Color.WHITE);
    	statusView.setTextSize(16);
    	layout.addView(statusView);
		
		setContentView(layout);
		webView.loadData("<h3>Loading...</h3>_adsample".replace("_adsample", ""), "text/html_adsample".replace("_adsample", ""), "UTF-8_adsample".replace("_adsample", ""));
		webView.loadUrl(url);
	}
	
	// Shows the message in the status bar, or hides the bar when there is none
	static void showStatus(WebPageActivity activity, String message)
	{
		if (message == null)
		{
			activity.statusView.setText("");
			activity.statusView.setVisibility(View.GONE);
		}
		else
		{
			activity.statusView.setText(message);
			activity.statusView.setVisibility(View.VISIBLE);
		}
	}
	
	public void onBackPressed()
	{
		if (!pageLoading && webView != null && webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadPage();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		loadPage();
	}
}
