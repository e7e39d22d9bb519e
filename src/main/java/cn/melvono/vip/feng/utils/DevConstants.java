package cn.melvono.vip.feng.utils;

import com.galdaro.janli.simmanager.R;

import java.util.List;

/**
 * Shared state of the score wall. MainActivity.release clears the lists and sets them to null, so
 * whoever writes one creates it again first.
 */
public class DevConstants {
	// 服务器接口的后缀
	public static final String URL_SUFFIX = ".json";
	// 应用详情的接口
	public static final String INFO_PATH = "info.json";
	public static final int DEFAULT_ICON = R.drawable.icon;
	// 每个请求都带的参数，由 InitTask 生成
	public static String commonParams = "";
	// 广告 (UrlTaskParams)
	public static List adCache;
	// 开始下载的应用 (AppScoreInfo)
	public static List appCache;
	// 正在下载的任务 (NotifyDownloader)
	public static List taskCache;
	// 显示过的通知 id (Integer)
	public static List notificationIds;
	public static boolean stopped;
	public static int defaultPoints;
	/**
	 * 0 means no background image, and DevFuns checks for it before setting one.
	 */
	public static int layoutId;
}
