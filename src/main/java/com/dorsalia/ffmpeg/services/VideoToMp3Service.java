/*
 * Extracts the audio of a time range of a video into a file with FFmpeg, inside a foreground
 * service. onStartCommand reads the input path, start, duration, output path and codec from the
 * start intent, records the pid of a running process whose name contains "videotomp3service3", and
 * hands off to VideoToMp3, which runs Videokit on a new thread. sendBroadcast reports the outcome
 * three ways: a broadcast, a SucessFlagGetService start and a stored flag. It then kills the
 * recorded process and stops this service. audioCodec, outputPath and processid are static, so a
 * second start overwrites the values that a running job still reads.
 */
package com.dorsalia.ffmpeg.services;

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
import com.ellelia.audio_video_mixer_cutter.activity.SharedPref;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;

import java.util.List;

public class VideoToMp3Service extends Service {
    /**
     * Pid set in onStartCommand; if no running process name matches, it keeps its previous value,
     * which is 0 at first.
     */
    private static int processid;
    static String audioCodec;
    static String outputPath;
    Notification notification;

    /**
     * The two branches differ only in the flag, 2 for success and 3 otherwise. Any result other
     * than exactly "success" counts as failure, and a null result throws on equals. Receivers read
     * the outcome from the "success" extra, which carries "success" or "fail".
     */
    private static void sendBroadcast(final String action, String result, Context context) {
        Intent iin;
        if (result.equals("success")) {
            Intent local = new Intent();
            local.setAction(action);
            local.putExtra("success", result);
            context.sendBroadcast(local);
            iin = new Intent(context, SucessFlagGetService.class);
            iin.putExtra("flag", 2);
            iin.putExtra("intent", "video");
            context.startService(iin);
            // Also stores the flag through FFmpegSettings, which the MergeAudio and TrimSegments
            // reporting does not do.
            FFmpegSettings.getSettings(context).SetSuccessFlagVideo(2);
            android.os.Process.killProcess(processid);
            iin = new Intent(context, VideoToMp3Service.class);
        } else {
            Intent local = new Intent();
            local.setAction(action);
            local.putExtra("success", result);
            context.sendBroadcast(local);
            iin = new Intent(context, SucessFlagGetService.class);
            iin.putExtra("flag", 3);
            iin.putExtra("intent", "video");
            context.startService(iin);
            FFmpegSettings.getSettings(context).SetSuccessFlagVideo(3);
            android.os.Process.killProcess(processid);
            iin = new Intent(context, VideoToMp3Service.class);
        }
        // Both branches end here, stopping this service by an explicit intent from the given
        // context.
        context.stopService(iin);
    }

    /**
     * Returns at once; the work and the reporting happen on the new thread. startTime feeds -ss
     * and duration feeds -t.
     */
    public void VideoToMp3(final String videoUri, final String startTime, final String duration, final String outputPath, final Context context) {
        // A start intent without an "audiocodec" extra leaves audioCodec null, and the default
        // makes it "mp3". Any other value, even another codec name, takes the stream-copy branch
        // below.
        if (this.audioCodec == null) {
            this.audioCodec = "mp3";
        }
        // The thread reads this static field, not the parameter, so a later call made before the
        // thread runs changes which file it writes.
        this.outputPath = outputPath;

        SharedPref.setPreferencesPath(this, SharedPref.outputfilepath_string, VideoToMp3Service.this.outputPath);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // -progress makes FFmpeg write periodic key=value progress lines to this file
                // while it works.
                String path = FFmpegBroadCastReciever.getVideoTextFilePath1();
                if (audioCodec.equals("mp3")) {
                    // -ss placed after -i seeks in the output, so input is decoded from the start
                    // and discarded up to startTime. -vn drops video, the audio is re-encoded to
                    // mp3 at VBR quality 9, and -y overwrites an existing output.
                    if (Videokit.getInstance().process(new String[]{
                            "-progress", path,
                            "-i", videoUri,
                            "-ss", startTime,
                            "-t", duration,
                            "-vn", "-acodec", "mp3",
                            "-q:a", "9", "-y", VideoToMp3Service.this.outputPath})) {
                        sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideotomp3", "success", context);
                    } else {
                        sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideotomp3", "fail", context);
                    }
                } else {
                    // The audio stream is copied without re-encoding, so the output file's
                    // container must accept the source audio codec.
                    if (Videokit.getInstance().process(new String[]{
                            "-progress", path,
                            "-i", videoUri,
                            "-ss", startTime, "-t", duration, "-vn", "-acodec", "copy", "-y",
                            VideoToMp3Service.this.outputPath})) {
                        sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideotomp3", "success", context);
                    } else {
                        sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideotomp3", "fail", context);
                    }
                }
            }
        }).start();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Start-only service; it cannot be bound.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Intent notificationIntent = new Intent(this, progressShowActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification opens progressShowActivity in a new task.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification = new NotificationCompat
                .Builder(this)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setOngoing(true).setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        // Running in the foreground keeps the service and its notification up while the thread
        // works; 2291 is the notification id.
        startForeground(2291, notification);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String path = intent.getStringExtra("videoUri");
        String startTime = intent.getStringExtra("startTime");
        // The extra named "endTime" is passed to FFmpeg as the -t duration, not as an end
        // position.
        String duration = intent.getStringExtra("endTime");
        String fileUri = intent.getStringExtra("outputPath");
        audioCodec = intent.getStringExtra("audiocodec");
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Looks at up to 1000 running services; if several match, the pid of the last one wins.
        List<ActivityManager.RunningServiceInfo> runningServiceInfo = am
                .getRunningServices(1000);
        for (int j = 0; j < runningServiceInfo.size(); j++) {
            if (runningServiceInfo.get(j).process.contains("videotomp3service3")) {
                processid = runningServiceInfo.get(j).pid;
            }
        }
        VideoToMp3(path, startTime, duration, fileUri, this);
        // The job's inputs exist only in this intent, so the service is not recreated if the
        // system kills it.
        return START_NOT_STICKY;
    }
}
