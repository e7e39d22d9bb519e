package com.garlavia.coverscreen;

import android.util.Log;

public final class NumberUtil
{
    private static final String TAG = "NumberUtil.java_adsample".replace("_adsample", "");
    
    public static int parseInt(String str, int defaultValue)
    {
        int result = defaultValue;
        if (str == null || str.equals(""))
        {
            return result;
        }
        try
        {
            result = Integer.parseInt(str.trim());
        }
        catch (NumberFormatException e)
        {
            Log.w(NumberUtil.TAG, "errorMessage > " + e);
        }
        return result;
    }
}
