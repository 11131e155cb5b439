/*
 * Stand-in for the Java face of the native voice codec (libjoyaudiosdk.so, not to be had here): a
 * plain codec that writes the PCM frames to the file as they are and reads them back.
 */
package joy.audio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class JoyVoiceProcessor
{
	private static FileOutputStream sEncodeFile;
	private static FileInputStream sDecodeFile;

	/** Opens the file to record into; false when it can't be written. */
	public static synchronized boolean InitEncode(int frameMs, String filePath)
	{
		sEncodeFile = close(sEncodeFile);
		try
		{
			sEncodeFile = new FileOutputStream(filePath);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public static synchronized void Encode(int length, byte[] data)
	{
		try
		{
			sEncodeFile.write(data, 0, length);
		}
		catch (IOException e)
		{
			throw new IllegalStateException("encode: " + e, e);
		}
	}

	/** Opens the recorded file to play; false when it can't be read. */
	public static synchronized boolean InitDecode(int frameMs, String filePath)
	{
		sDecodeFile = close(sDecodeFile);
		try
		{
			sDecodeFile = new FileInputStream(filePath);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/** Up to length bytes of the file; empty at its end. */
	public static synchronized byte[] Decode(int length)
	{
		try
		{
			byte[] data = new byte[length];
			int read = sDecodeFile.read(data);
			return read <= 0 ? new byte[0] : Arrays.copyOf(data, read);
		}
		catch (IOException e)
		{
			throw new IllegalStateException("decode: " + e, e);
		}
	}

	/** Ends the earlier session of that kind. */
	private static <T extends java.io.Closeable> T close(T file)
	{
		try
		{
			if (file != null)
			{
				file.close();
			}
		}
		catch (IOException e)
		{
			// the earlier session is over either way
		}
		return null;
	}
}
