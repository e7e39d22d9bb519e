package com.garlavia.coverscreen;

// What the start, progress and complete tasks of one download share
final class DownloadState
{
    final BackgroundTask owner;
    final AppInfo        app;
    /**
     * BackgroundTask.run sets both fields before it posts the start task.
     */
    long                 startTime;
    String               filePath;
    
    DownloadState(BackgroundTask owner, AppInfo app)
    {
        this.owner = owner;
        this.app = app;
    }
}
