/*
 * Records microphone audio as 8 kHz, 16-bit mono PCM on a worker thread and passes each buffer to
 * JoyVoiceProcessor.Encode. Playback runs on another worker thread that pulls buffers from
 * JoyVoiceProcessor.Decode into a streaming AudioTrack. initRecord or initPlay opens the coder on
 * a file path and must succeed before startRecord or startPlay. The stop methods only set a
 * volatile flag and a reason string; the worker thread then releases its device and reports
 * through the notifier that init stored. Upload and download store the role details in static
 * fields, pack them into JSON, and hand signed URL parameters to HttpProcessor.
 */
package joy.audio;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JoyAudioLib{
	// 采样格式：PCM
	private final static int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
	// 采样率
	private final static int mSampleRateInHz = 8000;
	// 是否正在录音
	private static volatile boolean isRecording = false;
	// 是否正在播放
	private static volatile boolean isPlaying = false;
	// 语音录制工作线程
	private static Thread recordThread = null;
	// 语音播放线程
	private static Thread playThread = null;
	// 声音原始数据录制对象
	@SuppressWarnings("deprecation")
	private static AudioRecord mAudioRecord = null;
	// 解码后的声音播放对象
	private static AudioTrack audioTrack = null;
	// 录音截止时间定时器
	private static Timer mRecordTimer = null;
	/**
	 * Kept so that stopRecord and the exception path can cancel the pending 60-second task.
	 */
	private static TimerTask mRecordTimerTask = null;
	// 录音/播放结束原因
	private static String strRecReason = "";
	/**
	 * The play thread sets this to "end" when it starts, and stopPlay or a failed write overwrites
	 * it before it is reported.
	 */
	private static String strPlayReason = "";
	// 结果回调通知类
	private static ProcessResultNotify callbackNotifier = null;
	// 游戏必传参数
	public static String strUploadUrl = "";
	/**
	 * Set by init; upload and download build their request URL by appending the signed parameters
	 * to these base addresses.
	 */
	public static String strDownloadUrl = "";
	public static String strGameVersion = "";
	public static String strChannel = "";
	// 角色上报需上传的参数
	public static String strAccount = "";	// 用户账号，必传参数
	public static String strPlayerServer = "";	// 角色服务器，必传参数
	public static String strCharacterName = "";	// 角色名字，必传参数
	/**
	 * Stays -1 until an upload or download stores the caller's level.
	 */
	public static int nPlayerLevel = -1;	// 角色等级，必传参数
	
	// 播放模式
	@SuppressWarnings("deprecation")
	private final static int mMode = AudioTrack.MODE_STREAM;
	@SuppressWarnings("deprecation")
	private final static int mStreamType = AudioManager.STREAM_MUSIC;
    
	static {
		// Runs once, on first use of the class; if the library is missing, class initialization
		// fails with UnsatisfiedLinkError.
		System.loadLibrary("joyaudiosdk");
	}
	
	// 用户上传语音文件给服务器
	// 函数成功返回值为true，该方法为异步操作，实际发送结果需要在回调函数中判断返回值
	// filePath文件路径
	// fileName文件名字
	public static boolean uploadVoiceFile(String filePath, String fileName, String strAccountNo, String strServer, String strCharName, int nLevel) {
		// Any null or empty string returns false before shared state changes; the level is not
		// checked.
		if (filePath == null || fileName == null || strAccountNo == null 
				|| strServer == null || strCharName == null 
				|| filePath.length() == 0 || fileName.length() == 0 || strAccountNo.length() == 0
				|| strServer.length() == 0 || strCharName.length() == 0) {
			return false;
		}
		
		// These shared fields are overwritten by every accepted upload or download call.
		strAccount = strAccountNo;
		strPlayerServer = strServer;
		strCharacterName = strCharName;
		nPlayerLevel = nLevel;
		
		// 组装用户参数
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("28", strAccount);
			jsonObject.put("29", strPlayerServer);
			jsonObject.put("30", strCharacterName);
			// The level is sent as a string, so 15 becomes "15".
			jsonObject.put("31", "" + nPlayerLevel);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		String strSignedUrlParams = HttpProcessor.getInstance().makeHttpParams(jsonObject);
		// The post is asynchronous, so true only means the request was handed to HttpProcessor.
		HttpProcessor.getInstance().httpPostFile(strUploadUrl + strSignedUrlParams, fileName, filePath);
		return true;
	}
	
	// 从服务器下载语音文件
	// fillPath文件存储路径，fileName文件名字，voiceText文本内容
	public static boolean downloadVoiceFile(String filePath, String fileName, String voiceText, String strAccountNo, String strServer, String strCharName, int nLevel) {
		// Same checks as upload, plus the text to send must be non-empty.
		if (filePath == null || fileName == null || voiceText == null
				|| strAccountNo == null || strServer == null || strCharName == null
				|| filePath.length() == 0 || fileName.length() == 0 || voiceText.length() == 0
				|| strAccountNo.length() == 0 || strServer.length() == 0 || strCharName.length() == 0) {
			return false;
		}
		
		strAccount = strAccountNo;
		strPlayerServer = strServer;
		strCharacterName = strCharName;
		nPlayerLevel = nLevel;

		// 组装用户参数
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("28", strAccount);
			jsonObject.put("29", strPlayerServer);
			jsonObject.put("30", strCharacterName);
			jsonObject.put("31", "" + nPlayerLevel);
			jsonObject.put("96", voiceText);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		String strSignedUrlParams = HttpProcessor.getInstance().makeHttpParams(jsonObject);
		HttpProcessor.getInstance().httpDownload(strDownloadUrl + strSignedUrlParams, fileName, filePath);
		return true;
	}
	
    // 初始化录音、播放
	public static void init(ProcessResultNotify rltNotifier, Activity activity, String strUploadAddr, String strDownloadAddr, String strGameVer, String strChannelId) {
		callbackNotifier = rltNotifier;
		HttpProcessor.getInstance().init(rltNotifier, activity);
		strUploadUrl = strUploadAddr;
		strDownloadUrl = strDownloadAddr;
		strGameVersion = strGameVer;
		strChannel = strChannelId;
	}
	
	// 初始化播放
	public static boolean initPlay(String filePath) {
		// Opens the decoder on filePath; startPlay reads from it through Decode, so playback must
		// not start unless this returns true.
		return JoyVoiceProcessor.InitDecode(20, filePath);
	}
	
	// 初始化录音
	public static boolean initRecord(String filePath) {
		return JoyVoiceProcessor.InitEncode(20, filePath);
	}
	
	// 启动播放线程，解码数据并播放，播放结束后回调通知
	public static void startPlay() {
		// A second call while a play thread exists is silently ignored.
		if (playThread == null) {
			// 创建播放线程
			playThread = new Thread(new Runnable() {
				public void run() {
					// 设置线程的优先级:10
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					
					byte[] btDatas;

					try {
						// 是否已开始播放
						boolean bTemp = false;
						isPlaying = true;
						int nMinBufSize = AudioTrack.getMinBufferSize(mSampleRateInHz, AudioFormat.CHANNEL_OUT_MONO, mAudioFormat);
						// Rounds up to the next multiple of 800 above twice the minimum buffer: a
						// minimum of 1280 gives 2560 / 800 = 3, plus 1 is 4, times 800 is 3200
						// bytes per Decode call.
						int nPlayLen = (nMinBufSize * 2 / 800 + 1) * 800;
						// 创建播放对象
						audioTrack = new AudioTrack(mStreamType, mSampleRateInHz, AudioFormat.CHANNEL_OUT_MONO,
								mAudioFormat, nMinBufSize, mMode);
						// 设置音量
						audioTrack.setStereoVolume(1.0f, 1.0f);
						
						// 默认没有被停止，播放结束原因为“播放完成”(end)
						strPlayReason = "end";
						
						// The loop ends on stopPlay, on a null or empty decode, on a write error,
						// or after a chunk of one byte or less.
						while (isPlaying) {
							// 读取声音解码的数据
							btDatas = JoyVoiceProcessor.Decode(nPlayLen);
							// 若数据为空，退出循环，播放结束
							if (btDatas != null && btDatas.length > 0) {
								int nWriteIndex = audioTrack.write(btDatas, 0, btDatas.length);
								// 首次写入数据后开始播放
								if (!bTemp) {
									// play is deferred until the first write, so the track starts
									// with data already queued.
									audioTrack.play();
									bTemp = true;
								}
								if (AudioTrack.ERROR_INVALID_OPERATION == nWriteIndex) {
									// 播放错误，退出播放循环，播放的数据已经是混乱音，继续播放无意义
									strPlayReason = "error";
									break;
								}
								// 数据长度不足时，结束播放
								if (1 >= btDatas.length) {
									break;
								}
							} 
							else {
								break;
							}
						}
						
						// 延迟播放停止
						try {
							// Gives the last queued audio half a second before stop; an interrupt
							// only shortens the wait.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						audioTrack.stop();
						audioTrack.release();
						audioTrack = null;
						// Clearing playThread before the callback lets the callback start a new
						// playback.
						playThread = null;
						if (callbackNotifier != null) {
							// Reports true with "end", with "stop" if stopPlay ran during
							// playback, or with "error" if a write failed.
							callbackNotifier.PlayStatusNotify(true, strPlayReason);
						}
					} 
					catch (Throwable e) {
						// 播放出现异常，通知游戏播放出现异常
						if (callbackNotifier != null) {
							// Any exception or error is reported as false with "error", whatever
							// reason had been recorded.
							callbackNotifier.PlayStatusNotify(false, "error");
						}
						// 释放播放资源
						if (audioTrack != null) {
							// stop can throw IllegalStateException; it is caught so that release
							// still runs.
							try {
								audioTrack.stop();
							} catch (IllegalStateException ise) {
								ise.printStackTrace();
							}
							audioTrack.release();
						}
						audioTrack = null;
						playThread = null;
					}
				}
			});
			
			// 启动线程
			playThread.start();
		}
	}
	
	// 启动录音线程，录音结束后回调通知结束原因
	public static void startRecord() {
		// 重复录音请求不处理
		if (recordThread != null) {
			// 正在录音，取消本次请求
			Log.e("VoiceLib", "Alread in recording, record request canceled!");
			return;
		}
		// 创建录音的线程
		recordThread = new Thread(new Runnable() {
			public void run() {
				try {
					// 重置录音结束原因
					strRecReason = "";
					isRecording = true;
					
					// 缓冲区至少3200字节
					int nTempRecord = AudioRecord.getMinBufferSize(mSampleRateInHz, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
					// At 8000 Hz with 2-byte samples, the 3200-byte floor holds 200 ms of audio; a
					// larger device minimum such as 4096 is used instead.
					int nRecLen = 3200 > nTempRecord ? 3200 : nTempRecord;
					mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRateInHz, AudioFormat.CHANNEL_IN_MONO,
									mAudioFormat, nRecLen);
					
					// The recorder can be constructed but not initialized, for example when the
					// microphone is unavailable; that case takes the else branch.
					if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
						byte[] btData = new byte[nRecLen];
						// 启动定时器，1分钟后结束录音
						mRecordTimer = new Timer();
						mRecordTimerTask = new TimerTask() {
							@Override
							public void run() {
								//时间已到停止录音
								stopRecord();
								// Runs on the Timer thread: stopRecord sets "stop", and this line
								// then replaces it with "max".
								strRecReason = "max";
							}
						};

						// Recording is capped at 60 s. stopRecord, or a failed read, cancels this
						// timer if recording ends earlier.
						mRecordTimer.schedule(mRecordTimerTask, 60000);
						// 启动录音
						mAudioRecord.startRecording();
						// 开头的1200字节当做干扰丢弃
						mAudioRecord.read(btData, 0, 1200);
						int nReadCount = 0;
						
						while (isRecording) {
							// 读取声音数据
							nReadCount = mAudioRecord.read(btData, 0, btData.length);
							// A negative return is an error code; the buffer is not encoded in
							// that case.
							if (nReadCount < 0) {
								strRecReason = "error";
								break;
							} 
							// 编码
							JoyVoiceProcessor.Encode(btData.length, btData);
						}
						// A failed read leaves the loop without stopRecord, so the 60 s timer is
						// cancelled here.
						if (mRecordTimer != null) {
							mRecordTimer.cancel();
							mRecordTimer = null;
						}
						
						// 停止录音
						mAudioRecord.stop();
						mAudioRecord.release();
						mAudioRecord = null;

						// 设置录音线程为空，通知游戏录音已完成
						recordThread = null;
						isRecording = false;
						
						if (callbackNotifier != null) {
							callbackNotifier.RecordStatusNotify(true, strRecReason);
						}
						mAudioRecord = null;
						recordThread = null;
					} 
					else {
						// 录音录入设置错误，通知游戏录音录入数据错误，释放录音资源
						mAudioRecord.release();
						isRecording = false;
						if (callbackNotifier != null) {
							callbackNotifier.RecordStatusNotify(false, "Init recorder failed!");
						}
						
						mAudioRecord = null;
						recordThread = null;
					}
				} 
				catch (Throwable e) {
					// Catches any Throwable from setup or the loop, and tears down the timer, task
					// and recorder before reporting false.
					Log.e("AudioRecord", "Record Error");
					strRecReason = "Record error";
					// 录音出现异常，通知游戏录音错误，释放录音资源
					if (mRecordTimerTask != null) {
						mRecordTimerTask.cancel();
						mRecordTimerTask = null;
					}
					if (mRecordTimer != null) {
						mRecordTimer.cancel();
						mRecordTimer = null;
					}
					
					// 停止录音
					if (mAudioRecord != null) {
						try {
							mAudioRecord.stop();
						} catch (IllegalStateException ise) {
							ise.printStackTrace();
						}
						mAudioRecord.release();
					}
					mAudioRecord = null;

					// 设置录音线程为空，通知游戏录音结束
					recordThread = null;
					isRecording = false;
					
					if (callbackNotifier != null) {
						callbackNotifier.RecordStatusNotify(false, strRecReason);
					}
				}
			}
		});
		// 启动线程
		recordThread.start();
	}
	
	// 停止播放，记录播放结束的原因为外部停止
	public static void stopPlay() {
		// The play thread sees the flag only at its next loop check, after the current Decode and
		// write.
		strPlayReason = "stop";
		isPlaying = false;
	}
	
	// 停止录音，记录录音结束的原因并取消定时器
	public static void stopRecord() {
		// 停止录音
		strRecReason = "stop";
		// The recording loop finishes its current blocking read before it sees the flag.
		isRecording = false;
		
		if (mRecordTimer != null) {
			mRecordTimer.cancel();
			mRecordTimer = null;
		}

		if (mRecordTimerTask != null) {
			mRecordTimerTask.cancel();
			mRecordTimerTask = null;
		}
	}
}
