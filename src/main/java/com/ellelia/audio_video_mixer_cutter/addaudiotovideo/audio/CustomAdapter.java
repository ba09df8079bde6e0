/*
 * Binds each song in the list to a row showing its name, album and duration, and reuses row views
 * through a ViewHolder tag. Items whose flag is set supply their own ready-made view instead. The
 * constructor also picks the static AD_INDEX at random from 1 to 3, never beyond the list size.
 */
package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audio;

import android.annotation.SuppressLint;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelia.audio_video_mixer_cutter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class CustomAdapter extends ArrayAdapter<MediaItem> {

	int selectedIndex = 0;
	String[] projection = { MediaStore.Files.FileColumns._ID,
			MediaStore.Files.FileColumns.DATA,
			MediaStore.Files.FileColumns.DISPLAY_NAME,
			MediaStore.Files.FileColumns.SIZE,
			MediaStore.Files.FileColumns.DATE_ADDED };
	ArrayList<MediaItem> songs;
	/**
	 * Row position from 1 to 3 chosen by setIndex; keeps its previous value when the list is
	 * empty, because setIndex is then skipped.
	 */
	public static int AD_INDEX = 2;
	List<Object> items = new ArrayList<Object>();
	ActivityAudioGallery activity;
	LayoutInflater inflater;
	LayoutInflater secondInflater;

	public CustomAdapter(ActivityAudioGallery activity, int resource,
			ArrayList<MediaItem> objects) {
		super(activity, resource, objects);
		songs = objects;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		secondInflater = LayoutInflater.from(activity);
		// setIndex loops until it draws an index no larger than the list size, so it runs only
		// when at least one song exists; an empty list would never end the loop.
		if (objects.size() >= 1)
			AD_INDEX = setIndex();

	}

	public int convertToDp(int value) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (value * scale + 0.5f);
	}

	/**
	 * Formats milliseconds as zero-padded hh:mm:ss by subtracting whole hours and minutes, e.g.
	 * 3,725,000 ms gives "01:02:05". Hours do not wrap at 24, and leftover milliseconds are
	 * dropped.
	 */
	public static String getTimeForTrackFormat(long timeInMilliSeconds) {
		@SuppressLint("DefaultLocale")
		String output = String.format(
				"%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(timeInMilliSeconds),
				TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds)
						- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
								.toHours(timeInMilliSeconds)),
				TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(timeInMilliSeconds)));
		return output;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		// Flagged items carry a prepared view in getObj, which is returned without any holder
		// binding.
		if (songs.get(position).isFlag()) {
			return (View) songs.get(position).getObj();
		} else {
			final ViewHolder mHolder;
			// A recycled view is reused only if it is a LinearLayout carrying a tag; any other
			// view gets a freshly inflated row.
			if (convertView == null || !(convertView instanceof LinearLayout)) {
				convertView = inflater.inflate(
						R.layout.audio_list_adaptor_new, parent, false);
				mHolder = new ViewHolder();
				mHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
				mHolder.nameText = (TextView) convertView.
						findViewById(R.id.videoname);
				mHolder.typeText = (TextView) convertView
						.findViewById(R.id.videostype);
				mHolder.sizeText = (TextView) convertView
						.findViewById(R.id.videosize);
				mHolder.icon.setPadding(5, 5, 5, 5);
				convertView.setTag(mHolder);
			} else {
				if (convertView.getTag() != null) {
					mHolder = (ViewHolder) convertView.getTag();
				} else {
					convertView = inflater.inflate(
							R.layout.audio_list_adaptor_new, parent, false);
					mHolder = new ViewHolder();
					mHolder.icon = (ImageView) convertView
							.findViewById(R.id.icon);
					mHolder.nameText = (TextView) convertView
							.findViewById(R.id.videoname);
					mHolder.typeText = (TextView) convertView
							.findViewById(R.id.videostype);
					mHolder.sizeText = (TextView) convertView
							.findViewById(R.id.videosize);
					mHolder.icon.setPadding(5, 5, 5, 5);
					convertView.setTag(mHolder);
				}
			}
			mHolder.parentLayout = (LinearLayout) mHolder.icon.getParent();
			MediaItem mediaItem = songs.get(position);
			mHolder.nameText.setText(mediaItem.toString());
			mHolder.typeText.setText(mediaItem.getAlbum());
			mHolder.sizeText
					.setText(getTimeForTrackFormat(mediaItem.getDuration()));
			mHolder.position = position;
		}

		return convertView;
	}

	public int setIndex() {
		int index;
		Random generator = new Random();
		// For example, with two songs a draw of 3 is rejected and drawn again, so the result is 1
		// or 2.
		while (true) {
			index = generator.nextInt(3) + 1;
			// nextInt is normally exclusive of the top value, so add 1 to make
			// it inclusive
			if (songs.size() >= index)

				break;
		}
		return index;
	}

	private class ViewHolder {
		ImageView icon;
		TextView typeText;
		TextView nameText;
		TextView sizeText;
		LinearLayout parentLayout;
		int position;
	}
}
