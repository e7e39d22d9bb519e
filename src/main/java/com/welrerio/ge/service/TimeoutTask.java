/*
 * TimerTask that handles a slot whose Downloader still has no currentTask when the timer fires. It
 * marks the downloader as timed out. If the retry count has reached maxRetries or the slot is
 * stopped, it gives up: it reports state 5, empties the slot and resets the retry count. Otherwise
 * it increments the count and submits a new Downloader to the service pool, reusing the element's
 * saved path and file name when both are non-empty. handleTimeout then cancels the timer, and run
 * logs any exception.
 */
package com.welrerio.ge.service;

import com.welrerio.ge.model.DownElement;
import com.welrerio.ge.model.DownSlot;

import java.util.Timer;
import java.util.TimerTask;

class TimeoutTask extends TimerTask {
	
	private final DownSlot slot;
	
	final Downloader downloader;
	
	private final Timer timer;
	
	TimeoutTask(Downloader downloader, DownSlot slot,Timer timer) {
		this.downloader = downloader;
        this.slot = slot;
        this.timer = timer;
    }
	private void handleTimeout(DownSlot downSlot) {
		
        // When currentTask is set, nothing is retried; only the timer is cancelled below.
        if (this.downloader.currentTask == null) {
        	
        	this.downloader.setTimedOut(true);
        	 // With maxRetries 3, a retry count of 3 gives up, while a count of 2 retries and
        	 // becomes 3.
        	 if ((this.downloader.maxRetries <= downSlot.getRetryCount())
                     || (downSlot.isStopped())) {
        		 this.downloader.service.log(downSlot.getIndex() + " 号下载空间，下载为，" + "AOUT_MD5_VERIFY  自动验证md5模式,因down 请求超时，而且已经超过了最大的错误次数,提示错误吧");
        		 DownElement el = downSlot.getElement();
                 if (this.downloader.service.listener != null) {
                	 this.downloader.service.listener.onElementStateChanged(el, 5);
                 }
                 downSlot.setElement(null);
                 downSlot.setRetryCount(0);
                 downSlot.setRunning(false);
                 downSlot.setStopped(true);
        	 }else {
        		 downSlot.setRetryCount(downSlot.getRetryCount() + 1);//有错误 所以加1验证次数
                 downSlot.setRunning(true);
                 DownElement el = downSlot.getElement();

                 switch (this.downloader.service.downloadMode) {
                     case 1: {
                    	 this.downloader.service.log(downSlot.getIndex() + " 号下载空间，下载为，" + "AOUT_MD5_VERIFY  自动验证md5模式,因down 请求超时，重新开启");
                    	 // 元素带有已保存的路径和文件名时，沿用它们重新下载
                    	 Downloader retry = el != null && el.getFileName() != null && el.getSavePath() != null
                    			 && el.getFileName().length() > 0 && el.getSavePath().length() > 0
                    			 ? new Downloader(this.downloader.service, downSlot, el.getSavePath(), el.getFileName())
                    			 : new Downloader(this.downloader.service, downSlot);
                         this.downloader.service.executor.execute(retry);
                         break;
                     }
                     default: {
                         break;
                     }
                  }
        	 }
		}
     // Cancels the whole Timer, which ends its thread, not just this task.
     this.timer.cancel();
	}
	@Override
	public void run() {
		try{
			handleTimeout(this.slot);
		}catch(Exception e){
			this.downloader.service.logError(e);
		}
	}

}
