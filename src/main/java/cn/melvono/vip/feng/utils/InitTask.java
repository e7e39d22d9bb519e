package cn.melvono.vip.feng.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.galdaro.janli.simmanager.R;

/**
 * Builds the parameters every request carries from the sdk id, the channel and the package name.
 */
public class InitTask extends AsyncTask<Void, Void, Boolean> {
	private Context context;
	private String sdkId;
	private String originId;
	private String packageName;

	public InitTask(Context context, String sdkId, String originId) {
		this.context = context;
		this.sdkId = sdkId;
		this.originId = originId;
	}

	/**
	 * Must be called before execute, or the package parameter is the text "null".
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	// 应用 id 是设置
	public String getAppId() {
		return context.getString(R.string.app_id);
	}

	public String getChannelId() {
		return originId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// For example, sdkid=7&channel=web&package=a.b. The values are joined as they are, so they
		// must hold no & or =.
		DevConstants.commonParams = "sdkid=" + sdkId + "&channel=" + originId + "&package=" + packageName;
		return true;
	}
}
