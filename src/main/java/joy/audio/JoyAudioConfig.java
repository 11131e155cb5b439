package joy.audio;

public interface JoyAudioConfig
{
	/**
	 * The calls the native side makes, in the order whose ordinals travel as message codes.
	 */
	enum JoyAudioNativeInterface
	{
		/**
		 * The ordinals are the message codes, so add new calls only at the end and never reorder.
		 */
		kJoyAudioNativeInit,
		kJoyAudioNativeStartPlay,
		kJoyAudioNativeStopPlay,
		kJoyAudioNativeStartRecord,
		kJoyAudioNativeStopRecord,
	}
}
