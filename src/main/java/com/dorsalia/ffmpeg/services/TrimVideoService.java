/*
 * Cuts one video with ffmpeg through Videokit inside a foreground service. onStartCommand reads
 * the times from the intent and records the pid of a running process whose name matches a fixed
 * string. When selectFlag is "1", it keeps one range by stream copy. Otherwise it removes a middle
 * section by re-encoding the head and tail and joining them, adding audio only when
 * FFmpegMediaMetadataRetriever reports an audio codec. Each cut runs on a new thread and ends in
 * the static sendBroadcast, which reports codes 2 or 3 and then kills the recorded process.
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
import android.os.Process;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.ffmpeg.Videokit;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;

import java.util.List;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class TrimVideoService extends Service{

	Notification notification;
	/**
	 * Static so the static sendBroadcast can reach it. It keeps its earlier value, or 0, when no
	 * process matches.
	 */
	private static int processid;

	/**
	 * The only difference between branches is the code, 2 on success and 3 otherwise, sent to
	 * SucessFlagGetService and saved by SetSuccessFlagVideo.
	 */
	private static void sendBroadcast(String action,String sucess,Context context) {
		
		if(sucess.equals("success")){
			Intent broadcastIntent = new Intent();                              
			broadcastIntent.setAction(action);                                     
			broadcastIntent.putExtra("success", sucess);
			context.sendBroadcast(broadcastIntent);
			Intent mIntent = new Intent(context, SucessFlagGetService.class);
			mIntent.putExtra("flag",2);
			mIntent.putExtra("intent","video");
			context.startService(mIntent);
			FFmpegSettings.getSettings(context).SetSuccessFlagVideo(2);
			// The process is killed before stopService is called. When processid is this process,
			// the stopService call never runs.
			Process.killProcess(processid);
			Intent mstop = new Intent(context,TrimVideoService.class);
			context.stopService(mstop);
		}else{
			Intent broadcastIntent = new Intent();                              
			broadcastIntent.setAction(action);                                     
			broadcastIntent.putExtra("success", sucess);
			context.sendBroadcast(broadcastIntent);
			Intent mIntent = new Intent(context, SucessFlagGetService.class);
			mIntent.putExtra("flag",3);
			mIntent.putExtra("intent","video");
			context.startService(mIntent);
			FFmpegSettings.getSettings(context).SetSuccessFlagVideo(3);
			Process.killProcess(processid);
			Intent mstop = new Intent(context,TrimVideoService.class);
			context.stopService(mstop);
		}
		
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public void onCreate() {
		super.onCreate();


		Intent notificationIntent = new Intent(this, progressShowActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notification = new NotificationCompat.Builder(this).setContentTitle("Videos Editor Notification").setContentText("Video generation in Progress...").
				setTicker("Notification!").setWhen(System.currentTimeMillis()).
				setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0)).setOngoing(true).
				setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher).build();

		startForeground(2291, notification);


	}


	@SuppressLint("WrongConstant")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		String videoUri = intent.getStringExtra("videoUri");
		String startTime = intent.getStringExtra("startTime");
		String endTime = intent.getStringExtra("endTime");
		String outputPath=intent.getStringExtra("outputPath");
		// Both values are in milliseconds and default to 0 when the extra is absent.
		long stNonSelected=intent.getLongExtra("stNonSelected", 0);
		long etNonSelected=intent.getLongExtra("etNonSelected", 0);
		String selectFlag=intent.getStringExtra("selectFlag");

		ActivityManager am = (ActivityManager) getSystemService(this.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> l = am.getRunningServices(1000);
		for (int i = 0; i < l.size(); i++) {
			ActivityManager.RunningServiceInfo runningServiceInfo = l.get(i);
			String myService = "trimvideoservice2";
			if (runningServiceInfo.process.contains(myService)) {
				processid = runningServiceInfo.pid;
			}
		}


		// selectFlag must be present; a missing extra throws on this call.
		if(selectFlag.equals("1")){
			trimVideo(videoUri, startTime, endTime,outputPath,this);
		}else{
			
			// Converts milliseconds to seconds, keeping the fraction. For example, 12345 ms
			// becomes "12.345". Note that stNonSelected is used as the length of the kept head, and
			// etNonSelected as the start of the kept tail.
			String duration=""+(stNonSelected/1000.0);
			String startOffset=""+(etNonSelected/1000.0);
			trimVideoNonSelected(videoUri, duration, startOffset,outputPath,this);
		}
		return START_NOT_STICKY;
	}






	public void trimVideo(final String videoUri,final String startTime,final String endTime, final String outputPath,final Context context){

		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean result;
				String textFilepath=FFmpegBroadCastReciever.getVideoTextFilePath1();

				// ffmpeg reads -t as a length counted from -ss, not as an end time. Copying both
				// streams avoids re-encoding, so the cut points follow the input's packets.
				result = Videokit.getInstance().process(new String[] { "-progress",textFilepath,"-i",videoUri,"-ss",startTime,"-t",endTime,"-acodec","copy","-vcodec","copy","-y",outputPath });

				if(result==true){
					sendBroadcast("com.dorsalia.ffmpeg.videoeditortrim","success",context);
				}else{

					sendBroadcast("com.dorsalia.ffmpeg.videoeditortrim","fail",context);
				}
			}
		}).start();
	}


	public void trimVideoNonSelected(final String videoUri,final String duration,final String startOffset, final String outputPath,final Context context){

		new Thread(new Runnable() {

			@Override
			public void run() {

				boolean result;

				// Stays null when the retriever throws IllegalArgumentException or its native
				// library fails to load. In both cases the video-only command runs.
				String code2 = null;
				
				String textFilepath=FFmpegBroadCastReciever.getVideoTextFilePath1();

				try{
					FFmpegMediaMetadataRetriever mmr2 = new FFmpegMediaMetadataRetriever();
					try {
					mmr2.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
	      	      mmr2.setDataSource(videoUri);

	      	      code2 = mmr2.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);

					} finally {
	      	      mmr2.release();
					}
				}catch(IllegalArgumentException | UnsatisfiedLinkError e){

				}
      	  
      	  
      	  		// A null codec means no audio stream was reported, so the graph below maps only
      	  		// video.
      	  		if(code2 == null){

				// setpts=PTS-STARTPTS restarts the tail's timestamps at zero so concat can place
				// it after the head. With duration "5.0" and startOffset "12.345", the output
				// holds 0–5 s followed by 12.345 s to the end.
				result = Videokit.getInstance().process(new String[] { "-progress",textFilepath,"-i",videoUri,"-strict","experimental","-filter_complex","[0:v]trim=duration="+duration+"[av];[0:v]trim=start="+startOffset+",setpts=PTS-STARTPTS[dv];[av][dv]concat[outv]","-map","[outv]","-q:v","3","-y",outputPath });

				if(result==true){
					sendBroadcast("com.dorsalia.ffmpeg.videoeditortrim","success",context);
				}else{

					sendBroadcast("com.dorsalia.ffmpeg.videoeditortrim","fail",context);
				}
      	  		} else {

      	  			// Audio gets the same head and tail cuts through atrim and asetpts.
      	  			// concat=v=0:a=1 joins only audio, and both labelled outputs are mapped into
      	  			// the file.
      	  			result = Videokit.getInstance().process(new String[] { "-progress",textFilepath,"-i",videoUri,"-strict","experimental","-filter_complex","[0:v]trim=duration="+duration+"[av];[0:a]atrim=duration="+duration+"[aa];[0:v]trim=start="+startOffset+",setpts=PTS-STARTPTS[dv];[0:a]atrim=start="+startOffset+",asetpts=PTS-STARTPTS[da];[av][dv]concat[outv];[aa][da]concat=v=0:a=1[outa]","-map","[outv]","-map","[outa]","-q:v","3","-y",outputPath });

      	  			if(result==true){
      	  				sendBroadcast("com.dorsalia.ffmpeg.videoeditortrim","success",context);
      	  			}else{

      	  				sendBroadcast("com.dorsalia.ffmpeg.videoeditortrim","fail",context);
      	  			}
				}
			}
		}).start();
	}
}
