package com.welrerio.ge.loader;

import android.os.Environment;

import com.welrerio.ge.service.DownService;

import java.io.File;

/**
 * Holds what all downloads share: the folder they are saved in.
 */
public class DownLoader {

	private final DownService service;
	private File folder;

	public DownLoader(DownService service) {
		this.service = service;
	}

	/**
	 * Must run before getFolder(), which returns null before load() and after release().
	 */
	public void load() {
		folder = new File(Environment.getExternalStorageDirectory(), "ge/download");
		// mkdirs() also creates the "ge" parent, and an existing folder is left as it is.
		folder.mkdirs();
		service.log("下载目录：" + folder);
	}

	public void release() {
		folder = null;
	}

	public File getFolder() {
		return folder;
	}
}
