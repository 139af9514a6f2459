package com.symelor.downloader;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over several threads, each fetching its own byte range into its place in the
 * file.
 */
public class FileDownLoader {
	private static final String TAG = "FileDownLoader";
	private String url;
	private File destFile;
	private int threadCount;
	private int fileSize;
	private int downloadedSize;

	/**
	 * Asks the server for the file's size and makes room for it: returns the size, -1 when the
	 * storage has too little free space, 0 when the server can't be asked.
	 */
	public int init(Context context, String url, String destFilePath, int threadCount) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("HEAD");
			int size = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getContentLength() : 0;
			conn.disconnect();
			if (size <= 0)
				return 0;
			File dest = new File(destFilePath);
			if (dest.getParentFile().getUsableSpace() < size)
				return -1;
			RandomAccessFile file = new RandomAccessFile(dest, "rw");
			file.setLength(size);
			file.close();
			this.url = url;
			this.destFile = dest;
			this.threadCount = threadCount;
			this.fileSize = size;
			return size;
		} catch (IOException e) {
			Log.e(TAG, "init failed: " + url, e);
			return 0;
		}
	}

	/** Downloads the file and returns the bytes received; fewer than the size means a failure. */
	public int download(final DownloadProgressListner listener) {
		downloadedSize = 0;
		int block = (fileSize + threadCount - 1) / threadCount;
		Thread[] threads = new Thread[threadCount];
		for (int i = 0; i < threadCount; i++) {
			final int from = i * block;
			final int to = Math.min(fileSize, from + block) - 1;
			threads[i] = new Thread() {
				@Override
				public void run() {
					if (from <= to)
						fetch(from, to, listener);
				}
			};
			threads[i].start();
		}
		for (Thread thread : threads) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return downloadedSize;
	}

	private void fetch(int from, int to, DownloadProgressListner listener) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestProperty("Range", "bytes=" + from + "-" + to);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				conn.disconnect();
				return;
			}
			InputStream in = conn.getInputStream();
			RandomAccessFile out = new RandomAccessFile(destFile, "rw");
			try {
				out.seek(from);
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					synchronized (this) {
						downloadedSize += read;
						listener.onDownloadSize(downloadedSize);
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.e(TAG, "range " + from + "-" + to + " failed", e);
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		return conn;
	}

	/** Free space on the external storage, in MB. */
	public static long freeSDCardSpaceInMB() {
		return Environment.getExternalStorageDirectory().getUsableSpace() / (1024 * 1024);
	}
}
