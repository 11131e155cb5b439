/*
 * Fetches one byte range of a URL with an HTTP Range request and writes it into the shared file,
 * starting at the range's offset. Status and byte count are volatile, so DownloadTask's monitor
 * thread can poll them while run is writing. The thread ends as DT_SUCCESS only when the bytes
 * received cover the range. A missing external storage mount, a short read or any I/O error ends
 * it as DT_FAILED.
 */
package com.veltevio.utils.download;

import android.os.Environment;
import android.util.Log;

import com.veltevio.utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread implements Constants {
	public enum DTStatus {
		DT_NOT_START, DT_RUNNING, DT_SUCCESS, DT_FAILED, DT_CANCEL
	};

	private final static int MAX_BUFFER_SIZE = 8192;

	private int id;
	private long startBytes;
	private long endBytes;
	/**
	 * Bytes of this range written so far; added to startBytes for both the Range header and the
	 * starting file position.
	 */
	private volatile long completeBytes;

	private String downloadUrl;
	private String savedPath;

	private volatile DTStatus status;
	private LocalRandomAccessFile lraFile;

	public DownloadThread(int id, String downloadUrl, String savedPath,
			long startBytes, long endBytes) throws IOException {
		this.id = id;
		this.downloadUrl = downloadUrl;
		this.savedPath = savedPath;
		this.startBytes = startBytes;
		this.endBytes = endBytes;

		completeBytes = 0;

		status = DTStatus.DT_NOT_START;
	}

	public synchronized long getCompleteBytesCount() {
		return completeBytes;
	}

	public int getDownloadID() {
		return id;
	}

	public DTStatus getDownloadStatus() {
		return status;
	}

	/**
	 * Example: a range of 0–999 with 500 bytes done gives 500 / 999 × 100 ≈ 50.05, which truncates
	 * to 50.
	 */
	public synchronized int getProgress() {
		return (int) (((float) completeBytes / (endBytes - startBytes)) * 100);
	}

	/**
	 * Measured against endBytes − startBytes, so the thread counts as finished once it has
	 * received that many bytes.
	 */
	public synchronized long getRemainingBytesCount() {
		return (endBytes - startBytes - completeBytes);
	}

	@Override
	public void run() {
		status = DTStatus.DT_RUNNING;

		// The saved path is built under external storage by UpdateManager, so without a mounted
		// volume there is nowhere to write.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			status = DTStatus.DT_FAILED;
			return;
		}

		HttpURLConnection uc = null;
		InputStream is = null;
		try {
			uc = (HttpURLConnection) (new URL(downloadUrl)).openConnection();
			uc.setConnectTimeout(10000);
			// The read timeout is twenty minutes, far longer than the 20 seconds used for the size
			// query.
			uc.setReadTimeout(20 * 60000);
			uc.setRequestMethod("GET");
			uc.setRequestProperty("Connection", "Keep-Alive");
			uc.setRequestProperty("Accept",
					"application/vnd.android.package-archive, */*");
			// HTTP Range ends are inclusive, so bytes=0-332 asks for 333 bytes.
			uc.setRequestProperty("Range",
					String.format("bytes=%d-%d", startBytes + completeBytes,
							endBytes));

			Log.e("cocos2d-x debug", String.format(
					"Thread No.%d download range: %d - %d", id, startBytes,
					endBytes));
			uc.connect();

			is = uc.getInputStream();
			lraFile = new LocalRandomAccessFile(savedPath, startBytes
					+ completeBytes);
			byte buffer[] = new byte[MAX_BUFFER_SIZE];
			int offset;
			while ((offset = is.read(buffer)) >= 0) {
				// A write that returns -1 is turned into an IOException, which sends the thread
				// down the failure path.
				if (lraFile.write(buffer, 0, offset) < 0)
					throw new IOException("write failed");
				completeBytes += offset;
			}
			if (getRemainingBytesCount() <= 0)
				status = DTStatus.DT_SUCCESS;
			else
				status = DTStatus.DT_FAILED;
			uc.disconnect();
			lraFile.close();
			is.close();
		} catch (MalformedURLException e) {
			Log.e("cocos2d-x debug error", String.format(
					"Thread No.%d error occured! %d", id, 1));
			status = DTStatus.DT_FAILED;
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("cocos2d-x debug error", String.format(
					"Thread No.%d error occured! %d", id, 2));
			status = DTStatus.DT_FAILED;
			e.printStackTrace();
		} finally {
			// Closing again here covers the exception paths; on success the connection, file and
			// stream were already closed above.
			if (uc != null)
				uc.disconnect();

			if (lraFile != null)
				try {
					lraFile.close();
				} catch (IOException e) {
					Log.e("cocos2d-x debug error", String.format(
							"Thread No.%d error occured! %d", id, 4));
					e.printStackTrace();
				}

			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					Log.e("cocos2d-x debug error", String.format(
							"Thread No.%d error occured! %d", id, 5));
					e.printStackTrace();
				}
		}
	}
}
