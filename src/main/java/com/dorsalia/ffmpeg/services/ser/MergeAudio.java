/*
 * Replaces the audio of a trimmed, silent video with a music track in two FFmpeg steps, each on
 * its own thread. onStartCommand copies the extension, song name and video path from the intent
 * into static fields, records the pid of the process ending in ":service3", and calls
 * finalaudiopath. That step joins the parts in TrimSegments' list file into Audio/Aud.mp3.
 * AddAudio then muxes it with the video into .videoseg/<songname>.<extension>, deletes the input
 * video and Aud.mp3, and reports. sendBroadcast reports a failure of either step as "fail", then
 * kills the recorded process and stops the service.
 */
package com.dorsalia.ffmpeg.services.ser;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.ffmpeg.services.SucessFlagGetService;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;

public class MergeAudio extends Service {

    /**
     * Extension of the muxed output, from the "extension" extra.
     */
    public static String audiotext = "";
    public static String videopath = "";
    public static String songneme = "";
    public static String audiopath;
    /**
     * Pid recorded in onStartCommand and killed by sendBroadcast.
     */
    static int processId;

    /**
     * The video stream is copied from the first input. The second input is re-encoded to AAC, and
     * "-strict experimental" permits encoders FFmpeg marks experimental. -shortest ends the output
     * with the shorter stream, so a concatenated track longer than the video is cut to its length.
     */
    public static void AddAudio(final String videoFilePath, final String songName, final Context context, final String audiopath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String operationStatus = "fail";
                String tmpFile = videoFilePath;
                // The output name uses songName, so it differs from the "<pos>audio" input that
                // TrimSegments wrote.
                String newVideoFilePath = getVideoPath(songName);

                if (Videokit.getInstance().process(new String[]{
                        "-i", videoFilePath, "-i", audiopath,
                        "-c:v", "copy", "-c:a", "aac", "-strict", "experimental",
                        "-shortest",
                        "-y",
                        newVideoFilePath})) {
                    operationStatus = "success";
                    // check stays true whether or not the input existed; only an exception from
                    // the file calls makes it false and skips the scans.
                    boolean check = true;
                    try {
                        File file = new File(tmpFile);
                        if (file.exists()) {
                            check = true;
                            file.delete();
                        }
                    } catch (Exception ex) {
                        check = false;
                    }
                    int clientScanCount = 0;
                    // Up to three passes, ending early only if a call throws.
                    while (check && (clientScanCount++ < 3)) {
                        try {
                            scanMediaCard(newVideoFilePath);
                            check = true;
                        } catch (Exception ex) {
                            check = false;
                        }
                    }
                    try {
                        // The concatenated Aud.mp3 is deleted after a successful mux, then the
                        // Audio folder only if that leaves it empty: other files there stay.
                        deleteRecursively(new File(audiopath));
                        new File(audiopath).getParentFile().delete();
                    } catch (Exception ex) {

                    }
                } else {
                    operationStatus = "fail";
                }
                // Sent for both outcomes; sendBroadcast then kills the recorded process and stops
                // this service.
                sendBroadcast("com.dorsalia.ffmpeg.trimve", operationStatus, context);
            }
        }).start();
    }

    public static void Stopservice1(Context context) {
        Intent it = new Intent(context, MergeAudio.class);
        context.stopService(it);
    }

    /**
     * Deletes children first, so each directory is empty when its own delete runs. On a directory,
     * listFiles returns null on an I/O error, and the loop would then throw.
     */
    static void deleteRecursively(File f) {
        if (f.isDirectory())
            for (File child : f.listFiles())
                deleteRecursively(child);
        f.delete();
    }

    /**
     * AddAudio starts its own thread, so after a successful concat this thread goes on to empty
     * and delete the list file while the mux runs.
     */
    public static void finalaudiopath(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String aacPath = getaudioPath();
                // This uses the concat demuxer on the list file that TrimSegments built, one "file
                // '...'" line per part; the parts are absolute paths, which the demuxer takes only
                // with -safe 0. Stream copy requires every listed part to share codec parameters.
                if (Videokit.getInstance()
                        .process(new String[]{"-f", "concat", "-safe", "0", "-i", TrimSegments.set_flag_in_dir_audio(),
                                "-codec", "copy", "-y",
                                aacPath})) {

                    // The mux reads the file this concat just wrote, not the static audiopath
                    // field.
                    AddAudio(videopath, songneme, context, aacPath);
                    PrintWriter writer;
                    try {
                        // Empties and then removes the list, so a later concat cannot pick up this
                        // job's parts.
                        writer = new PrintWriter(new File(TrimSegments.set_flag_in_dir_audio()));
                        writer.print("");
                        writer.close();
                    } catch (Exception e) {
                    }
                    try {
                        File scall_or_not = new File(TrimSegments.set_flag_in_dir_audio());
                        if (scall_or_not.exists()) {
                            scall_or_not.delete();
                        }
                    } catch (Exception e) {
                    }

                } else {
                    // Only the failure of this step is reported here; success is reported by
                    // AddAudio after the mux.
                    sendBroadcast("com.dorsalia.ffmpeg.trimve", "fail", context);
                }
            }
        }).start();
    }

    /**
     * For example, songname "3" and audiotext "mp4" give <external storage>/.videoseg/3.mp4. A
     * null audiotext becomes the text "null" in the name. The hidden folder is created on first
     * use.
     */
    public static String getVideoPath(String songname) {
        String videoPath;

        File tempFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/" + ".videoseg");

        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        videoPath = tempFolder.getAbsolutePath() + "/" + songname + "." + audiotext;

        return videoPath;
    }

    /**
     * Always the same file, so each run overwrites the previous one through -y.
     */
    public static String getaudioPath() {
        String videoPath;

        File tempFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/" + "Audio");

        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        videoPath = tempFolder.getAbsolutePath() + "/" + "Aud" + "." + "mp3";

        return videoPath;
    }

    private static void scanMediaCard(String filePath) {
    }

    static class NoOpScanListener implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String s, Uri uri) {

        }
    }

    /**
     * Same reporting as in the other services. Flag 2 means success and flag 3 means failure. The
     * process whose name ends in ":service3" is then killed.
     */
    private static void sendBroadcast(final String action, String result, Context context) {
        Intent iin;
        // Unlike VideoToMp3Service, no flag is stored through FFmpegSettings; only the broadcast
        // and the SucessFlagGetService start carry the outcome.
        if (result.equals("success")) {
            Intent local = new Intent();
            local.setAction(action);
            local.putExtra("success", result);
            context.sendBroadcast(local);
            iin = new Intent(context, SucessFlagGetService.class);
            iin.putExtra("flag", 2);
            iin.putExtra("intent", "video");
            context.startService(iin);
            android.os.Process.killProcess(processId);
            Stopservice1(context);
        } else {
            Intent local = new Intent();
            local.setAction(action);
            local.putExtra("success", result);
            context.sendBroadcast(local);
            iin = new Intent(context, SucessFlagGetService.class);
            iin.putExtra("flag", 3);
            iin.putExtra("intent", "video");

            context.startService(iin);
            android.os.Process.killProcess(processId);
            Stopservice1(context);
        }
    }

    public static void stop(Context context) {
        Intent i = new Intent(context, MergeAudio.class);
        context.stopService(i);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keys match the extras that TrimSegments puts on the MergeAudio intent.
        audiotext = intent.getStringExtra("extension");
        songneme = intent.getStringExtra("songname");
        videopath = intent.getStringExtra("videopath");
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfo = am
                .getRunningServices(1000);
        for (int j = 0; j < runningServiceInfo.size(); j++) {
            // Only this service's own process ends in ":service3" (videotomp3service3 holds it too).
            if (runningServiceInfo.get(j).process.endsWith(":service3")) {
                processId = runningServiceInfo.get(j).pid;
            }
        }
        // Returns before the concat finishes; the result arrives later by broadcast.
        finalaudiopath(this);
        return START_NOT_STICKY;
    }

    public void stop1() {
        this.stopSelf();
    }
}
