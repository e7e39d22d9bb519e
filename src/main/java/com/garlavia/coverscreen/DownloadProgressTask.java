package com.garlavia.coverscreen;

import android.content.Intent;

final class DownloadProgressTask implements Runnable
{
    private int      progress;
    private DownloadState state;
    
    DownloadProgressTask(DownloadState state, int progress)
    {
        this.state = state;
        this.progress = progress;
    }
    
    public final void run()
    {
        NotificationHelper
            .getInstance(state.owner.context)
            .showNotification(
                state.app.getId() + 12345,
                android.R.drawable.ic_menu_share,
                state.app.getTitle(),
                state.app.getTitle(),
                "已下载 _adsample".replace("_adsample", "") + this.progress + "%",
                new Intent(),
                18,
                state.app.getIconUrl(),
                state.startTime);
    }
}
