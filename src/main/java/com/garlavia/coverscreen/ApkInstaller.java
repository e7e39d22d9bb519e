package com.garlavia.coverscreen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public final class ApkInstaller
{
    private static ApkInstaller instance = null;
    
    private ApkInstaller()
    {
    }
    
    public static ApkInstaller getInstance()
    {
        if (ApkInstaller.instance == null)
        {
            ApkInstaller.instance = new ApkInstaller();
        }
        return ApkInstaller.instance;
    }
    
    public static void installApk(Context context, String path)
    {
        if (!StringUtil.isEmpty(path))
        {
            File file = new File(path);
            Intent intent = new Intent();
            intent.addFlags(272629760);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive_adsample".replace("_adsample", ""));
            context.startActivity(intent);
        }
    }
    
    public static void launchApp(Context context, String packageName)
    {
        if (!StringUtil.isEmpty(packageName))
        {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            try
            {
                intent = packageManager.getLaunchIntentForPackage(packageName);
            }
            catch (ActivityNotFoundException ex2)
            {}
            if (intent != null)
            {
                context.startActivity(intent);
            }
        }
    }
    
    public static boolean isInstalled(Context context, String packageName)
    {
        if (!StringUtil.isEmpty(packageName))
        {
            try
            {
                PackageManager packageManager = context.getPackageManager();
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                return true;
            }
            catch (Exception ex)
            {}
        }
        return false;
    }
}
