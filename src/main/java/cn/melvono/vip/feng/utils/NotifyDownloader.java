package cn.melvono.vip.feng.utils;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.melvono.vip.feng.ad.AppScoreInfo;
import cn.melvono.vip.feng.ui.MainActivity;

import com.garlavia.coverscreen.ApkInstaller;
import com.garlavia.coverscreen.NotificationHelper;
import com.welrerio.ge.listener.DownListener;
import com.welrerio.ge.model.DownElement;
import com.welrerio.ge.model.DownSlot;
import com.welrerio.ge.service.DownBinder;
import com.welrerio.ge.service.DownService;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;

/**
 * Downloads one offer's APK through DownService with notifications for its start, progress, end
 * and failure; at the end the installer opens. The running downloads are kept in
 * DevConstants.taskCache, and each hears the service's events for its own element.
 */
public class NotifyDownloader implements DownListener {
	/**
	 * Static and created once. Downloads started while the bind is pending only wait in taskCache,
	 * and onServiceConnected adds them all.
	 */
	public static ServiceConnection connection = null;
	private Context context;
	private String title;
	private String iconUrl;
	private String downloadUrl;
	private String packageName;
	private int appid;
	// 开始下载时记录的应用
	public final AppScoreInfo offer = new AppScoreInfo();
	private DownElement element;
	/**
	 * Set when the element is handed to the service, so addAll never adds it twice.
	 */
	private boolean added = false;
	/**
	 * Cache and notification work here runs on the main thread through this handler.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public NotifyDownloader(Context context, String title, String iconUrl, String url, String packageName,
			String versionName, int appid, String fileSize, String description, String score, String category,
			String notifyText, String downloadUrl, int flag) {
		this.context = context;
		this.title = title;
		this.iconUrl = iconUrl;
		this.downloadUrl = downloadUrl;
		this.packageName = packageName;
		this.appid = appid;
		offer.setAppName(title);
		offer.setPackageName(packageName);
		offer.setAppId(String.valueOf(appid));
		offer.setScore(score);
	}

	public void start() {
		// begin always runs on the main thread, whatever thread calls start. DownloadTask calls it
		// from a background thread.
		handler.post(new Runnable() {
			public void run() {
				begin();
			}
		});
	}

	private void begin() {
		if (DevConstants.appCache == null)
			DevConstants.appCache = new ArrayList();
		// One offer per package: a second download of it keeps the first record.
		if (findOffer(packageName) == null)
			DevConstants.appCache.add(offer);
		if (DevConstants.taskCache == null)
			DevConstants.taskCache = new ArrayList();
		DevConstants.taskCache.add(this);
		// The file is named after the package plus ".apk", and changed() builds the same path to
		// install it.
		element = new DownElement(appid, title, downloadUrl, null, packageName + ".apk");
		// With the service bound, the element is added at once. Otherwise the first download binds
		// it and the rest wait in taskCache.
		if (MainActivity.downService != null) {
			addAll();
		} else if (connection == null) {
			connection = new ServiceConnection() {
				public void onServiceConnected(ComponentName name, IBinder service) {
					MainActivity.downService = ((DownBinder) service).getService();
					addAll();
				}

				public void onServiceDisconnected(ComponentName name) {
					MainActivity.downService = null;
				}
			};
			context.bindService(new Intent(context, DownService.class), connection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * The offer recorded for the package, or null.
	 */
	public static AppScoreInfo findOffer(String packageName) {
		for (int i = 0; DevConstants.appCache != null && i < DevConstants.appCache.size(); i++) {
			AppScoreInfo info = (AppScoreInfo) DevConstants.appCache.get(i);
			// packageName must not be null.
			if (packageName.equals(info.getPackageName()))
				return info;
		}
		return null;
	}

	private void addAll() {
		// Events for every element arrive on this listener. post looks up the task that owns each
		// one.
		MainActivity.downService.setListener(this);
		for (int i = 0; DevConstants.taskCache != null && i < DevConstants.taskCache.size(); i++) {
			NotifyDownloader task = (NotifyDownloader) DevConstants.taskCache.get(i);
			if (!task.added) {
				task.added = true;
				MainActivity.downService.addTask(task.element);
			}
		}
	}

	private static NotifyDownloader find(DownElement element) {
		for (int i = 0; DevConstants.taskCache != null && i < DevConstants.taskCache.size(); i++) {
			NotifyDownloader task = (NotifyDownloader) DevConstants.taskCache.get(i);
			if (element.equals(task.element))
				return task;
		}
		return null;
	}

	private void notify(final String content, final Intent intent) {
		if (DevConstants.notificationIds == null)
			DevConstants.notificationIds = new ArrayList();
		// The id is recorded once, however many progress updates show it.
		if (!DevConstants.notificationIds.contains(appid))
			DevConstants.notificationIds.add(appid);
		NotificationHelper.getInstance(context).showNotification(appid, android.R.drawable.stat_sys_download, title,
				title, content, intent, Notification.FLAG_AUTO_CANCEL, iconUrl, System.currentTimeMillis());
	}

	/**
	 * Runs the element's event on the main thread, in the download it belongs to.
	 */
	private void post(final DownElement element, final int state) {
		// Listener calls may come from other threads. The lookup and the change run on the main
		// thread, and a task already removed is skipped.
		handler.post(new Runnable() {
			public void run() {
				NotifyDownloader task = find(element);
				if (task != null)
					task.changed(state);
			}
		});
	}

	private void changed(int state) {
		// States: 2 started, 3 progress, 4 finished, 5 failed. Any other state removes the
		// notification and the task.
		if (state == 2) {
			notify("开始下载", new Intent());
		} else if (state == 3) {
			notify("已下载 " + element.getProgress() + "%", new Intent());
		} else if (state == 4) {
			// The file is the element's file name (the package name plus ".apk") in the service's
			// folder.
			String path = new File(MainActivity.downService.loader.getFolder(), element.getFileName()).getPath();
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			notify("下载完成，点击安装", install);
			// Removed before the installer opens, so later events for this element find no task.
			DevConstants.taskCache.remove(this);
			ApkInstaller.installApk(context, path);
		} else if (state == 5) {
			notify("下载失败", new Intent());
			DevConstants.taskCache.remove(this);
		} else {
			NotificationHelper.getInstance(context).cancel(appid);
			DevConstants.taskCache.remove(this);
		}
	}

	@Override
	public void onAddRejected(Queue queue, DownElement element, int reason) {
		DevLog.debug("GENotifiDownLoader", element.getName() + " 已在下载 " + reason);
	}

	@Override
	public void onQueueChanged(Queue queue, int slotIndex, DownElement element, int state) {
		// Of the queue's changes only "started" is reported. Slot and element events carry the
		// rest.
		if (state == 2)
			post(element, 2);
	}

	@Override
	public void onSlotStateChanged(DownSlot slot, int state) {
		post(slot.getElement(), state);
	}

	@Override
	public void onDownloadStart(Queue queue, DownSlot slot) {
	}

	@Override
	public void onElementStateChanged(DownElement element, int state) {
		post(element, state);
	}
}
