/*
 * Wraps a RandomAccessFile opened read-write and positioned at a given offset, so each download
 * thread writes from its own place in the shared file. Write errors come back as a -1 return
 * instead of an exception.
 */
package com.veltevio.utils.download;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class LocalRandomAccessFile implements Serializable {

	private static final long serialVersionUID = 1L;
	RandomAccessFile savedFile;

	FileLock fileLock = null;

	public LocalRandomAccessFile() throws IOException {
		this("", 0);
	}

	public LocalRandomAccessFile(String savedPath, long offset)
			throws IOException {
		savedFile = new RandomAccessFile(savedPath, "rw");
		savedFile.seek(offset);
	}

	public void close() throws IOException {
		savedFile.close();
	}

	public synchronized FileChannel getChannel() {
		return savedFile.getChannel();
	}

	/**
	 * Returns length on success, or -1 after logging an IOException; callers must check for the
	 * negative value.
	 */
	public synchronized int write(byte[] buffer, int offset, int length) {
		int len = -1;
		try {
			savedFile.write(buffer, offset, length);
			len = length;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return len;
	}

}
