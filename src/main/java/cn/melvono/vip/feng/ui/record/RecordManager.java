package cn.melvono.vip.feng.ui.record;

import android.content.Context;

public class RecordManager {
	private static RecordManager instance = null;
	private Context context;

	private RecordManager(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept, and later contexts are ignored.
	 */
	public static RecordManager getInstance(Context context) {
		if (instance == null) {
			instance = new RecordManager(context);
		}
		return instance;
	}
}
