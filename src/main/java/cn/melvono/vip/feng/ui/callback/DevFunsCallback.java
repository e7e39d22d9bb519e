package cn.melvono.vip.feng.ui.callback;

import cn.melvono.vip.feng.ui.info.RefreshTask;
import cn.melvono.vip.feng.ui.scorewall.DevFuns;

import java.util.List;

/**
 * The score wall screen's callback. Events come from background threads, so the screen is
 * updated on its own thread; while no wall is open they are dropped.
 */
public class DevFunsCallback implements ScoreCallback {
	public DevFuns wall;

	@Override
	public void onRefreshReady(RefreshTask refresh) {
	}

	@Override
	public void onAppList(final List apps) {
		// Read once, so a wall cleared meanwhile cannot turn into a null at the call.
		// runOnUiThread is needed because events arrive on the reporting thread.
		final DevFuns target = wall;
		if (target != null)
			target.runOnUiThread(new Runnable() {
				public void run() {
					target.showOffers(apps);
				}
			});
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onPointsChanged(final int points) {
		final DevFuns target = wall;
		if (target != null)
			target.runOnUiThread(new Runnable() {
				public void run() {
					target.showPoints(points);
				}
			});
	}
}
