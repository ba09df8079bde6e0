/*
 * Runs an audio cut through the Videokit ffmpeg wrapper from a started, unbound service.
 * onStartCommand first records the pid of a running service whose process name contains
 * "trim_audio_process". It then reads the input path, output path, start and end values from the
 * intent and passes them to cutAudioSegments. That method builds an ffmpeg argument list on a new
 * thread and reports the result through sendBroadCast. sendBroadCast broadcasts the status, kills
 * the recorded process and stops the service.
 */
package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.Process;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.dorsalia.ffmpeg.Videokit;

import java.util.List;

public class TrimAudioProcess extends Service {
    private int process_id;
    /**
     * A scan callback that ignores its result; scanMediaCard passes it as the listener.
     */
    class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // At most 1000 running services are checked. If several match, the last one in the list
        // wins; if none matches, process_id keeps its previous value, which is 0 on a fresh
        // instance.
        List<ActivityManager.RunningServiceInfo> rs = am.getRunningServices(1000);
        for (int i = 0; i < rs.size(); i++) {
            ActivityManager.RunningServiceInfo rsi = rs.get(i);
            if (rsi.process.contains("trim_audio_process")) {
                process_id = rsi.pid;
            }
        }
        String inputPath = intent.getStringExtra("inputpath");
        String outputPath = intent.getStringExtra("outputpath");
        String startTime = intent.getStringExtra("trim_start_time");
        String endTime = intent.getStringExtra("trim_end_time");
        // A fixed string that both ffmpeg commands write into the output's title tag.
        String title = "who r u";
        // The trim_end_time value becomes the dur parameter and so ffmpeg's -t option, which
        // ffmpeg reads as a length. For example, start 00:00:10.000 with a value of 00:00:05.000
        // covers 10 s to 15 s of the input.
        cutAudioSegments(inputPath, startTime, endTime, TrimAudioProcess.this, outputPath, title);
        // START_NOT_STICKY stops the system from recreating the service after its process dies,
        // which matters because sendBroadCast kills process_id after each job.
        return START_NOT_STICKY;
    }

    public static void sendBroadCast(int process_id, String action, String id, Context context) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("status", id);
        // The broadcast is sent before killProcess so receivers get the status before any process
        // is ended.
        context.sendBroadcast(intent);
        android.os.Process.killProcess(process_id);
        context.stopService(new Intent(context, TrimAudioProcess.class));
        Toast.makeText(context, "trim process broadcast calling", Toast.LENGTH_SHORT).show();
    }


    private void scanMediaCard(String path) {
        try {
            // Hands the file to the media scanner so it appears in the media store. Any exception
            // is swallowed, and the callback ignores the result.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, new MediaScanListener());
        } catch (Exception e) {
        }
    }
    public void cutAudioSegments(final String in, final String st, final String dur, final Context context, final String output, final String title) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is an exact text match, so only the literal 00:00:00.000 skips -ss. A start
                // written as 0:00:00 takes the else branch, which makes the same cut but writes an
                // artist tag instead of an album tag.
                if (st.equals("00:00:00.000")) {
                    // -c:a copy keeps the audio stream without re-encoding, and -y overwrites an
                    // existing output file.
                    final String cmd[] = {"-i", in, "-metadata", "title=" + title, "-metadata", "album=AudioTrim", "-t", dur, "-c:a", "copy", "-y", output};
                    // The work runs on this new thread so onStartCommand returns at once. A true
                    // result is broadcast as trim_sucess and false as trim_fail.
                    boolean flag = Videokit.getInstance().process(cmd);
                    if (flag == true) {
                        sendBroadCast(process_id, "com.dorsalia.TrimAudio", "trim_sucess", context);
                    } else {
                        sendBroadCast(process_id, "com.dorsalia.TrimAudio", "trim_fail", context);
                    }
                } else {
                    Log.e("start process ", "for karoke");
                    String cmd[] = {"-i", in, "-metadata", "title=" + title, "-metadata", "artist=AudioTrim", "-ss", st, "-t", dur, "-c:a", "copy", "-y", output};
                    boolean flag = Videokit.getInstance().process(cmd);
                    if (flag == true) {
                        sendBroadCast(process_id, "com.dorsalia.TrimAudio", "trim_sucess", context);
                        Log.e("start process ", "for karoke success");
                    } else {
                        sendBroadCast(process_id, "com.dorsalia.TrimAudio", "trim_fail", context);
                        Log.e("start process ", "for karoke fail");
                    }
                }
            }
        }).start();
    }
}
