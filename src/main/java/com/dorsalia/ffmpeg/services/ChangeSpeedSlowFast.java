/*
 * Runs a speed change on one video inside a foreground service. onStartCommand reads the input
 * path, speed string and output path from the intent, probes the file for an audio track, and
 * records the pid of the running service process whose name contains "videospeedservice1".
 * slowFastVideoSpeed turns the speed into a timestamp factor and an audio tempo, builds an ffmpeg
 * argument list and runs it through Videokit on a new thread. When ffmpeg returns, sendBroadcast
 * reports the result, stores a status flag, kills the recorded process and stops the service. The
 * steps share state through static fields, so the probe in onStartCommand has to run before
 * slowFastVideoSpeed.
 */
package com.dorsalia.ffmpeg.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.ffmpeg.Videokit;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;

import java.util.List;

public class ChangeSpeedSlowFast extends Service {
    /**
     * Pid recorded in onStartCommand and killed by sendBroadcast once the job ends; as a static
     * int it stays 0 until a matching process is found.
     */
    private static int processid;
    private static int size;
    private static String pathTextFile;
    private static String spd;
    Notification notification;
    /**
     * Tempo value for the atempo filter, written by slowFastVideoSpeed and read later by the
     * worker thread, so it holds whatever the latest call stored.
     */
    private static String audio_cal;
    private static String outpupath;
    /**
     * Multiplier for setpts, as text; like audio_cal it is static and read by the worker only when
     * it builds its command.
     */
    private static String speed_cal;
    /**
     * Raw HAS_AUDIO metadata; extractMetadata returns null when the key is absent, which
     * slowFastVideoSpeed treats as a video with no audio track. It is static and left untouched
     * when the probe throws, so it can still hold the value from an earlier start.
     */
    private static String Check_video_have_audio_or_not;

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
        // Foreground notification id 2291, the same id FilterService uses; tapping it opens
        // progressShowActivity in a new task.
        startForeground(2291, notification);
    }

    /**
     * Publishes the result on the given action with a "success" extra, starts SucessFlagGetService
     * with flag 2 for "success" or 3 for anything else, stores the same flag in FFmpegSettings,
     * then kills the recorded process and stops this service.
     */
    private static void sendBroadcast(String action, String success, Context context) {
        Intent imageGet;
        if (success.equals("success")) {
            Intent sendSucess = new Intent();
            sendSucess.setAction(action);
            sendSucess.putExtra("success", success);
            context.sendBroadcast(sendSucess);

            Intent i = new Intent(context, SucessFlagGetService.class);
            i.putExtra("flag", 2);
            i.putExtra("intent", "video");
            context.startService(i);
            FFmpegSettings.getSettings(context).SetSuccessFlagVideo(2);
            // The broadcast, flag service start and stored flag are all issued before this kill,
            // so they go out even when the recorded pid is the process running this code.
            Process.killProcess(processid);
            imageGet = new Intent(context, ChangeSpeedSlowFast.class);
        } else {
            Intent sendFail = new Intent();
            sendFail.setAction(action);
            sendFail.putExtra("success", success);
            context.sendBroadcast(sendFail);

            Intent i = new Intent(context, SucessFlagGetService.class);
            i.putExtra("flag", 3);
            i.putExtra("intent", "video");
            context.startService(i);
            FFmpegSettings.getSettings(context).SetSuccessFlagVideo(3);
            Process.killProcess(processid);
            imageGet = new Intent(context, ChangeSpeedSlowFast.class);
        }
        context.stopService(imageGet);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String s = intent.getStringExtra("videoUri");
        spd = intent.getStringExtra("speed");
        outpupath = intent.getStringExtra("ouputpath");

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(s);
            // If setDataSource or extraction throws, the catch skips release and the audio field
            // keeps its previous value.
            Check_video_have_audio_or_not = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            retriever.release();
        } catch (Exception ignored) {
        }

        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 1000 running services and keeps the pid of the last one whose process name
        // contains the marker; with no match processid is left unchanged.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            if ((services.get(i).process).contains("videospeedservice1")) {
                processid = services.get(i).pid;
            }
        }


        slowFastVideoSpeed(s, spd, this, outpupath);

        // START_NOT_STICKY keeps the system from recreating the service after its process is
        // killed unless new start intents are pending.
        return START_NOT_STICKY;

    }

    public static void slowFastVideoSpeed(final String videoPath, final String speed, final Context context, final String outputFilePath) {
        pathTextFile = FFmpegBroadCastReciever.getVideoTextFilePath1();

        // Positive values speed up, negative values slow down; atempo is chained because one stage only covers 0.5..2.0
        if (Double.parseDouble(speed) > 1) {
            // The match is on the text, so "2" falls to the else branch, which gives audio_cal 1.0
            // and the chain atempo=2.0,atempo=1.0 with the same overall tempo.
            if (speed.equals("2.0")) {
                speed_cal = "" + (1 / Double.parseDouble(speed));
                audio_cal="2.0";
            } else {
                speed_cal = "" + (1 / Double.parseDouble(speed));
                // Halving the speed leaves room for a fixed atempo=2.0 stage in front: "4.0" gives
                // audio_cal 2.0, and 2.0 × 2.0 = 4.
                audio_cal = "" + (Double.parseDouble(speed) / 2);
            }
        } else if (Double.parseDouble(speed) < 1) {
            if (speed.equals("-2.0")) {
                speed_cal = "" + (-1 * Double.parseDouble(speed));
                audio_cal="0.5";
            } else {
                speed_cal = "" + (-1 * Double.parseDouble(speed));
                // Example: "-4.0" gives speed_cal 4.0 (frames held four times longer) and
                // audio_cal 2.0 / 4.0 = 0.5, which follows a fixed atempo=0.5 stage.
                audio_cal = "" + (2.0 / (-1 * Double.parseDouble(speed)));
            }
        }


        // With no audio track only the video timing is changed; the speed value is not checked
        // again in this branch.
        if (Check_video_have_audio_or_not == null) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    String success;
                    // -an drops audio, -progress writes ffmpeg's running status to the shared text
                    // file, -q:v 4 sets video quality, -shortest ends the output with its shortest
                    // stream, and -y overwrites an existing output file.
                    if (Videokit.getInstance().process(new String[]{"-progress", pathTextFile, "-i", videoPath, "-filter_complex", "setpts=" + speed_cal + "*PTS", "-an", "-strict", "experimental", "-q:v", "4", "-shortest", "-y", outputFilePath})) {
                        success = "success";
                    } else {
                        success = "fail";
                    }
                    sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", success, context);
                }
            });
            t.start();
        } else {

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    String success;
                    if (Double.parseDouble(speed) > 1) {


                        if (speed.equals("2.0")) {
                            // The semicolon separates the video chain (setpts) from the audio
                            // chain (atempo) inside one filter graph.
                            if (Videokit.getInstance().process(new String[]{"-progress", pathTextFile, "-i", videoPath, "-filter_complex", "setpts=" + speed_cal + "*PTS;atempo=" + audio_cal, "-strict", "experimental", "-q:v", "4", "-shortest", "-y", outputFilePath})) {
                                success = "success";
                            } else {
                                success = "fail";
                            }
                            sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", success, context);
                        } else {


                            // The two atempo stages multiply: 2.0 × audio_cal equals the requested
                            // speed, so audio stays in step with setpts=speed_cal.
                            if (Videokit.getInstance().process(new String[]{"-progress", pathTextFile, "-i", videoPath, "-filter_complex", "setpts=" + speed_cal + "*PTS;atempo=2.0,atempo=" + audio_cal, "-strict", "experimental", "-q:v", "4", "-shortest", "-y", outputFilePath})) {
                                success = "success";
                            } else {
                                success = "fail";
                            }
                            sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", success, context);
                        }
                    } else if (Double.parseDouble(speed) < 1) {

                        if (speed.equals("-2.0")) {
                            if (Videokit.getInstance().process(new String[]{"-progress", pathTextFile, "-i", videoPath, "-filter_complex", "setpts=" + speed_cal + "*PTS;atempo=" + audio_cal, "-strict", "experimental", "-q:v", "4", "-shortest", "-y", outputFilePath})) {
                                success = "success";
                            } else {
                                success = "fail";
                            }
                            sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", success, context);
                        } else {

                            // Example: "-4.0" gives atempo=0.5,atempo=0.5, a tempo of 0.25 that
                            // matches setpts=4.0*PTS.
                            if (Videokit.getInstance().process(new String[]{"-progress", pathTextFile, "-i", videoPath, "-filter_complex", "setpts=" + speed_cal + "*PTS;atempo=0.5,atempo=" + audio_cal, "-strict", "experimental", "-q:v", "4", "-shortest", "-y", outputFilePath})) {
                                success = "success";
                            } else {
                                success = "fail";
                            }
                            sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", success, context);
                        }

                    }


                }
            });


            t.start();

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
