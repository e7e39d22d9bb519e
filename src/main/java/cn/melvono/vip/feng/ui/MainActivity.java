/*
 * Hosts the points and offer-wall SDK inside an Activity. Its global state lives in static fields
 * that other classes read, such as appId, allowAd, uiHandler, dispatcher and downService. onCreate
 * sets the layout and then runs initViews. initViews calls init first, which creates sdkManager,
 * uiHandler and dispatcher, starts InitTask, registers the package receiver and starts
 * DevJiFenService. Only then do the setters, points setup, refresh, loading and banner calls run,
 * because they dereference sdkManager, appContext and uiHandler. The activity registers itself
 * with the dispatcher as a ScoreCallback. onDestroy calls release, which undoes the bindings and
 * empties the shared caches.
 */
package cn.melvono.vip.feng.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.melvono.vip.feng.ui.callback.DevFunsCallback;
import cn.melvono.vip.feng.ui.callback.EventDispatcher;
import cn.melvono.vip.feng.ui.callback.ScoreCallback;
import cn.melvono.vip.feng.ui.callback.ScoreCenter;
import cn.melvono.vip.feng.ui.eastbanner.EastBannerTask;
import cn.melvono.vip.feng.ui.info.LoadingTask;
import cn.melvono.vip.feng.ui.info.RefreshTask;
import cn.melvono.vip.feng.ui.record.RecordManager;
import cn.melvono.vip.feng.ui.scorebanner.ScoreBannerTask;
import cn.melvono.vip.feng.ui.scorewall.DevFuns;
import cn.melvono.vip.feng.utils.ConfigManager;
import cn.melvono.vip.feng.utils.DevConstants;
import cn.melvono.vip.feng.utils.DevJiFenService;
import cn.melvono.vip.feng.utils.DevLog;
import cn.melvono.vip.feng.utils.InitTask;
import cn.melvono.vip.feng.utils.NotifyDownloader;
import cn.melvono.vip.feng.utils.PackageReceiver;
import cn.melvono.vip.feng.utils.SdkManager;

import com.galdaro.janli.simmanager.R;
import com.welrerio.ge.service.DownService;

import java.util.List;

public class MainActivity extends Activity implements ScoreCallback {
	public static int displayMode;
	public static boolean debugEnabled;
	// 是否允许显示广告
	public static boolean allowAd;
	/**
	 * Copied from initTask in init and used by UrlOpenTask to build server URLs. It is an empty
	 * string until then.
	 */
	public static String appId = "";
	public static String channelId = "";
	public static boolean showTips = true;
	public static int score = 0;
	// 是否使用积分消息
	public static boolean enableNotify = true;
	public static String signature = null;
	/**
	 * Set only by init. openScoreWall and stopJiFenService read it, so calling them before init
	 * leaves it null.
	 */
	private static Context appContext = null;
	public static UiHandler uiHandler = null;
	public static EventDispatcher dispatcher = null;
	public static DownService downService = null;
	private static MainActivity instance = null;
	// 异步任务列表
	private RefreshTask refreshTask = null;
	private LoadingTask loadingTask = null;
	EastBannerTask eastBanner = null;
	ScoreBannerTask westBanner = null;
	private RecordManager recordManager = null;
	private InitTask initTask = null;
	private SdkManager sdkManager = null;
	private PackageReceiver packageReceiver = null;

	/**
	 * The activity instance is created by the system. getInstance instead returns a separate,
	 * lazily created object.
	 */
	public MainActivity() {

	}

	public static MainActivity getInstance() {
		if (instance == null) {
			instance = new MainActivity();
		}
		return instance;
	}

