/*
 * Runs on DownService's pool; it creates a DownLoader, stores it in the service's loader field,
 * then calls load on it.
 */
package com.welrerio.ge.service;

import com.welrerio.ge.loader.DownLoader;

class LoaderTask implements Runnable{

	
	final DownService service;
	
	 LoaderTask(DownService downService){
		 service = downService;
	 }

	@Override
	public void run(){
		service.loader = new DownLoader(this.service);
		service.loader.load();
	}
}
