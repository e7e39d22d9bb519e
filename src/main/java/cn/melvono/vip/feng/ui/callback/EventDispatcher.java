package cn.melvono.vip.feng.ui.callback;

import cn.melvono.vip.feng.ui.info.RefreshTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the score wall's events to every registered callback, on the thread that reports them.
 */
public class EventDispatcher {
	private final List callbacks = new ArrayList();

	public synchronized void register(ScoreCallback callback) {
		// A callback registered again is kept once, so reopening the wall does not double its
		// events.
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}

	/**
	 * Events go to a copy taken under the lock, so a callback may register while they are being
	 * handed out.
	 */
	private synchronized ScoreCallback[] all() {
		return (ScoreCallback[]) callbacks.toArray(new ScoreCallback[callbacks.size()]);
	}

	public void dispatch(List apps) {
		for (ScoreCallback callback : all())
			callback.onAppList(apps);
	}

	public void addCallback(RefreshTask refresh) {
		for (ScoreCallback callback : all())
			callback.onRefreshReady(refresh);
	}

	public void pointsChanged(int points) {
		for (ScoreCallback callback : all())
			callback.onPointsChanged(points);
	}
}
