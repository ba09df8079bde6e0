/*
 * Sends one video or audio editing job, chosen by an operation name, to a background service,
 * opens a progress screen, and then handles the result broadcast the service sends back.
 * startAllProcessAndRegisterBroadcast resets the shared static state and kills any editing-service
 * processes it finds by process name. It then unpacks the string array for the chosen operation
 * and calls a per-operation method. Those methods turn millisecond times into hh:mm:ss, fill an
 * Intent and store the input and output paths in SharedPref. onReceive later reads the stored
 * output path to scan the finished file into the media store, or to delete it on failure. Static
 * helpers build output folders under external storage and manage the text files used as the merge
 * concat list.
 */
package com.dorsalia.ffmpeg;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.dorsalia.ffmpeg.services.ApplyEffectService;
import com.dorsalia.ffmpeg.services.ApplyGifService;
import com.dorsalia.ffmpeg.services.ApplyTextService;
import com.dorsalia.ffmpeg.services.ChangeSpeedSlowFast;
import com.dorsalia.ffmpeg.services.MergeVideoService;
import com.dorsalia.ffmpeg.services.TrimVideoService;
import com.dorsalia.ffmpeg.services.VideoToMp3Service;
import com.dorsalia.ffmpeg.services.ser.TrimSegments;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.SharedPref;
import com.ellelia.audio_video_mixer_cutter.activity.StickerListsDetails;
import com.ellelia.audio_video_mixer_cutter.activity.TextListsDetails;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;
import com.ellelia.audio_video_mixer_cutter.gallery.GalleryActivityNew;
import com.ellelia.audio_video_mixer_cutter.gallery.GridViewAdapterVideoNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * onReceive uses the static activityContext and the output path stored by the last start call, so
 * startAllProcessAndRegisterBroadcast must have run in this process before a result arrives.
 */
public class FFmpegBroadCastReciever extends BroadcastReceiver {

	private Intent intent;

	
	/**
	 * Cleared by the constructor and at each start; onReceive sets it true on both success and
	 * failure, so it means that a result came in, not that the job worked.
	 */
	public static boolean FFmpegResultFlag = false;

	/**
	 * Used only by freeFile to empty vidEditors.txt.
	 */
	private static PrintWriter writer;

	/**
	 * Operation name of the current job, copied from the start call.
	 */
	public static String operarionFlag;
	/**
	 * Static, so every instance shares the context from the most recent start call; onReceive and
	 * scanMediaCard rely on it rather than on the context they are handed.
	 */
	private static Context activityContext;
	private String videoUri, startTime, endTime, outputPath;
	/**
	 * Gate for onReceive: set to 0 at each start; the first broadcast raises it to 1, so later
	 * broadcasts are ignored until the next start.
	 */
	static int receiveCount = 0;
	public static boolean flagComplete = false;
	/**
	 * totalTimeSegVise is the segment length in ms for "trimwithblankaudio", e.g. 5000 to 12000
	 * gives 7000; it is reset to 0 at each start.
	 */
	public static long TotalTime = 0, totalTimeSegVise = 0;
	/**
	 * Raw millisecond bounds of the segment, passed on unformatted to TrimSegments as "sttime" and
	 * "endt".
	 */
	long segmentStartMillis, segmentEndMillis;
	public static String extension = "mp4";
	public static boolean copyFlag = false;
	FFmpegSettings set_flag;
	/**
	 * Held while the codec choice dialog is open, because its click listeners run after
	 * startAllProcessAndRegisterBroadcast has returned.
	 */
	String pendingVideoUri, pendingStartTime, pendingEndTime, audioOutputPath;
	/**
	 * The dialog that both click listeners dismiss after starting the conversion.
	 */
	Dialog optionDialog;
	int applyTextServicePid = 0;
	private Intent serviceIntent;
	public String finalvideopath = "";

	/**
	 * Filled by matching running process names at start; these fields are not cleared between
	 * starts, so a name that is no longer found keeps its earlier value.
	 */
	int videoSpeedServicePid = 0, trimVideoServicePid = 0,
			videoToMp3ServicePid = 0, mergeVideoServicePid = 0,
			applyEffectServicePid = 0, unusedPidN = 0, unusedPidO = 0,
			unusedPidP = 0, genericService3Pid = 0, genericService1Pid = 0;
	public boolean stopservice = false;

