package cn.melvono.vip.feng.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.melvono.vip.feng.ad.AppScoreInfo;
import cn.melvono.vip.feng.dao.InstalledAppDao;

/**
 * When an offer the user downloaded is installed, it is stored as installed and unscored, and the
 * score service is started to award it.
 */
public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only package-added broadcasts that carry a package uri are handled.
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null)
			return;
		// The scheme-specific part of package:a.b is the package name a.b.
		AppScoreInfo offer = NotifyDownloader.findOffer(intent.getData().getSchemeSpecificPart());
		if (offer == null)
			return;
		// 每个应用只记录一次
		DevConstants.appCache.remove(offer);
		offer.setInstallState(1);
		offer.setScoreState(0);
		new InstalledAppDao(context).insertApp(offer);
		// Started after the insert, so the service finds the new row.
		context.startService(new Intent(context, DevJiFenService.class));
	}
}
