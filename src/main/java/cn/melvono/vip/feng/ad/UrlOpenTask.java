/*
 * Performs an ad action in the background, chosen by the urlType of a UrlTaskParams. Type 1 asks
 * the server for a numeric did and starts a NotifyDownloader only when that did is nonzero. Type 2
 * opens params.url in a viewing activity, and every other type opens the score wall.
 * doInBackground hands off to runTask, and onPostExecute hands off to onTaskDone, which clears
 * params.running after the work finishes. The request URL uses PrefsHelper's server address for
 * MainActivity.appId, so MainActivity.init must have run first.
 */
package cn.melvono.vip.feng.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import cn.melvono.vip.feng.ui.MainActivity;
import cn.melvono.vip.feng.utils.DevConstants;
import cn.melvono.vip.feng.utils.DevLog;
import cn.melvono.vip.feng.utils.NotifyDownloader;
import cn.melvono.vip.feng.utils.PrefsHelper;

import org.json.JSONObject;

class UrlOpenTask extends AsyncTask<Void, Void, Boolean> {
	private Context context = null;
	final UrlTaskParams params;

	public UrlOpenTask(UrlTaskParams params, Context context) {
		this.params = params;
		this.context = context;
	}

	/**
	 * Builds "<server url><appid path>appid=<appid>&<commonParams>" and fetches it synchronously,
	 * so it only suits the background thread. For example, appid 42 produces "...appid=42&..."
	 * followed by the common params. Returns the parsed did, or 0.
	 */
	private int requestAppId(int appid) {
		String url = new StringBuilder(String.valueOf(new PrefsHelper().getServerUrl(
				MainActivity.appId))).append(new PrefsHelper().getAppIdPath())
				.append("appid=").append(appid).append("&")
				.append(DevConstants.commonParams).toString();
		String response = new PrefsHelper().fetchContent(context, url, null, null);
		return parseAppId(response);
	}

	private int parseAppId(String data) {
		int did = 0;
		try {
			// A response equal to params.failureResponse is a failed fetch and returns 0 without
			// parsing. A null response throws here, and the catch below also turns that into 0.
			if (data.equals(params.failureResponse))
				return did;
			JSONObject object = new JSONObject(data);
			int success = object.getInt("status");
			// Only status 1 carries a usable did. Any other status, a missing key or bad JSON
			// leaves did at 0.
			if (success == 1) {
				did = object.getInt("did");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("GEInstance", "analysisJsonException");
		}
		return did;
	}
  
	/**
	 * Fires ACTION_VIEW for the parsed URI. A failure to start an activity is printed and
	 * swallowed, so the task still returns true.
	 */
	private void openUrl(String url, int schemId){
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected Boolean runTask(Void... params2) {
		DevLog.debug("GEADMessage", "url类型" + this.params.urlType);
		switch (this.params.urlType) {
		case 1:
			int appid = requestAppId(this.params.appId);
			DevLog.debug("GEADMessage", "应用ID" + appid);
			// A did of 0 means the lookup failed or was refused, so no download is started.
			if (appid != 0) {
				NotifyDownloader download = new NotifyDownloader(context,
						this.params.title, this.params.iconUrl, this.params.url,
						this.params.packageName, this.params.versionName, appid, this.params.fileSize,
						this.params.description, this.params.score, this.params.category,
						this.params.notifyText, this.params.downloadUrl, 0);
				download.start();
			}
			break;
		case 2:
			openUrl(this.params.url, this.params.appId);
			break;
		case 3:
			MainActivity.openScoreWall();
			break;
		// Unknown types, including 0, fall back to the same score wall as type 3.
		default:
			MainActivity.openScoreWall();
		}
		return true;
	}

	protected void onTaskDone(Boolean result) {
		super.onPostExecute(result);
		// Runs on the main thread after runTask returns and marks the shared params as no longer
		// running.
		this.params.running = false;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return runTask(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onTaskDone(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