	/**
	 * Empties both videos.txt (the merge concat list) and vidEditors.txt; each is in its own try,
	 * so a failure on the first still lets the second be cleared.
	 */
	public static void freeFile() {
		PrintWriter pWriter = null;
		try {
			pWriter = new PrintWriter(new File(FFmpegBroadCastReciever
					.set_flag_in_dir_video()));
			// Opening a PrintWriter on a File truncates it, so printing "" and closing leaves a
			// zero-length file.
			pWriter.print("");
			pWriter.close();
		} catch (Exception e) {
		}
		try {
			writer = new PrintWriter(new File(getVideoTextFilePath1()));
			writer.print("");
			writer.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the path only and creates no folder; on API 19 and up it lies in the same
	 * VideoEditors folder that getVideoTextFilePath1 creates.
	 */
	public static String set_flag_in_dir_video() {
		return Environment.getExternalStorageDirectory() + "/VideoEditors"
				+ "/" + "videos.txt";

	}

	/**
	 * A null extension becomes "mp3". The folder comes from primary external storage on API 19 and
	 * up; below that, SECONDARY_STORAGE is used only when it is set, has at least 150000000 bytes
	 * free, and the folder exists or can be made. The name is VideoEditor plus the current
	 * millisecond time plus the extension.
	 */
	public static String getAudioOutputPath(String extension1) {
		if (extension1 == null)
			extension1 = "mp3";

		File file;
		if (Build.VERSION.SDK_INT >= 19) {
			file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/VideoEditors/VideoTomp3");
			if (!file.exists())
				file.mkdirs();
		} else if (System.getenv("SECONDARY_STORAGE") != null) {
			file = new File(System.getenv("SECONDARY_STORAGE")
					+ "/VideoEditors/VideoTomp3");
			// Less than 150000000 bytes free on the secondary volume falls back to primary
			// storage.
			if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/VideoEditors/VideoTomp3");
				if (!file.exists())
					file.mkdirs();
			} else if (!file.exists()) {
				// If the secondary folder cannot be created, primary storage is used instead.
				if (!file.mkdirs()) {
					file = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/VideoEditors/VideoTomp3");
					if (!file.exists())
						file.mkdirs();
				}
			}
		} else {
			file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/VideoEditors/VideoTomp3");
			if (!file.exists())
				file.mkdirs();
		}

		return file.getAbsolutePath() + "/" + "VideoEditor"
				+ System.currentTimeMillis() + "." + extension1;
	}

	/**
	 * Splits milliseconds into hours, leftover minutes and leftover seconds, dropping the
	 * remaining milliseconds; e.g. 3725000 ms is 1 h, 62 min − 60 = 2, 3725 s − 3720 = 5, giving
	 * "01:02:05". Hours are not capped, so 100 h prints "100:00:00".
	 */
	public static String getTimeForTrackFormat(long recordingTime) {
		String toreturnValue = String.format(

		"%02d:%02d:%02d",

		TimeUnit.MILLISECONDS.toHours(recordingTime),

		TimeUnit.MILLISECONDS.toMinutes(recordingTime)

		- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS

		.toHours(recordingTime)),

		TimeUnit.MILLISECONDS.toSeconds(recordingTime)

		- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS

		.toMinutes(recordingTime)));

