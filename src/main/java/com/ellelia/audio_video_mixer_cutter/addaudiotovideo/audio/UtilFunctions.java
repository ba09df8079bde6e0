package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audio;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Reads the device's songs from the media store.
 */
public class UtilFunctions {

	/** The songs the audio list currently shows; rows are looked up in it by position. */
	public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();

	/**
	 * Every audio file the media store lists on external storage, with its title, album, file path
	 * and length in ms. Returns an empty list when the query gives no cursor.
	 */
	public static ArrayList<MediaItem> listOfSongs(Context context) {
		ArrayList<MediaItem> songs = new ArrayList<MediaItem>();
		String[] projection = { MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DURATION };
		Cursor c = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		if (c == null)
			return songs;
		try {
			while (c.moveToNext()) {
				// Columns are read by index in projection order: title, album, path, duration.
				songs.add(new MediaItem(c.getString(0), c.getString(1),
						c.getString(2), c.getLong(3)));
			}
		} finally {
			// The cursor is closed even when reading a row throws.
			c.close();
		}
		return songs;
	}
}
