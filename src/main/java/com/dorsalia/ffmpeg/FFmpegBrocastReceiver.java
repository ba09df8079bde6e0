/*
 * Starts a video trim job in the TrimSegments service and handles the result broadcast it sends
 * back. startAllProcessAndRegisterBroadcast resets shared state, creates the merge text file and
 * kills running processes whose names contain service1 to service4. For the "trim" operation it
 * then turns millisecond parameters into HH:MM:SS strings, and startTriming launches the service
 * with them as extras. onReceive reads the "success" extra, sets FFmpegResultFlag, stops the
 * service and dismisses the gallery progress dialog. Most state is static, so the starting call
 * and the later broadcast share it, and receiveCount decides whether a broadcast is handled.
 */
package com.dorsalia.ffmpeg;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;

import com.dorsalia.ffmpeg.services.ser.TrimSegments;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;
import com.ellelia.audio_video_mixer_cutter.gallery.GridViewAdapterVideoNew;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FFmpegBrocastReceiver extends BroadcastReceiver {

    /**
     * Used as the output extension by getVideoPath only while copyFlag is true; otherwise "mp4" is
     * written directly.
     */
    public static String extension = "mp4";
    /**
     * Set true by onReceive when the extra equals "success", false for any other value, and
     * cleared at each start and by every new instance.
     */
    public static boolean FFmpegResultFlag;
    public static boolean flagComplete;
    /**
     * Set by startAllProcessAndRegisterBroadcast before any broadcast is expected; onReceive must
     * not run before it is set, since it calls equals on it.
     */
    public static String operarionFlag;
    /**
     * Trim length in milliseconds, end minus start, or 0 until a trim is started.
     */
    public static long totalTimeSegVise = 0;
    public static boolean copyFlag = false;
    /**
     * Filled by matching running process names; all four are set to 0 before each search.
     */
    static int service1Pid = 0;
    static int service2Pid = 0;
    static int service3Pid = 0;
    static int service4Pid = 0;
    static int trimPid = 0;
    /**
     * Kept at start so startTriming can stop and start the service with it.
     */
    private static Context activityContext;
    private static File file;
    /**
     * While 0 the next broadcast is handled; onReceive raises it to 1 and each start resets it to
     * 0.
     */
    static int receiveCount = 0;

    public FFmpegBrocastReceiver() {
        super();
        FFmpegResultFlag = false;

    }

    /**
     * Only builds File objects for the .videoseg and Audio folders, keeping the latter in the
     * static file field; nothing is created or deleted on disk.
     */
    public static void freeFile() {


        try {
            new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/.videoseg");

        } catch (Exception e) {

        }

        try {
            file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Audio");

        } catch (Exception e) {

        }


    }


    public static String getTimeForTrackFormat(long timeInMilliSeconds) {

        // Each part is the remainder after the larger unit, e.g. 3725000 ms gives 1 hour, 62-60=2
        // minutes, 3725-3720=5 seconds, so "01:02:05"; hours are not wrapped, so 100 hours prints
        // "100".
        String finalTimerString = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeInMilliSeconds), TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds)
                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliSeconds)),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds) - TimeUnit.MINUTES
                        .toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds)));


        // return timer string
        return finalTimerString;
    }

    public static String getVideoPath() {

        String p;
        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/MergedVideos");
        if (!file.exists()) {
            file.mkdirs();
        }

        // The millisecond timestamp keeps names distinct between calls made at different times.
        if (copyFlag) {
            p = file.getAbsolutePath() + "/VidMerge" + System.currentTimeMillis() + "." + extension;
        } else {
            p = file.getAbsolutePath() + "/VidMerge" + System.currentTimeMillis() + ".mp4";
        }


        return p;
    }

    public static String getVideoTextFilePath1() {

        String p;
        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/MergedVideos");
        if (!file.exists()) {
            file.mkdirs();
        }


        // The name is fixed, so every call returns the same path in MergedVideos.
        p = file.getAbsolutePath() + "/VidMerge" + ".txt";


        return p;
    }

    private void scanMediaCard(final String path) {
    }

    public void createfile() throws IOException {

        File f = new File(getVideoTextFilePath1());
        // createNewFile returns false for an existing file instead of throwing, so repeated starts
        // reuse it.
        f.createNewFile();

    }

    public int getRotationResponse(String filePath) throws IOException {
        int orientationCode = 0;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        // Width and height come from a decoded frame, not metadata: width greater than height
        // gives 0, anything else, a square included, gives 1.
        Bitmap finalBitmap=retriever.getFrameAtTime();
        int rotationWidth = finalBitmap.getWidth();
        int rotationHeight = finalBitmap.getHeight();


        //Release MediaMetadataRetriever
        retriever.release();


        if (rotationWidth > rotationHeight) {

            orientationCode = 0;
        } else
            orientationCode = 1;

        return orientationCode;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getRotationresposeCodeForList(String filePath) throws IOException {
        int orientationCode = 0;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        // Read before the frame is decoded and used only on API 17 and above, where this key
        // exists.
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        Bitmap finalBitmap=retriever.getFrameAtTime();

        int rotationHeight = finalBitmap.getHeight();
        int rotationWidth = finalBitmap.getWidth();

        //Release MediaMetadataRetriever
        retriever.release();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 90, 180 and 270 all yield 1; "0" or any other value yields 0.
            if (rotation.equals("90") || rotation.equals("180") || rotation.equals("270")) {
                orientationCode = 1;
            } else {
                orientationCode = 0;
            }
        } else {
            // Below API 17 this falls back to the same frame-size test as getRotationResponse.
            if (rotationWidth > rotationHeight) {

                orientationCode = 0;
            } else
                orientationCode = 1;
        }

        return orientationCode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String success = intent.getStringExtra("success");


        // only the first broadcast after starting is handled
        if (receiveCount == 0) {
            receiveCount += 1;
            // Any value other than exactly "success" takes the failure branch.
            if (success.equals("success")) {

                FFmpegResultFlag = true;

                // For any other operation the success path only sets the flag and returns.
                if (operarionFlag.equals("trim")) {
                    try {
                        stopCode = 0;
                        android.os.Process.killProcess(trimPid);

                        // The service is stopped through the context as well as by killing
                        // trimPid.
                        context.stopService(new Intent(context, TrimSegments.class));

                        try {
                            // The inner catch prints a dismissal error, while errors from the
                            // outer steps are dropped silently.
                            if (GridViewAdapterVideoNew.progressdialog != null) {
                                GridViewAdapterVideoNew.progressdialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {

                    }


                    // Reached even if the cleanup above threw, since the outer catch swallows it.
                    freeFile();


                }//close trim if

                return;

            } else {
                // Unlike success, failure cleans up for every operation, not only trim.
                FFmpegResultFlag = false;

                try {

                    stopCode = 0;
                    android.os.Process.killProcess(trimPid);
                    context.stopService(new Intent(context, TrimSegments.class));

                    try {
                        if (GridViewAdapterVideoNew.progressdialog != null) {
                            GridViewAdapterVideoNew.progressdialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                }

                freeFile();

                freeFile();


            }
        }


    }

    public void startAllProcessAndRegisterBroadcast(String[] param, String operarionFlag1,
                                                    Context activityContext1) {
        // Arms this receiver to handle exactly one result for the job being started.
        receiveCount = 0;
        // trimve reaches both receivers; only the starter of the running trim handles it
        FFmpegBroadCastReciever.receiveCount = 1;
        copyFlag = false;

        FFmpegResultFlag = false;
        stopservice = false;
        totalTimeSegVise = 0;


        try {

            // The merge text file must exist before the job runs; a failure is printed and the
            // start goes on.
            createfile();
        } catch (IOException e) {
            e.printStackTrace();
        }


        activityContext = activityContext1;
        settings = FFmpegSettings.getSettings(activityContext);
        copyFlag = false;
        // Settings are loaded from the new context before the flag is written.
        settings.SetSuccessFlagVideo(1);

        List<ActivityManager.RunningServiceInfo> services = null;

        operarionFlag = operarionFlag1;
        // Progress is reset so the progress screen starts from zero for the new job.
        progressShowActivity.mProgressStatus = 0;

        ActivityManager am = (ActivityManager) activityContext
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Lists up to 1000 services; if several entries match one name, the last one listed sets
        // the pid.
        services = am.getRunningServices(1000);
        service1Pid = service2Pid = service3Pid = service4Pid = 0;


        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).process
                    .contains("service1")) {

                service1Pid = services.get(i).pid;
            }
            if (services.get(i).process
                    .contains("service2")) {

                service2Pid = services.get(i).pid;
            }
            if (services.get(i).process
                    .contains("service3")) {

                service3Pid = services.get(i).pid;
            }

            if (services.get(i).process
                    .contains("service4")) {

                service4Pid = services.get(i).pid;
            }
        }
        // These pids are static; they are cleared above, so only a current process is killed.
        android.os.Process.killProcess(service1Pid);
        android.os.Process.killProcess(service2Pid);
        android.os.Process.killProcess(service3Pid);
        android.os.Process.killProcess(service4Pid);
        System.gc();


        //===============Trim===============================
        if (operarionFlag.equals("trim")) {


            String totalDuration = "";

            String starttime = "";
            String endtime = "";
            String videoPath = "";
            String videoPath1 = "";
            String tp = "";
            // param must hold at least five entries: start ms, end ms, total duration, video path
            // and the value sent as "pos".
            starttime = param[0];
            endtime = param[1];
            tp = param[2];

            // Non-numeric strings throw NumberFormatException here, before the service is started.
            startTime = Long.parseLong(starttime);
            endTime = Long.parseLong(endtime);

            // E.g. start 5000 and end 65000 give 60000, with "00:00:05" and "00:01:00" sent as
            // mintime and maxtime.
            totalTimeSegVise = endTime - startTime;


            starttime = getTimeForTrackFormat(startTime);

            // This second string is the trim length, not the end position.
            endtime = getTimeForTrackFormat((endTime - startTime));

            videoPath = param[3];
            videoPath1 = param[4];
            // The fields are assigned before startTriming because it copies startTime and endTime
            // into the intent.
            this.videoPath = videoPath;

            totalDuration = tp;


            startTriming(starttime, endtime, totalDuration, videoPath, videoPath1);


        }


    }

    long startTime;
    long endTime;
    FFmpegSettings settings;
    String videoPath = "";
    int stopCode = 0;

    public boolean stopservice = false;

    public void startTriming(String start, String end, String tt,
                             String videopath, String videopath1) {

        try {
            // Any running TrimSegments is stopped first, so the new extras go to a fresh start; a
            // failure there is ignored.
            activityContext.stopService(new Intent(activityContext,
                    TrimSegments.class));
        } catch (Exception e) {
        }
        Intent mServiceIntent = new Intent(activityContext, TrimSegments.class);

        mServiceIntent.putExtra("mintime", "" + start);

        mServiceIntent.putExtra("maxtime", "" + end);

        // Raw millisecond values are sent next to the formatted strings.
        mServiceIntent.putExtra("sttime", "" + startTime);
        mServiceIntent.putExtra("endt", "" + endTime);

        // Each job starts its counter at "0".
        mServiceIntent.putExtra("counter", "0");

        mServiceIntent.putExtra("videopath", videopath);
        mServiceIntent.putExtra("totalduration", tt);
        mServiceIntent.putExtra("pos", videopath1);


        activityContext.startService(mServiceIntent);


    }


}
