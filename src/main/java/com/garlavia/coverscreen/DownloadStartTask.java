package com.garlavia.coverscreen;

import android.content.Intent;

final class DownloadStartTask implements Runnable
{
    private DownloadState state;
    
    DownloadStartTask(DownloadState state)
    {
        this.state = state;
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
                "开始下载 _adsample".replace("_adsample", ""),
                new Intent(),
                18,
                state.app.getIconUrl(),
                state.startTime);
    }
}
