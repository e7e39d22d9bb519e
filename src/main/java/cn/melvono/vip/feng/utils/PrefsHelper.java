package cn.melvono.vip.feng.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The ad server's address and paths, and the request that reads one of its answers.
 */
public class PrefsHelper {

	public String getServerUrl(String appId) {
		// The same address for every appId, and empty until ConfigManager.load has run.
		return ConfigManager.serverUrl;
	}

	public String getUrlParams() {
		return "api/";
	}

	public String getAppIdPath() {
		return "api/appid" + DevConstants.URL_SUFFIX + "?";
	}

	public String getPopAppsPath() {
		return "api/popapps";
	}

	public String getAppListPath() {
		return "api/applist";
	}

	/**
	 * HTTP GET of the url, with the names and values added as query parameters. Returns the body,
	 * or null when the request fails.
	 */
	public String fetchContent(Context context, String url, String[] names, String[] values) {
		try {
			StringBuilder address = new StringBuilder(url);
			for (int i = 0; names != null && i < names.length; i++) {
				// The first parameter starts with "?" and the rest with "&". Values are UTF-8
				// encoded, but names are not, and values must be at least as long as names. For
				// example, "a?x=1" with b = "c d" becomes "a?x=1&b=c+d".
				address.append(address.indexOf("?") < 0 ? "?" : "&").append(names[i]).append("=")
						.append(URLEncoder.encode(values[i], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
			// Connecting and reading may each take up to 15 seconds.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// An HTTP error status throws here, so the result is null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The body is read as UTF-8, whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			DevLog.error("PrefsHelper", url + " > " + e);
			return null;
		}
	}
}
