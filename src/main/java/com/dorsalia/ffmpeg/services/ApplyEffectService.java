/*
 * Runs an FFmpeg color-effect job inside a foreground service. onCreate posts an ongoing
 * notification. onStartCommand reads the clip, trim window, output path, effect name and preview
 * flag from the intent and passes them to one of two worker threads. Each worker turns the effect
 * name into a filter string through colorEffect, checks the input for an audio codec to decide
 * whether audio goes into the output, and runs Videokit with a progress log. sendBroadcast then
 * announces the result, records a status flag of 2 or 3, kills the process whose pid is held in
 * processid and stops the service.
 */
package com.dorsalia.ffmpeg.services;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.ffmpeg.Videokit;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;

import java.util.List;

import wseemann.media.FFmpegMediaMetadataRetriever;

@SuppressLint("WrongConstant")
public class ApplyEffectService extends Service {
	/**
	 * Built once in onCreate and kept for the life of the service so it stays in the foreground
	 * while the encode runs.
	 */
	Notification notification;
	/**
	 * Static so the static sendBroadcast can reach it; onStartCommand fills it from the
	 * running-services scan.
	 */
	private static int processid;
	String filesPath = "/sdcard/Android/data/com.dorsalia.videoeditor/.files/";

	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();

		// Tapping the notification opens progressShowActivity; NEW_TASK is needed to start an
		// activity from a service context.
		Intent notifIntent = new Intent(this, progressShowActivity.class);
		notifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		notification = new NotificationCompat.Builder(this)
				.setContentTitle("Videos Editor Notification")
				.setContentText("Video generation in Progress...")
				.setTicker("Notification!")
				.setWhen(System.currentTimeMillis())
				.setContentIntent(
						PendingIntent.getActivity(this, 0, notifIntent, 0))
				.setOngoing(true).setAutoCancel(true)
				.setSmallIcon(R.mipmap.ic_launcher).build();

