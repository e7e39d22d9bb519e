package com.welrerio.ge.service;

import com.welrerio.ge.model.DownElement;
import com.welrerio.ge.model.DownSlot;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

/**
 * Downloads the element of one slot into a file. A TimeoutTask watches the request: when no
 * answer has come in time, it retries with a new Downloader or fails the element, and this one
 * gives up.
 */
public class Downloader implements Runnable {

	final DownService service;
	private final DownSlot slot;
	private final String savePath;
	private final String fileName;
	// 请求得到回应前为空
	HttpURLConnection currentTask;
	int maxRetries = 3;
	// 等待回应的毫秒数
	static int timeout = 10000;
	private volatile boolean timedOut;
	private Timer timer;

	public Downloader(DownService service, DownSlot slot) {
		this(service, slot, null, null);
	}

	public Downloader(DownService service, DownSlot slot, String savePath, String fileName) {
		this.service = service;
		this.slot = slot;
		this.savePath = savePath;
		this.fileName = fileName;
	}

	public void setTimedOut(boolean timedOut) {
		this.timedOut = timedOut;
	}

	@Override
	public void run() {
		DownElement element = slot.getElement();
		String name = fileName;
		// The file name comes from the constructor argument, then the element's own name, then the
		// last URL segment.
		if (name == null)
			name = element.getFileName() != null ? element.getFileName() : element.getUrl().substring(element.getUrl().lastIndexOf('/') + 1);
		timer = new Timer();
		// The timer is started before the request is queued, so the wait includes time spent in
		// the executor queue.
		timer.schedule(new TimeoutTask(this, slot, timer), timeout);
		service.executor.execute(new ExecuteTask(this, element, name));
	}

	/**
	 * Fetches the element's URL into the file, reporting progress (state 3), then frees the slot
	 * and reports 4 (complete), 5 (failed) or 6 (stopped).
	 */
	void download(DownElement element, String fileName) {
		// The folder comes from the constructor argument, then the element's path, then the shared
		// folder from DownLoader.
		String folder = savePath != null ? savePath
				: element.getSavePath() != null ? element.getSavePath() : service.loader.getFolder().getPath();
		File file = new File(folder, fileName);
		int state = 4;
		InputStream in = null;
		OutputStream out = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(element.getUrl()).openConnection();
			// the TimeoutTask decides when a request took too long; these only free the thread later
			connection.setConnectTimeout(timeout * 3);
			connection.setReadTimeout(timeout * 3);
			in = connection.getInputStream();
			currentTask = connection;
			service.log(slot.getIndex() + " 号下载空间，开始写入文件：" + file);
			long length = connection.getContentLength();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				// Checked after a read and before the write, so the chunk that was just read is
				// dropped.
				if (timedOut || slot.isStopped()) {
					state = 6;
					break;
				}
				out.write(buffer, 0, n);
				done += n;
				// For example, 512 KB of 2048 KB gives 25. An unknown length keeps it at 0.
				int progress = length > 0 ? (int) (done * 100 / length) : 0;
				// Only a rise is reported, so a retry stays silent until it passes the element's
				// earlier progress.
				if (progress > element.getProgress()) {
					element.setProgress(progress);
					if (service.listener != null)
						service.listener.onElementStateChanged(element, 3);
				}
			}
		} catch (IOException e) {
			service.logError(e);
			// An IOException from connecting, reading or writing fails the element. A stop set
			// earlier is overwritten by this.
			state = 5;
		} finally {
			close(in);
			close(out);
		}
		// After a timeout the TimeoutTask has already handed the slot on.
		if (timedOut)
			return;
		// This stops the pending TimeoutTask, which must not act on a slot that is freed below.
		timer.cancel();
		service.log(slot.getIndex() + " 号下载空间，下载结束，状态：" + state + "  " + element.getName());
		// The slot is freed before the listener is told, so the listener can hand the slot a new
		// element.
		slot.setElement(null);
		slot.setRetryCount(0);
		slot.setRunning(false);
		if (service.listener != null)
			service.listener.onElementStateChanged(element, state);
	}

	private void close(Closeable closeable) {
		try {
			if (closeable != null)
				closeable.close();
		} catch (IOException e) {
			service.logError(e);
		}
	}
}
