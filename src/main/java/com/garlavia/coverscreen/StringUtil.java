package com.garlavia.coverscreen;

public final class StringUtil
{
    public static boolean isEmpty(String str)
    {
        // The null check comes first so trim() never sees null. A string of only spaces counts as
        // empty.
        return str == null || str.trim().length() == 0;
    }
}
