/*
 * Applies a hue, saturation and brightness filter to one video inside a foreground service.
 * onStartCommand records the pid of the running service process whose name contains "filterser",
 * reads the input path, output path and three colour strings from the intent, and passes them to
 * setFilter. setFilter runs ffmpeg through Videokit on a new thread. When ffmpeg returns,
 * sendBroadcast reports the result on the filter action, stores status flag 2 or 3, kills the
 * recorded process and stops the service.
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

public class FilterService extends Service {
    Notification notification;
    /**
     * Pid found in onStartCommand and killed by sendBroadcast once the filter job ends; as a
     * static int it is 0 until a match is found.
     */
    private static int processid;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {
        super.onCreate();
        Intent intent = new Intent(this, progressShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notification = new NotificationCompat.Builder(this)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
                .setOngoing(true).setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher).build();
        // Uses notification id 2291, shared with ChangeSpeedSlowFast, with a tap opening
        // progressShowActivity.
        startForeground(2291, notification);
    }

    /**
     * Broadcasts the result with a "success" extra, then flags 2 for "success" and 3 for any other
     * value in both SucessFlagGetService and FFmpegSettings before killing the recorded process
     * and stopping the service.
     */
    private static void sendBroadcast(String action, String success, Context context) {
        Intent imageGet;
        if (success.equals("success")) {
            Intent send = new Intent();
            send.setAction(action);
            send.putExtra("success", success);
            context.sendBroadcast(send);

            Intent i = new Intent(context, SucessFlagGetService.class);
            i.putExtra("flag", 2);
            i.putExtra("intent", "video");
            context.startService(i);
            FFmpegSettings.getSettings(context).SetSuccessFlagVideo(2);
            Process.killProcess(processid);
            imageGet = new Intent(context, FilterService.class);
        } else {
            Intent send = new Intent();
            send.setAction(action);
            send.putExtra("success", success);
            context.sendBroadcast(send);

            Intent i = new Intent(context, SucessFlagGetService.class);
            i.putExtra("flag", 3);
            i.putExtra("intent", "video");
            context.startService(i);
            FFmpegSettings.getSettings(context).SetSuccessFlagVideo(3);
            Process.killProcess(processid);
            imageGet = new Intent(context, FilterService.class);
        }
        context.stopService(imageGet);
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        // Keeps the pid of the last running service whose process name contains the marker,
        // scanning at most 1000 entries; processid is unchanged when nothing matches.
        for (int i = 0; i < services.size(); i++) {
            if ((services.get(i).process).contains("filterser")) {
                processid = services.get(i).pid;
            }
        }
        final String output_path = intent.getStringExtra("outPutPath");
        final String path = intent.getStringExtra("videoUri");
        final String hue = intent.getStringExtra("hColor");
        final String saturation = intent.getStringExtra("sColor");
        final String brightness = intent.getStringExtra("bColor");
        // setFilter returns as soon as its thread starts, so this call does not block the
        // service's main thread.
        setFilter(path, output_path, hue, saturation, brightness, this);
        return START_NOT_STICKY;
    }

    public void setFilter(final String videoPath, final String output, final String hue, final String saturation, final String brightness, final Context context) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String success;
                String pathTextFile = FFmpegBroadCastReciever.getVideoTextFilePath1();
                // The three colour strings are spliced into the filter text as given, with
                // brightness after the saturation option. The labelled output [out] carries the
                // filtered video, and -map 0:a adds the input's audio; ffmpeg treats a map that
                // matches no stream as an error, so a video with no audio ends in the "fail" path.
                if (Videokit.getInstance().process(new String[]{"-progress", pathTextFile, "-i", videoPath, "-strict", "experimental", "-filter_complex", "[0:v]hue=" + hue + ":s=" + saturation + ":" + brightness + "[out]", "-map", "[out]", "-map", "0:a", "-q:v", "5", "-y", output})) {
                    success = "success";
                } else {
                    success = "fail";
                }
                // Runs on the worker thread after ffmpeg finishes, whatever the result.
                sendBroadcast("com.dorsalia.ffmpeg.videoeditorfilter", success, context);
            }
        });
        t.start();
    }
}
