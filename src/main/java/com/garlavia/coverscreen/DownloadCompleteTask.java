package com.garlavia.coverscreen;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Date;

final class DownloadCompleteTask implements Runnable
{
    private boolean  success;
    private DownloadState state;
    
    DownloadCompleteTask(DownloadState state, boolean success)
    {
        this.state = state;
        this.success = success;
    }
    
    public final void run()
    {
        Intent intent;
        if (!this.success)
        {
            NotificationHelper notificationHelper = NotificationHelper.getInstance(this.state.owner.context);
            notificationHelper.showNotification(
                this.state.app.getId() + 12345,
                android.R.drawable.ic_menu_share, 
                this.state.app.getTitle(), 
                this.state.app.getTitle(),
                "下载失败_adsample".replace("_adsample", ""),
                new Intent(),
                Notification.FLAG_AUTO_CANCEL,
                this.state.app.getIconUrl(),
                this.state.startTime);
            return;
        }
        intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(
            Uri.fromFile(new File(this.state.filePath)),
            "application/vnd.android.package-archive_adsample".replace("_adsample", ""));
        NotificationHelper.getInstance(this.state.owner.context)
            .showNotification(
                this.state.app.getId() + 12345,
                android.R.drawable.ic_menu_share,
                this.state.app.getTitle(),
                this.state.app.getTitle(),
                "下载完成，点击安装_adsample".replace("_adsample", ""),
                intent,
                18,
                this.state.app.getIconUrl(),
                this.state.startTime);
        
    	PrefsUtils.putString(this.state.owner.context, Constants.DOWNLOAD_PREFS, this.state.app.getPackageName()
            .replace(".", ""), this.state.app.getId() + "," + new Date().getTime());
        
        try
        {
            ApkInstaller.installApk(this.state.owner.context, this.state.filePath);
        }
        catch (Exception e)
        {
            Log.e("D", "" +e);
        }
    }
}
