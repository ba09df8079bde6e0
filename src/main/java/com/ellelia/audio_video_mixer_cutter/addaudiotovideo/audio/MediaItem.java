package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audio;

/**
 * One song on the device. A flagged item is not a song: it carries a ready-made View in obj,
 * which the list shows as is.
 */
public class MediaItem {

	private String title;
	private String album;
	private String path;
	/** Length in ms. */
	private long duration;
	public boolean flag = false;
	/**
	 * This is null unless a caller sets it on a flagged item; the constructor leaves flag false.
	 */
	public Object obj;

	public MediaItem(String title, String album, String path, long duration) {
		this.title = title;
		this.album = album;
		this.path = path;
		this.duration = duration;
	}

	public String getTitle() {
		return title;
	}

	public String getAlbum() {
		return album;
	}

	public String getPath() {
		return path;
	}

	public long getDuration() {
		return duration;
	}

	public boolean isFlag() {
		return flag;
	}

	public Object getObj() {
		return obj;
	}

	/** The list row shows this as the song's name. */
	@Override
	public String toString() {
		return title;
	}
}
