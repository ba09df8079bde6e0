/*
 * Joins several video files into one with ffmpeg, run through Videokit, inside a foreground
 * service. onStartCommand reads the inputs from the intent, records the pid of a running process
 * whose name matches a fixed string, and stores the progress file path in a static field. It then
 * either stream-copies the clips named in a concat list file or scales, pads and re-encodes 2 to
 * 10 clips. Each merge runs on its own thread. When Videokit returns, sendBroadcast empties a flag
 * file, broadcasts the result, starts SucessFlagGetService and stores the same code, then stops
 * the service and kills the recorded process.
 */
package com.dorsalia.ffmpeg.services;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.ffmpeg.Videokit;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Worker threads read the static fields progressFilePath, scaleFilters and servicePid, so these
 * must be set before a thread starts. onStartCommand and mergeAllVideosDiffrentResolution both set
 * them before calling start().
 */
public class MergeVideoService  extends Service {

	ArrayList<String> inputPaths;
	String outputPath,inputTextUri;
	Notification notification;
	public static long MergeVideoTotalTime;
	/**
	 * Holds the pid of the last running service whose process name contains the search string in
	 * onStartCommand. It keeps its earlier value, or 0, when nothing matches.
	 */
	static int servicePid;
    /**
     * Set in onStartCommand before either merge method runs. ffmpeg writes its -progress output to
     * this path.
     */
    static String progressFilePath;
	public static boolean CheckFor3GpVideo;
	private static String Check_video_have_audio_or_not;
	/**
	 * Static; calculateVideosInformation starts it afresh for each merge.
	 */
	static String scaleFilters = "";

	/**
	 * Any sucess value other than "success" takes the failure branch. The two branches differ only
	 * in the code sent to SucessFlagGetService and stored by SetSuccessFlagVideo: 2 for success, 3
	 * for failure.
	 */
	private void sendBroadcast(String action, String sucess,Context context) {
		try{
			// Truncates the file at the flag path to empty. Any error is swallowed so the result
			// is still broadcast.
			PrintWriter pw = new PrintWriter(new File(FFmpegBroadCastReciever.set_flag_in_dir_video()));
			pw.print("");
			pw.close();
		}catch(Exception e){
		}
		if (sucess.equals("success")) {
			Log.e("Mergevideo","Mergevideo ffmpeg sucess alex");

			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction(action);
			// Receivers of the action read the outcome word from the "success" extra: either
			// "success" or "fail" as passed by the merge methods.
			broadcastIntent.putExtra("success", sucess);
			context.sendBroadcast(broadcastIntent);
			Intent mIntent = new Intent(context, SucessFlagGetService.class);
			mIntent.putExtra("flag",2);
			mIntent.putExtra("intent","video");
			context.startService(mIntent);
			FFmpegSettings.getSettings(context).SetSuccessFlagVideo(2);
			Log.e("Mergevideo","Mergevideo stop self alex");
			// stopSelf(int) stops the service only when 2291 is the most recent start id. The
			// stopService call below stops it whatever the id.
			stopSelf(2291);
			Log.e("Mergevideo","Mergevideo stop self alex");
			Intent mstop = new Intent(context,MergeVideoService.class);
			context.stopService(mstop);
			// Ends the process found in onStartCommand. If that is this process, nothing after
			// this call runs.
			Process.killProcess(servicePid);
		} else {
			Log.e("Mergevideo","Mergevideo ffmpeg fail alex");
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction(action);
			broadcastIntent.putExtra("success", sucess);
			context.sendBroadcast(broadcastIntent);
			Intent mIntent = new Intent(context, SucessFlagGetService.class);
			mIntent.putExtra("flag",3);
			mIntent.putExtra("intent","video");
			context.startService(mIntent);
			FFmpegSettings.getSettings(context).SetSuccessFlagVideo(3);
			Log.e("Mergevideo","Mergevideo stop self alex");
			stopSelf(2291);
			Log.e("Mergevideo","Mergevideo stop self alex");
			Intent mstop = new Intent(context,MergeVideoService.class);
			context.stopService(mstop);
			Process.killProcess(servicePid);
		}
	}

