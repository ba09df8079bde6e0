/*
 * Lists the device's songs and lets the user open one in a full-screen dialog, preview a sub-range
 * of it, set a volume and return the chosen range. Tapping a row stores selectedIndex and
 * videoUri. DoneWithselectAudio then prepares a MediaPlayer to read the duration, and seekLayout
 * builds the range bar and the playback progress bar. The play button, the range bar, the volume
 * slider and the StateObserver handler all share mediaPlayer, isPlaying, volume and the static
 * startTime and endTime. Done either records the whole song or starts TrimAudioProcess on the
 * selection, and in both cases appends an entry to AddAudioStaticMember.listof_add_Audio.
 */
package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.Process.TrimAudioProcess;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audioseekcutter.RangeSeekBar;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audioseekcutter.RangeSeekBarPlay;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.broadcast.TrimAudioBroadcast;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.util.AddAudioStaticMember;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.util.SelectedAudioSongList;

import java.io.File;
import java.text.DecimalFormat;

public class ActivityAudioGallery extends Activity implements
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Selection bounds in milliseconds, static and so shared across instances; DoneWithselectAudio
	 * resets them to the whole song, RangeChangeListener updates them and DoneClickListener reads
	 * them.
	 */
	static int startTime;
	static int endTime;
	public static boolean loadImageFlag = false;
	/**
	 * Duration of the currently opened song in milliseconds; both bars built by seekLayout span 0
	 * to this value.
	 */
	public static int MP_DURATION;
	/**
	 * Location of the chosen song, parsed from its list path; used as the player data source and
	 * returned as the "path" extra.
	 */
	Uri videoUri;
	public static int gridCol = 2;
	MediaPlayer mediaPlayer;
	FFmpegSettings settings;
	ViewGroup seekLayout;
	TextView leftPointer, midPointer, rightPointer, titleText;
	Button doneButton, cancelButton, playButton;
	RangeSeekBar<Integer> rangeSeekBar;
	RangeSeekBarPlay<Integer> playRangeSeekBar;
	Dialog dialog;
	CustomAdapter adapter;
	private ProgressDialog progressDialog;
	Utilities utilities;
	public ListView videoList;
	private ImageView back_from_activity;
	static Context appContext;

	/**
	 * Rounds dp times the screen density to the nearest pixel, e.g. 3 dp at density 1.5 gives
	 * (int)(4.5 + 0.5) = 5. appContext is set in onCreate, so this needs a created activity.
	 */
	public static int convertToDps(int dp) {
		final float scale = appContext.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Returns the shorter side of the default display, e.g. 1080 for a 1080 x 1920 screen; the
	 * cast requires appContext to be this activity.
	 */
	private static int getDimension() {
		Display display = ((ActivityAudioGallery) appContext).getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		return width > height ? height : width;
	}

	/**
	 * True only when an active network exists and reports itself connected; a null active network
	 * gives false.
	 */
	private boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	        return true;
	    }
	    return false;
	}

	/**
	 * Toggles preview playback. Pausing rewinds to the left thumb and hides the progress bar, so
	 * the next play starts from the selection start.
	 */
	private void performVideoViewClick() {
		if (isPlaying) {
			isPlaying = false;
			mediaPlayer.pause();
			mediaPlayer.seekTo(rangeSeekBar.getSelectedMinValue());
			playButton.setBackgroundResource(R.drawable.atv_music_play);
			playRangeSeekBar.setVisibility(View.INVISIBLE);

		} else {
			isPlaying = true;
			// A fresh player is prepared on every play. A prepare failure releases it and shows the
			// not-supported toast instead of playing.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(videoUri.toString());
				mediaPlayer.prepare();

			} catch (Exception e) {
				mediaPlayer.release();
				mediaPlayer = null;
				isPlaying = false;
				Toast.makeText(this, getString(R.string.audio_notsupport_alert), Toast.LENGTH_LONG).show();
				return;
			}

			// Starts from the left thumb and reapplies the stored volume, because a new player
			// starts at full gain. The progress bar's max is set to this start position so it
			// begins empty.
			mediaPlayer.seekTo(rangeSeekBar.getSelectedMinValue());
			mediaPlayer.start();
			mediaPlayer.setVolume(volume, volume);
			playRangeSeekBar.setSelectedMaxValue(mediaPlayer
					.getCurrentPosition());

			// Begins the 50 ms polling that moves the progress bar and stops playback at the right
			// thumb.
			videoStateObserver.startVideoProgressObserving();
			playButton.setBackgroundResource(R.drawable.atv_music_pause);
		}
	}

	/**
	 * Fills the shared UtilFunctions.SONGS_LIST; the adapter and selectedIndex both index this
	 * same list.
	 */
	public void AudioView() {
		UtilFunctions.SONGS_LIST = UtilFunctions.listOfSongs(this);
		adapter = new CustomAdapter(ActivityAudioGallery.this,
				R.layout.audio_list_adaptor_new, UtilFunctions.SONGS_LIST);
		videoList.setAdapter(adapter);
		videoList.setOnItemClickListener(new ItemClickListener());
		videoList.setOnScrollListener(new ListScrollListener());
	}

	float volume = 1;
	private SeekBar.OnSeekBarChangeListener audio_volume_seek_listner = new VolumeSeekListener();	

	/**
	 * Opens the trim dialog for the given song, resetting the volume slider to 100 (gain 1) and
	 * the selection to the whole song. It throws IllegalStateException when the file cannot be
	 * prepared, and ItemClickListener turns that into a toast.
	 */
	public void DoneWithselectAudio(Uri selectedImageUri) {
		dialog = new Dialog(this, R.style.myTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.singlethumb_audio_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
		cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
		doneButton = (Button) dialog.findViewById(R.id.btnDone);
		playButton = (Button) dialog.findViewById(R.id.btnplay);
		SeekBar vol_seekBar = (SeekBar) dialog
				.findViewById(R.id.audio_volume_seekbar);
		vol_seekBar.setMax(100);
		vol_seekBar.setProgress(100);
		vol_seekBar.setOnSeekBarChangeListener(audio_volume_seek_listner);
		volume = 1;
		titleText = (TextView) dialog.findViewById(R.id.txt_title);
		progress = 0;
		startTime = 0;
		// Only the last path segment is shown as the title.
		final File file = new File(selectedImageUri.toString());
		titleText.setText(file.getName());

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(selectedImageUri.toString());
			mediaPlayer.prepare();
			// endTime and MP_DURATION are updated only if prepare succeeds. Otherwise the dialog
			// closes and the failure reaches the caller's not-supported toast.
			MP_DURATION = mediaPlayer.getDuration();
			endTime = MP_DURATION;
		} catch (Exception e) {
			e.printStackTrace();
			dialog.dismiss();
			throw new IllegalStateException(e);
		}

		// Both bars start at the full range 0..MP_DURATION.
		seekLayout(0, MP_DURATION);

		// Button CancelButton
		cancelButton.setOnClickListener(new CancelClickListener());

		// Button DoneButton
		doneButton.setOnClickListener(new DoneClickListener());

		// Button PlayButton
		playButton.setOnClickListener(new PlayClickListener());

		dialog.setOnCancelListener(new DialogCancelListener());
	}

	/**
	 * Cancelling the dialog with back releases the player so nothing keeps playing after it
	 * closes.
	 */
	class DialogCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
				isPlaying = false;
			}
		}
	}

	/**
	 * Splits milliseconds into h:m:ss, where hours appear only when non-zero and minutes are not
	 * padded. For 3,725,000 ms: hours 1, remainder 125,000 gives minutes 2 and seconds 5, so
	 * "1:2:05"; 65,000 ms gives "1:05".
	 */
	public String milliSecondsToTimer(long milliseconds) {
		String finalTimerString = "";
		String secondsString = "";
		// Convert total duration into time
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
		if (hours > 0) {
			finalTimerString = hours + ":";
		}
		// Prepending 0 to seconds if it is one digit
		if (seconds < 10)
			secondsString = "0" + seconds;
		else
			secondsString = "" + seconds;
		finalTimerString = finalTimerString + minutes + ":"
				+ secondsString;
		return finalTimerString;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_list);
		settings = FFmpegSettings.getSettings(this);
		getIntent();
		videoList = (ListView) this.findViewById(R.id.galleryListview);
		back_from_activity = (ImageView) findViewById(R.id.back_from_activity);
		utilities = new Utilities();
		// Set before AudioView so the static helpers convertToDps and getDimension can reach this
		// activity.
		appContext = ActivityAudioGallery.this;
		AddAudioStaticMember.activity_audio_gallery_context = ActivityAudioGallery.this;
		AudioView();
		back_from_activity.setOnClickListener(new BackClickListener());
	}

	@Override
	protected void onDestroy() {
		// Stops and releases any player still held as the activity ends.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			isPlaying = false;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Only pauses; isPlaying stays true so onResume restarts the same player.
		if (isPlaying)
			mediaPlayer.pause();
		super.onPause();
	}

	int progress = 0;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		this.progress = progress;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isPlaying) {
			mediaPlayer.start();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	int selectedIndex = -1;

	/**
	 * Rebuilds the range bar and progress bar inside the dialog's seekLayout. Bars from a previous
	 * dialog are removed first, so reopening for another song does not stack them.
	 */
	public void seekLayout(int startValue, int endValue) {
		if (seekLayout != null) {
			seekLayout.removeAllViews();
			seekLayout = null;
			rangeSeekBar = null;
			playRangeSeekBar = null;
		}
		seekLayout = (ViewGroup) dialog.findViewById(R.id.seekLayout);
		leftPointer = (TextView) dialog.findViewById(R.id.left_pointer);
		midPointer = (TextView) dialog.findViewById(R.id.mid_pointer);
		rightPointer = (TextView) dialog.findViewById(R.id.right_pointer);
		leftPointer.setText(utilities.milliSecondsToTimer(startValue));
		rightPointer.setText(utilities.milliSecondsToTimer(endValue));

		// Seekbar Functionality
		rangeSeekBar = new RangeSeekBar<Integer>(0, MP_DURATION, this);
		playRangeSeekBar = new RangeSeekBarPlay<Integer>(0, MP_DURATION, this);

		rangeSeekBar
				.setOnRangeSeekBarChangeListener(new RangeChangeListener());
		// The progress bar is added first, so the draggable range bar sits above it; the progress
		// bar is disabled and hidden until playback moves it.
		seekLayout.addView(playRangeSeekBar);
		seekLayout.addView(rangeSeekBar);
		rangeSeekBar.setSelectedMinValue(startValue);
		rangeSeekBar.setSelectedMaxValue(endValue);
		playRangeSeekBar.setSelectedMinValue(startValue);
		playRangeSeekBar.setSelectedMaxValue(endValue);
		playRangeSeekBar.setEnabled(false);
		playRangeSeekBar.setVisibility(View.INVISIBLE);

	}

	/**
	 * Formats a byte count with binary units and two decimals, e.g. 1536 gives "1.50 KB". Exact
	 * values of 1024, 1024² and 1024³ return the bare "1 KB", "1 MB" or "1 GB".
	 */
	public String setBytes(long bytes) {
		final DecimalFormat df = new DecimalFormat("0.00");
		if (bytes < 1024)
			return bytes + " Byte";

		if (bytes < 1024 * 1024) {
			if (bytes == 1024)
				return "1 KB";
			return df.format((float) (bytes / 1024.0)) + " KB";
		}

		if (bytes < 1024 * 1024 * 1024) {
			if (bytes == 1024 * 1024)
				return "1 MB";
			return df.format((float) (bytes / (1024.0 * 1024.0))) + " MB";
		}

		if (bytes == 1024 * 1024 * 1024)
			return "1 GB";
		return df.format((float) (bytes / (1024.0 * 1024.0 * 1024.0))) + " GB";
	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			try {
				// volumeProgress is kept for the result entry. volume is stored before setVolume,
				// so when no player exists yet the exception is swallowed and the value still
				// applies on the next play.
				volumeProgress = progress;
				// Maps the 0..100 slider onto a logarithmic gain, 1 - log(100 - p) / log(100). For
				// example p = 0 gives 0, p = 50 gives about 0.15, p = 90 gives 0.5. p = 100 is
				// taken as 99, which gives 1, since log(0) would give an infinite gain.
				volume = (float) (1 - (Math.log(100 - Math.min(progress, 99)) / Math
						.log(100)));
				mediaPlayer.setVolume(volume, volume);

			} catch (Exception e) {

			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	/**
	 * Dragging a thumb updates the labels and startTime/endTime and mirrors the range onto the
	 * progress bar. It also pauses a running preview so playback does not continue outside the
	 * moved range.
	 */
	class RangeChangeListener implements
			RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {
		@Override
		public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
				Integer minValue, Integer maxValue) {
			leftPointer.setText(utilities.milliSecondsToTimer(minValue));
			rightPointer.setText(utilities.milliSecondsToTimer(maxValue));
			midPointer.setText("" + utilities.milliSecondsToTimer(minValue));
			startTime = minValue;
			endTime = maxValue;
			playRangeSeekBar.setSelectedMinValue(minValue);
			playRangeSeekBar.setSelectedMaxValue(maxValue);
			if (isPlaying) {
				isPlaying = false;
				playRangeSeekBar.setVisibility(View.INVISIBLE);
				mediaPlayer.pause();
				playButton.setBackgroundResource(R.drawable.atv_music_play);
			}
		}
	}

	int volumeProgress = 100;

	class DoneClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Selections of 1 ms or less are rejected with a toast, and the dialog stays open.
			if ((endTime - startTime) <= 1) {
				Toast.makeText(
						ActivityAudioGallery.this,
						getString(R.string.trim_audio_alert),
						Toast.LENGTH_SHORT).show();
			} else {
				// The launching intent is reused as the result, carrying path, start, end and
				// length as strings.
				Intent resultIntent = getIntent();
				resultIntent.putExtra("path", videoUri.toString());
				resultIntent.putExtra("starttime", "" + startTime);
				resultIntent.putExtra("endtime", "" + endTime);
				resultIntent.putExtra("duration", ""
						+ (endTime - startTime));

				// Stops pending progress ticks and the player, so neither the observer nor playback
				// goes on after the dialog closes.
				videoStateObserver.removeCallbacksAndMessages(null);
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
					isPlaying = false;
				}
				// A selection shorter than the song's full duration is trimmed by TrimAudioProcess
				// into a temp file; a full-length selection uses the source file as is.
				if (selectedIndex != -1) {
					if ((endTime - startTime) < UtilFunctions.SONGS_LIST
							.get(selectedIndex).getDuration()) {
						TrimAudioBroadcast.only_once = 0;
						// The temp file keeps the source extension, taken after the last dot, e.g.
						// "song.mp3" gives "mp3".
						String tempPath = AddAudioStaticMember.getTempPath(
								"trimed" + System.currentTimeMillis(), videoUri
										.toString()
										.trim()
										.substring(
												videoUri.toString().trim()
														.lastIndexOf(".") + 1,
												videoUri.toString().trim()
														.length()));
						Intent i = new Intent(ActivityAudioGallery.this,
								TrimAudioProcess.class);
						// The start is sent in track time format plus milliseconds, e.g. 12,345 ms
						// ends in ".345".
						i.putExtra(
								"trim_start_time",
								AddAudioStaticMember
										.getTimeForTrackFormat(startTime)
										+ String.format(".%03d", startTime % 1000));
						// "trim_end_time" carries the length of the selection (end - start), not
						// its end position. For a 10 s to 25 s selection it is 00:00:15.000.
						i.putExtra(
								"trim_end_time",
								AddAudioStaticMember
										.getTimeForTrackFormat(endTime
												- startTime)
										+ String.format(".%03d", (endTime - startTime) % 1000));
						i.putExtra("inputpath", videoUri.toString());
						i.putExtra("outputpath", tempPath);

						startService(i);

						// This entry records the temp output path with a true flag; the
						// full-length branch records the source path with false.
						AddAudioStaticMember.listof_add_Audio
								.add(new SelectedAudioSongList(
										UtilFunctions.SONGS_LIST
												.get(selectedIndex),
										volumeProgress,
										startTime,
										endTime,
										0,
										AddAudioStaticMember.add_audio_video_duration,
										true, tempPath));
						// This branch shows a progress dialog and sets the result but does not
						// call finish, unlike the full-length branch.
						AddAudioStaticMember.progress_dialog = new ProgressDialog(
								ActivityAudioGallery.this);
						AddAudioStaticMember.progress_dialog.setTitle("wait");
						AddAudioStaticMember.progress_dialog.show();
						setResult(RESULT_OK, resultIntent);

					} else {

						AddAudioStaticMember.listof_add_Audio
								.add(new SelectedAudioSongList(
										UtilFunctions.SONGS_LIST
												.get(selectedIndex),
										volumeProgress,
										startTime,
										endTime,
										0,
										AddAudioStaticMember.add_audio_video_duration,
										false, videoUri.toString()));
						setResult(RESULT_OK, resultIntent);
						finish();
					}
				}

				// Reached on every path past the length check, including when selectedIndex is -1.
				dialog.dismiss();
			}
		}
	}

	class PlayClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				playRangeSeekBar.setVisibility(View.INVISIBLE);
				performVideoViewClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private StateObserver videoStateObserver = new StateObserver();

	class CancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// selectedIndex is cleared and the list refreshed only when a player is still held;
			// the dialog is dismissed either way.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
				isPlaying = false;
				selectedIndex = -1;
				adapter.notifyDataSetChanged();
			}
			dialog.dismiss();
		}

	}

	/**
	 * Polls playback every 50 ms on the main thread. alreadyStarted stops a second message from
	 * being queued while one is pending. handleMessage clears it, and observerWork re-arms the
	 * loop through startVideoProgressObserving.
	 */
	private class StateObserver extends Handler {

		private boolean alreadyStarted = false;
		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				startVideoProgressObserving();
			}
		};

		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			alreadyStarted = false;
			// Keeps polling while the player runs and is before the right thumb. Otherwise it
			// pauses, rewinds to the left thumb and resets the play state.
			if (isPlaying) {
				playRangeSeekBar
						.setSelectedMaxValue(mediaPlayer.getCurrentPosition());
				playRangeSeekBar.setVisibility(View.INVISIBLE);
				if (mediaPlayer.isPlaying()
						&& (mediaPlayer.getCurrentPosition() < rangeSeekBar
								.getSelectedMaxValue())) {
					postDelayed(observerWork, 50);
					playRangeSeekBar.setVisibility(View.VISIBLE);
					midPointer
							.setText("" + utilities
									.milliSecondsToTimer(playRangeSeekBar
											.getSelectedMaxValue()));
				} else if (mediaPlayer.isPlaying() || isPlaying) {
					mediaPlayer.pause();
					playButton.setBackgroundResource(R.drawable.atv_music_play);
					mediaPlayer.seekTo(rangeSeekBar.getSelectedMinValue());
					playRangeSeekBar.setSelectedMinValue(rangeSeekBar
							.getSelectedMinValue());
					playRangeSeekBar.setVisibility(View.INVISIBLE);
					isPlaying = false;
				}
			}
		}
	}

	boolean unusedFlag = false;
	boolean isPlaying = false;

	// Listview OnScroll Listener class
	class ListScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fling clears loadImageFlag; touch scroll and idle set it again and redraw the rows.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				loadImageFlag = false;
			}

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				loadImageFlag = true;
				adapter.notifyDataSetChanged();
			}

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				loadImageFlag = true;
				adapter.notifyDataSetChanged();
			}

		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// The old player is released and the isPlaying flag cleared. DoneWithselectAudio
			// replaces the player reference.
			if (isPlaying) {
				mediaPlayer.release();
				isPlaying = false;
			}
			try {
				selectedIndex = position;
				videoUri = Uri.parse(UtilFunctions.SONGS_LIST.get(position)
						.getPath());
				adapter.notifyDataSetChanged();
				try {
					// A throwaway player is created, started, stopped and released, and any
					// failure here is ignored; DoneWithselectAudio does the check that can reject
					// the file.
					MediaPlayer player = MediaPlayer.create(
							ActivityAudioGallery.this, videoUri);
					player.start();
					player.stop();
					player.release();
				} catch (Exception e) {
				}
				// If this throws, the toast below is shown and the selection is cleared.
				DoneWithselectAudio(videoUri);
			} catch (Exception e) {
				Toast.makeText(ActivityAudioGallery.this,
						getString(R.string.audio_notsupport_alert),
						Toast.LENGTH_LONG).show();
				selectedIndex = -1;
			}
		}
	}

}
