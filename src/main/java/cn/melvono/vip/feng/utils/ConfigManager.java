package cn.melvono.vip.feng.utils;

import android.content.Context;

import com.galdaro.janli.simmanager.R;

/**
 * Reads the score wall's settings: the ad server's address.
 */
public class ConfigManager {
	private static ConfigManager instance = null;
	static String serverUrl = "";
	private Context context;

	private ConfigManager(Context context) {
		this.context = context;
	}

	public static ConfigManager getInstance(Context context, String name) {
		if (instance == null) {
			instance = new ConfigManager(context);
		}
		// Each call replaces the stored context with the caller's.
		instance.context = context;
		return instance;
	}

	public void load() {
		// serverUrl stays empty until load runs, so addresses built before then lack the host.
		serverUrl = context.getString(R.string.server_url);
	}
}
