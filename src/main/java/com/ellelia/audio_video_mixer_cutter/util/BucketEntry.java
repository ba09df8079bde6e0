package com.ellelia.audio_video_mixer_cutter.util;

/**
 * One video album (media store bucket) in the gallery's album list. A flagged entry is not an
 * album: it carries a ready-made View in obj, which the list shows as is.
 */
public class BucketEntry {

	/**
	 * This is the media store bucket id; the gallery keeps one entry per id.
	 */
	public int bucketId;
	/** Must equal the media store's bucket_display_name: the album is queried by it. */
	public String bucketName;
	/** Path of one video in the album, used for its thumbnail and folder. */
	public String bucketUrl;
	public boolean flag = false;
	/**
	 * This is null unless a caller sets it for a flagged entry.
	 */
	public Object obj;

	public BucketEntry(int bucketId, String bucketName, String bucketUrl) {
		this.bucketId = bucketId;
		this.bucketName = bucketName;
		this.bucketUrl = bucketUrl;
	}

	public boolean getFlag() {
		return flag;
	}

	public Object getObj() {
		return obj;
	}
}
