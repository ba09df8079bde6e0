/*
 * Cuts a time range from a video into the hidden .videoseg folder with FFmpeg stream copy. A video
 * without an audio track is also given a looped music track through MergeAudio. onStartCommand
 * reads the paths, times and a starting part counter from the intent, takes the extension from the
 * input path, records the pid of the process ending in ":service1", and calls CutVideoSegments.
 * That method checks for an audio track. Without one, it writes a concat list repeating
 * MainActivity.getaudiopath() enough times to cover the clip, cuts the video and starts
 * MergeAudio; with one, it cuts to .videoseg/<pos>.<extension> and reports the result itself. Job
 * state lives in static fields, which Stopservice1 resets.
 */
package com.dorsalia.ffmpeg.services.ser;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.ffmpeg.services.SucessFlagGetService;
import com.ellelia.audio_video_mixer_cutter.SplashExitActivity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class TrimSegments extends Service {
    public static String mx;
    public static String startaudio;
    /**
     * Length of one music part, compared with videolen; 5 by default and never changed in this
     * class.
     */
    public static long audiotime = 5;
    /**
     * min and max hold the "sttime" and "endt" extras; videolen is (mx - min) / 1000.
     */
    public static String max, min;
    public static String finalaudiopath = "";
    public static String previousurl;
    public static String extension = "";
    public static String getvideopath;
    public static String audioname;
    /**
     * null means the retriever found no audio track. If the metadata read throws first, the value
     * stays "" and the video is treated as having audio.
     */
    static String metadataValue = "";
    static int servicePid;

    /**
     * Starts at the "counter" extra and rises once for each music part written to the list.
     */
    static int audioPartCount;

    /**
     * timerAt is the FFmpeg start time and binaryVideoPath the -t duration; pos names the output
     * file.
     */
    public static void CutVideoSegments(final String videoPath, final String timerAt, final String binaryVideoPath, final Context context, final String pos) {

        try {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(videoPath);

            // METADATA_KEY_HAS_AUDIO is null when the file has no audio track; the MIME type read
            // after it is discarded.
            metadataValue = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            metaRetriever.release();
        } catch (Exception ex) {

        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                // For example, sttime "0" and endt "23000" give videolen 23. A non-numeric or null
                // value throws here, on the worker thread.
                long videolen = (Long.parseLong(TrimSegments.mx) - Long.parseLong(min)) / 1000;
                long audolen = TrimSegments.audiotime;
                String operationStatus = "fail";
                if (timerAt.equals("00:00:00")) {
                    if (metadataValue == null) {
                        getvideopath = getVideoPath(pos+"audio");
                       if (audolen < videolen) {
                            // With counter 0, audolen 5 and videolen 23, the loop runs while 0, 5,
                            // 10, 15 and 20 are below 23. That writes 5 lines covering 25, and
                            // -shortest later trims the excess. A higher starting counter writes
                            // fewer lines.
                            while (audolen * audioPartCount < videolen) {
                                audioPartCount++;

                                {
                                    // finalaudiopath is static; Stopservice1 clears it after each
                                    // job. The whole accumulated list is rewritten on each pass.
                                    finalaudiopath = finalaudiopath + ("file '" + MainActivity.getaudiopath() + "'\n");
                                    if (finalaudiopath != null) {
                                        write_data_in_file_audio_file(finalaudiopath);
                                    }
                                }
                            }
                        } else {
                            // The music already covers the clip, so one list line suffices.
                            finalaudiopath = finalaudiopath + ("file '" + MainActivity.getaudiopath() + "'\n");
                            write_data_in_file_audio_file(finalaudiopath);
                        }
                        try {
                            // Asks the media scanner to index the list file; any failure is
                            // ignored.
                            File scall_or_not = new File(set_flag_in_dir_audio());
                            scanMediaCardClient(context, scall_or_not);
                        }
                       catch (Exception ex)
                       {

                       }

                    } else {
                        // A video with audio is cut straight to <pos>.<ext>; a silent one goes to
                        // <pos>audio.<ext>, and MergeAudio later writes the final <pos>.<ext>.
                        getvideopath = getVideoPath(pos);
                    }
                    // No -ss here because the range starts at 00:00:00; -t before -i limits
                    // reading to that duration from the start.
                    if (Videokit.getInstance()
                        .process(new String[]{"-t", binaryVideoPath, "-i", videoPath, "-c:v", "copy",
                                "-c:a", "copy", "-y",
                                getvideopath})) {
                        if (metadataValue == null) {

                            // The extras match the keys MergeAudio.onStartCommand reads;
                            // MergeAudio reports this job's result.
                            Intent i = new Intent(context, MergeAudio.class);
                            i.putExtra("extension", extension);
                            i.putExtra("videopath", getvideopath);
                            i.putExtra("songname", pos);
                            context.startService(i);
                            android.os.Process.killProcess(servicePid);
                            Stopservice1(context);
                        } else {
                            boolean check = true;
                            int scanCount = 0;
                            // Three scans; scanMediaCard catches its own exceptions, so none
                            // reaches this catch.
                            while (check && (scanCount++ < 3)) {
                                try {
                                    scanMediaCard(getvideopath);
                                    check = true;
                                } catch (Exception ex) {
                                    check = false;
                                }
                            }
                            operationStatus = "success";
                            sendBroadcast("com.dorsalia.ffmpeg.trimve", operationStatus, context);
                            Stopservice1(context);
                            android.os.Process.killProcess(servicePid);
                        }

                    }
                    else {
                       // sendBroadcast also kills servicePid and calls Stopservice1, so the job
                       // state is reset on failure too.
                       operationStatus = "fail";
                            sendBroadcast("com.dorsalia.ffmpeg.trimve", operationStatus, context);
                        android.os.Process.killProcess(servicePid);
                    }

                }
                else {
                    // Non-zero start: the same music list is prepared as in the branch above.
                    if (metadataValue == null) {
                        getvideopath = getVideoPath(pos+ "audio");
                        if (audolen < videolen) {
                            while (audolen * audioPartCount < videolen) {
                                audioPartCount++;

                                {
                                    finalaudiopath = finalaudiopath + ("file '" + MainActivity.getaudiopath() + "'\n");
                                    if (finalaudiopath != null) {
                                        write_data_in_file_audio_file(finalaudiopath);
                                    }
                                }
                            }
                        } else {
                            finalaudiopath = finalaudiopath + ("file '" + MainActivity.getaudiopath() + "'\n");
                            write_data_in_file_audio_file(finalaudiopath);
                        }
                        try {
                            File scall_or_not = new File(set_flag_in_dir_audio());
                            scanMediaCardClient(context, scall_or_not);
                        }
                        catch (Exception ex)
                        {

                        }

                    } else {
                            getvideopath = getVideoPath(pos);
                        }

                    // -ss before -i seeks the input before reading, and -t then counts
                    // binaryVideoPath from that point. Both streams are copied, not re-encoded.
                    if (Videokit.getInstance()
                        .process(new String[]{"-ss", timerAt, "-i", videoPath, "-t", binaryVideoPath,
                                "-c:v", "copy", "-c:a", "copy", "-y",
                                getvideopath})) {
                        if (metadataValue == null) {

                            Intent i = new Intent(context, MergeAudio.class);
                            i.putExtra("extension", extension);
                            i.putExtra("videopath", getvideopath);
                            i.putExtra("songname", pos);
                            context.startService(i);

                        } else {
                            // Always three scans, with no early exit.
                            for (int scanCount = 0; scanCount < 3; scanCount++) {
                                scanMediaCard(getvideopath);

                            }
                            operationStatus = "success";
                            sendBroadcast("com.dorsalia.ffmpeg.trimve", operationStatus, context);

                        }
                        // In this branch the kill and the reset run after either outcome of the
                        // cut that succeeded, including after MergeAudio is started.
                        android.os.Process.killProcess(servicePid);
                            Stopservice1(context);
                    }
                    else {
                       operationStatus = "fail";
                            sendBroadcast("com.dorsalia.ffmpeg.trimve", operationStatus, context);


                        android.os.Process.killProcess(servicePid);
                    }
                }
            }

        }).start();
    }


    /**
     * Resets audioPartCount, metadataValue and finalaudiopath so the next job starts clean.
     */
    public static void Stopservice1(Context context) {
        Intent it = new Intent(context, TrimSegments.class);
        // The static fields below are cleared after the stop request, whether or not this instance
        // still runs.
        context.stopService(it);
        audioPartCount = 0;
        metadataValue = "";
        finalaudiopath = "";
    }

    /**
     * Returns 1 when the retriever's representative frame is taller than wide, and 0 otherwise,
     * including square frames. A null frame throws at getWidth.
     */
    public static int getRotationResponse(String videoPath) {
        int result = 0;
        MediaMetadataRetriever retriver = new MediaMetadataRetriever();
        retriver.setDataSource(videoPath);
        Bitmap src = retriver.getFrameAtTime();
        try { retriver.release(); } catch (Exception e) { }
        if (src.getWidth() < src.getHeight()) {
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * For example, position "2" and extension "mp4" give .videoseg/2.mp4, and "2audio" gives
     * .videoseg/2audio.mp4.
     */
    public static String getVideoPath(String position) {
        String videoPath;

        File tempFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/" + ".videoseg");

        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        videoPath = tempFolder.getAbsolutePath() + "/" + position + "." + extension;

        return videoPath;
    }

    private static void scanMediaCard(String filePath) {
        try {
            // Uses MainActivity.context rather than a passed context; any exception is swallowed.
            MediaScannerConnection.scanFile(MainActivity.context, new String[]{filePath}, null, new MediaScanListener());
        } catch (Exception ex) {

        }
    }

    public static void scanMediaCardClient(Context context, File filePath) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{filePath.getAbsolutePath()}, null, new ClientScanListener());
        } catch (Exception ex) {

        }
    }

    static class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String arg0, Uri arg1) {

        }

    }

    static class ClientScanListener implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String arg0, Uri arg1) {

        }
    }

    /**
     * Same reporting as in MergeAudio, but it kills servicePid; no flag is stored through
     * FFmpegSettings.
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
            android.os.Process.killProcess(servicePid);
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
            android.os.Process.killProcess(servicePid);
            Stopservice1(context);
        }

    }

    /**
     * This path is the concat list read by MergeAudio and scanned by CutVideoSegments.
     */
    public static String set_flag_in_dir_audio() {
        // One fixed file in the external storage root, shared by every job and read as the concat
        // list by MergeAudio.
        return Environment.getExternalStorageDirectory() + "/Audfile.txt";

    }

    /**
     * Replaces the file's whole contents, so callers pass the full accumulated list on each call.
     * Open and write failures are swallowed; only a failing close prints a trace.
     */
    public static void write_data_in_file_audio_file(String data) {
        FileOutputStream fos = null;

        try {
            File file = null;

            file = new File(set_flag_in_dir_audio());


            // Opening without append creates the file or truncates it, so the createNewFile call
            // below finds it already present.
            fos = new FileOutputStream(file);


            // Create new file if it does not exist
            file.createNewFile();


            // Write message
            byte[] data1 = data.getBytes();
            // getBytes uses the platform default charset.
            fos.write(data1);
            fos.flush();


        } catch (Exception e) {

        } finally {

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String videoPath = intent.getStringExtra("videopath");
        String timerAt = intent.getStringExtra("mintime");
        String binaryVideoPath = intent.getStringExtra("maxtime");
        String pos = intent.getStringExtra("pos");
        // "counter" must be a decimal integer string; a missing or malformed value throws before
        // any work starts.
        audioPartCount = Integer.parseInt(intent.getStringExtra("counter"));
        min = intent.getStringExtra("sttime");
        mx = intent.getStringExtra("endt");
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfo = am
                .getRunningServices(1000);
        for (int j = 0; j < runningServiceInfo.size(); j++) {
            // Only this service's own process ends in ":service1" (videospeedservice1 holds it too).
            if (runningServiceInfo.get(j).process.endsWith(":service1")) {
                servicePid = runningServiceInfo.get(j).pid;
            }
        }
        // The text after the last dot of the trimmed path, e.g. "/x/clip.mp4" gives "mp4". A path
        // with no dot gives lastIndexOf -1, so the whole path is taken.
        extension = videoPath.trim().substring(videoPath.trim().lastIndexOf(".") + 1, videoPath.trim().length());

        // Returns before the cut finishes; results arrive by broadcast or through MergeAudio.
        CutVideoSegments(videoPath, timerAt, binaryVideoPath, this, pos);
        return START_NOT_STICKY;
    }

    public void stop1() {
        this.stopSelf();
    }
}
