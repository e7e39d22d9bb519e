package cn.melvono.vip.feng.utils;

import android.content.Context;

/**
 * The points, their unit (the sdk key) and the text size, kept in the "spname" preferences.
 */
public class SdkManager {
	private static SdkManager instance = null;
	private Context context;

	private SdkManager(Context context) {
		this.context = context;
	}

	public static SdkManager getInstance(Context context) {
		if (instance == null) {
			instance = new SdkManager(context);
		} else if (context != null) {
			instance.context = context;
		}
		return instance;
	}

	public void savePoints(Context context, int points) {
		context.getSharedPreferences("spname", Context.MODE_PRIVATE).edit().putInt("points", points).commit();
	}

	public int getPoints() {
		return context.getSharedPreferences("spname", Context.MODE_PRIVATE).getInt("points", 0);
	}

	public void setTextSize(Context context, float textSize) {
		context.getSharedPreferences("spname", Context.MODE_PRIVATE).edit().putFloat("textSize", textSize).commit();
	}

	public float getTextSize() {
		return context.getSharedPreferences("spname", Context.MODE_PRIVATE).getFloat("textSize", 14);
	}

	public void setSdkKey(Context context, String sdkKey) {
		context.getSharedPreferences("spname", Context.MODE_PRIVATE).edit().putString("sdkKey", sdkKey).commit();
	}

	// 积分的单位
	public String getSdkKey() {
		return context.getSharedPreferences("spname", Context.MODE_PRIVATE).getString("sdkKey", "");
	}
}
