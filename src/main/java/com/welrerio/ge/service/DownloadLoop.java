/*
 * Runs on its own thread, started by DownService.addTask, and feeds the service's queue into idle
 * slots. While the queue has elements, each pass starts work on every idle slot, notifies the
 * listener and sleeps two seconds. When the queue is empty, it waits on itself until addTask calls
 * notifyAll. addTask reads the running flag to decide whether a new thread is needed.
 */
package com.welrerio.ge.service;

import com.welrerio.ge.model.DownElement;
import com.welrerio.ge.model.DownSlot;

final class DownloadLoop implements Runnable{

	final DownService service;
	
	boolean running;
	
	DownloadLoop(DownService downService){
		 service = downService;
		 running = false;
	}
	
	/**
	 * Takes the head of the queue, marks the slot running and not stopped, then submits a
	 * Downloader only in mode 1. It returns true whenever an element was taken, even if no
	 * Downloader was submitted.
	 */
	private boolean tryStartSlot(DownSlot slot){
		
		boolean result = false;
		
		DownElement el = (DownElement) service.downloadQueue.poll();
		if (el != null) {
			 result = true;
			 //将下载元素放到空闲的下载位置上
			 slot.setElement(el);
			 slot.setRunning(true);
			 slot.setStopped(false);
			 switch (service.downloadMode) {
		        case 1: {
		            service.log(slot.getIndex() + " 号下载空间，下载为，AOUT_MD5_VERIFY  自动验证md5模式");
		            Downloader downloader = new Downloader(service, slot);
		            service.executor.execute(downloader);
		            break;
		        }
		        default: {
		            break;
		        }
		        
			 }
			
		}
		return result;
	}
	
	
	@Override
	public void run() {
		running = true;
	      
		
		while (running) {
            if (!service.downloadQueue.isEmpty()) {
                for (int i = 0; i < service.downloadSlots.length; i++) {
                    DownSlot slot = service.downloadSlots[i];
                    // Each idle slot polls one element per pass. With three idle slots and five
                    // queued elements, three start now and the other two wait at least two seconds
                    // for the next pass.
                    if (!slot.isBusy()) {
                        boolean started = tryStartSlot(slot);
                        if (service.listener != null && started) {
                            DownElement element = slot.getElement();
                            service.log(i + " 号下载空间，开始下载，下载元素为：" + element.getId() + "  " + element.getName());
                            service.listener.onQueueChanged(service.downloadQueue, i, element, 2);
                            service.listener.onDownloadStart(service.downloadQueue, slot);
                        }
                    }
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                   service.logError(e);
                }
            } else {
                try {
                    // The wait has no timeout. It depends on addTask calling notifyAll on this
                    // same object after each offer; the queue is checked again under the lock,
                    // so an offer made since the check above is not missed.
                    synchronized (this) {
                        if (service.downloadQueue.isEmpty())
                            this.wait();
                    }
                } catch (Exception e) {
                	service.logError(e);
                }
            }
        }
		running = false;
		
	}

	
}
