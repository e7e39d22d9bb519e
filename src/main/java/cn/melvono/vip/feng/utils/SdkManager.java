package cn.melvono.vip.feng.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The points, their unit (the sdk key) and the text size, kept in the "spname" preferences.
 */
public class SdkManager {
	private static SdkManager instance = null;
	private Context context;

	private SdkManager(Context context) {
		this.context = context;
	}

	/**
	 * The first call keeps its context. Later calls with a non-null context replace it, and a null
	 * context keeps the old one. The getters read through whichever context is stored last.
	 */
	public static SdkManager getInstance(Context context) {
		if (instance == null) {
			instance = new SdkManager(context);
		} else if (context != null) {
			instance.context = context;
		}
		return instance;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("spname", Context.MODE_PRIVATE);
	}

	public void savePoints(Context context, int points) {
		// commit() writes before it returns, so a getPoints() right after sees the new value.
		prefs(context).edit().putInt("points", points).commit();
	}

	public int getPoints() {
		// A missing key reads as 0 points.
		return prefs(context).getInt("points", 0);
	}

	public void setTextSize(Context context, float textSize) {
		prefs(context).edit().putFloat("textSize", textSize).commit();
	}

	public float getTextSize() {
		// No stored size reads as 14.
		return prefs(context).getFloat("textSize", 14);
	}

	public void setSdkKey(Context context, String sdkKey) {
		prefs(context).edit().putString("sdkKey", sdkKey).commit();
	}

	// 积分的单位
	public String getSdkKey() {
		return prefs(context).getString("sdkKey", "");
	}
}
