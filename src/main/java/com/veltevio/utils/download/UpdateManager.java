/*
 * Runs an app update: it shows a confirm dialog, downloads the package on a worker thread through
 * DownloadTask, and shows a progress dialog in kilobytes. Once progress reaches 100 it starts the
 * package installer. As a Handler, it receives work from other threads as messages in
 * handleMessage, including DownloadTask's progress and error messages. The instance, context and
 * progress dialog are static and shared, and each getInstance call replaces the stored context.
 */
package com.veltevio.utils.download;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltevio.utils.UtilsHelper;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class UpdateManager extends Handler {

	private final static int MSG_TYPE_SHOW_UPDATE_HINT = 0;
	private final static int MSG_TYPE_CREATE_PROGRESS = 1;
	private final static int MSG_TYPE_SET_MESSAGE = 2;
	private static Context mContext;
	private static ProgressDialog pd;
	/**
	 * Created lazily and never reset, so all callers share one handler bound to the looper of the
	 * thread that first called getInstance.
	 */
	private static UpdateManager sInstance = null;
	private DownloadTask downloadTask;

	public static UpdateManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UpdateManager();
		}
		mContext = context;
		return sInstance;
	}
	
	public void createProgressDialog() {

		pd = new ProgressDialog(mContext);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setTitle(mContext.getApplicationInfo().name);
		pd.setMessage("正在下载新版本(KB)");
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * Runs on the worker thread started by the dialog's confirm button. Any failure, including a
	 * file size of zero, is posted as MSG_TYPE_SET_MESSAGE so the toast shows on the handler's
	 * thread.
	 */
	public void download(String downloadUrl, String savePath) {
		try {
			downloadTask = new DownloadTask(this);
			downloadTask.download(downloadUrl, savePath);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = this.obtainMessage();
			msg.what = MSG_TYPE_SET_MESSAGE;
			msg.obj = "下载出现错误!请退出游戏重新尝试";
			sendMessage(msg);
		}
	}

	/**
	 * Example: a/b/c.apk gives c.apk. With no slash, lastIndexOf returns -1 and the whole string
	 * is kept.
	 */
	public String getFileNameFromURL(String url) {
		StringBuilder sb = new StringBuilder(url);
		int pos = sb.lastIndexOf("/");
		return sb.substring(pos + 1);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DownloadTask.DOWNLOAD_PROGRESS_MESSAGE:
			try {
				JSONObject jsonObj = (JSONObject) msg.obj;
				int progress = jsonObj.getInt("progress");
				long totalBytes = jsonObj.getLong("totalBytes");
				long completeBytes = jsonObj.getLong("completeBytes");
				// The maximum is set again on every progress message, and both values are divided
				// by 1024 to match the dialog's kilobyte label.
				setMaxProgress(totalBytes);
				updateProgress(completeBytes);
				// Reaching 100 hands off to install, which ends the process after launching the
				// installer.
				if (progress >= 100) {
					install(jsonObj.getString("filePath"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case MSG_TYPE_SHOW_UPDATE_HINT:
			AlertDialog.Builder builder = (AlertDialog.Builder) msg.obj;
			builder.show();
			break;
		case MSG_TYPE_CREATE_PROGRESS:
			createProgressDialog();
			break;
		// Download errors and local messages share this branch; both carry a String in obj.
		case DownloadTask.DOWNLOAD_ERROR_MESSAGE:
		case MSG_TYPE_SET_MESSAGE:
			String show = (String) msg.obj;
			Toast.makeText(mContext, show, Toast.LENGTH_LONG).show();
			if (pd != null)
				pd.setMessage(show);
			break;
		}
	}

	public void install(String filePath) {
		File f = new File(filePath);
		if (f.exists()) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(f),"application/vnd.android.package-archive");
			mContext.startActivity(intent);
			Cocos2dxHelper.terminateProcess();
		}
		else
		{
			UtilsHelper.makeToast( "找不到目标apk文件!安装失败", Toast.LENGTH_LONG);
		}
			
	}

	public void setMaxProgress(long progress) {
		if (pd == null) {
			createProgressDialog();
		}
		// Dividing by 1024 before the int cast keeps sizes up to about 2 TB within int range.
		pd.setMax((int) (progress / 1024));
	}

	public void startUpdate(String uri) {

		final String apkURL = uri;
		String fileName = this.getFileNameFromURL(apkURL);

		final String savedPath = new StringBuilder(
				Cocos2dxHelper.getAbsolutePathOnExternalStorage())
				.append(fileName).toString();
		Log.e("cocos2d-x debug", "savedPath = " + savedPath);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("凡人修真");
		builder.setMessage("检测到新版本客户端\n点击确定开始下载\n(建议在WIFI连接情况下进行下载)");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						download(apkURL, savedPath);
					}
				}).start();
			}
		});
		builder.setCancelable(false);

		// The dialog is posted as a message rather than shown here, so startUpdate can be called
		// from a thread other than the handler's.
		Message msg = new Message();
		msg.what = MSG_TYPE_SHOW_UPDATE_HINT;
		msg.obj = builder;
		this.sendMessage(msg);

	}

	public void updateProgress(long progress) {
		if (pd == null) {
			createProgressDialog();
		}
		pd.setProgress((int) (progress / 1024));
	}
}
