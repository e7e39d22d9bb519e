package cn.melvono.vip.feng.ui.eastbanner;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvono.vip.feng.ad.UrlTaskParams;
import cn.melvono.vip.feng.ui.MainActivity;
import cn.melvono.vip.feng.utils.DevConstants;
import cn.melvono.vip.feng.utils.DevLog;
import cn.melvono.vip.feng.utils.PrefsHelper;
import cn.melvono.vip.feng.utils.SdkManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Fetches one ad from the server and shows it with the points in the target; a tap carries out
 * the ad's action. Without an ad only the points are shown.
 */
public class EastBannerTask extends AsyncTask<Void, Void, UrlTaskParams> {
	private Context context;
	private LinearLayout target;
	private int gravity;
	private int bgColor;
	private int textColor = Color.BLACK;
	private TextView adView = null;
	private TextView pointsView = null;

	public EastBannerTask(Context context, int convergeLevel, int expiration, LinearLayout target, int gravity, int bgColor) {
		this.context = context;
		this.target = target;
		this.gravity = gravity;
		this.bgColor = bgColor;
	}

	@Override
	protected UrlTaskParams doInBackground(Void... params) {
		// The address is the server url, then "api/", then "ad.json", so the server url must end
		// with a slash.
		String url = new PrefsHelper().getServerUrl(MainActivity.appId) + new PrefsHelper().getUrlParams() + "ad" + DevConstants.URL_SUFFIX;
		String content = new PrefsHelper().fetchContent(context, url, null, null);
		UrlTaskParams ad = new UrlTaskParams();
		try {
			// A failed request (null), the text "Null" and a blank body all count as no ad. The
			// catch below then returns null and the banner shows only the points.
			if (content == null || content.equals(ad.failureResponse) || content.trim().length() <= 0)
				throw new Exception("服务器返回数据为空 content:" + content);
			JSONObject result = new JSONObject(content);
			// Only status 1 carries an ad. data is itself a JSON string and is parsed a second
			// time.
			if (result.getInt("status") != 1)
				throw new Exception("status:" + result.getInt("status"));
			JSONObject data = new JSONObject(result.getString("data"));
			// type, appid and title are required, and a missing one throws and gives no ad. Other
			// fields default to empty text, and score to "0".
			ad.urlType = data.getInt("type");
			ad.appId = data.getInt("appid");
			ad.title = data.getString("title");
			ad.iconUrl = data.optString("icon");
			ad.url = data.optString("url");
			ad.packageName = data.optString("packagename");
			ad.versionName = data.optString("versionname");
			ad.fileSize = data.optString("filesize");
			ad.description = data.optString("description");
			ad.score = data.optString("score", "0");
			ad.category = data.optString("category");
			ad.notifyText = data.optString("notifytext");
			ad.downloadUrl = data.optString("download");
			if (DevConstants.adCache == null)
				DevConstants.adCache = new ArrayList();
			DevConstants.adCache.add(ad);
			return ad;
		} catch (Exception e) {
			DevLog.error("GEEastBanner", e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(final UrlTaskParams ad) {
		SdkManager sdkManager = SdkManager.getInstance(context);
		// Old views go first, so running the task again replaces the banner instead of adding to
		// it.
		target.removeAllViews();
		target.setGravity(gravity);
		if (ad != null) {
			adView = new TextView(context);
			adView.setText(ad.title);
			// The title is 4 larger than the points text.
			adView.setTextSize(sdkManager.getTextSize() + 4);
			target.addView(adView);
			// The click is set on the whole target, so a tap anywhere in it opens the ad.
			target.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ad.open(context);
				}
			});
		}
		pointsView = new TextView(context);
		pointsView.setTextSize(sdkManager.getTextSize());
		target.addView(pointsView);
		setPoints(sdkManager.getPoints());
		setTextColor(textColor);
		setBgColor(bgColor);
	}

	/**
	 * Shows the points once the banner is up; before that there is nothing to change.
	 */
	public void setPoints(int points) {
		if (pointsView != null)
			pointsView.setText("积分：" + points + " " + SdkManager.getInstance(context).getSdkKey());
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		// Before onPostExecute the views do not exist, so the colour is only kept and then applied
		// there.
		if (pointsView != null) {
			pointsView.setTextColor(textColor);
			if (adView != null)
				adView.setTextColor(textColor);
		}
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
		target.setBackgroundColor(bgColor);
	}
}
