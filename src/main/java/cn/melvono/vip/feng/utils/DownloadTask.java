package cn.melvono.vip.feng.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Downloads one offer of the lists through NotifyDownloader, recording it with its sign fields.
 */
public class DownloadTask extends AsyncTask<Void, Void, Boolean> {
	private NotifyDownloader downloader;

	public DownloadTask(Context context, Bitmap logo, String title, String recommend, String url, String packageName,
			int appId, String score, int signControl, int signMark, String signId, String signMsg, int signStatus) {
		// url is passed both as the url and as the download url. NotifyDownloader downloads the
		// download url.
		downloader = new NotifyDownloader(context, title, null, url, packageName, null, appId, null, recommend, score,
				null, null, url, 0);
		// Set before start, so the offer recorded for the install carries the sign fields.
		downloader.offer.setSignType(signControl);
		downloader.offer.setSignMark(signMark);
		downloader.offer.setSignId(signId);
		downloader.offer.setSignMess(signMsg);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// start only posts to the main thread, so true does not mean the download finished.
		downloader.start();
		return true;
	}
}
