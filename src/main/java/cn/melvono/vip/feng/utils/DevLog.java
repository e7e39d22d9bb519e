package cn.melvono.vip.feng.utils;

import android.util.Log;

import cn.melvono.vip.feng.ui.MainActivity;

/**
 * Everything but error is written only while MainActivity.debugEnabled is set.
 */
public class DevLog {

	public static void debug(String tag, String msg) {
		if (MainActivity.debugEnabled)
			Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		if (MainActivity.debugEnabled)
			Log.i(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		if (MainActivity.debugEnabled)
			Log.v(tag, String.valueOf(msg));
	}

	public static void print(String msg) {
		debug("DevLog", msg);
	}

	public static void error(String tag, String msg) {
		// Errors are written even with debugging off.
		Log.e(tag, String.valueOf(msg));
	}
}