		// Enters the foreground before any work starts, so the long encode runs under a visible
		// notification.
		startForeground(2291, notification);

	}

	public int onStartCommand(Intent intent, int flags, int startId) {

		// previewVal defaults to 0 when the extra is missing, and 0 selects the preview path
		// below.
		String videoUri = intent.getStringExtra("videoUri");
		String startTime = intent.getStringExtra("startTime");
		String endTime = intent.getStringExtra("endTime");
		String outputPath = intent.getStringExtra("outputPath");
		String effectName = intent.getStringExtra("effectName");
		int previewVal = intent.getIntExtra("previewVal", 0);

		// Looks at up to 1000 running services and stores the pid of each one whose process name
		// contains ApplyEffectService2. The last match wins, and sendBroadcast later kills that
		// pid.
		List<ActivityManager.RunningServiceInfo> services = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
				.getRunningServices(1000);
		for (int i = 0; i < services.size(); i++) {
			if (services.get(i).process
					.contains("ApplyEffectService2")) {
				processid = services.get(i).pid;
			}
		}

		// A value of 0 renders a preview 270 pixels high; any other value renders the final output
		// 720 pixels high.
		if (previewVal == 0) {
			trimVideoEffectPreview(videoUri, startTime, endTime, outputPath,
					effectName, ApplyEffectService.this);
		} else {
			trimVideoEffectFinal(videoUri, startTime, endTime,
					outputPath, effectName, ApplyEffectService.this);
		}
		// START_NOT_STICKY: the system does not restart the service after it is killed.
		// That matters because every run ends with killProcess.
		return START_NOT_STICKY;
	}

	/**
	 * Runs on its own thread so onStartCommand returns at once; Videokit.process blocks that
	 * thread until FFmpeg finishes.
	 */
	public void trimVideoEffectFinal(final String videoUri,
			final String startTime, final String endTime,
			final String outputPath, final String effectName, final Context mContext) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				String VideoLogPath = FFmpegBroadCastReciever.getVideoTextFilePath1();
				String effect = colorEffect(effectName);
				String success;
				String audio = null;
				// An IllegalArgumentException or a missing native library is caught here and
				// leaves audio null, which the code then treats as a clip with no sound.
				try {
					FFmpegMediaMetadataRetriever retriever1 = new FFmpegMediaMetadataRetriever();
					try {
					retriever1.extractMetadata("audio_codec");
					retriever1.setDataSource(videoUri);
					audio = retriever1.extractMetadata("audio_codec");
					} finally {
					retriever1.release();
					}
				} catch (IllegalArgumentException | UnsatisfiedLinkError e) {

				}

				// With no audio codec, only the filtered video label [bg] is mapped, because
				// mapping 0:a on an input without audio makes FFmpeg fail.
				if (audio == null)

				{

					// -ss and -t come after -i, so they trim the output: it starts at startTime
					// and lasts endTime, which is used as a duration. For example, 5 and 10 keep
					// seconds 5 to 15. scale=-1:720 sets the height to 720 and keeps the aspect
					// ratio, and the effect filter runs after it.
					boolean isSucceded = Videokit.getInstance().process(new String[]{
							"-progress", VideoLogPath,
							"-i", videoUri,
							"-ss", startTime,
							"-t", endTime,
							"-strict", "experimental",
							"-filter_complex", "[0:v]scale=-1:" + 720 + "," + effect + "[bg]",
							"-map", "[bg]",
							"-q:v", "3",
							"-y", outputPath});

					if (isSucceded) {
						success = "success";

					} else {
						success = "fail";

					}

					sendBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", success, mContext);
				} else {

					// Same command with -map 0:a added, which carries the input's audio streams
					// into the output next to the filtered video.
					boolean isSucceded = Videokit.getInstance().process(new String[]{
							"-progress", VideoLogPath,
							"-i", videoUri,
							"-ss", startTime,
							"-t", endTime,
							"-strict", "experimental",
							"-filter_complex", "[0:v]scale=-1:" + 720 + "," + effect + "[bg]",
							"-map", "[bg]",
							"-map", "0:a",
							"-q:v", "3",
							"-y", outputPath});

					if (isSucceded) {
						success = "success";

					} else {
						success = "fail";

					}

					sendBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", success, mContext);
				}
			}
		});
		thread.start();
	}

	/**
	 * Both branches take the same steps and differ only in the flag, 2 for success and 3 for
	 * anything else. They broadcast the result, start SucessFlagGetService with the flag and the
	 * type "video", save the flag in FFmpegSettings, and then kill the stored pid and stop this
	 * service.
	 */
	private static void sendBroadcast(String Broadcast, String success,
			Context mContext) {
		if (success.equals("success")) {

			Intent intent = new Intent();
			intent.setAction(Broadcast);
			intent.putExtra("success", success);
			mContext.sendBroadcast(intent);

			Intent in1 = new Intent(mContext, SucessFlagGetService.class);
			in1.putExtra("flag", 2);
			in1.putExtra("intent", "video");
			mContext.startService(in1);
			// The flag is saved before killProcess, so the result is kept after the process ends.
			FFmpegSettings.getSettings(mContext).SetSuccessFlagVideo(2);

			android.os.Process.killProcess(processid);
			Intent in = new Intent(mContext, ApplyEffectService.class);
			mContext.stopService(in);
		}
		else
		{

			Intent intent = new Intent();
			intent.setAction(Broadcast);
			intent.putExtra("success", success);
			mContext.sendBroadcast(intent);

			Intent in1 = new Intent(mContext, SucessFlagGetService.class);
			in1.putExtra("flag", 3);
			in1.putExtra("intent", "video");
			mContext.startService(in1);
			FFmpegSettings.getSettings(mContext).SetSuccessFlagVideo(3);

			android.os.Process.killProcess(processid);
			Intent in = new Intent(mContext, ApplyEffectService.class);
			mContext.stopService(in);
		}
	}

	/**
	 * Same flow as trimVideoEffectFinal, but it scales to a height of 270 to give a smaller,
	 * faster preview render.
	 */
	public void trimVideoEffectPreview(final String videoUri,
			final String startTime, final String endTime,
			final String outputPath, final String effectName, final Context mContext) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
					   String VideoLogPath = FFmpegBroadCastReciever
								.getVideoTextFilePath1();
					   String effect = colorEffect(effectName);
					   String success;
					   String audio = null;
						try
						{
							FFmpegMediaMetadataRetriever retriever1 = new FFmpegMediaMetadataRetriever();
							try {
							retriever1.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
							retriever1.setDataSource(videoUri);
							audio = retriever1.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
							} finally {
							retriever1.release();
							}
						}
						catch (IllegalArgumentException | UnsatisfiedLinkError e)
						{
							
						}
							
						if(audio==null)
						{
							
					boolean isSucceded = Videokit.getInstance().process(new String[]{
								"-progress", VideoLogPath,
								"-i", videoUri,
								"-ss", startTime,
								"-t", endTime,
								"-strict", "experimental",
								"-filter_complex", "[0:v]scale=-1:"+270+","+effect+"[bg]",
								"-map", "[bg]",
								"-q:v", "3",
								"-y", outputPath});
					
					   if (isSucceded) {
							success = "success";

						} else {
							success = "fail";
							
						}


							sendBroadcast("com.dorsalia.ffmpeg.applyeffectfilter",
									success, mContext);
						}
						else
						{
							
							boolean isSucceded = Videokit.getInstance().process(new String[]{
									"-progress", VideoLogPath,
									"-i", videoUri,
									"-ss", startTime,
									"-t", endTime,
									"-strict", "experimental",
									"-filter_complex", "[0:v]scale=-1:"+270+","+effect+"[bg]",
									"-map", "[bg]",
									"-map", "0:a",
									"-q:v", "3",
									"-y", outputPath});
								
							   if (isSucceded) {
									success = "success";

								} else {
									success = "fail";
									
								}

									sendBroadcast("com.dorsalia.ffmpeg.applyeffectfilter",
											success, mContext);
							
						}
			}
		});
		thread.start();
	}

	/**
	 * Compares effectName, ignoring case, with a fixed list of names and returns the matching
	 * FFmpeg filter expression. A null effectName throws NullPointerException on the first
	 * comparison.
	 */
	public String colorEffect(String effectName) {
		if (effectName.equalsIgnoreCase("Sepia")) {

			// colorchannelmixer takes weights row by row: output red = .393R + .769G + .189B, and
			// the next two groups of weights set green and blue in the same way.
			return "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131";
		}

		 if (effectName.equalsIgnoreCase("invert_color")) {

			return "curves=negative";
		}
		 if (effectName.equalsIgnoreCase("gray_scale")) {

			// All three rows are .33R + .59G + .11B, so red, green and blue come out equal and the
			// frame turns gray.
			return "colorchannelmixer=.33:.59:.11:0:.33:.59:.11:0:.33:.59:.11";
		}
		 if (effectName.equalsIgnoreCase("lighter")) {

			return "curves=lighter";
		}
		 
		 if (effectName.equalsIgnoreCase("Hue")) {
			 return "hue=h=90:s=1";
		 }
		 if (effectName.equalsIgnoreCase("sharpen")) {
			 // The 3x3 kernel has a center of 5 and four neighbors of -1, so its weights sum to 1.
			 // Edges get stronger while flat areas keep their brightness. The same kernel is
			 // applied to all four planes.
			 return "convolution=0 -1 0 -1 5 -1 0 -1 0:0 -1 0 -1 5 -1 0 -1 0:0 -1 0 -1 5 -1 0 -1 0:0 -1 0 -1 5 -1 0 -1 0";
		 }
		 if (effectName.equalsIgnoreCase("blur")) {
			 // Nine weights of 1 with a divisor of 1/9 replace each pixel with the average of its
			 // 3x3 neighborhood.
			 return "convolution=1 1 1 1 1 1 1 1 1:1 1 1 1 1 1 1 1 1:1 1 1 1 1 1 1 1 1:1 1 1 1 1 1 1 1 1:1/9:1/9:1/9:1/9";
		 }
		 if (effectName.equalsIgnoreCase("edgeenhance")) {
			 return "convolution=0 0 0 -1 1 0 0 0 0:0 0 0 -1 1 0 0 0 0:0 0 0 -1 1 0 0 0 0:0 0 0 -1 1 0 0 0 0:5:1:1:1:0:128:128:128";
		 }
		 if (effectName.equalsIgnoreCase("edgedetect")) {
			 // The Laplacian kernel sums to 0, so flat regions go to the bias of 128 on the last
			 // three planes and only edges depart from it.
			 return "convolution=0 1 0 1 -4 1 0 1 0:0 1 0 1 -4 1 0 1 0:0 1 0 1 -4 1 0 1 0:0 1 0 1 -4 1 0 1 0:5:5:5:1:0:128:128:128";
		 }
		 if (effectName.equalsIgnoreCase("emboss")) {
			 return "convolution=-2 -1 0 -1 1 1 0 1 2:-2 -1 0 -1 1 1 0 1 2:-2 -1 0 -1 1 1 0 1 2:-2 -1 0 -1 1 1 0 1 2";
		 }
		 if (effectName.equalsIgnoreCase("ColorNegative")) {

				return "curves=color_negative";
			}
		 if (effectName.equalsIgnoreCase("CrossProcess")) {

				return "curves=cross_process";
			}
		 if (effectName.equalsIgnoreCase("darker")) {

				return "curves=darker";
			}
		 if (effectName.equalsIgnoreCase("increase_contrast")) {

				return "curves=increase_contrast";
			}

		 if (effectName.equalsIgnoreCase("linear_contrast")) {

				return "curves=linear_contrast";
			}
		 if (effectName.equalsIgnoreCase("medium_contrast")) {

				return "curves=medium_contrast";
			}
		 if (effectName.equalsIgnoreCase("strong_contrast")) {

				return "curves=strong_contrast";
			}
		 if (effectName.equalsIgnoreCase("Vintage")) {

				return "curves=vintage";
			}
		 if (effectName.equalsIgnoreCase("Brightness")) {

				// Raising each channel's minimum output level to 0.5 lifts the dark tones, so the
				// frame gets brighter and loses contrast.
				return "colorlevels=romin=0.5:gomin=0.5:bomin=0.5";
			}
		 
		 if (effectName.equalsIgnoreCase("Vignette")) {
				return "vignette=PI/4";
			}
		 // An unmatched name returns null.
		 return null;
	}

}
