package com.garlavia.coverscreen;

import android.content.Context;

public final class PrefsUtils
{
    public static void putString2(Context context, String prefs, String key, String value)
    {
        context.getSharedPreferences(prefs, 0).edit().putString(key, value).commit();
    }
}