		return toreturnValue;
	}

	/**
	 * Same storage choice as getAudioOutputPath, but the secondary-storage folder is MergedVideos;
	 * the file is always named vidEditors.txt.
	 */
	public static String getVideoTextFilePath1() {
		File file;
		if (Build.VERSION.SDK_INT >= 19) {
			file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/VideoEditors");
			if (!file.exists())
				file.mkdirs();
		} else if (System.getenv("SECONDARY_STORAGE") != null) {
			file = new File(System.getenv("SECONDARY_STORAGE")
					+ "/MergedVideos");
			if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/VideoEditors");
				if (!file.exists())
					file.mkdirs();
			} else if (!file.exists()) {
				if (!file.mkdirs()) {
					file = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/VideoEditors");
					if (!file.exists())
						file.mkdirs();
				}
			}
		} else {
			file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/VideoEditors");
			if (!file.exists())
				file.mkdirs();
		}

		return file.getAbsolutePath() + "/" + "vidEditors" + "." + "txt";
	}

	/**
	 * Asks the media scanner to index the file; the completion listener does nothing, and any
	 * exception is swallowed.
	 */
	private static void scanMediaCard(String filePath) {
		try {
			MediaScannerConnection.scanFile(activityContext,
					new String[] { filePath }, null,
					new MediaScanCompletionListener());
		} catch (Exception ev) {
		}
	}

	public FFmpegBroadCastReciever() {
		FFmpegResultFlag = false;
	}

	/**
	 * Order matters: state is reset and stale service processes are killed before the new service
	 * is started, so the fresh receiveCount of 0 is meant for this job's broadcast.
	 */
	public void startAllProcessAndRegisterBroadcast(String[] operaionArray,
			String operarionFlag, Context context) {
		receiveCount = 0;
		// trimve reaches both receivers; only the starter of the running trim handles it
		FFmpegBrocastReceiver.receiveCount = 1;
		copyFlag = false;
		FFmpegResultFlag = false;
		stopservice = false;
		totalTimeSegVise = 0;
		activityContext = context;
		try {
			// Makes sure vidEditors.txt exists; a failure is only printed, and dispatch goes on.
			createfile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Process names are matched by substring, so "service1" also matches "videospeedservice1"
		// and "service3" also matches "videotomp3service3". The gif and effect names both write
		// applyEffectServicePid, and the later match in the list wins.
		ActivityManager am = (ActivityManager) activityContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> rs = am
				.getRunningServices(1000);

		for (int i = 0; i < rs.size(); i++) {
			if (rs.get(i).process.contains("videospeedservice1")) {
				videoSpeedServicePid = rs.get(i).pid;
			}
			if (rs.get(i).process.contains("trimvideoservice2")) {
				trimVideoServicePid = rs.get(i).pid;
			}
			if (rs.get(i).process.contains("videotomp3service3")) {
				videoToMp3ServicePid = rs.get(i).pid;
			}
			if (rs.get(i).process.contains("videotomergeservice4")) {
				mergeVideoServicePid = rs.get(i).pid;
			}
			if (rs.get(i).process.contains("ApplyGifService2")) {
				applyEffectServicePid = rs.get(i).pid;
			}
			if (rs.get(i).process.contains("ApplyEffectService2")) {
				applyEffectServicePid = rs.get(i).pid;
			}
			if (rs.get(i).process.contains("service1")) {
				genericService1Pid = rs.get(i).pid;
			}
			if (rs.get(i).process.contains("service3")) {
				genericService3Pid = rs.get(i).pid;
			}
			if (rs.get(i).process.contains("ApplyTextService")) {
				applyTextServicePid = rs.get(i).pid;
			}
		}
		// The kills run only after the whole list has been scanned, so each pid field holds its
		// final match.
		android.os.Process.killProcess(videoSpeedServicePid);
		android.os.Process.killProcess(trimVideoServicePid);
		android.os.Process.killProcess(videoToMp3ServicePid);
		android.os.Process.killProcess(mergeVideoServicePid);
		android.os.Process.killProcess(applyEffectServicePid);
		android.os.Process.killProcess(genericService1Pid);
		android.os.Process.killProcess(genericService3Pid);
		android.os.Process.killProcess(applyTextServicePid);
		set_flag = FFmpegSettings
				.getSettings(FFmpegBroadCastReciever.activityContext);
		copyFlag = false;
		set_flag.SetSuccessFlagVideo(1);
		FFmpegBroadCastReciever.operarionFlag = operarionFlag;
		// Progress is reset before any progress screen opens for the new job.
		progressShowActivity.mProgressStatus = 0;

		// Names are compared case-sensitively ("Mergevideo", "videoTomp3"); an unknown name starts
		// nothing, but the kills and resets above have already happened.
		if (operarionFlag.equals("trimvideo")) {
			videoUri = operaionArray[0];
			startTime = operaionArray[1];
			endTime = operaionArray[2];
			// for the trim function
			outputPath = operaionArray[3];
			// Passed through unchanged as the "selectFlag" extra of the trim service.
			String flagString = operaionArray[4];

			trimVideo(videoUri, startTime, endTime, outputPath, flagString);
		} else if (operarionFlag.equals("filter")) {
			// for filter
			videoUri = operaionArray[0];
			startTime = operaionArray[1];
			endTime = operaionArray[2];
			outputPath = operaionArray[3];
			// Filter array layout: uri, start ms, end ms, output path, then the gif name, effect
			// name and speed at indexes 4 to 6.
			String sticker = operaionArray[4];
			String oprForEffects = operaionArray[5];
			String speedVal = operaionArray[6];

			applyFilterVideo(videoUri, startTime, endTime, outputPath, sticker,
					oprForEffects, speedVal);
		} else if (operarionFlag.equals("effect")) {
			videoUri = operaionArray[0];
			startTime = operaionArray[1];
			endTime = operaionArray[2];
			// for effect
			outputPath = operaionArray[3];
			// Effect array layout: uri, start ms, end ms, output path, effect name, and a preview
			// value parsed later as an int.
			String effectName = operaionArray[4];
			String previewVal = operaionArray[5];
			applyEffectVideo(videoUri, startTime, endTime, outputPath,
					effectName, previewVal);

		} else if (operarionFlag.equals("textonvideo")) {
			// for text
			videoUri = operaionArray[0];
			startTime = operaionArray[1];
			endTime = operaionArray[2];
			outputPath = operaionArray[3];
			applyTextOnVideo(videoUri, startTime, endTime, outputPath);
		} else if (operarionFlag.equals("videoTomp3")) {
			// The array carries no output path here; it is generated from the detected codec.
			videoUri = operaionArray[0];
			startTime = operaionArray[1];
			endTime = operaionArray[2];
			String audiocodec = "mp3";
			try {
				// If the probe throws IllegalArgumentException or the native library fails to
				// load, audiocodec keeps its default "mp3".
				FFmpegMediaMetadataRetriever mediaMetadataRetriever = new FFmpegMediaMetadataRetriever();
				try {
				mediaMetadataRetriever
						.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
				mediaMetadataRetriever.setDataSource(videoUri.toString());
				audiocodec = mediaMetadataRetriever
						.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
				} finally {
					mediaMetadataRetriever.release();
				}
			} catch (IllegalArgumentException | UnsatisfiedLinkError e) {

			}
			// A null codec means no audio stream was reported; the method returns with a toast,
			// starting no service and no progress screen.
			if (audiocodec == null) {
				Toast.makeText(activityContext, activityContext
						.getResources().getString(R.string.no_audio_toast), Toast.LENGTH_LONG).show();
				return;
			}
			// Any codec other than aac, m4a or mp3 is converted to mp3; e.g. "opus" goes straight
			// to the mp3 branch, while "aac" opens the choice dialog.
			if (!(audiocodec.equals("aac") || audiocodec.equals("m4a") || audiocodec
					.equals("mp3")))
				audiocodec = "mp3";

			if (audiocodec.equals("mp3")) {
				String outputPath = getAudioOutputPath(audiocodec);
				videoToMp3(videoUri, startTime, endTime, outputPath, audiocodec);
			} else {

				// Copied into fields because the dialog's listeners call videoToMp3 later, after
				// this method has returned.
				pendingVideoUri = videoUri;
				pendingStartTime = startTime;
				pendingEndTime = endTime;
				this.audioCodec = audiocodec;

				// Reuses the dialog_trim_options layout: the trimSelected button becomes the
				// detected-codec option and trimNonSelected becomes MP3.
				final Dialog progressdialog = new Dialog(activityContext);
                progressdialog
						.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressdialog
						.setContentView(R.layout.dialog_trim_options);
				WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
				lp1.copyFrom(progressdialog.getWindow().getAttributes());
				lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
				progressdialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				progressdialog.show();
				progressdialog.getWindow().setAttributes(lp1);

				Button aacOption = (Button) progressdialog
						.findViewById(R.id.trimSelected);
				Button mp3Option = (Button) progressdialog
						.findViewById(R.id.trimNonSelected);
				aacOption
						.setText(audiocodec.toUpperCase() + "(Recommended)");
				aacOption.setTextColor(Color.parseColor("#4fa2f2"));
				mp3Option.setText("MP3");

				optionDialog = progressdialog;
				aacOption.setOnClickListener(new RecommendedOptionClickListener());
				optionDialog = progressdialog;
				mp3Option.setOnClickListener(new Mp3OptionClickListener());

			}

		} else if (operarionFlag.equals("videospeed")) {
			// Speed array layout: uri, speed value, output path.
			videoUri = operaionArray[0];
			String speedValue = operaionArray[1];
			outputPath = operaionArray[2];
			videoSpeed(videoUri, speedValue, outputPath);
		} else if (operarionFlag.equals("Mergevideo")) {
			// The array is ignored; the inputs come from GalleryActivityNew.selectedVideoPath.
			mergeVideo();
		} else if (operarionFlag.equals("trimwithblankaudio")) {
			// Array layout: start ms, end ms, total duration, video path, position. E.g. 5000 and
			// 12000 give a start of "00:00:05" and a length of "00:00:07". Non-numeric times throw
			// NumberFormatException.
			String startMinTime = operaionArray[0];
			String EndTime = operaionArray[1];
			String totalduration = operaionArray[2];
			segmentStartMillis = Long.parseLong(startMinTime);
			segmentEndMillis = Long.parseLong(EndTime);
			totalTimeSegVise = segmentEndMillis - segmentStartMillis;
			startMinTime = getTimeForTrackFormat(segmentStartMillis);
			EndTime = getTimeForTrackFormat(segmentEndMillis
					- segmentStartMillis);
			String videoPath = operaionArray[3];
			String position = operaionArray[4];
			trimOutputPath = videoPath;
			startTriming(startMinTime, EndTime, totalduration, videoPath,
					position);
		}

	}

	// START MERGE CODE

	public String getVideoMergeOutputPath(String extension1) {
		// Same storage choice as getAudioOutputPath, using a VideoMerge folder and a time-stamped
		// name.
		File file;
		if (Build.VERSION.SDK_INT >= 19) {
			file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/VideoEditors/VideoMerge");
			if (!file.exists())
				file.mkdirs();
		} else if (System.getenv("SECONDARY_STORAGE") != null) {
			file = new File(System.getenv("SECONDARY_STORAGE")
					+ "/VideoEditors/VideoMerge");
			if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/VideoEditors/VideoMerge");
				if (!file.exists())
					file.mkdirs();
			} else if (!file.exists()) {
				if (!file.mkdirs()) {
					file = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/VideoEditors/VideoMerge");
					if (!file.exists())
						file.mkdirs();
				}
			}
		} else {
			file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/VideoEditors/VideoMerge");
			if (!file.exists())
				file.mkdirs();
		}

		return file.getAbsolutePath() + "/" + "VideoEditor"
				+ System.currentTimeMillis() + "." + extension1;
	}

	/**
	 * Probes every selected video, writes a concat list of "file '<path>'" lines to videos.txt,
	 * and picks the "txt" or "diffrent" service mode depending on whether all the videos match.
	 */
	public void mergeVideo() {

		ArrayList<String> allPathStringList = GalleryActivityNew.selectedVideoPath;
		// only set when at least two videos are compared
		boolean high = false;
		int len = allPathStringList.size();
		List<Integer> allHeightList = new ArrayList<Integer>();
		List<Integer> allWidthList = new ArrayList<Integer>();
		List<Boolean> allSoundList = new ArrayList<Boolean>();
		// One retriever is reused for every video and released once after the loop.
		MediaMetadataRetriever met = new MediaMetadataRetriever();
		for (int i = 0; i < len; i++) {

			// Dimensions come from a decoded frame. A video that cannot be read, or has no
			// decodable frame, gets a size no other has, so the videos are re-encoded and
			// ffmpeg reports the failure.
			Bitmap bmp = null;
			try {
				met.setDataSource(allPathStringList.get(i).toString());
				bmp = met.getFrameAtTime();
			} catch (RuntimeException e) {
			}
			// E.g. two unreadable videos at indexes 0 and 1 get −1 and −2, which still differ from
			// each other and from any real size.
			allHeightList.add(bmp == null ? -1 - i : bmp.getHeight());
			allWidthList.add(bmp == null ? -1 - i : bmp.getWidth());
			// Sound counts only when a frame was decoded and the HAS_AUDIO key is present.
			allSoundList.add(bmp != null && met.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null);

			finalvideopath = finalvideopath + "file '"
					+ allPathStringList.get(i).toString() + "'\n";

			// Rewrites videos.txt with the whole list built so far, so after the loop it holds one
			// line per video.
			write_data_in_file_video_file(finalvideopath);
			// high stays true only while every video has the same frame width and height, and
			// sound or none, as the one before it: the concat list takes the first one's streams.
			if (!(i == 0)) {
				// Trace: 1280x720 with sound, 1280x720 with sound, then 640x480: i=1 sets high
				// true, and i=2 fails the size check and sets it false. A single video never
				// enters this block, so it takes the "diffrent" path.
				if ((i == 1 || high) && allHeightList.get(i - 1).equals(allHeightList.get(i))
						&& allWidthList.get(i - 1).equals(allWidthList.get(i))
						&& allSoundList.get(i - 1).equals(allSoundList.get(i))) {
					high = true;
				} else {
					high = false;
				}
			}

		}
		// Errors from release are ignored.
		try { met.release(); } catch (Exception e) { }
		// Matching sizes and sound go through the concat text file ("txt"). Otherwise the service
		// gets only the path list ("diffrent").
		if (high) {
			// Only this mode also passes "inputTextUri", the concat list path; the output path is
			// local here, whereas the other branch stores it in the outputPath field.
			serviceIntent = new Intent(activityContext, MergeVideoService.class);
			serviceIntent.putExtra("flag", "txt");
			String output = getVideoMergeOutputPath("mp4");
			serviceIntent.putExtra("outpuPath", output);
			serviceIntent.putExtra("inputTextUri", set_flag_in_dir_video());
			serviceIntent.putStringArrayListExtra("allPathStringList",
					allPathStringList);
			activityContext.startService(serviceIntent);

			Intent intent = new Intent(activityContext,
					progressShowActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("flag", "Mergevideo");
			activityContext.startActivity(intent);

			// The input and output paths are stored for onReceive; both branches read get(0), so
			// at least one video must be selected.
			SharedPref.setPreferencesPath(
					activityContext,
					SharedPref.inputfilepath_string,
					allPathStringList.get(0));

			SharedPref.setPreferencesPath(
					activityContext,
					SharedPref.outputfilepath_string,
					output);
		}

		else {
			serviceIntent = new Intent(activityContext, MergeVideoService.class);
			serviceIntent.putExtra("flag", "diffrent");
			outputPath = getVideoMergeOutputPath("mp4");
			serviceIntent.putExtra("outpuPath", outputPath);

			serviceIntent.putStringArrayListExtra("allPathStringList",
					allPathStringList);
			activityContext.startService(serviceIntent);

			intent = new Intent(activityContext, progressShowActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("flag", "Mergevideo");
			activityContext.startActivity(intent);
			SharedPref.setPreferencesPath(
					activityContext,
					SharedPref.inputfilepath_string,
					allPathStringList.get(0));

			SharedPref.setPreferencesPath(
					activityContext,
					SharedPref.outputfilepath_string,
					outputPath);

			// The concat list is emptied in this branch, since this mode does not use it.
			PrintWriter pWriter = null;
			try {
				pWriter = new PrintWriter(new File(
						FFmpegBroadCastReciever.set_flag_in_dir_video()));
				pWriter.print("");
				pWriter.close();
			} catch (Exception e) {
			}
		}

	}

	// END MERGE CODE

	@Override
	public void onReceive(Context context, Intent intent) {

		// Every broadcast must carry a "success" extra; a missing one gives a null result and
		// equals would throw.
		String result = intent.getStringExtra("success");

		if (receiveCount == 0) {
			receiveCount++;

			if (result.equals("success")) {
				FFmpegResultFlag = true;
				freeFile();
				try {
					// The output file is queued for scanning three times (i = 0, 1, 2); if reading
					// the path throws, the method returns before the progress dialog is dismissed.
					for (int i = 0; i <= 2; i++) {
						scanMediaCard(SharedPref.getPreferencesPath(
								activityContext,
								SharedPref.outputfilepath_string));
					}
				} catch (Exception e) {
					return;
				}
				if (GridViewAdapterVideoNew.progressdialog != null)
					GridViewAdapterVideoNew.progressdialog.dismiss();
			} else {
				// Failure path: toast, close the progress screen if one is open, clear both text
				// files, and delete any partly written output at the stored path.
				Toast.makeText(context, context.getResources().getString(R.string.video_failed_toast),
						Toast.LENGTH_SHORT).show();
				if (progressShowActivity.context != null)
					progressShowActivity.context.finish();

				FFmpegResultFlag = true;
				freeFile();
				try {
					File fileOut = new File(
							SharedPref
							.getPreferencesPath(activityContext, SharedPref.outputfilepath_string));
					if (fileOut.exists()) {
						fileOut.delete();
					}
				} catch (Exception e1) {

				}
			}

		}

	}

	/**
	 * The end is sent as a length: start 2000 and end 9500 give "00:00:02" and 7500 ms,
	 * "00:00:07", with the fraction dropped. Unlike the other operations, this one opens no
	 * progress screen and stores only the output path.
	 */
	public void applyEffectVideo(String videoUri, String startTime,
			String endTime, String outputPath, String effectName,
			String previewVal) {
		int preview = Integer.parseInt(previewVal);
		long start = Long.parseLong(startTime);
		startTime = getTimeForTrackFormat(start);
		long end = Long.parseLong(endTime) - start;
		endTime = getTimeForTrackFormat(end);

		serviceIntent = new Intent(activityContext, ApplyEffectService.class);
		serviceIntent.putExtra("videoUri", videoUri);
		serviceIntent.putExtra("startTime", startTime);
		serviceIntent.putExtra("endTime", endTime);
		serviceIntent.putExtra("outputPath", outputPath);
		serviceIntent.putExtra("effectName", effectName);
		serviceIntent.putExtra("previewVal", preview);
		activityContext.startService(serviceIntent);
		SharedPref.setPreferencesPath(activityContext, SharedPref.outputfilepath_string, outputPath);
	}

	/**
	 * Each sticker is flattened into one "##"-separated string with eight fields in this order:
	 * name, width, angle, x, y, start time, end time, canvas height. An empty sticker list sends
	 * an empty array.
	 */
	public void applyFilterVideo(String videoUri, String startTime,
			String endTime, String outputPath, String gifName,
			String effectName, String speedVal) {
		long start = Long.parseLong(startTime);
		startTime = getTimeForTrackFormat(start);
		long end = Long.parseLong(endTime) - start;
		endTime = getTimeForTrackFormat(end);
		List<String> allPathStringList = new ArrayList<String>();
		List<StickerListsDetails> mainList = StickerListsDetails.stickerLists;
		for (int i = 0; i < mainList.size(); i++) {
			String dta = mainList.get(i).getStickerName() + "##"
					+ mainList.get(i).getStickerWidth() + "##"
					+ mainList.get(i).getStickerAngle() + "##"
					+ mainList.get(i).getStickerX() + "##"
					+ mainList.get(i).getStickerY() + "##"
					+ mainList.get(i).getStickerStartTime() + "##"
					+ mainList.get(i).getStickerEndTime() + "##"
					+ mainList.get(i).getStickerCanvasH();
			allPathStringList.add(dta);
		}
		serviceIntent = new Intent(activityContext, ApplyGifService.class);
		serviceIntent.putExtra("videoUri", videoUri);
		serviceIntent.putExtra("startTime", startTime);
		serviceIntent.putExtra("endTime", endTime);
		serviceIntent.putStringArrayListExtra("allPathStringList",
				(ArrayList<String>) allPathStringList);
		serviceIntent.putExtra("outputPath", outputPath);
		serviceIntent.putExtra("gifName", gifName);
		serviceIntent.putExtra("effectName", effectName);
		serviceIntent.putExtra("spdVal", speedVal);
		activityContext.startService(serviceIntent);

		Intent intent = new Intent(activityContext, progressShowActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("flag", "filter");
		activityContext.startActivity(intent);
		SharedPref.setPreferencesPath(
				activityContext,
				SharedPref.outputfilepath_string,
				outputPath);

		SharedPref.setPreferencesPath(
				activityContext,
				SharedPref.inputfilepath_string,
				videoUri);

	}

	/**
	 * Builds the same eight-field "##" format as applyFilterVideo, but from
	 * TextListsDetails.stickerLists, and sends it to ApplyTextService.
	 */
	public void applyTextOnVideo(String videoUri, String startTime,
			String endTime, String outputPath) {
		long start = Long.parseLong(startTime);
		startTime = getTimeForTrackFormat(start);
		long end = Long.parseLong(endTime) - start;
		endTime = getTimeForTrackFormat(end);

		List<String> allPathStringList = new ArrayList<String>();
		List<TextListsDetails> mainList = TextListsDetails.stickerLists;
		for (int i = 0; i < mainList.size(); i++) {
			String dta = mainList.get(i).getStickerName() + "##"
					+ mainList.get(i).getStickerWidth() + "##"
					+ mainList.get(i).getStickerAngle() + "##"
					+ mainList.get(i).getStickerX() + "##"
					+ mainList.get(i).getStickerY() + "##"
					+ mainList.get(i).getStickerStartTime() + "##"
					+ mainList.get(i).getStickerEndTime() + "##"
					+ mainList.get(i).getStickerCanvasH();
			allPathStringList.add(dta);
		}
		serviceIntent = new Intent(activityContext, ApplyTextService.class);
		serviceIntent.putExtra("videoUri", videoUri);
		serviceIntent.putExtra("startTime", startTime);
		serviceIntent.putExtra("endTime", endTime);
		serviceIntent.putStringArrayListExtra("allPathStringList",
				(ArrayList<String>) allPathStringList);
		serviceIntent.putExtra("outputPath", outputPath);
		activityContext.startService(serviceIntent);

		Intent intent = new Intent(activityContext, progressShowActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("flag", "textonvideo");
		activityContext.startActivity(intent);
		SharedPref.setPreferencesPath(
				activityContext,
				SharedPref.outputfilepath_string,
				outputPath);

		SharedPref.setPreferencesPath(
				activityContext,
				SharedPref.inputfilepath_string,
				videoUri);
	}

	/**
	 * VideoToMp3
	 */

	public void videoToMp3(String videoUri, String startTime, String endTime,
			String outputPath, String audioCodec) {
		// Start and end arrive as millisecond strings; the service gets the start as hh:mm:ss and
		// the end as a length, with the codec passed as "audiocodec".
		long start = Long.parseLong(startTime);
		startTime = getTimeForTrackFormat(start);
		long end = Long.parseLong(endTime) - start;
		endTime = getTimeForTrackFormat(end);

		serviceIntent = new Intent(activityContext, VideoToMp3Service.class);
		serviceIntent.putExtra("videoUri", videoUri);
		serviceIntent.putExtra("startTime", startTime);
		serviceIntent.putExtra("endTime", endTime);
		serviceIntent.putExtra("outputPath", outputPath);
		serviceIntent.putExtra("audiocodec", audioCodec);
		activityContext.startService(serviceIntent);

		Intent intent = new Intent(activityContext, progressShowActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("flag", "videotomp3");
		activityContext.startActivity(intent);
		SharedPref.setPreferencesPath(
				activityContext,
				SharedPref.outputfilepath_string,
				outputPath);

		SharedPref.setPreferencesPath(
				activityContext,
				SharedPref.inputfilepath_string,
				videoUri);

	}

	/**
	 * Sends both forms of the bounds: formatted start and length, plus the raw millisecond start
	 * and end as the longs "stNonSelected" and "etNonSelected".
	 */
	public void trimVideo(String videoUri, String startTime, String endTime,
			String outputPath, String selectflag) {
		long startLong = Long.parseLong(startTime);
		String startt = getTimeForTrackFormat(startLong);
		long endLong = Long.parseLong(endTime);
		endTime = getTimeForTrackFormat(endLong - startLong);
		// Start background service to process video
		serviceIntent = new Intent(activityContext, TrimVideoService.class);
		serviceIntent.putExtra("videoUri", videoUri);
		serviceIntent.putExtra("startTime", startt);
		serviceIntent.putExtra("endTime", endTime);
		serviceIntent.putExtra("outputPath", outputPath);
		serviceIntent.putExtra("stNonSelected", startLong);
		serviceIntent.putExtra("etNonSelected", endLong);
		serviceIntent.putExtra("selectFlag", selectflag);
		activityContext.startService(serviceIntent);
		Intent intent = new Intent(activityContext, progressShowActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("flag", "Fragment_TrimVideo");
		activityContext.startActivity(intent);
		SharedPref.setPreferencesPath(
				activityContext,
				SharedPref.outputfilepath_string,
				outputPath);

		SharedPref.setPreferencesPath(
				activityContext,
				SharedPref.inputfilepath_string,
				videoUri);

	}

	/**
	 * No time conversion here. Extra keys vary between services ("ouputpath" here, "outpuPath" for
	 * merge), and each must match the key its service reads.
	 */
	public void videoSpeed(String videoUri, String speedValue, String outputPath) {
		serviceIntent = new Intent(activityContext, ChangeSpeedSlowFast.class);
		serviceIntent.putExtra("videoUri", videoUri);
		serviceIntent.putExtra("speed", speedValue);
		serviceIntent.putExtra("ouputpath", outputPath);
		activityContext.startService(serviceIntent);

		Intent intent = new Intent(activityContext, progressShowActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("flag", "videospeed");
		activityContext.startActivity(intent);
		SharedPref.setPreferencesPath(
				activityContext,
				SharedPref.outputfilepath_string,
				outputPath);

		SharedPref.setPreferencesPath(
				activityContext,
				SharedPref.inputfilepath_string,
				videoUri);

	}

	/**
	 * createNewFile leaves an existing file untouched and only creates a missing one; it does not
	 * create the parent folder.
	 */
	public void createfile() throws IOException {
		File vFile = new File(getVideoTextFilePath1());
		vFile.createNewFile();
	}

	/**
	 * Any running TrimSegments service is stopped first; the counter is always "0", and all times
	 * are sent as strings.
	 */
	public void startTriming(String startMinTime, String EndTime,
			String totalduration, String videoPath, String position) {
		try {
			activityContext.stopService(new Intent(activityContext,
					TrimSegments.class));
		} catch (Exception e) {

		}

		Intent serviceTrim = null;
		String counter = "0";
		serviceTrim = new Intent(activityContext, TrimSegments.class);
		serviceTrim.putExtra("mintime", "" + startMinTime);
		serviceTrim.putExtra("maxtime", "" + EndTime);
		serviceTrim.putExtra("sttime", "" + segmentStartMillis);
		serviceTrim.putExtra("endt", "" + segmentEndMillis);
		serviceTrim.putExtra("counter", counter);
		serviceTrim.putExtra("videopath", videoPath);
		serviceTrim.putExtra("totalduration", totalduration);
		serviceTrim.putExtra("pos", position);
		activityContext.startService(serviceTrim);
		// the segment TrimSegments writes: .videoseg/<position>.<extension of the video>
		SharedPref.setPreferencesPath(activityContext, SharedPref.outputfilepath_string,
				Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg/" + position
						+ videoPath.substring(videoPath.lastIndexOf(".")));

	}

	/**
	 * Holds the probed codec (aac or m4a) while the choice dialog is open; the MP3 button
	 * overwrites it.
	 */
	String audioCodec = "mp3";
	/**
	 * Holds the source video path of the last "trimwithblankaudio" job.
	 */
	String trimOutputPath = "";

	/**
	 * Callback given to the media scanner; the scan result is not used.
	 */
	static class MediaScanCompletionListener implements
			MediaScannerConnection.OnScanCompletedListener {

		@Override
		public void onScanCompleted(String path, Uri uri) {

		}

	}

	class RecommendedOptionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Keeps the probed codec, so the output file's extension matches it, e.g. ".aac".
			audioOutputPath = getAudioOutputPath(audioCodec);
			videoToMp3(pendingVideoUri, pendingStartTime, pendingEndTime,
					audioOutputPath, audioCodec);
			optionDialog.dismiss();
		}

	}

	class Mp3OptionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Forces mp3 for both the file extension and the service's codec extra.
			audioCodec = "mp3";
			audioOutputPath = getAudioOutputPath(audioCodec);
			videoToMp3(pendingVideoUri, pendingStartTime, pendingEndTime,
					audioOutputPath, audioCodec);
			optionDialog.dismiss();
		}

	}

	int unusedFlagE = 0;

	/**
	 * A FileOutputStream opened without append truncates the file, so each call replaces the whole
	 * content with text. The createNewFile call after opening has nothing left to create, and
	 * write errors are silently dropped.
	 */
	public void write_data_in_file_video_file(String text) {

		FileOutputStream writer = null;
		try {
			File Outlog_file = new File(set_flag_in_dir_video());
			writer = new FileOutputStream(Outlog_file);
			Outlog_file.createNewFile();
			writer.write(text.getBytes());
			writer.flush();
		} catch (Exception e) {
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
