package cn.melvono.vip.feng.ui.scorebanner;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvono.vip.feng.utils.SdkManager;

/**
 * Shows the points with their unit in the target.
 */
public class ScoreBannerTask extends AsyncTask<Void, Void, Integer> {
	private Context context;
	private LinearLayout target;
	private TextView pointsView = null;

	public ScoreBannerTask(Context context, int convergeLevel, int expiration, LinearLayout target) {
		this.context = context;
		this.target = target;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// The points are read off the UI thread. The view is only built in onPostExecute.
		return SdkManager.getInstance(context).getPoints();
	}

	@Override
	protected void onPostExecute(Integer points) {
		// Whatever the target held is replaced by one text view.
		target.removeAllViews();
		pointsView = new TextView(context);
		pointsView.setTextSize(SdkManager.getInstance(context).getTextSize());
		target.addView(pointsView);
		setPoints(points);
	}

	/**
	 * Shows the points once the banner is up; before that there is nothing to change.
	 */
	public void setPoints(int points) {
		// For 120 points this shows 积分：120 followed by the sdk key.
		if (pointsView != null)
			pointsView.setText("积分：" + points + " " + SdkManager.getInstance(context).getSdkKey());
	}
}
