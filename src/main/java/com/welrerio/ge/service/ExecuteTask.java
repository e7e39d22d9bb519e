/*
 * Runnable that calls the given Downloader's download method with the stored element and file name
 * when run.
 */
package com.welrerio.ge.service;

import com.welrerio.ge.model.DownElement;

class ExecuteTask implements Runnable{
	private final String fileName;
	private final DownElement element;
	final Downloader downloader;
	
	ExecuteTask(Downloader downloader,DownElement element,String fileName){
		 this.fileName = fileName;
		 this.downloader = downloader;
		 this.element = element;
	}

	@Override
	public void run() {
		downloader.download(this.element, fileName);
	}
}
