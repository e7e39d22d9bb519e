package com.garlavia.coverscreen;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient
{
    private WebPageActivity activity;
    
    WebProgressClient(WebPageActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onProgressChanged(WebView view, int newProgress)
    {
        // 100 means finished, so the flag is cleared and the status set to null.
        this.activity.pageLoading = newProgress < 100;
        WebPageActivity.showStatus(this.activity, newProgress < 100 ? "正在加载 " + newProgress + "%" : null);
    }
}
