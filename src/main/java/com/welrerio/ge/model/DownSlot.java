package com.welrerio.ge.model;

/**
 * One of the service's download places. It is busy from the moment the loop hands it an element
 * until its download ends.
 */
public class DownSlot {

	private final int index;
	private DownElement element;
	private boolean running;
	/**
	 * Downloader checks this after every chunk it reads and ends with state 6.
	 */
	private boolean stopped;
	private int retryCount;

	public DownSlot(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public DownElement getElement() {
		return element;
	}

	public void setElement(DownElement element) {
		this.element = element;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * Busy follows only the running flag, not whether an element is set.
	 */
	public boolean isBusy() {
		return running;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * Downloader resets this to 0 when a download ends without a timeout.
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
}
