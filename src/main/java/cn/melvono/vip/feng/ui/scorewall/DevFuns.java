package cn.melvono.vip.feng.ui.scorewall;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvono.vip.feng.ui.MainActivity;
import cn.melvono.vip.feng.ui.callback.DevFunsCallback;
import cn.melvono.vip.feng.ui.info.AppListAdapter;
import cn.melvono.vip.feng.ui.info.LoadingTask;
import cn.melvono.vip.feng.utils.DevConstants;
import cn.melvono.vip.feng.utils.SdkManager;

import java.util.List;

/**
 * The score wall: the points with their unit over the offers. The offers arrive from a
 * LoadingTask through the callback; a tap on a row downloads it. DevConstants.layoutId is the
 * background and adTarget, a colour name, the theme colour.
 */
public class DevFuns extends Activity {
	public static DevFunsCallback callback = null;
	public static String adTarget = null;
	TextView pointsView;
	ListView offersView;
	private LoadingTask loadingTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (DevConstants.layoutId != 0)
			layout.setBackgroundResource(DevConstants.layoutId);
		pointsView = new TextView(this);
		// adTarget must be a form Color.parseColor accepts, such as "#FF8800" or "red". Anything
		// else throws and the wall does not open.
		pointsView.setBackgroundColor(adTarget != null ? Color.parseColor(adTarget) : Color.DKGRAY);
		pointsView.setTextColor(Color.WHITE);
		pointsView.setTextSize(18);
		pointsView.setPadding(10, 10, 10, 10);
		layout.addView(pointsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		offersView = new ListView(this);
		offersView.setCacheColorHint(Color.TRANSPARENT);
		layout.addView(offersView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		showPoints(SdkManager.getInstance(this).getPoints());

		// callback must be set before the wall opens. wall is assigned before register, so the
		// first events already reach this screen.
		callback.wall = this;
		MainActivity.dispatcher.register(callback);
		// The task starts only after the callback is wired, so the offers it reports are not
		// dropped.
		loadingTask = new LoadingTask(this, 15);
		loadingTask.execute();
	}

	public void showPoints(int points) {
		pointsView.setText("我的" + SdkManager.getInstance(this).getSdkKey() + "：" + points);
	}

	public void showOffers(List apps) {
		// Each new list replaces the adapter.
		offersView.setAdapter(new AppListAdapter(loadingTask, this, apps));
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a newer wall that opened first keeps its
		// events.
		if (callback.wall == this)
			callback.wall = null;
		super.onDestroy();
	}
}
