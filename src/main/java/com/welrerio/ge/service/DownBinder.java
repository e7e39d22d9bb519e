/*
 * Binder returned by DownService.onBind; it hands bound clients the service instance it was built
 * with.
 */
package com.welrerio.ge.service;

import android.os.Binder;

public class DownBinder extends Binder {

	public DownBinder(DownService downService) {
		service = downService;
	}
	final DownService service;
	/**
	 * 获取DownService
	 * @return DownService
	 */
	public DownService getService() {
		return service;
	}
	
}
