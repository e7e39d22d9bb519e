/*
 * Starts a DownloadTask for one list entry when it is tapped, after zeroing ScoreWallConfig.score.
 * The adapter supplies only the Context; the item supplies every other argument, and its int state
 * is passed as text.
 */
package cn.melvono.vip.feng.ui.info;

import android.view.View;

import cn.melvono.vip.feng.ui.scorewall.config.ScoreWallConfig;
import cn.melvono.vip.feng.utils.DownloadTask;

class DownloadClickListener implements View.OnClickListener{
	final AppListAdapter owner;
	private final LoadingTask item;
	DownloadClickListener(AppListAdapter owner,LoadingTask item){
		this.owner=owner;
		this.item=item;
	}
	@Override
	public void onClick(View v) {
		ScoreWallConfig.score=0;
		new DownloadTask(
				owner.context, item.getBitmap(), item.getTitle(), item.getRecommend(), item.getDownloadUrl(),
				item.getPackageName(), item.getAppId(),
				String.valueOf(item.getState()), item.getSignControl(), item.getSignMark(),
				item.getSignId(), item.getSignMsg(), item.getSignStatus()).execute();
		
	}

}
