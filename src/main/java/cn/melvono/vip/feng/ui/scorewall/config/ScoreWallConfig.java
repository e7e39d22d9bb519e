package cn.melvono.vip.feng.ui.scorewall.config;

public class ScoreWallConfig {
	/**
	 * Static, so there is one value for the whole process.
	 */
	public static int score = 0;
	// 1 when the wall's offers are sign-in apps
	public static int isSignApp = 0;
}
