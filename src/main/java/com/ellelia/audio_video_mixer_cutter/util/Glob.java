package com.ellelia.audio_video_mixer_cutter.util;

/**
 * App-wide constants.
 */
public class Glob {

	/** This app's id on the more-apps server: the path exit_1/<appID> lists the apps to show. */
	public static String appID = "com.ellelia.audio_video_mixer_cutter";
}