	private void unregisterAppReceiver(Context context) {
		if (packageReceiver != null) {
			context.unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}

	// 取消绑定后台下载服务
	private void unbindDownService(Context context) {
		// Clears the download queue first. It unbinds only when a connection exists, then nulls
		// both the connection and downService so a second call skips the unbind. Any exception is
		// printed and swallowed.
		try {
			if (downService != null)
				downService.clearQueue();
			if (NotifyDownloader.connection != null) {
				DevLog.debug("GENotifiDownLoader", "unbindService");
				context.unbindService(NotifyDownloader.connection);
				NotifyDownloader.connection = null;
				downService = null;
			} else {
				DevLog.debug("GENotifiDownLoader",
						"conn is null >>" + NotifyDownloader.connection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static so that UrlOpenTask and the click listener can open the wall without an instance. It
	 * starts DevFuns through appContext.
	 */
	public static void openScoreWall() {
		Intent scoreWallIntent = new Intent(appContext, DevFuns.class);
		appContext.startActivity(scoreWallIntent);
	}

	private void logMessage(String message) {
		DevLog.log("GEInstance", message);
	}

	// 停止后台积分服务
	private void stopJiFenService() {
		Intent aIntent = new Intent(appContext, DevJiFenService.class);
		appContext.stopService(aIntent);
	}

	/**
	 * Clears each shared list and sets it to null only when it is non-empty, so an empty list is
	 * left as it is. Posted notification ids are cancelled through NotificationManager before
	 * their list is dropped.
	 */
	private void clearCachedLists() {
		if (DevConstants.adCache != null && DevConstants.adCache.size() > 0) {
			DevConstants.adCache.clear();
			DevConstants.adCache = null;
		}
		if (DevConstants.appCache != null && DevConstants.appCache.size() > 0) {
			DevConstants.appCache.clear();
			DevConstants.appCache = null;
		}
		if (DevConstants.taskCache != null && DevConstants.taskCache.size() > 0) {
			DevConstants.taskCache.clear();
			DevConstants.taskCache = null;
		}
		if (DevConstants.notificationIds != null && DevConstants.notificationIds.size() > 0) {
			NotificationManager nm = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			for (int i = 0; i < DevConstants.notificationIds.size(); i++) {
				nm.cancel(((Integer) DevConstants.notificationIds.get(i)).intValue());
			}
			DevConstants.notificationIds.clear();
			DevConstants.notificationIds = null;
		}
	}

	// 设置字体大小
	public void setTextSize(float textSize) {
		sdkManager.setTextSize(appContext, textSize);
	}

	// 设置显示模式
	public void setDisplayMode(int mode) {
		displayMode = mode;
	}

	// 显示东面广告
	public void showEastBanner(int convergeLevel, int expiration, LinearLayout target) {
		// eastBanner is assigned before execute, so setEastTextColor, setEastBgColor and
		// EastBannerRunnable can reach it.
		eastBanner = new EastBannerTask(appContext, convergeLevel, expiration, target, 0, -1);
		eastBanner.execute();
	}

	// 显示加载动画
	public void showLoading(int duration, boolean showDialog) {
		loadingTask = new LoadingTask(appContext, duration);
		loadingTask.setShowDialog(showDialog);
		loadingTask.execute();
	}

	/**
	 * Undoes init in order: download service, receiver, points service, then caches. A throw from
	 * any step skips the rest and is only logged.
	 */
	public void release(Context context) {
		try {
			unbindDownService(context);
			// 取消注册接收器
			unregisterAppReceiver(context);
			// 停止后台积分服务
			stopJiFenService();
			clearCachedLists();
		} catch (Exception e) {
			DevLog.error("DevInstance", "finalizeError >" + e.getMessage());
		}
	}

	/**
	 * Must run before every other instance method here. defaultPoints is reset to 0 and later
	 * replaced by initPoints.
	 */
	public void init(Context context, String sdkId, String originId) {
		appContext = context;
		DevConstants.stopped = false;
		sdkManager = SdkManager.getInstance(appContext);
		uiHandler = new UiHandler(this, context.getMainLooper());
	
		DevConstants.defaultPoints = 0;
		// 广播分配器
		dispatcher = new EventDispatcher();
		DevFuns.callback = new DevFunsCallback();
		initTask = new InitTask(appContext, sdkId, originId);
		initTask.setPackageName(appContext.getPackageName());
		initTask.execute();
		// appId and channelId are read from initTask right after execute() is called.
		appId = initTask.getAppId();
		channelId = initTask.getChannelId();
		// 注册接收器
		packageReceiver = new PackageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package-added broadcasts carry package: URIs, so the filter needs this scheme to match
		// them.
		filter.addDataScheme("package");
		filter.setPriority(Integer.MAX_VALUE);
		appContext.registerReceiver(packageReceiver, filter);
		
		ConfigManager.getInstance(appContext, "").load();
		ScoreCenter.getInstance().start();		
		// 设置对应的积分条数
		if (appId.equals("10000")) {
			this.savePoints(0);
			appContext.getSharedPreferences("spname", Context.MODE_PRIVATE).edit().putBoolean("testID", true).commit();
		} else {
				appContext.getSharedPreferences("spname", Context.MODE_PRIVATE).edit().putBoolean("testID", false).commit();
			}
		Intent aIntent = new Intent(appContext, DevJiFenService.class);
		appContext.startService(aIntent);
	}

	@Override
	public void onRefreshReady(RefreshTask refresh) {
		refresh.update();
	}

	public void addCallback(ScoreCallback callback) {
		dispatcher.register(callback);
	}

	public void setSdkKey(String sdkKey) {
		sdkManager.setSdkKey(appContext, sdkKey);
	}

	@Override
	public void onAppList(List apps) {

	}

	public void setAllowAd(boolean allow) {
		allowAd = allow;
	}

	/**
	 * panel becomes loadImages, and autoShow is the inverse of async. So initViews, which passes
	 * async true, does not show the list automatically.
	 */
	public void startRefresh(boolean panel, boolean async) {
		refreshTask = new RefreshTask(appContext);
		refreshTask.setLoadImages(panel);
		refreshTask.setAutoShow(!async);
		refreshTask.execute();
	}

	/**
	 * Order matters here. init must come first, and the banner color calls follow the banner they
	 * style.
	 */
	protected void initViews() {
		init(this, "569bd90d37dcb9adyHIBU17Qid6M5EnhduFpow9MchSYXXcHLEXu9jdVna2oG7dhMg", "T10001");
		this.setDisplayMode(0); // 设置显示模式
		this.setAllowAd(true); // 允许显示广告
		this.addCallback(this);
		this.setLayoutId(R.drawable.about); // 设置全局布局
		this.setShowTips(true); // 显示提示信息
		this.setEnableNotify(true); //开启积分升级通知
		this.setDebugEnabled(false); // 关闭调试信息
		this.setSdkKey("金蛋");
		this.setTextSize(10); // 设置字体大小
		// Applies only on the very first launch. Later launches keep the stored points.
		this.initPoints(300); // 初始化300积分
		// 初始化应用列表
		startRefresh(true, true);
		initRecord();
		// 显示加载动画 （模拟滚动）
		showLoading(15, true);
		// 显示东面广告
		showEastBanner(15, 2, (LinearLayout) findViewById(R.id.East));
		// 设置文本颜色
		setEastTextColor(Color.RED);
		
		// Runs after showEastBanner, so eastBanner is non-null and the color is applied.
		setEastBgColor(Color.GREEN);
		// Posted to uiHandler, so the banner update runs after initViews returns.
		refreshEast(0);
		// 显示西面广告
		showWestBanner(15, 3, (LinearLayout) findViewById(R.id.West));
		refreshWest(0);
		// 设置红色单击事件
		Button red = (Button) findViewById(R.id.South);
		red.setOnClickListener(new ThemeClickListener(this));
	}

	public void savePoints(int points) {
		sdkManager.savePoints(appContext, points);
	}
	// 显示西面广告

	public void showWestBanner(int convergeLevel, int expiration, LinearLayout target) {
		this.westBanner = new ScoreBannerTask(appContext, convergeLevel, expiration, target);
		this.westBanner.execute();
	}

	// 设置目标
	public void setAdTarget(String targetGroup) {
		DevFuns.adTarget = targetGroup;
	}

	public void setShowTips(boolean tips) {
		showTips = tips;
	}

	public void initRecord() {
		this.recordManager = RecordManager.getInstance(appContext);
	}

	// 初始积分
	public void initPoints(int base) {
		DevConstants.defaultPoints = base;
		SharedPreferences sp = appContext.getSharedPreferences("spname",
				MODE_PRIVATE);
		boolean isFirstInit = sp.getBoolean("isFirstInit", true);
		DevLog.info("DevInstance", "是否是第一次设置默认积分:" + isFirstInit);
		if (isFirstInit) {
			sdkManager.savePoints(appContext, base);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isFirstInit", false).commit();
		}
	}

	@Override
	public void onMessage(String message) {

	}

	public void setEnableNotify(boolean on) {
		enableNotify = on;
	}

	public void setLayoutId(int layoutId) {
		DevConstants.layoutId = layoutId;
	}

	public void setDebugEnabled(boolean debug) {
		debugEnabled = debug;
	}

	// 刷新东面
	public void refreshEast(int points) {
		// Posting the runnable means setPoints runs on the main looper's thread even when
		// refreshEast is called from a background thread.
		uiHandler.post(new EastBannerRunnable(this, points));
	}

	// 设置左图文本颜色
	public void setEastTextColor(int textColor) {
		if (this.eastBanner != null) {
			this.eastBanner.setTextColor(textColor);
		}
	}

	public void setEastBgColor(int bgColor) {
		if (this.eastBanner != null) {
			this.eastBanner.setBgColor(bgColor);
		}
	}

	// 刷新西面

	public void refreshWest(int points) {
		uiHandler.post(new WestBannerRunnable(this, points));
	}

	@Override
	public void onPointsChanged(int points) {
		logMessage("积分：" + points);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sim_manager);
		// 执行初始化
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bindings, receiver, service and caches using this activity as the context.
		this.release(this);
	}
}
