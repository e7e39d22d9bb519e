/*
 * Handler on the looper it is given, the main looper in MainActivity.init. It runs posted
 * runnables, and handleMessage ignores every message code.
 */
package cn.melvono.vip.feng.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UiHandler extends Handler {
	final MainActivity activity;

	public UiHandler(MainActivity mainActivity, Looper looper) {
		super(looper);
		activity = mainActivity;
	}

	public void handleMessage(Message message) {
		int code = message.what;
		switch (code) {
		default:
			break;
		}
	}
}
