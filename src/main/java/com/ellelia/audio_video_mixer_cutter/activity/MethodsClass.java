package com.ellelia.audio_video_mixer_cutter.activity;

import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audio.ActivityAudioGallery;

/**
 * Small formatting helpers shared by the list adapters.
 */
public class MethodsClass {

	/**
	 * File size in 1024-based units, as the audio picker formats it ("1.50 KB", "1 KB").
	 */
	public String setBytes(long bytes) {
		// Each call builds a new ActivityAudioGallery just to use its formatter.
		return new ActivityAudioGallery().setBytes(bytes);
	}
}
