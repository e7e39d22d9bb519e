package cn.melvono.vip.feng.utils;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.melvono.vip.feng.ad.AppScoreInfo;
import cn.melvono.vip.feng.dao.InstalledAppDao;
import cn.melvono.vip.feng.ui.MainActivity;

import com.garlavia.coverscreen.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Awards each installed offer that has not been scored its score, once.
 */
public class DevJiFenService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		InstalledAppDao dao = new InstalledAppDao(this);
		List apps = dao.getUnscoredApps();
		SdkManager sdkManager = SdkManager.getInstance(this);
		for (int i = 0; apps != null && i < apps.size(); i++) {
			AppScoreInfo app = (AppScoreInfo) apps.get(i);
			// A score that is not a whole number throws here and ends the loop. Apps already
			// handled stay scored.
			int score = Integer.parseInt(app.getScore());
			// Marked scored before the points are added, so a second start of the service does not
			// award it again.
			dao.updateScoreState(app.getPackageName(), 1);
			// The points are reread on each pass so several apps add up. For example, 100 plus 20
			// plus 30 gives 150.
			int points = sdkManager.getPoints() + score;
			sdkManager.savePoints(this, points);
			DevLog.info("DevScore", app.getAppName() + " +" + score);
			if (MainActivity.dispatcher != null)
				MainActivity.dispatcher.pointsChanged(points);
			if (MainActivity.enableNotify) {
				// App id 12 gives 20012. This keeps these ids apart from the download
				// notification, which uses the app id itself.
				int id = 20000 + Integer.parseInt(app.getAppId());
				if (DevConstants.notificationIds == null)
					DevConstants.notificationIds = new ArrayList();
				DevConstants.notificationIds.add(id);
				NotificationHelper.getInstance(this).showNotification(id, android.R.drawable.star_on, app.getAppName(),
						app.getAppName(), "安装成功，获得 " + score + " " + sdkManager.getSdkKey(), new Intent(), Notification.FLAG_AUTO_CANCEL, null,
						System.currentTimeMillis());
			}
		}
		// Not restarted if killed. The next install starts it again.
		return START_NOT_STICKY;
	}
}
