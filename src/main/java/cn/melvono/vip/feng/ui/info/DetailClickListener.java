/*
 * Handles a tap on the detail dialog's download button. It zeroes the static scores in
 * MainActivity and ScoreWallConfig, then starts a DownloadTask with the logo bitmap captured when
 * the listener was made and the app fields read from info.
 */
package cn.melvono.vip.feng.ui.info;

import android.graphics.Bitmap;
import android.view.View;

import cn.melvono.vip.feng.ui.MainActivity;
import cn.melvono.vip.feng.ui.scorewall.config.ScoreWallConfig;
import cn.melvono.vip.feng.utils.DownloadTask;

class DetailClickListener implements View.OnClickListener {
	final RefreshTask owner;
	private final RefreshTask info;
	private final Bitmap bitmap;
	/**
	 * owner is used only for its Context; info supplies every other DownloadTask argument, so the
	 * two can be different instances.
	 */
	DetailClickListener(RefreshTask owner,Bitmap bitmap,RefreshTask info) {
		this.owner=owner;
		this.bitmap=bitmap;
		this.info=info;
	}

	@Override
	public void onClick(View v) {
		MainActivity.score=0;
		ScoreWallConfig.score=0;
				new DownloadTask(
						owner.context, bitmap, info.getTitle(), info.getRecommend(), info.getDownload(),
						info.getPackageName(), info.getAppId(), String.valueOf(info.getState()), info.getSignControl(),
						info.getSignMark(), info.getSignId(), info.getSignMsg(), info.getSignStatus()).execute();
				
	}

}
