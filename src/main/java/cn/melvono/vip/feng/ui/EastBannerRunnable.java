/*
 * Posted through uiHandler so the east banner gets its points on the main looper, skipping when no
 * banner exists.
 */
package cn.melvono.vip.feng.ui;

class EastBannerRunnable implements Runnable {
	final MainActivity activity;
	private final int value;

	EastBannerRunnable(MainActivity mainActivity, int points) {
		activity = mainActivity;
		value = points;
	}

	public void run() {
		if (activity.eastBanner != null)
			activity.eastBanner.setPoints(value);
	}
}
