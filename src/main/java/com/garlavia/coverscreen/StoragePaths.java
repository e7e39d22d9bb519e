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
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    public static String getStoragePath(Context context, String path, String url)
    {
        String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
        StringBuilder filePath;
        StringBuffer sbFolder;
        String folder;
        StringBuffer sbFolder2;

        filePath = new StringBuilder();
        if (isSdCardMounted())
        {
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
		        	fFolder.mkdirs();
		        }
		        folder = sbFolder.toString();
	        }
	        else
	        {
	        	folder = null;
	        }
	        filePath.append(folder)
	        .append("/")
	        .append(filename);
        }
        else
        { 
            // Without external storage the file goes straight into the app's files directory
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
	        
            filePath.append(sbFolder2.toString())
	        .append(filename);
        }
        
        return filePath.toString();
    }
}
