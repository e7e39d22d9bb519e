package com.welrerio.ge.listener;

import com.welrerio.ge.model.DownElement;
import com.welrerio.ge.model.DownSlot;

import java.util.Queue;

/**
 * Hears what the download service does. States: 1 queued, 2 started, 3 progress (the element's
 * getProgress), 4 complete, 5 failed, 6 stopped, 7 removed from the queue.
 */
public interface DownListener {

	/**
	 * The reason codes are not defined here.
	 */
	void onAddRejected(Queue queue, DownElement element, int reason);

	void onQueueChanged(Queue queue, int slotIndex, DownElement element, int state);

	void onSlotStateChanged(DownSlot slot, int state);

	void onDownloadStart(Queue queue, DownSlot slot);

	/**
	 * Downloader reports states 3 to 6 through this method, using the numbers listed above.
	 */
	void onElementStateChanged(DownElement element, int state);
}