	/**
	 * Appends one scale, pad and setsar chain per input, named [v0], [v1] and so on, to fit each
	 * clip into a 480x480 box. For a 1280x720 input the width becomes min(1280*480/720, 480) = 480
	 * and the height becomes min(480, 720*480/1280) = 270, so it is padded by (480-270)/2 = 105
	 * above and below. An input without sound gets a silent track as long as itself, named
	 * [N:a] like the sound the commands join.
	 */
	public  void calculateVideosInformation(ArrayList<String> inputVideoPaths){
		int listSize = inputVideoPaths.size();
		scaleFilters = "";
		for (int i = 0; i < listSize; i++) {
						// The backslashes stop ffmpeg from reading the commas inside min() as
						// separators between filters when it parses the graph.
						scaleFilters = scaleFilters+"["+i+":v]scale=min(iw*480/ih\\,480):min(480\\,ih*480/iw), pad=480:480:(480-iw)/2:(480-ih)/2,setsar=1:1[v"+i+"];";
						// An input that cannot be read gets none, and ffmpeg reports the failure.
						MediaMetadataRetriever retriever = new MediaMetadataRetriever();
						try {
							retriever.setDataSource(inputVideoPaths.get(i));
							// A null HAS_AUDIO value means no audio track. The duration comes back
							// in milliseconds, so 8500 becomes 8500/1000.0 = 8.5 and the filter
							// reads aevalsrc=0:d=8.5[N:a].
							if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) == null)
								scaleFilters = scaleFilters+"aevalsrc=0:d="+Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))/1000.0+"["+i+":a];";
						} catch (RuntimeException e) {
						}
						// Release has its own try so a failure there cannot stop the loop before
						// the remaining inputs get their filters.
						try { retriever.release(); } catch (Exception e) { }
		}
	
	}

	public int getHieght(String Url) throws IOException {

		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(Url);
		// Decodes a whole frame only to read its size. The retriever is released only after the
		// size is taken.
		Bitmap bmp = retriever.getFrameAtTime();
		int Hieght = bmp.getHeight();
		retriever.release();
		return Hieght;
	}

	public int getWidth(String Url) throws IOException {

		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(Url);
		Bitmap bmp = retriever.getFrameAtTime();
		int Width = bmp.getWidth();
		retriever.release();
		return Width;
	}
	
	
	public void mergeAllVideosDiffrentResolution(final ArrayList<String> paths,final String outputLocation,final Context context) {
		Log.e("Mergevideo","Mergevideo method alex");
		// Runs on the calling thread before the worker starts, so the worker reads a finished
		// scaleFilters. A second merge started earlier would overwrite the shared static string.
		calculateVideosInformation(paths);
		// Videokit.process blocks until ffmpeg exits and returns the outcome as a boolean, so the
		// work runs off the calling thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				boolean result;
				
				int sizePaths = paths.size();
				// Each branch lists every input with -i and names [vN][N:a] pairs in order. The
				// concat n must equal the number of pairs; for an input without an audio stream,
				// [N:a] is the silent track from calculateVideosInformation.
				if (sizePaths == 2 ) {

					String videoUristart0 = paths.get(0);
					String videoUristart1 = paths.get(1);

				
					// After the graph, -b:a 32k sets the audio bitrate and -q:v 6 the video
					// quality scale. -strict -2 lets ffmpeg use encoders it marks experimental,
					// and -y overwrites outputLocation.
					result = Videokit
							.getInstance()
							.process(new String[] {"-progress",progressFilePath, "-y", "-i", videoUristart0, "-i", videoUristart1, "-filter_complex",
									scaleFilters+"[v0][0:a][v1][1:a] concat=n=2:v=1:a=1",  
									"-b:a" ,"32k", "-q:v" ,"6", "-strict", "-2", "-y",outputLocation});
				} else if (sizePaths == 3) {

					String videoUristart0 = paths.get(0);
					String videoUristart1 = paths.get(1);
					String videoUristart2 = paths.get(2);


					result = Videokit
							.getInstance()
							.process(new String[] {"-progress",progressFilePath, "-y", "-i", videoUristart0, "-i", videoUristart1, "-i", videoUristart2,"-filter_complex",
									scaleFilters+"[v0][0:a][v1][1:a][v2][2:a] concat=n=3:v=1:a=1",  
									"-b:a" ,"32k", "-q:v" ,"6", "-strict", "-2", "-y",outputLocation});
				} else if (sizePaths == 4) {

					String videoUristart0 = paths.get(0);
					String videoUristart1 = paths.get(1);
					String videoUristart2 = paths.get(2);
					String videoUristart3 = paths.get(3);

					result = Videokit
							.getInstance()
							.process(new String[] {"-progress",progressFilePath, "-y", "-i", videoUristart0, "-i", videoUristart1, "-i", videoUristart2,"-i", videoUristart3, "-filter_complex",
									scaleFilters+"[v0][0:a][v1][1:a][v2][2:a][v3][3:a] concat=n=4:v=1:a=1",  
									"-b:a" ,"32k", "-q:v" ,"6", "-strict", "-2", "-y",outputLocation});
				} else if (sizePaths == 5) {

					String videoUristart0 = paths.get(0);
					String videoUristart1 = paths.get(1);
					String videoUristart2 = paths.get(2);
					String videoUristart3 = paths.get(3);
					String videoUristart4 = paths.get(4);
					result = Videokit
							.getInstance()
							.process(new String[] {"-progress",progressFilePath, "-y", "-i", videoUristart0, "-i", videoUristart1, "-i", videoUristart2,"-i", videoUristart3,"-i", videoUristart4, "-filter_complex",
									scaleFilters+"[v0][0:a][v1][1:a][v2][2:a][v3][3:a][v4][4:a] concat=n=5:v=1:a=1",  
									"-b:a" ,"32k", "-q:v" ,"6", "-strict", "-2", "-y",outputLocation});
				} else if (sizePaths == 6) {

					String videoUristart0 = paths.get(0);
					String videoUristart1 = paths.get(1);
					String videoUristart2 = paths.get(2);
					String videoUristart3 = paths.get(3);
					String videoUristart4 = paths.get(4);
					String videoUristart5 = paths.get(5);
					result = Videokit
							.getInstance()
							.process(new String[] {"-progress",progressFilePath, "-y", "-i", videoUristart0, "-i", videoUristart1, "-i", videoUristart2,"-i", videoUristart3, "-i", videoUristart4, "-i", videoUristart5,
									"-filter_complex",
									scaleFilters+"[v0][0:a][v1][1:a][v2][2:a][v3][3:a][v4][4:a][v5][5:a] concat=n=6:v=1:a=1",  
									"-b:a" ,"32k", "-q:v" ,"6", "-strict", "-2", "-y",outputLocation});
				} else if (sizePaths == 7) {

					String videoUristart0 = paths.get(0);
					String videoUristart1 = paths.get(1);
					String videoUristart2 = paths.get(2);
					String videoUristart3 = paths.get(3);
					String videoUristart4 = paths.get(4);
					String videoUristart5 = paths.get(5);
					String videoUristart6 = paths.get(6);
					// -qscale:v is ffmpeg's longer spelling of -q:v, so the 7 to 10 input branches
					// ask for the same quality as the shorter ones.
					result = Videokit
							.getInstance()
							.process(new String[] {"-progress",progressFilePath, "-y", "-i", videoUristart0, "-i", videoUristart1, "-i", videoUristart2,"-i", videoUristart3,"-i", videoUristart4, "-i", videoUristart5,"-i", videoUristart6, "-filter_complex",
									scaleFilters+"[v0][0:a][v1][1:a][v2][2:a][v3][3:a][v4][4:a][v5][5:a][v6][6:a] concat=n=7:v=1:a=1",  
									"-b:a" ,"32k", "-qscale:v" ,"6", "-strict", "-2", "-y",outputLocation});
				} else if (sizePaths == 8) {

					String videoUristart0 = paths.get(0);
					String videoUristart1 = paths.get(1);
					String videoUristart2 = paths.get(2);
					String videoUristart3 = paths.get(3);
					String videoUristart4 = paths.get(4);
					String videoUristart5 = paths.get(5);
					String videoUristart6 = paths.get(6);
					String videoUristart7 = paths.get(7);
					result = Videokit
							.getInstance()
							.process(new String[] {"-progress",progressFilePath, "-y", "-i", videoUristart0, "-i", videoUristart1, "-i", videoUristart2,"-i", videoUristart3,"-i", videoUristart4, "-i", videoUristart5,"-i", videoUristart6,"-i", videoUristart7, "-filter_complex",
									scaleFilters+"[v0][0:a][v1][1:a][v2][2:a][v3][3:a][v4][4:a][v5][5:a][v6][6:a][v7][7:a] concat=n=8:v=1:a=1",  
									"-b:a" ,"32k", "-qscale:v" ,"6", "-strict", "-2", "-y",outputLocation});
				} else if (sizePaths == 9) {

					String videoUristart0 = paths.get(0);
					String videoUristart1 = paths.get(1);
					String videoUristart2 = paths.get(2);
					String videoUristart3 = paths.get(3);
					String videoUristart4 = paths.get(4);
					String videoUristart5 = paths.get(5);
					String videoUristart6 = paths.get(6);
					String videoUristart7 = paths.get(7);
					String videoUristart8 = paths.get(8);
					result = Videokit
							.getInstance()
							.process(new String[] {"-progress",progressFilePath, "-y", "-i", videoUristart0, "-i", videoUristart1, "-i", videoUristart2,"-i", videoUristart3,"-i", videoUristart4, "-i", videoUristart5,"-i", videoUristart6,"-i", videoUristart7,"-i", videoUristart8, "-filter_complex",
									scaleFilters+"[v0][0:a][v1][1:a][v2][2:a][v3][3:a][v4][4:a][v5][5:a][v6][6:a][v7][7:a][v8][8:a] concat=n=9:v=1:a=1",  
									"-b:a" ,"32k", "-qscale:v" ,"6", "-strict", "-2", "-y",outputLocation});
				} else if (sizePaths == 10) {

					String videoUristart0 = paths.get(0);
					String videoUristart1 = paths.get(1);
					String videoUristart2 = paths.get(2);
					String videoUristart3 = paths.get(3);
					String videoUristart4 = paths.get(4);
					String videoUristart5 = paths.get(5);
					String videoUristart6 = paths.get(6);
					String videoUristart7 = paths.get(7);
					String videoUristart8 = paths.get(8);
					String videoUristart9 = paths.get(9);
					result = Videokit
							.getInstance()
							.process(new String[] {"-progress",progressFilePath, "-y", "-i", videoUristart0, "-i", videoUristart1, 
									"-i", videoUristart2,"-i", videoUristart3,"-i", videoUristart4, "-i", videoUristart5,
									"-i", videoUristart6,"-i", videoUristart7,"-i", videoUristart8,"-i", videoUristart9, 
									"-filter_complex",
									scaleFilters+"[v0][0:a][v1][1:a][v2][2:a][v3][3:a][v4][4:a][v5][5:a][v6][6:a][v7][7:a][v8][8:a][v9][9:a] concat=n=10:v=1:a=1",  
									"-b:a" ,"32k", "-qscale:v" ,"6", "-strict", "-2", "-y",outputLocation});
				} else {
					// For fewer than 2 or more than 10 paths, the thread ends without running
					// ffmpeg and without calling sendBroadcast. The service is not stopped on this
					// path.
					return ;
				}

				

				if (result ==true) {
					sendBroadcast("com.dorsalia.ffmpeg.videoeditormerge","success",context);
				} else {
					sendBroadcast("com.dorsalia.ffmpeg.videoeditormerge","fail",context);
				}

			}
		}).start();
	}

	/**
	 * Stream-copies inputs listed in a concat demuxer file; the list holds absolute paths, which
	 * the demuxer takes only with -safe 0. This only works when all inputs share the same codecs
	 * and parameters. The paths argument is not read here.
	 */
	public void mergeAllVideosSameResolution(final String inputPath, final ArrayList<String> paths, final String outputLocation, final Context context) {


		new Thread(new Runnable() {

			@Override
			public void run() {

				// -codec copy writes the input packets unchanged, so no filter graph or scaling
				// applies here. The output keeps the inputs' size and codecs.
				boolean result = Videokit.getInstance().process(new String[] {"-progress",progressFilePath, "-f", "concat", "-safe", "0", "-i", inputPath, "-codec", "copy", "-y",outputLocation});

				if (result == true) {
					sendBroadcast("com.dorsalia.ffmpeg.videoeditormerge","success",context);
				} else {
					sendBroadcast("com.dorsalia.ffmpeg.videoeditormerge","fail",context);
				}

			}
		}).start();
	}


	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("Mergevideo","Mergevideo on start Command alex");
		MergeVideoTotalTime = MergeVideoTotalTime;
		Intent notificationIntent = new Intent(this, progressShowActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Tapping the ongoing notification opens progressShowActivity in a new task. The
		// notification is built once per service instance.
		notification = new NotificationCompat.Builder(this).setContentTitle("Videos Editor Notification").setContentText("Video generation in Progress...").
				setTicker("Notification!").setWhen(System.currentTimeMillis()).
				setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0)).setOngoing(true).
				setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher).build();

		// Id 2291 is also the value passed to stopSelf in sendBroadcast.
		startForeground(2291, notification);

	}

	@Override
	public void onDestroy() {
		Log.e("Mergevideo","Mergevideo Destroy method alex");
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		Log.e("Low_Memory","Mergevideo low memory alex");
		super.onLowMemory();
	}

	@SuppressLint("WrongConstant")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// flag must be present; the code calls equals on it directly, so a missing extra throws
		// here.
		String flag=intent.getStringExtra("flag");
		inputPaths = new ArrayList<String>();
		ActivityManager am = (ActivityManager) getSystemService(this.ACTIVITY_SERVICE);

		// Looks through up to 1000 running services. The last one whose process name contains
		// "videotomergeservice4" sets servicePid.
		List<ActivityManager.RunningServiceInfo> l = am.getRunningServices(1000);

		for (int i = 0; i < l.size(); i++) {
		    ActivityManager.RunningServiceInfo runningServiceInfo = l.get(i);
		    String myService = "videotomergeservice4";
		    if (runningServiceInfo.process.contains(myService)) {
		        servicePid = runningServiceInfo.pid;
		    }
		}
		
		 // Must be set before either merge starts, because both worker threads pass it to ffmpeg.
		 progressFilePath=FFmpegBroadCastReciever.getVideoTextFilePath1();
		 
		if(flag.equals("txt")){
			
			this.inputTextUri=intent.getStringExtra("inputTextUri");
		}
		
		// The list is read for both flags, but only the re-encode path uses it to build the
		// command.
		this.inputPaths=intent.getStringArrayListExtra("allPathStringList");
		this.outputPath=intent.getStringExtra("outpuPath");
		// Videos of one size ("txt") are joined by stream copy from the list file, others re-encoded.
		if(flag.equals("txt")){
			mergeAllVideosSameResolution(inputTextUri,inputPaths,outputPath,this);
		}else{
			mergeAllVideosDiffrentResolution(inputPaths,outputPath,this);
		}

		// START_NOT_STICKY means the system does not recreate the service after it is killed, so
		// an interrupted merge is not retried.
		return START_NOT_STICKY;
	}



}
