package com.garlavia.coverscreen;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor
{
    private static TaskExecutor instance = null;
    private ExecutorService     executor = null;
    
    private TaskExecutor()
    {
        this.executor = Executors.newFixedThreadPool(5);
    }
    
    public static TaskExecutor getInstance()
    {
        if (TaskExecutor.instance == null)
        {
            TaskExecutor.instance = new TaskExecutor();
        }
        return TaskExecutor.instance;
    }
    
    public final void submit(BackgroundTask backgroundTask)
    {
        this.executor.submit(backgroundTask);
    }
}
