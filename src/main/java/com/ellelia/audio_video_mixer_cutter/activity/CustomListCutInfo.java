package com.ellelia.audio_video_mixer_cutter.activity;

/**
 * One chosen video segment in the merge grid. Equality is identity, so the drag grid's stable ids
 * tell two entries of the same file apart.
 */
public class CustomListCutInfo {

	/** Path of the segment's video file; the grid loads its thumbnail from it. */
	private String segmentname;

	public CustomListCutInfo(String segmentname) {
		this.segmentname = segmentname;
	}

	/**
	 * This is the path the entry was built with; it never changes.
	 */
	public String getSegmentname() {
		return segmentname;
	}
}
