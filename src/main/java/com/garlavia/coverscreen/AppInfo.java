package com.garlavia.coverscreen;

// The app a download is for
final class AppInfo
{
    /**
     * Fixed after construction. The iconUrl may be null, because WebDownloadListener passes none.
     */
    private int    id;
    private String title;
    private String iconUrl;
    private String packageName;
    
    AppInfo(int id, String title, String iconUrl, String packageName)
    {
        this.id = id;
        this.title = title;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
    }
    
    final int getId()
    {
        return this.id;
    }
    
    final String getTitle()
    {
        return this.title;
    }
    
    final String getIconUrl()
    {
        return this.iconUrl;
    }
    
    final String getPackageName()
    {
        return this.packageName;
    }
}
