package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audio;

/**
 * Time formatting for the audio and video range labels.
 */
public class Utilities {

	/**
	 * Formats as [h:]m:ss, as the audio picker does: 65,000 ms gives "1:05".
	 */
	public String milliSecondsToTimer(long milliseconds) {
		// Each call builds a new ActivityAudioGallery just to use its formatter.
		return new ActivityAudioGallery().milliSecondsToTimer(milliseconds);
	}
}
