package joy.audio;

/**
 * Results of recording, playback and the voice file transfers.
 */
public interface ProcessResultNotify
{
	void RecordStatusNotify(boolean recOK, String reason);

	void PlayStatusNotify(boolean playOK, String reason);

	/**
	 * Downloads and uploads report alike: the request ID, a return code and the raw response text.
	 */
	void HttpDownloadResult(String questID, int retCode, String responseData);

	void HttpUploadResult(String questID, int retCode, String responseData);
}
