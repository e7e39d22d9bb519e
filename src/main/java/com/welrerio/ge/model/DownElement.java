package com.welrerio.ge.model;

/**
 * One file to download. Two elements are the same download when their ids are equal.
 */
public class DownElement {

	private final int id;
	private final String name;
	private final String url;
	// 已保存的路径和文件名，为空时由下载器决定
	private final String savePath;
	private final String fileName;
	// 下载进度，百分比
	private int progress;

	public DownElement(int id, String name, String url, String savePath, String fileName) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.savePath = savePath;
		this.fileName = fileName;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getFileName() {
		return fileName;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * No range check is made here. Downloader only ever raises the value.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public boolean equals(Object o) {
		// Only the id counts, so two elements with the same id but different URLs are equal in
		// sets and queues.
		return o instanceof DownElement && ((DownElement) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
