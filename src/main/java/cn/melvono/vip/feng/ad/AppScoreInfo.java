package cn.melvono.vip.feng.ad;

/**
 * An offer the user started to download, and later its row in installed_app.
 */
public class AppScoreInfo {
	private String appName;
	private String appId;
	private String packageName;
	/**
	 * Kept as text, but DevJiFenService parses it with Integer.parseInt, so it must hold a whole
	 * number.
	 */
	private String score;
	/**
	 * Both states are 0 or 1 here. PackageReceiver sets install state 1 and score state 0.
	 * DevJiFenService then sets score state 1 once the score is awarded.
	 */
	private int scoreState;
	private int installState;
	private int signType;
	private int signMark;
	private String signId;
	private String signMess;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getScoreState() {
		return scoreState;
	}

	public void setScoreState(int scoreState) {
		this.scoreState = scoreState;
	}

	public int getInstallState() {
		return installState;
	}

	public void setInstallState(int installState) {
		this.installState = installState;
	}

	public int getSignType() {
		return signType;
	}

	public void setSignType(int signType) {
		this.signType = signType;
	}

	public int getSignMark() {
		return signMark;
	}

	public void setSignMark(int signMark) {
		this.signMark = signMark;
	}

	public String getSignId() {
		return signId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public String getSignMess() {
		return signMess;
	}

	public void setSignMess(String signMess) {
		this.signMess = signMess;
	}
}
