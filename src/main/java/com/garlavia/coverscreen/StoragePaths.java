package com.garlavia.coverscreen;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StoragePaths
{
    private static StoragePaths instance;
    
    public StoragePaths()
    {
        super();
    }
    
    public static StoragePaths getInstance()
    {
        if (StoragePaths.instance == null)
        {
            StoragePaths.instance = new StoragePaths();
        }
        return StoragePaths.instance;
    }
    
    private static boolean isSdCardMounted()
    {
        return Environment.getExternalStorageState().equals("mounted");
    }
    
    public static String getStoragePath(Context context, String path, String url)
    {
        getInstance();
        String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
        StringBuilder path2;
        boolean mkdirs;
        StringBuffer sbFolder;
        String folder;
        StringBuffer sbFolder2;
        
        getInstance();

        path2 = new StringBuilder();
        if (isSdCardMounted())
        {
	        getInstance();
	        if (isSdCardMounted())
	        {
	        	sbFolder = new StringBuffer();
		        sbFolder.append(Environment.getExternalStorageDirectory());
		        if(!path.startsWith("/") && !Environment.getExternalStorageDirectory().toString().endsWith("/"))
		            sbFolder.append("/");
		        sbFolder.append(path);
		        File fFolder = new File(sbFolder.toString());
		        if(!fFolder.exists())
		        {
		        	mkdirs = fFolder.mkdirs();
		            new StringBuilder().append("创建文件夹: ")
                        .append(sbFolder)
                        .append(", 是否成功：")
                        .append(mkdirs);
		        }
		        folder = sbFolder.toString();
	        }
	        else
	        {
	        	folder = null;
	        }
	        path2.append(folder)
	        .append("/")
	        .append(filename);
        }
        else
        { 
            // Without external storage the file goes straight into the app's files directory
            getInstance();
            sbFolder2 = new StringBuffer();
            sbFolder2.append(context.getFilesDir().getAbsolutePath());
            if (!"".startsWith("/")
                && !context.getFilesDir().getAbsolutePath().endsWith("/"))
                sbFolder2.append("/");
            sbFolder2.append("");
            File fFolder2 = new File(sbFolder2.toString());
            if (!fFolder2.exists())
            {
            	fFolder2.mkdirs();
            }
	        
            path2.append(sbFolder2.toString())
	        .append(filename);
        }
        
        return path2.toString();
    }
}
