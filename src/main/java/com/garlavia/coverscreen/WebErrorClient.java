package com.garlavia.coverscreen;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebErrorClient extends WebViewClient
{
    private WebPageActivity activity;
    
    WebErrorClient(WebPageActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // A failed load ends loading. The status shows the WebView's own error description.
        this.activity.pageLoading = false;
        WebPageActivity.showStatus(this.activity, "加载失败：" + description);
    }
}
