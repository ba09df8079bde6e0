package com.ellelia.audio_video_mixer_cutter.util;

/**
 * One video in the gallery grid. A flagged entry is not a video: it carries a ready-made View in
 * obj, which the grid shows as is.
 */
public class MediaModel {

	/** Path of the video file. */
	public String url;
	public boolean flag;
	/**
	 * Set by whoever builds a flagged entry; the constructor leaves it null.
	 */
	public Object obj;

	/** status: true for an entry that is not a video (see flag); the gallery passes false. */
	public MediaModel(String url, boolean status) {
		this.url = url;
		this.flag = status;
	}

	public boolean getFlag() {
		return flag;
	}

	public Object getObj() {
		return obj;
	}
}
