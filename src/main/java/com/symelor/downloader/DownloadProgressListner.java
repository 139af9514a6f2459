package com.symelor.downloader;

/**
 * Told the bytes downloaded so far, across all threads.
 */
public interface DownloadProgressListner {
	void onDownloadSize(int downloadedSize);
}
