package com.garlavia.coverscreen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads one APK on TaskExecutor's pool, telling the main thread of the start, the progress and the end
public final class BackgroundTask implements Runnable
{
    final Context         context;
    private String        url;
    private DownloadState state;
    private Handler       handler = new Handler(Looper.getMainLooper());
    
    BackgroundTask(Context context, String url, AppInfo app)
    {
        this.context = context;
        this.url = url;
        this.state = new DownloadState(this, app);
    }
    
    public final void run()
    {
        boolean success = false;
        this.state.startTime = System.currentTimeMillis();
        // The path is set before the start task is posted, so that task can already read it.
        this.state.filePath = StoragePaths.getStoragePath(this.context, Constants.APK_DIR, this.url);
        // Every post goes to the same main-thread handler, so start, progress and complete run in
        // that order.
        this.handler.post(new DownloadStartTask(this.state));
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(this.state.filePath);
            // This is -1 when the server sends no length. Progress then stays 0 and only
            // completion is reported.
            long length = connection.getContentLength();
            long done = 0;
            int reported = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
            {
                out.write(buffer, 0, n);
                done += n;
                // every tenth of the file once
                int progress = length > 0 ? (int) (done * 10 / length) * 10 : 0;
                // Only 10 to 90 are reported, each at most once. The end is left to the complete
                // task.
                if (progress > reported && progress < 100)
                {
                    reported = progress;
                    this.handler.post(new DownloadProgressTask(this.state, progress));
                }
            }
            out.close();
            in.close();
            success = true;
        }
        catch (Exception e)
        {
        }
        // This is posted on success and on any exception, with success false for an exception.
        this.handler.post(new DownloadCompleteTask(this.state, success));
    }
}
