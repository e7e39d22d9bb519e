package com.garlavia.coverscreen;

import android.content.Context;

public final class PrefsUtils
{
    public static void putString(Context context, String prefs, String key, String value)
    {
        // commit() blocks until the preferences are written.
        context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
