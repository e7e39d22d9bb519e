/*
 * A bound Android service that keeps a FIFO queue of download elements and three download slots,
 * and moves queued elements into free slots through a DownloadLoop thread. addTask rejects an
 * element that matches one in a slot or already in the queue. Otherwise it offers the element and
 * then either starts a new loop thread or wakes the existing one with notifyAll. onCreate builds
 * the queue, slots, allowed extensions and thread pool, then submits a LoaderTask that fills the
 * loader field. DownloadLoop and TimeoutTask read the package-private fields directly. Every
 * message goes to LogUtil and is also appended to an in-memory log buffer.
 */
package com.welrerio.ge.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welrerio.ge.loader.DownLoader;
import com.welrerio.ge.model.DownElement;
import com.welrerio.ge.model.DownSlot;
import com.welrerio.ge.listener.DownListener;
import com.welrerio.ge.listener.StatusListener;
import com.welrerio.ge.util.LogUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownService extends Service{

	/**
	 * DownloadLoop and TimeoutTask only dispatch a Downloader when downloadMode is 1; with any
	 * other value they start nothing.
	 */
	private final int initialMode = 1;
	private final int retryMode = 2;
	//下载队列
	Queue downloadQueue;
	//下载空间
	DownSlot [] downloadSlots;
	//容许下载的类型
	private  String []allowedExtensions;
	
	/**
	 * Runs the LoaderTask and every Downloader; it is null again after onDestroy.
	 */
	ThreadPoolExecutor executor;
	
	int downloadMode;
	//同步锁用的对象，暂时没用到
	private Object syncLock;
	
	/**
	 * Runnable of the current loop thread; addTask replaces it when it is null or its running flag
	 * is false.
	 */
	private DownloadLoop loopTask;
	
	DownListener listener;
	String[] primaryHosts ; 
	String[] apkEggHosts ; 
	String[] apkeHosts ; 
	String[] mpkHosts ; 
	String[] fallbackHosts ; 
	StatusListener statusListener;
	//负责加载资源的类
	public DownLoader loader;
	/**
	 * Starts with a fixed header and collects every log and logError line; nothing in this class
	 * trims it.
	 */
	private StringBuilder logBuffer;

	/**
	 * The queue, slots, extensions and executor stay null until onCreate, so addTask needs
	 * onCreate to have run first.
	 */
	public DownService() {
		primaryHosts = new String[] { "http://apka.market.example",
                "http://apkb.market.example", "http://apkc.market.example",
                "http://apkd.market.example", "http://apk.market.example" };
        apkEggHosts = new String[] { "http://apkegg.market.example" };
        apkeHosts = new String[] { "http://apke.market.example" };
        mpkHosts = new String[] { "http://mpka.market.example",
                "http://mpkb.market.example" };
        fallbackHosts = new String[] { "http://down.mirror.example",
                "http://down.market.example" };
        
        downloadQueue = null;
        downloadSlots = null;
        allowedExtensions = null;
        executor = null;
        downloadMode = initialMode;
        syncLock = null;
        loopTask = null;
        listener = null;
        statusListener = null;
        loader = null;
        logBuffer = new StringBuilder(" * * * * * 星河电子市场下载日志  * * * * * \n" +
    "下载过程遇到问题，可查看下载日志, 本功能记录相关下载的信息，" +
    "主要解决不能成功下载的问题。如果您的下载还有问题的话，就截个异常信息图片告诉我们吧(*^__^*) ，  世界因你精彩，星河点亮移动生活!\n" +
    "主站: http://www.market.example  \n" +
    "论坛 : http://bbs.market.example  \n" +
    "技术QQ: 100000000 \n" +
    "(注：下载日志是用来让我们帮助您解决问题的，不提倡经常查看.不然会卡死(*^__^*) 嘻嘻……)\n");
	}
		String tag = "";

	/**
	 * Each bind gets a new DownBinder wrapping this same service instance.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return new DownBinder(this);
	}
	
	
	/**
	 * 要下载的元素加入队列
	 * @param element
	 * @return int
	 */
	public int addTask(DownElement element) {
        // checkState returns 1 when the element is in a slot, 2 when it is queued and 3 when it
        // may be added; this method returns 1 or 2 on rejection, 4 after a successful offer and 5
        // if the offer fails.
        int resultFlag = checkState(element);

        switch (resultFlag) {
        case 1: {
            log(element.getId() + "  " + element.getName() + "因为相同的元素正在下载！！ 加入下载队列失败！！");
            if (listener != null) {
                listener.onAddRejected(downloadQueue, element, 1);
            }
            break;
        }
        case 2: {
            log(element.getId() + "  " + element.getName() + "因为相同的元素已存在队列中！！ 加入下载队列失败！！");
            if (listener != null) {
                listener.onAddRejected(downloadQueue, element, 2);
            }
            break;
        }
        case 3: {
            boolean result = downloadQueue.offer(element);
            resultFlag = (result) ? 4 : 5;
            log(element.getId() + "  " + element.getName() + "加入下载队列，结果为：" + result);

            if (result && listener != null) {
                listener.onQueueChanged(downloadQueue, -1, element, 1);
            }
            
            if(!result){
            	listener.onAddRejected(downloadQueue, element, 5);
            	
            }

            // The loop thread waits on its own monitor when the queue is empty, so notifyAll must
            // be called while holding that same object.
            if (loopTask == null || !loopTask.running) {
                loopTask = new DownloadLoop(this);
                new Thread(loopTask).start();
            } else {
                synchronized (loopTask) {
                    loopTask.notifyAll();
                }
            }
            break;
        }
        default: {
            break;
        }
        }

        return resultFlag;
    }


	/**
	 * 判断未下载的元素能不能加入下载队列，
	 * @param element
	 * @return int
	 */
	 private int checkState(DownElement element) {
	        try {
	            for (DownSlot slot : downloadSlots) {
	                DownElement slotElement = slot.getElement();
	                if (slotElement != null && element.equals(slotElement)) {
	                    return 1;
	                }
	            }
	            for (Object queueElement : downloadQueue) {
	                if (((DownElement) queueElement).equals(element)) {
	                    return 2;
	                }
	            }
	        } catch (Exception e) {
	            logError(e);
	            return 3;
	        }
	        
	        return 3;
	    }

	/**
	 * 启动资源加载器
	 */
	private void startLoader(){
		LoaderTask loadTask = new LoaderTask(this);
		executor.execute(loadTask);
	}
	
	  /**
	   * Queued elements are removed through the iterator, not the queue, so the loop does not hit
	   * a ConcurrentModificationException. Each removed element is reported as state 7 on a
	   * temporary slot with index -1, because it never held a real slot. Occupied slots are only
	   * flagged as stopped; their elements stay in place, and TimeoutTask checks that flag to stop
	   * retrying.
	   */
	  public void clearQueue() {
	        try {
	            for (Iterator it = downloadQueue.iterator(); it.hasNext();) {
	                DownElement el = (DownElement) it.next();
	                if(el!= null){
	                	it.remove();
	                	if(listener != null){
	                		DownSlot slot = new DownSlot(-1);
	                		slot.setElement(el);
	                		listener.onSlotStateChanged(slot, 7);
	                	}
	                }
	            }
	        } catch (Exception e) {
	        	logError(e);
	        }
	        for (DownSlot slot : downloadSlots) {
	            if (slot.getElement() != null) {
	                slot.setStopped(true);
	            }
	        }
	    }
	
	 @Override
	public void onCreate() {
		 log("创建下载服务，资源开始初始化...");
		downloadQueue = new LinkedList();
        // The loop starts at most one download per slot, so at most three run at once.
        downloadSlots = new DownSlot[3]; //设置下载空间类型多少
        for (int i = 0; i < downloadSlots.length; i++) {
            downloadSlots[i] = new DownSlot(i);
        }
        downloadMode = initialMode;
        allowedExtensions = new String[]{"apk", "mpk"};
        // Because the work queue is unbounded, ThreadPoolExecutor only adds threads beyond the
        // core size when the queue rejects a task, so at most 10 threads run.
        executor = new ThreadPoolExecutor(10, 20, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        startLoader();
			
        super.onCreate();
        log("资源开始初始化成功，并发下载任务数为：" + downloadSlots.length + "   线程池维护最小线程数：" + executor.getCorePoolSize() + "   最大线程数: " + executor.getMaximumPoolSize());
	}

	@Override
	public void onDestroy() {
		// shutdown refuses new tasks but lets tasks already submitted finish.
		if(executor != null){
			executor.shutdown();
			executor = null;
		}
		// Null if LoaderTask has not run yet.
		if(loader!= null){
			loader.release();
		}
		
		
		super.onDestroy();
	}

	
	 public void setListener(DownListener listener) {
	        this.listener = listener;
	    }

	 /**
	  * Only the message text goes into the buffer, and it reads "null" when the throwable has
	  * none; LogUtil receives the full throwable.
	  */
	 public void logError(Throwable e) {
        logBuffer.append(e.getMessage() + "\n");
        LogUtil.error(this.getClass().toString(), e);
    }
	    
	    public boolean isAllowedExtension(String url) {
	        String urlExtension = url.substring(url.lastIndexOf(".") + 1, url.length()).toLowerCase();
	        for (int i = 0; i < allowedExtensions.length; i++) {
	            String extension = allowedExtensions[i];
	            if (urlExtension.equals(extension)) {
	                return true;
	            }
	        }

	        return false;
	    }
	    
		public void log(String message) {
	        String tag = this.getClass().toString();
	        logBuffer.append(message + "\n");
	        LogUtil.info(tag, message);
	    }
	    
	
}
