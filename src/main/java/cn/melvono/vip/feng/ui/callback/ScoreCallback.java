package cn.melvono.vip.feng.ui.callback;

import cn.melvono.vip.feng.ui.info.RefreshTask;

import java.util.List;

/**
 * Any method may be called from a background thread.
 */
public interface ScoreCallback {
	void onRefreshReady(RefreshTask refresh);

	void onAppList(List apps);

	void onMessage(String message);

	void onPointsChanged(int points);
}
