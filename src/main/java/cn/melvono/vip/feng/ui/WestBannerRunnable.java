/*
 * Posted via uiHandler so the west banner's setPoints runs on the main looper. It does nothing if
 * showWestBanner has not yet created the banner.
 */
package cn.melvono.vip.feng.ui;

class WestBannerRunnable implements Runnable {
	final MainActivity activity;
	private final int value;

	WestBannerRunnable(MainActivity mainActivity, int refreshPoints) {
		this.activity = mainActivity;
		this.value = refreshPoints;
	}
	
	public void run() {
		if (this.activity.westBanner != null) {
			this.activity.westBanner.setPoints(this.value);
		}
	}
}
