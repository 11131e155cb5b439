/*
 * Downloads one URL into a preallocated local file by splitting the file into byte ranges, with
 * one DownloadThread per range, and reports to a Handler. download gets the size with a HEAD
 * request, creates the file at full length, starts the threads, then starts a monitor thread.
 * Every 200 ms the monitor sums the threads' byte counts into completeBytes and posts a progress
 * message. Progress messages carry a JSONObject and error messages carry a String.
 */
package com.veltevio.utils.download;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTask {

	public final static int DOWNLOAD_PROGRESS_MESSAGE = 200;
	public final static int DOWNLOAD_ERROR_MESSAGE = 201;
	public final static int DEFAULT_THREAD_COUNT = 1;

	/**
	 * Set by download and read by the monitor thread when it builds progress messages.
	 */
	protected String downloadUrl, savedPath;
	protected long totalBytes;
	protected long completeBytes;
	protected List<DownloadThread> downloadThreads;
	protected Handler handler;
	protected boolean isRunning;

	public DownloadTask(Handler handler) {
		totalBytes = 0;
		completeBytes = 0;
		this.downloadThreads = null;
		this.handler = handler;
	}

	/**
	 * Nothing is sent when the task was built without a handler.
	 */
	private void sendError(String error) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = DOWNLOAD_ERROR_MESSAGE;
			msg.obj = error;
			handler.sendMessage(msg);
		}
	}

	private void sendProgress() {
		// send downloadProgress
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = DOWNLOAD_PROGRESS_MESSAGE;
			JSONObject info = new JSONObject();
			try {

				// Example: 512000 of 1024000 bytes gives 0.5 × 100 = 50. The equality test below
				// reports exactly 100 once every byte is counted, without relying on the float
				// result.
				int progress = (int) (((float) completeBytes / totalBytes) * 100);
				info.put("progress", totalBytes == completeBytes ? 100
						: progress);
				info.put("totalBytes", totalBytes);
				info.put("completeBytes", completeBytes);

				info.put("filePath", savedPath);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			msg.obj = info;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Setting the full length up front lets each thread seek to its own offset and write there in
	 * any order.
	 */
	public RandomAccessFile createFile(String savedPath, long fileSize)
			throws IOException {

		RandomAccessFile lraFile = new RandomAccessFile(savedPath, "rw");
		lraFile.setLength(fileSize);
		return lraFile;
	}

	public void download(String downloadUrl, String savedPath)
			throws IOException {
		download(downloadUrl, savedPath, 0);
	}

	public void download(String downloadUrl, String savedPath, int _threadCount)
			throws IOException {

		this.downloadUrl = downloadUrl;
		this.savedPath = savedPath;

		completeBytes = 0;
		// A size of zero or less covers both a failed HEAD request (getDownloadFileSize returns 0
		// after an exception) and a server that sends no length (-1).
		totalBytes = getDownloadFileSize(downloadUrl);
		if (totalBytes <= 0) {
			throw new IOException("no download size: " + totalBytes);
		}

		RandomAccessFile lraFile = createFile(savedPath, totalBytes);
		lraFile.close();

		// Zero or negative counts fall back to DEFAULT_THREAD_COUNT, which the two-argument
		// overload relies on by passing 0.
		int threadCount = (_threadCount <= 0) ? DEFAULT_THREAD_COUNT
				: _threadCount;

		setThreadCount(threadCount);

		// Example: 1000 bytes over 3 threads gives a blockSize of 333. The ranges are 0–332 and
		// 333–665, and the last thread runs from 666 to totalBytes.
		long blockSize = totalBytes / threadCount;
		long localStartBytes;
		long localEndBytes;

		for (int i = 0; i < threadCount; i++) {
			localStartBytes = i * blockSize;
			localEndBytes = (i + 1) * blockSize - 1;
			// the last thread takes the rest of the file
			if (i == threadCount - 1) {
				localEndBytes = totalBytes;
			}

			DownloadThread dt = new DownloadThread(i, downloadUrl, savedPath, localStartBytes,
					localEndBytes);
			dt.start();
			downloadThreads.add(dt);
		}

		isRunning = true;
		startMonitor();
	}

	/**
	 * Returns 0 when the URL is malformed or the connection fails, and -1 when the server sends no
	 * Content-Length.
	 */
	public long getDownloadFileSize(String downloadUrl) {

		long connectFileSize = 0;

		try {
			HttpURLConnection urlConn = (HttpURLConnection) (new URL(
					downloadUrl)).openConnection();
			urlConn.setConnectTimeout(10000);
			urlConn.setReadTimeout(20000);
			// HEAD is set only above API 10; on older versions the request stays a GET and only
			// its headers are read before disconnecting.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				urlConn.setRequestMethod("HEAD");
			}
			connectFileSize = urlConn.getContentLength();
			Log.e("cocos2d-x debug", "connectFileSize = " + connectFileSize);
			urlConn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return connectFileSize;

	}

	/**
	 * Interrupts and drops any threads from an earlier download before making a fresh list.
	 */
	public void setThreadCount(int _threadCount) {
		if (downloadThreads != null) {
			for (DownloadThread dt : downloadThreads) {
				dt.interrupt();
			}
			downloadThreads.clear();
		}

		downloadThreads = new ArrayList<DownloadThread>(_threadCount + 1);
	}

	protected void startMonitor() {

		new Thread() {
			@Override
			public void run() {
				// completeBytes is reset to 0 after each report, so each pass sums every thread's
				// running total again rather than adding to the previous sum.
				while (isRunning) {
					for (DownloadThread dt : downloadThreads) {
						long tmp = dt.getCompleteBytesCount();
						completeBytes += tmp;
						// The first failed thread stops the loop and posts one error. The break
						// skips the remaining threads for that pass, but one last progress message
						// is still sent.
						if ((dt.getDownloadStatus() == DownloadThread.DTStatus.DT_FAILED)) {
							isRunning = false;
							sendError("下载新版本出错!");
							break;
						}
					}
					sendProgress();
					completeBytes = 0;
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

}
