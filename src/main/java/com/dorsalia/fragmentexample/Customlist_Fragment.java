package com.dorsalia.fragmentexample;

/**
 * One row of the output list: a finished video. A flagged row is not a video: it carries a
 * ready-made View in obj, which the list shows as is.
 */
public class Customlist_Fragment {

	/** Path of the video file. */
	public String url;
	public boolean flag;
	/**
	 * The constructor never sets this, so it stays null unless a caller sets it for a flagged row.
	 */
	public Object obj;

	/** flag: true for a row that is not a video; the output screen passes false. */
	public Customlist_Fragment(String url, boolean flag) {
		this.url = url;
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}

	public Object getObj() {
		return obj;
	}
}
