package cn.melvono.vip.feng.ui.callback;

import cn.melvono.vip.feng.ui.MainActivity;
import cn.melvono.vip.feng.utils.SdkManager;

public class ScoreCenter {
	private static ScoreCenter instance = null;

	public static ScoreCenter getInstance() {
		if (instance == null) {
			instance = new ScoreCenter();
		}
		return instance;
	}

	/**
	 * Tells the callbacks the current points.
	 */
	public void start() {
		// MainActivity.dispatcher is not checked for null here, so this must run only after it is
		// set.
		MainActivity.dispatcher.pointsChanged(SdkManager.getInstance(null).getPoints());
	}
}
