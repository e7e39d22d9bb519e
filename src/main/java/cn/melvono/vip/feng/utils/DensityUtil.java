package cn.melvono.vip.feng.utils;

import android.content.Context;

public class DensityUtil {
	private static DensityUtil instance = null;

	public static DensityUtil getInstance() {
		if (instance == null) {
			instance = new DensityUtil();
		}
		return instance;
	}

	public int dip2px(Context context, float dip) {
		// Adding 0.5 rounds to the nearest pixel. 3 dip at density 1.5 is 4.5, and 4.5 + 0.5
		// truncates to 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
