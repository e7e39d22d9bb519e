package com.garlavia.coverscreen;

import android.webkit.DownloadListener;

// A download link in the page: the APK is fetched in the background, named after its file
final class WebDownloadListener implements DownloadListener
{
    private WebPageActivity activity;
    
    WebDownloadListener(WebPageActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        // For example, ".../game.apk" gives "game". A name without ".apk", or with a query string,
        // is kept whole.
        String name = url.substring(url.lastIndexOf("/") + 1).replaceAll("\\.apk$", "");
        // The id is the URL's hash cut to 16 bits, giving 0 to 65535, so two URLs can share an id.
        AppInfo app = new AppInfo(url.hashCode() & 0xffff, name, null, name);
        // Given the application context, so the task does not hold the activity.
        TaskExecutor.getInstance().submit(new BackgroundTask(this.activity.getApplicationContext(), url, app));
    }
}
