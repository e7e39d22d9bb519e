package cn.melvono.vip.feng.ad;

import android.content.Context;

/**
 * One ad from the server and what a tap on it does (urlType: 1 download, 2 open the url, 3 the
 * score wall).
 */
public class UrlTaskParams {
	public int urlType;
	public int appId;
	public String title;
	public String iconUrl;
	public String url;
	public String packageName;
	public String versionName;
	public String fileSize;
	public String description;
	public String score;
	public String category;
	public String notifyText;
	public String downloadUrl;
	// 服务器失败时的回应
	public String failureResponse = "Null";
	/**
	 * Set by open. Only a reset to false lets a later tap run the action again.
	 */
	public boolean running;

	/**
	 * Carries out the ad's action, unless it is still running from the last tap.
	 */
	public void open(Context context) {
		if (!running) {
			running = true;
			new UrlOpenTask(this, context).execute();
		}
	}
}
