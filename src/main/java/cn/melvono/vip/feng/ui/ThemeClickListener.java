/*
 * Click handler for the red button: sets the ad target to "red", then opens the score wall.
 */
package cn.melvono.vip.feng.ui;

import android.view.View;

class ThemeClickListener implements View.OnClickListener {
	final MainActivity activity;

	ThemeClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(View view) {
		activity.setAdTarget("red");
		MainActivity.openScoreWall();
	}
}
