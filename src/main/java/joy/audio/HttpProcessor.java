/*
 * A singleton whose notifier and activity are set by init, which must run before either transfer
 * because the worker threads call the notifier directly. makeHttpParams builds a signed query
 * string from a JSON object. httpPostFile sends a file's raw bytes as the POST body, and
 * httpDownload writes a 200 response to a file. Both transfers report from their worker thread.
 */
package joy.audio;

import android.app.Activity;
import android.util.Log;

import com.solnevio.rhsdk.utils.DisplayHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Voice file transfers. Each runs on its own thread and reports through the notifier with the
 * file name as quest id: the HTTP status and the answer, or -1 and the error when there is none.
 */
public class HttpProcessor
{
	private static final String TAG = "VoiceLib";
	private static HttpProcessor sInstance = null;
	private ProcessResultNotify mNotifier;
	private Activity mActivity;

	public static HttpProcessor getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new HttpProcessor();
		}
		return sInstance;
	}

	public void init(ProcessResultNotify notifier, Activity activity)
	{
		mNotifier = notifier;
		mActivity = activity;
	}

	/**
	 * "?key=value&..." for each field in key order, then time and sign: md5 of the values in key
	 * order followed by the time.
	 */
	public String makeHttpParams(JSONObject json)
	{
		TreeMap<String, String> fields = new TreeMap<String, String>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();)
		{
			String key = keys.next();
			// Each value is taken as text through optString, and the TreeMap orders the keys.
			fields.put(key, json.optString(key));
		}
		// "time" is Unix seconds and joins the sorted map, so it is signed at its key-order
		// position. For example, keys name and uid give the order name, time, uid, and the sign
		// input is name's value, then the time, then uid's value.
		fields.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder signed = new StringBuilder();
		StringBuilder query = new StringBuilder();
		for (String key : fields.keySet())
		{
			// Only the values are concatenated, unencoded and with no separators; keys are not
			// part of the signed text.
			signed.append(fields.get(key));
			query.append(query.length() == 0 ? "?" : "&").append(key).append('=')
					.append(URLEncoder.encode(fields.get(key)));
		}
		// The sign is appended after all the fields, so it is never part of the text it signs.
		return query.append("&sign=").append(DisplayHelper.md5(signed.toString())).toString();
	}

	public void httpPostFile(final String url, final String fileName, final String filePath)
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				HttpURLConnection conn = null;
				try
				{
					// The whole file is read into memory before connecting; a missing file throws
					// and is reported as -1 without any request.
					byte[] body = Files.readAllBytes(new File(filePath, fileName).toPath());
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/octet-stream");
					// A connect timeout of five seconds.
					conn.setConnectTimeout(5 * 1000);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					int code = conn.getResponseCode();
					// Statuses below 400 read the body stream and others the error stream; a null
					// error stream reads as empty text.
					mNotifier.HttpUploadResult(fileName, code, new String(read(code < 400 ? conn.getInputStream() : conn.getErrorStream()), "UTF-8"));
				}
				catch (Exception e)
				{
					Log.e(TAG, "upload failed: " + e);
					// Any exception, from the file read through the response, is reported with
					// code -1 and the exception text.
					mNotifier.HttpUploadResult(fileName, -1, String.valueOf(e));
				}
				finally
				{
					if (conn != null)
					{
						// Runs on every path, including the early failures.
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	public void httpDownload(final String url, final String fileName, final String filePath)
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				HttpURLConnection conn = null;
				try
				{
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5 * 1000);
					int code = conn.getResponseCode();
					// Only exactly 200 counts as success. A 206 or 304, for example, is reported
					// with its code and the error body, which read turns into "" when there is
					// none.
					if (code != HttpURLConnection.HTTP_OK)
					{
						mNotifier.HttpDownloadResult(fileName, code, new String(read(conn.getErrorStream()), "UTF-8"));
						return;
					}
					File file = new File(filePath, fileName);
					// Creates missing parent directories; a path that still cannot be written
					// fails in FileOutputStream and is reported as -1.
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					// The whole response is buffered in memory before anything is written.
					out.write(read(conn.getInputStream()));
					out.close();
					// On success the third argument is the saved file's absolute path, not the
					// response body.
					mNotifier.HttpDownloadResult(fileName, code, file.getAbsolutePath());
				}
				catch (Exception e)
				{
					Log.e(TAG, "download failed: " + e);
					mNotifier.HttpDownloadResult(fileName, -1, String.valueOf(e));
				}
				finally
				{
					if (conn != null)
					{
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Copies the stream until read returns -1 and then closes it; a null stream gives an empty
	 * array, so an error path without an error stream yields "".
	 */
	private static byte[] read(InputStream in) throws java.io.IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null)
		{
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
			{
				bytes.write(buffer, 0, n);
			}
			in.close();
		}
		return bytes.toByteArray();
	}
}
