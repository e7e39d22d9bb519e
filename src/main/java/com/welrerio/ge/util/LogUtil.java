package com.welrerio.ge.util;

import android.util.Log;

public class LogUtil {

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void error(String tag, Throwable e) {
		// String.valueOf turns a null message into the text "null".
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
