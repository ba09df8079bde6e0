/*
 * Trims a video with ffmpeg through Videokit and can burn in a looping image-sequence overlay and
 * up to five positioned, rotated and timed image-sequence stickers. onCreate puts the service in
 * the foreground. onStartCommand reads one job from the Intent extras, records the pid of a
 * process whose name contains "ApplyGifService2", and starts at most one trim method, chosen by
 * the overlay name, the second effect name and the sticker count. Each trim method builds an
 * ffmpeg argument array on a new thread, runs it to completion and passes the boolean result to
 * the static sendBroadcast. sendBroadcast reports the outcome by broadcast, through
 * SucessFlagGetService and in FFmpegSettings, then kills the recorded pid and stops this service.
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

/**
 * A started service that callers do not bind to; each job's data arrives in the start Intent and
 * stays local to the worker thread, apart from the two fields set in onStartCommand.
 */
public class ApplyGifService extends Service {

    /**
     * Built once in onCreate and handed to startForeground with id 2291; the same object backs the
     * foreground notification for the life of the service.
     */
    Notification foregroundNotification;
    /**
     * Static so that the static sendBroadcast can read it without a service reference. It keeps
     * its previous value (0 before any match) when onStartCommand finds no matching process, and
     * each new job overwrites it.
     */
    private static int processid;
    /**
     * Root folder for all frame sequences: every image input is this path plus an overlay or
     * sticker name plus "/img%4d.png", so the names in the extras double as folder names and must
     * match them exactly.
     */
    String outputBasePath = "/sdcard/Android/data/com.dorsalia.videoeditor/.files/";
    /**
     * Sticker entries from the "allPathStringList" extra. It is replaced on every onStartCommand,
     * and its size selects which trim method runs.
     */
    List<String> allPathStrings;

    /**
     * Reports a finished job. The text "success" takes the first branch and any other text, such
     * as "fail", takes the second. Both branches broadcast the action with the text under the
     * "success" extra, start SucessFlagGetService with "intent" set to "video", and store the same
     * flag in FFmpegSettings: 2 on success, 3 otherwise. It runs on the trim method's worker
     * thread, and ctx is the service itself in every call shown.
     */
    private static void sendBroadcast(String action, String mssagedata,
                                      Context ctx) {
        Intent intent;
        // A null mssagedata would throw here, but every caller passes either "success" or "fail".
        if (mssagedata.equals("success")) {

            Intent broadcastintent = new Intent();
            broadcastintent.setAction(action);
            broadcastintent.putExtra("success", mssagedata);
            ctx.sendBroadcast(broadcastintent);

            // The flag value 2 sent here marks success for SucessFlagGetService.
            Intent intent2 = new Intent(ctx, SucessFlagGetService.class);
            intent2.putExtra("flag", 2);
            intent2.putExtra("intent", "video");
            ctx.startService(intent2);

            // The persisted flag matches the one just sent to SucessFlagGetService, so a later
            // read of the settings sees the same outcome.
            FFmpegSettings.getSettings(ctx).SetSuccessFlagVideo(2);
            // Kills the pid recorded in onStartCommand before this service is stopped. If that pid
            // is this process's own, nothing after this call runs.
            android.os.Process.killProcess(processid);
            // The Intent only has to name this class for stopService to match the running
            // instance.
            intent = new Intent(ctx, ApplyGifService.class);

        } else {

            // The failure branch sends the same broadcast shape; receivers must read the "success"
            // extra to tell the two outcomes apart.
            Intent broadcastintent = new Intent();
            broadcastintent.setAction(action);
            broadcastintent.putExtra("success", mssagedata);
            ctx.sendBroadcast(broadcastintent);

            Intent intent2 = new Intent(ctx, SucessFlagGetService.class);
            // The flag value 3 marks failure, both for the started service and, below, in the
            // persisted setting.
            intent2.putExtra("flag", 3);
            intent2.putExtra("intent", "video");
            ctx.startService(intent2);

            FFmpegSettings.getSettings(ctx).SetSuccessFlagVideo(3);
            // The same kill-then-stop order as the success branch.
            android.os.Process.killProcess(processid);
            intent = new Intent(ctx, ApplyGifService.class);
        }
        // Stopping the service also removes the foreground notification that onCreate posted.
        ctx.stopService(intent);
    }

    /**
     * Returns the start of the overlay's filter chain. Every overlay is scaled to 540 pixels high,
     * with a width of -1 so ffmpeg keeps its aspect ratio. Only "overlay_rainfall" (in any letter
     * case) also gets colorchannelmixer aa=0.5, which halves its alpha so the video shows through.
     * The trailing comma lets the caller append setpts directly. A null p throws
     * NullPointerException.
     */
    public String getTransperncyOrNot(String p){
        if(p.equalsIgnoreCase("overlay_rainfall")){
            return "scale=-1:540,colorchannelmixer=aa=0.5,";
        }
        return "scale=-1:540,";
    }

    /**
     * Maps a sticker name to the -framerate value for its frame sequence, comparing names without
     * regard to case. Only "stkr2_hearta" gives "8" and only "stkr2_loove" gives "6"; every other
     * listed name and any unlisted name gives "5". The rate sets how fast the sticker's frames
     * play before -loop 1 repeats them. A null name throws NullPointerException, which happens
     * when a sticker slot in the caller's array was never filled.
     */
    public String getstickerFrameRate(String st){
        // The default rate, returned for any name that matches none of the branches below.
        String stickFrameRate="5";
        if(st.equalsIgnoreCase("stkr_angrybird")){
            stickFrameRate="5";
        }else if(st.equalsIgnoreCase("stkr_bday")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr_bdayb")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr_bdayc")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr_bird")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr_dancing")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr_dancingbanana")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr_ghost")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr_giraffdance")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr_hello")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr_mankeydance")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr_peguing")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr_staystrong")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr_thankyou")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr_turtle")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr_twity")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_amazing")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_awesome")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_baloon")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_behappy")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_boys")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_doll")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_femalecap")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_friendsforever")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_friendsforevera")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_gogle")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_hearta")){
            // One of only two branches whose value differs from the default.
            stickFrameRate= "8";
        }else if(st.equalsIgnoreCase("stkr2_hey")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_hurray")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_loove")){
            // The other branch whose value differs from the default; all remaining branches repeat
            // "5".
            stickFrameRate= "6";
        }else if(st.equalsIgnoreCase("stkr2_splash")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_summera")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_summertree")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr2_tomato")){
            stickFrameRate= "5";
        }else if(st.equalsIgnoreCase("stkr3_sixteen")){
            stickFrameRate= "5";
        }
        return stickFrameRate;
    }

    /**
     * Returns null, so bindService cannot attach to this service; jobs arrive only through
     * startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs once per service instance, before the first onStartCommand, so the service is in the
     * foreground before any ffmpeg work starts.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Intent notificationIntent = new Intent(this, progressShowActivity.class);
        // NEW_TASK lets the activity start from the notification when no task of the app is in
        // front.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Tapping the notification launches progressShowActivity through this PendingIntent;
        // request code 0 and flags 0 are used.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // Ongoing keeps the notification from being swiped away while a job runs, and
        // setAutoCancel removes it when tapped.
        foregroundNotification = new NotificationCompat.Builder(this)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent).setOngoing(true)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher).build();

        // Foreground status with id 2291 makes the system much less likely to kill the process
        // during a long encode; the notification lasts until the service stops.
        startForeground(2291, foregroundNotification);

    }

    /**
     * Reads one job and starts at most one trim method. Every accepted combination needs
     * effectName to be "none". gifName is either "none" or an overlay name, and the sticker count
     * is 0 to 5. Any other combination, such as a real effectName or six stickers, starts nothing,
     * so no result is reported and the service stays in the foreground. START_NOT_STICKY keeps the
     * system from recreating the service with a null Intent after it is killed.
     */
    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {


        // Passed straight to ffmpeg's -i, so it must be a path or URL that ffmpeg can open.
        String videoUrl = intent.getStringExtra("videoUri");
        // startTime goes to -ss and endTime to -t. Since -t takes a duration, endTime acts as a
        // length: "5" and "10" keep seconds 5 to 15 of the source.
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");
        // The result file; -y makes ffmpeg overwrite it when it already exists.
        String extraPath = intent.getStringExtra("outputPath");
        // Names the overlay folder under outputBasePath, or "none" for no overlay.
        String effectName = intent.getStringExtra("gifName");
        String effectName2 = intent.getStringExtra("effectName");
        // The -framerate for the overlay frames; the sticker-only methods never receive it.
        String spdVal = intent.getStringExtra("spdVal");
        // If the extra is missing, the list is null and the first size check throws
        // NullPointerException.
        allPathStrings = intent.getStringArrayListExtra("allPathStringList");

        for (int sp = 0; sp < allPathStrings.size(); sp++) {
            String sticVal = allPathStrings.get(sp);
            String[] stickDtlArray = sticVal.split("##");
        }

        // Remember the pid of the separate worker process so it can be killed when done
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Asks for up to 1000 running services and keeps the pid of the last one whose process
        // name contains "ApplyGifService2"; when none matches, processid keeps its earlier value.
        List<ActivityManager.RunningServiceInfo> list = manager
                .getRunningServices(1000);
        for (int i1 = 0; i1 < list.size(); i1++) {
            // The check uses contains rather than equals, so any process name that includes this
            // text matches.
            if (list.get(i1).process
                    .contains("ApplyGifService2")) {
                processid = list.get(i1).pid;
            }
        }

        // These equals calls are made on the extras themselves, so a missing gifName or effectName
        // extra throws NullPointerException here.
        if (effectName.equals("none") && effectName2.equals("none") && allPathStrings.size() <= 0) {
            // No overlay and no stickers: a stream-copy trim with no filtering.
            trimVideoNone(videoUrl, startTime, endTime, extraPath, this);
        } else if (!effectName.equals("none") && effectName2.equals("none") && allPathStrings.size() <= 0) {
            // Overlay only, with no sticker list entries.
            trimVideoOverlayOnly(videoUrl, startTime, endTime, extraPath, this,effectName,spdVal);
        } else if (!effectName.equals("none") && effectName2.equals("none") && allPathStrings.size() == 1) {
            // Overlay plus exactly one sticker. Counts 2 to 5 each have their own method because
            // the ffmpeg input list and filter graph are written out in full for each count.
            trimVideoOverlaySticker1(videoUrl, startTime, endTime, extraPath, this,effectName,allPathStrings,spdVal);
        } else if (!effectName.equals("none") && effectName2.equals("none") && allPathStrings.size() == 2) {
            trimVideoOverlaySticker2(videoUrl, startTime, endTime, extraPath, this,effectName,allPathStrings,spdVal);
        } else if (!effectName.equals("none") && effectName2.equals("none") && allPathStrings.size() == 3) {
            trimVideoOverlaySticker3(videoUrl, startTime, endTime, extraPath, this,effectName,allPathStrings,spdVal);
        } else if (!effectName.equals("none") && effectName2.equals("none") && allPathStrings.size() == 4) {
            trimVideoOverlaySticker4(videoUrl, startTime, endTime, extraPath, this,effectName,allPathStrings,spdVal);
        } else if (!effectName.equals("none") && effectName2.equals("none") && allPathStrings.size() == 5) {
            trimVideoOverlaySticker5(videoUrl, startTime, endTime, extraPath, this,effectName,allPathStrings,spdVal);
        } else if (effectName.equals("none") && effectName2.equals("none") && allPathStrings.size() == 1) {
            // Stickers without an overlay; efName is always "none" on these paths.
            trimVideoSticker1(videoUrl, startTime, endTime, extraPath, this,effectName,allPathStrings);
        } else  if (effectName.equals("none") && effectName2.equals("none") && allPathStrings.size() == 2) {
            trimVideoSticker2(videoUrl, startTime, endTime, extraPath, this,effectName,allPathStrings);
        } else  if (effectName.equals("none") && effectName2.equals("none") && allPathStrings.size() == 3) {
            trimVideoSticker3(videoUrl, startTime, endTime, extraPath, this,effectName,allPathStrings);
        } else  if (effectName.equals("none") && effectName2.equals("none") && allPathStrings.size() == 4) {
            trimVideoSticker4(videoUrl, startTime, endTime, extraPath, this,effectName,allPathStrings);
        } else  if (effectName.equals("none") && effectName2.equals("none") && allPathStrings.size() == 5) {
            trimVideoSticker5(videoUrl, startTime, endTime, extraPath, this,effectName,allPathStrings);
        }
        return START_NOT_STICKY;
    }

    /**
     * Cuts the clip with -acodec copy and -vcodec copy, so the streams are copied without
     * re-encoding and the video keeps its source size. This is the only path that does not scale
     * to 540 pixels high.
     */
    public void trimVideoNone(String vUrl, String sTime, String eTime, String outPath, Context context) {

        // Runs on a new thread so onStartCommand returns to the main thread while ffmpeg blocks
        // this one.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // -progress makes ffmpeg write periodic key=value progress lines to the file at
                // this path.
                final String videoTextPath = FFmpegBroadCastReciever.getVideoTextFilePath1();
                // process blocks until ffmpeg finishes, and its boolean chooses between "success"
                // and "fail" below.
                boolean isSuccess = Videokit.getInstance().process(
                        new String[]{"-progress", videoTextPath, "-i", vUrl, "-ss", sTime, "-t", eTime, "-acodec", "copy", "-vcodec", "copy", "-y", outPath});

                // Reports from the worker thread; sendBroadcast then kills the recorded pid and
                // stops the service.
                sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", (isSuccess) ? "success" : "fail", context);

            }
        }).start();

    }

    /**
     * Scales the video to 540 pixels high and centres the overlay frames over it. The overlay
     * frames are looped by -loop 1 and played at spdVal frames per second. Because the looped
     * input never ends, shortest=1 ends the output when the video does.
     */
    public void trimVideoOverlayOnly(String vUrl, String sTime, String eTime, String outPath, Context context, String efName, String spdVal) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every trim method takes its progress file from the same call.
                final String videoTextPath = FFmpegBroadCastReciever.getVideoTextFilePath1();
                // -ss and -t come after all inputs, so they apply to the output rather than
                // seeking an input. setpts=PTS-STARTPTS moves each stream's first frame to time 0
                // so both streams line up. -q:v 3 sets a fixed video quality, and -strict
                // experimental allows encoders ffmpeg marks as experimental.
                boolean isSuccess = Videokit.getInstance().process(
                        new String[]{"-progress", videoTextPath, "-i", vUrl, "-framerate", spdVal, "-loop", "1", "-i", outputBasePath + efName + "/img%4d.png", "-ss", sTime, "-t", eTime, "-strict", "experimental", "-filter_complex",
                                "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getTransperncyOrNot(efName)+"setpts=PTS-STARTPTS[fg];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1"
                                , "-q:v", "3", "-y", outPath});
                // A false result from process, including a missing overlay folder, is reported as
                // "fail".
                sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", (isSuccess) ? "success" : "fail", context);

            }
        }).start();

    }




    /**
     * Overlay plus one sticker. The sticker's layout coordinates and size are mapped onto the
     * 540-pixel output, then it is scaled, rotated and overlaid after the centred overlay, and
     * shown only inside its time window.
     */
    public void trimVideoOverlaySticker1(String vUrl, String sTime, String eTime, String outPath, Context context, String efName, List<String> sticVal, String spdVal) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A 20 pixel offset added to both scaled coordinates; the name of the y offset is
                // used as it stands.
                int xparentpos = 20;
                int yTransperntPos = 20;


                // Only the first entry is read; the dispatch in onStartCommand guarantees the list
                // holds exactly one.
                String sticVal1 = sticVal.get(0);

                final String videoTextPath = FFmpegBroadCastReciever.getVideoTextFilePath1();
                // Field layout by index: 0 is the sticker folder name, 1 becomes the square size,
                // 2 is the rotation in degrees, 3 and 4 are x and y in layout pixels, 5 and 6 are
                // start and end in milliseconds, and 7 is the layout width. Fewer than eight
                // fields throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
                // NumberFormatException. Either one ends the thread before sendBroadcast, so no
                // result is reported.
                final String[] stickDtlArray1 = sticVal1.split("##");

                final String stickerName = stickDtlArray1[0];
                final int xLeft = Integer.parseInt(stickDtlArray1[1]);
                final double rotvalue = Double.parseDouble(stickDtlArray1[2]);
                // Integer division to whole seconds: 2500 ms becomes 2, so window edges round
                // down.
                final long startTime = Long.parseLong(stickDtlArray1[5]) / 1000;
                final long endTime = Long.parseLong(stickDtlArray1[6]) / 1000;

                // The width of the layout the coordinates were measured in; it sets the scale
                // factor below.
                final int layoutWidth = Integer.parseInt(stickDtlArray1[7]);
                // Maps layout pixels to the 540 output scale: a layout width of 1080 gives 0.5. A
                // width of 0 makes the ratio infinite.
                float ratio = (float) (540.0 / layoutWidth);
                // Example with a ratio of 0.5: x 200 becomes 100 + 20 = 120, and y 400 becomes 200
                // + 20 = 220.
                final double scaledX = ratio * Double.parseDouble(stickDtlArray1[3]) + xparentpos + 0;
                final double scaledY = ratio * Double.parseDouble(stickDtlArray1[4]) + yTransperntPos + 0;
                // The size is scaled, truncated to int, then reduced by 44: a size of 300 at 0.5
                // gives 150 − 44 = 106, used as both width and height. A size of 88 or less at
                // that ratio gives 0 or below.
                final int scaledSize = ((int) (ratio * xLeft)) - 44;



                // Inputs are 0 the video, 1 the overlay frames at spdVal fps, and 2 the sticker
                // frames at getstickerFrameRate's rate. The centred overlay produces [bg2]. The
                // sticker is rotated by rotvalue degrees converted to radians, with the exposed
                // corners filled with fully transparent black, then placed at scaledX, scaledY
                // only while t is between startTime and endTime.
                boolean isSuccess = Videokit.getInstance().process(
                        new String[]{"-progress", videoTextPath, "-i", vUrl, "-framerate", spdVal, "-loop", "1", "-i", outputBasePath + efName + "/img%4d.png", "-framerate", getstickerFrameRate(stickerName), "-loop", "1", "-i", outputBasePath + stickerName + "/img%4d.png", "-ss", sTime, "-t", eTime, "-strict", "experimental", "-filter_complex",
                                "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getTransperncyOrNot(efName)+"setpts=PTS-STARTPTS[fg];[2:v]scale=" + scaledSize + ":" + scaledSize + ",rotate=" + rotvalue + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]overlay=" + scaledX + ":" + scaledY + ":enable='between(t," + startTime + "," + endTime + ")':shortest=1", "-q:v", "3", "-y", outPath});

                // The outcome goes out only after ffmpeg has finished with all three inputs.
                sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", (isSuccess) ? "success" : "fail", context);

            }
        }).start();

    }

    /**
     * Overlay plus two stickers. Entries are parsed into parallel arrays indexed by sticker, so
     * the graph can refer to each sticker by position.
     */
    public void trimVideoOverlaySticker2(String vUrl, String sTime, String eTime, String outPath, Context context, String efName, List<String> sticVal, String spdVal) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String videoTextPath = FFmpegBroadCastReciever.getVideoTextFilePath1();
                int xparentpos = 20;
                int yTransperntPos = 20;
                // The arrays are sized 2 to match the dispatch; a longer list would throw
                // ArrayIndexOutOfBoundsException in the loop.
                final String[] strValues = new String[2];
                final int[] xLeft = new int[2];
                final double[] rotvalue = new double[2];
                final double[] xTop = new double[2];
                final double[] yTop = new double[2];
                final long[] startTime = new long[2];
                final long[] endTime = new long[2];
                final int[] layoutWidth = new int[2];

                // Same field layout and field errors as the single-sticker parse, applied to each
                // entry in list order.
                for (int s = 0; s < sticVal.size(); s++) {

                    final String sticVal1 = sticVal.get(s);
                    final String[] stickDtlArray1 = sticVal1.split("##");
                    strValues[s] = stickDtlArray1[0];
                    xLeft[s] = Integer.parseInt(stickDtlArray1[1]);
                    rotvalue[s] = Double.parseDouble(stickDtlArray1[2]);
                    xTop[s] = Double.parseDouble(stickDtlArray1[3]);
                    yTop[s] = Double.parseDouble(stickDtlArray1[4]);
                    startTime[s] = Long.parseLong(stickDtlArray1[5]) / 1000;
                    endTime[s] = Long.parseLong(stickDtlArray1[6]) / 1000;
                    layoutWidth[s] = Integer.parseInt(stickDtlArray1[7]);

                    // Computed per sticker, because each entry carries its own layout width.
                    float ratio = (float) (540.0 / layoutWidth[s]);
                    // Order matters: positions are scaled first and the 20 pixel offsets added
                    // after, and the size is scaled and truncated before 44 is subtracted.
                    // Reordering would scale the constants as well.
                    xTop[s] = ratio * xTop[s];
                    yTop[s] = ratio * yTop[s];
                    xLeft[s] = ((int) (ratio * xLeft[s]));
                    xTop[s] = xTop[s] + xparentpos + 0;
                    yTop[s] = yTop[s] + yTransperntPos + 0;
                    xLeft[s] = xLeft[s] - 44;

                }


                // The sticker inputs are 2 and 3, labelled fsg and fsg2. The overlays chain bg to
                // bg2 to bg3, so the second sticker is drawn above the first where they overlap.
                boolean isSuccess = Videokit.getInstance().process(
                        new String[]{"-progress", videoTextPath, "-i", vUrl, "-framerate", spdVal, "-loop", "1", "-i", outputBasePath + efName + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[0]), "-loop", "1", "-i", outputBasePath + strValues[0] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[1]), "-loop", "1", "-i", outputBasePath + strValues[1] + "/img%4d.png",
                                "-ss", sTime, "-t", eTime, "-strict", "experimental", "-filter_complex",
                                "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getTransperncyOrNot(efName)+"setpts=PTS-STARTPTS[fg];[2:v]scale=" + xLeft[0] + ":" + xLeft[0] + ",rotate=" + rotvalue[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[3:v]scale=" + xLeft[1] + ":" + xLeft[1] + ",rotate=" + rotvalue[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]overlay=" + xTop[0] + ":" + yTop[0] + ":enable='between(t," + startTime[0] + "," + endTime[0] + ")':shortest=1[bg3];[bg3][fsg2]overlay=" + xTop[1] + ":" + yTop[1] + ":enable='between(t," + startTime[1] + "," + endTime[1] + ")':shortest=1"
                                , "-q:v", "3", "-y", outPath});

                // A failure in either sticker's folder fails the whole job.
                sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", (isSuccess) ? "success" : "fail", context);

            }
        }).start();

    }

    /**
     * Overlay plus three stickers; the sticker inputs are 2 to 4, and the chain passes through
     * [bg2] to [bg4].
     */
    public void trimVideoOverlaySticker3(String vUrl, String sTime, String eTime, String outPath, Context context, String efName, List<String> sticVal, String spdVal) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String videoTextPath = FFmpegBroadCastReciever.getVideoTextFilePath1();
                int xparentpos = 20;
                int yTransperntPos = 20;
                // Sized 3 to match the dispatch; list order decides which sticker is drawn on top.
                final String[] strValues = new String[3];
                final int[] xLeft = new int[3];
                final double[] rotvalue = new double[3];
                final double[] xTop = new double[3];
                final double[] yTop = new double[3];
                final long[] startTime = new long[3];
                final long[] endTime = new long[3];
                final int[] layoutWidth = new int[3];

                // Fills index s of every array from entry s, so the arrays stay aligned by
                // sticker.
                for (int s = 0; s < sticVal.size(); s++) {

                    final String sticVal1 = sticVal.get(s);
                    final String[] stickDtlArray1 = sticVal1.split("##");
                    strValues[s] = stickDtlArray1[0];
                    xLeft[s] = Integer.parseInt(stickDtlArray1[1]);
                    rotvalue[s] = Double.parseDouble(stickDtlArray1[2]);
                    xTop[s] = Double.parseDouble(stickDtlArray1[3]);
                    yTop[s] = Double.parseDouble(stickDtlArray1[4]);
                    startTime[s] = Long.parseLong(stickDtlArray1[5]) / 1000;
                    endTime[s] = Long.parseLong(stickDtlArray1[6]) / 1000;
                    layoutWidth[s] = Integer.parseInt(stickDtlArray1[7]);

                    // A 720 layout width gives 0.75, so x 100 becomes 75 + 20 = 95.
                    float ratio = (float) (540.0 / layoutWidth[s]);
                    xTop[s] = ratio * xTop[s];
                    yTop[s] = ratio * yTop[s];
                    xLeft[s] = ((int) (ratio * xLeft[s]));
                    xTop[s] = xTop[s] + xparentpos + 0;
                    yTop[s] = yTop[s] + yTransperntPos + 0;
                    xLeft[s] = xLeft[s] - 44;

                }
                // One -framerate, -loop and -i group per sticker, in array order; the input
                // numbers in the graph depend on that order.
                boolean isSuccess = Videokit.getInstance().process(
                        new String[]{"-progress", videoTextPath, "-i", vUrl, "-framerate", spdVal, "-loop", "1", "-i", outputBasePath + efName + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[0]), "-loop", "1", "-i", outputBasePath + strValues[0] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[1]), "-loop", "1", "-i", outputBasePath + strValues[1] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[2]), "-loop", "1", "-i", outputBasePath + strValues[2] + "/img%4d.png",
                                "-ss", sTime, "-t", eTime, "-strict", "experimental", "-filter_complex",
                                "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getTransperncyOrNot(efName)+"setpts=PTS-STARTPTS[fg];[2:v]scale=" + xLeft[0] + ":" + xLeft[0] + ",rotate=" + rotvalue[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[3:v]scale=" + xLeft[1] + ":" + xLeft[1] + ",rotate=" + rotvalue[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[4:v]scale=" + xLeft[2] + ":" + xLeft[2] + ",rotate=" + rotvalue[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]overlay=" + xTop[0] + ":" + yTop[0] + ":enable='between(t," + startTime[0] + "," + endTime[0] + ")':shortest=1[bg3];[bg3][fsg2]overlay=" + xTop[1] + ":" + yTop[1] + ":enable='between(t," + startTime[1] + "," + endTime[1] + ")':shortest=1[bg4];[bg4][fsg3]overlay=" + xTop[2] + ":" + yTop[2] + ":enable='between(t," + startTime[2] + "," + endTime[2] + ")':shortest=1"
                                , "-q:v", "3", "-y", outPath});

                // Sent once, after all three stickers have been composited.
                sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", (isSuccess) ? "success" : "fail", context);

            }
        }).start();

    }

    /**
     * Overlay plus four stickers; the sticker inputs are 2 to 5, labelled fsg to fsg4.
     */
    public void trimVideoOverlaySticker4(String vUrl, String sTime, String eTime, String outPath, Context context, String efName, List<String> sticVal, String spdVal) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String videoTextPath = FFmpegBroadCastReciever.getVideoTextFilePath1();
                int xparentpos = 20;
                int yTransperntPos = 20;
                // Sized 4 to match the dispatch.
                final String[] strValues = new String[4];
                final int[] xLeft = new int[4];
                final double[] rotvalue = new double[4];
                final double[] xTop = new double[4];
                final double[] yTop = new double[4];
                final long[] startTime = new long[4];
                final long[] endTime = new long[4];
                final int[] layoutWidth = new int[4];

                // Each entry is parsed in place; the same index across the arrays describes one
                // sticker.
                for (int s = 0; s < sticVal.size(); s++) {

                    final String sticVal1 = sticVal.get(s);
                    final String[] stickDtlArray1 = sticVal1.split("##");
                    strValues[s] = stickDtlArray1[0];
                    xLeft[s] = Integer.parseInt(stickDtlArray1[1]);
                    rotvalue[s] = Double.parseDouble(stickDtlArray1[2]);
                    xTop[s] = Double.parseDouble(stickDtlArray1[3]);
                    yTop[s] = Double.parseDouble(stickDtlArray1[4]);
                    startTime[s] = Long.parseLong(stickDtlArray1[5]) / 1000;
                    endTime[s] = Long.parseLong(stickDtlArray1[6]) / 1000;
                    layoutWidth[s] = Integer.parseInt(stickDtlArray1[7]);

                    // Scale factor for this entry alone; entries from layouts of different widths
                    // are each mapped correctly to the 540 output.
                    float ratio = (float) (540.0 / layoutWidth[s]);
                    xTop[s] = ratio * xTop[s];
                    yTop[s] = ratio * yTop[s];
                    xLeft[s] = ((int) (ratio * xLeft[s]));
                    xTop[s] = xTop[s] + xparentpos + 0;
                    yTop[s] = yTop[s] + yTransperntPos + 0;
                    xLeft[s] = xLeft[s] - 44;

                }
                // Four rotate chains, then a chain of five overlays; the last sticker in the list
                // is drawn on top.
                boolean isSuccess = Videokit.getInstance().process(
                        new String[]{"-progress", videoTextPath, "-i", vUrl, "-framerate", spdVal, "-loop", "1", "-i", outputBasePath + efName + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[0]), "-loop", "1", "-i", outputBasePath + strValues[0] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[1]), "-loop", "1", "-i", outputBasePath + strValues[1] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[2]), "-loop", "1", "-i", outputBasePath + strValues[2] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[3]), "-loop", "1", "-i", outputBasePath + strValues[3] + "/img%4d.png",
                                "-ss", sTime, "-t", eTime, "-strict", "experimental", "-filter_complex",
                                "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getTransperncyOrNot(efName)+"setpts=PTS-STARTPTS[fg];[2:v]scale=" + xLeft[0] + ":" + xLeft[0] + ",rotate=" + rotvalue[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[3:v]scale=" + xLeft[1] + ":" + xLeft[1] + ",rotate=" + rotvalue[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[4:v]scale=" + xLeft[2] + ":" + xLeft[2] + ",rotate=" + rotvalue[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[5:v]scale=" + xLeft[3] + ":" + xLeft[3] + ",rotate=" + rotvalue[3] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]overlay=" + xTop[0] + ":" + yTop[0] + ":enable='between(t," + startTime[0] + "," + endTime[0] + ")':shortest=1[bg3];[bg3][fsg2]overlay=" + xTop[1] + ":" + yTop[1] + ":enable='between(t," + startTime[1] + "," + endTime[1] + ")':shortest=1[bg4];[bg4][fsg3]overlay=" + xTop[2] + ":" + yTop[2] + ":enable='between(t," + startTime[2] + "," + endTime[2] + ")':shortest=1[bg5];[bg5][fsg4]overlay=" + xTop[3] + ":" + yTop[3] + ":enable='between(t," + startTime[3] + "," + endTime[3] + ")':shortest=1"
                                , "-q:v", "3", "-y", outPath});

                // The outcome covers all inputs together, with no per-sticker result.
                sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", (isSuccess) ? "success" : "fail", context);

            }
        }).start();

    }

    /**
     * Overlay plus five stickers, the largest count the dispatch sends. The sticker inputs are 2
     * to 6, and the overlay chain runs from [bg2] to [bg6].
     */
    public void trimVideoOverlaySticker5(String vUrl, String sTime, String eTime, String outPath, Context context, String efName, List<String> sticVal, String spdVal) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String videoTextPath = FFmpegBroadCastReciever.getVideoTextFilePath1();
                int xparentpos = 20;
                int yTransperntPos = 20;
                // Sized 5 to match the largest dispatched count.
                final String[] strValues = new String[5];
                final int[] xLeft = new int[5];
                final double[] rotvalue = new double[5];
                final double[] xTop = new double[5];
                final double[] yTop = new double[5];
                final long[] startTime = new long[5];
                final long[] endTime = new long[5];
                final int[] layoutWidth = new int[5];

                // Same per-entry parse; with five entries this runs five times before ffmpeg
                // starts.
                for (int s = 0; s < sticVal.size(); s++) {

                    final String sticVal1 = sticVal.get(s);
                    final String[] stickDtlArray1 = sticVal1.split("##");
                    strValues[s] = stickDtlArray1[0];
                    xLeft[s] = Integer.parseInt(stickDtlArray1[1]);
                    rotvalue[s] = Double.parseDouble(stickDtlArray1[2]);
                    xTop[s] = Double.parseDouble(stickDtlArray1[3]);
                    yTop[s] = Double.parseDouble(stickDtlArray1[4]);
                    startTime[s] = Long.parseLong(stickDtlArray1[5]) / 1000;
                    endTime[s] = Long.parseLong(stickDtlArray1[6]) / 1000;
                    layoutWidth[s] = Integer.parseInt(stickDtlArray1[7]);

                    // A 1080 layout width gives 0.5, so a size of 200 becomes 100 − 44 = 56.
                    float ratio = (float) (540.0 / layoutWidth[s]);
                    xTop[s] = ratio * xTop[s];
                    yTop[s] = ratio * yTop[s];
                    xLeft[s] = ((int) (ratio * xLeft[s]));
                    xTop[s] = xTop[s] + xparentpos + 0;
                    yTop[s] = yTop[s] + yTransperntPos + 0;
                    xLeft[s] = xLeft[s] - 44;

                }
                // Seven inputs in total: the video, the overlay and five sticker sequences, each
                // looped.
                boolean isSuccess = Videokit.getInstance().process(
                        new String[]{"-progress", videoTextPath, "-i", vUrl, "-framerate", spdVal, "-loop", "1", "-i", outputBasePath + efName + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[0]), "-loop", "1", "-i", outputBasePath + strValues[0] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[1]), "-loop", "1", "-i", outputBasePath + strValues[1] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[2]), "-loop", "1", "-i", outputBasePath + strValues[2] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[3]), "-loop", "1", "-i", outputBasePath + strValues[3] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[4]), "-loop", "1", "-i", outputBasePath + strValues[4] + "/img%4d.png",
                                "-ss", sTime, "-t", eTime, "-strict", "experimental", "-filter_complex",
                                "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]"+getTransperncyOrNot(efName)+"setpts=PTS-STARTPTS[fg];[2:v]scale=" + xLeft[0] + ":" + xLeft[0] + ",rotate=" + rotvalue[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[3:v]scale=" + xLeft[1] + ":" + xLeft[1] + ",rotate=" + rotvalue[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[4:v]scale=" + xLeft[2] + ":" + xLeft[2] + ",rotate=" + rotvalue[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[5:v]scale=" + xLeft[3] + ":" + xLeft[3] + ",rotate=" + rotvalue[3] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];[6:v]scale=" + xLeft[4] + ":" + xLeft[4] + ",rotate=" + rotvalue[4] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg5];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]overlay=" + xTop[0] + ":" + yTop[0] + ":enable='between(t," + startTime[0] + "," + endTime[0] + ")':shortest=1[bg3];[bg3][fsg2]overlay=" + xTop[1] + ":" + yTop[1] + ":enable='between(t," + startTime[1] + "," + endTime[1] + ")':shortest=1[bg4];[bg4][fsg3]overlay=" + xTop[2] + ":" + yTop[2] + ":enable='between(t," + startTime[2] + "," + endTime[2] + ")':shortest=1[bg5];[bg5][fsg4]overlay=" + xTop[3] + ":" + yTop[3] + ":enable='between(t," + startTime[3] + "," + endTime[3] + ")':shortest=1[bg6];[bg6][fsg5]overlay=" + xTop[4] + ":" + yTop[4] + ":enable='between(t," + startTime[4] + "," + endTime[4] + ")':shortest=1"
                                , "-q:v", "3", "-y", outPath});

                // Reports after the longest graph in this class has finished.
                sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", (isSuccess) ? "success" : "fail", context);

            }
        }).start();

    }

    /**
     * One sticker on the video with no overlay. The sticker is input 1 and is overlaid straight
     * onto [bg], and spdVal is not needed because no overlay frames are read.
     */
    public void trimVideoSticker1(String vUrl, String sTime, String eTime, String outPath, Context context, String efName, List<String> sticVal) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String videoTextPath = FFmpegBroadCastReciever.getVideoTextFilePath1();
                // The dispatch guarantees exactly one entry here.
                String sticVal1 = sticVal.get(0);

                int xparentpos = 20;
                int yTransperntPos = 20;
                // Same eight-field layout as the other sticker methods; malformed fields end the
                // thread before any result is sent.
                final String[] stickDtlArray1 = sticVal1.split("##");

                final String stickerName = stickDtlArray1[0];
                final int xLeft = Integer.parseInt(stickDtlArray1[1]);
                final double rotvalue = Double.parseDouble(stickDtlArray1[2]);
                // The start and end times in ms become whole seconds through integer division: 999
                // ms becomes 0.
                final long startTime = Long.parseLong(stickDtlArray1[5]) / 1000;
                final long endTime = Long.parseLong(stickDtlArray1[6]) / 1000;

                final int layoutWidth = Integer.parseInt(stickDtlArray1[7]);
                // Same mapping from layout pixels to the 540 output scale as in the overlay
                // methods.
                float ratio = (float) (540.0 / layoutWidth);
                final double scaledX = ratio * Double.parseDouble(stickDtlArray1[3]) + xparentpos + 0;
                final double scaledY = ratio * Double.parseDouble(stickDtlArray1[4]) + yTransperntPos + 0;
                // A size of 400 with a 1080 layout gives 200 − 44 = 156 pixels square.
                final int scaledSize = ((int) (ratio * xLeft)) - 44;


                // The sticker's own rate from getstickerFrameRate sets the -framerate of its only
                // image input; the graph then scales and rotates it, and overlays it inside its
                // time window.
                boolean isSuccess = Videokit.getInstance().process(
                        new String[]{"-progress", videoTextPath, "-i", vUrl, "-framerate", getstickerFrameRate(stickerName), "-loop", "1", "-i", outputBasePath + stickerName + "/img%4d.png",
                                "-ss", sTime, "-t", eTime, "-strict", "experimental", "-filter_complex",
                                "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale=" + scaledSize + ":" + scaledSize + ",rotate=" + rotvalue + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[bg][fsg]overlay=" + scaledX + ":" + scaledY + ":enable='between(t," + startTime + "," + endTime + ")':shortest=1", "-q:v", "3", "-y", outPath});

                // Reports the single sticker job's result.
                sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", (isSuccess) ? "success" : "fail", context);

            }
        }).start();

    }

    /**
     * Two stickers without an overlay; they are inputs 1 and 2 and chain from [bg] through [bg2].
     */
    public void trimVideoSticker2(String vUrl, String sTime, String eTime, String outPath, Context context, String efName, final List<String> sticVal) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String videoTextPath = FFmpegBroadCastReciever.getVideoTextFilePath1();
                int xparentpos = 20;
                int yTransperntPos = 20;
                // Sized 2 to match the dispatch.
                final String[] strValues = new String[2];
                final int[] xLeft = new int[2];
                final double[] rotvalue = new double[2];
                final double[] xTop = new double[2];
                final double[] yTop = new double[2];
                final long[] startTime = new long[2];
                final long[] endTime = new long[2];
                final int[] layoutWidth = new int[2];

                // Fills the parallel arrays from each entry in list order.
                for (int s = 0; s < sticVal.size(); s++) {

                    final String sticVal1 = sticVal.get(s);
                    final String[] stickDtlArray1 = sticVal1.split("##");
                    strValues[s] = stickDtlArray1[0];
                    xLeft[s] = Integer.parseInt(stickDtlArray1[1]);
                    rotvalue[s] = Double.parseDouble(stickDtlArray1[2]);
                    xTop[s] = Double.parseDouble(stickDtlArray1[3]);
                    yTop[s] = Double.parseDouble(stickDtlArray1[4]);
                    startTime[s] = Long.parseLong(stickDtlArray1[5]) / 1000;
                    endTime[s] = Long.parseLong(stickDtlArray1[6]) / 1000;
                    layoutWidth[s] = Integer.parseInt(stickDtlArray1[7]);

                    // Each sticker's own layout width sets its scale.
                    float ratio = (float) (540.0 / layoutWidth[s]);
                    xTop[s] = ratio * xTop[s];
                    yTop[s] = ratio * yTop[s];
                    xLeft[s] = ((int) (ratio * xLeft[s]));
                    xTop[s] = xTop[s] + xparentpos + 0;
                    yTop[s] = yTop[s] + yTransperntPos + 0;
                    xLeft[s] = xLeft[s] - 44;

                }
                // With no overlay, the sticker input numbers start at 1, one lower than in the
                // overlay methods.
                boolean isSuccess = Videokit.getInstance().process(
                        new String[]{"-progress", videoTextPath, "-i", vUrl, "-framerate",getstickerFrameRate(strValues[0]), "-loop", "1", "-i", outputBasePath + strValues[0] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[1]), "-loop", "1", "-i", outputBasePath + strValues[1] + "/img%4d.png",
                                "-ss", sTime, "-t", eTime, "-strict", "experimental", "-filter_complex",
                                "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale=" + xLeft[0] + ":" + xLeft[0] + ",rotate=" + rotvalue[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale=" + xLeft[1] + ":" + xLeft[1] + ",rotate=" + rotvalue[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[bg][fsg]overlay=" + xTop[0] + ":" + yTop[0] + ":enable='between(t," + startTime[0] + "," + endTime[0] + ")':shortest=1[bg2];[bg2][fsg2]overlay=" + xTop[1] + ":" + yTop[1] + ":enable='between(t," + startTime[1] + "," + endTime[1] + ")':shortest=1"
                                , "-q:v", "3", "-y", outPath});

                // A single outcome covers both stickers.
                sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", (isSuccess) ? "success" : "fail", context);

            }
        }).start();

    }

    /**
     * Three stickers without an overlay; they are inputs 1 to 3, drawn in list order.
     */
    public void trimVideoSticker3(String vUrl, String sTime, String eTime, String outPath, Context context, String efName, final List<String> sticVal) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String videoTextPath = FFmpegBroadCastReciever.getVideoTextFilePath1();
                int xparentpos = 20;
                int yTransperntPos = 20;
                // Sized 3 to match the dispatch.
                final String[] strValues = new String[3];
                final int[] xLeft = new int[3];
                final double[] rotvalue = new double[3];
                final double[] xTop = new double[3];
                final double[] yTop = new double[3];
                final long[] startTime = new long[3];
                final long[] endTime = new long[3];
                final int[] layoutWidth = new int[3];

                // The same parse as the overlay variants, entry by entry.
                for (int s = 0; s < sticVal.size(); s++) {

                    final String sticVal1 = sticVal.get(s);
                    final String[] stickDtlArray1 = sticVal1.split("##");
                    strValues[s] = stickDtlArray1[0];
                    xLeft[s] = Integer.parseInt(stickDtlArray1[1]);
                    rotvalue[s] = Double.parseDouble(stickDtlArray1[2]);
                    xTop[s] = Double.parseDouble(stickDtlArray1[3]);
                    yTop[s] = Double.parseDouble(stickDtlArray1[4]);
                    startTime[s] = Long.parseLong(stickDtlArray1[5]) / 1000;
                    endTime[s] = Long.parseLong(stickDtlArray1[6]) / 1000;
                    layoutWidth[s] = Integer.parseInt(stickDtlArray1[7]);

                    // Example: a 540 layout width gives 1.0, so positions only gain the 20 pixel
                    // offset.
                    float ratio = (float) (540.0 / layoutWidth[s]);
                    xTop[s] = ratio * xTop[s];
                    yTop[s] = ratio * yTop[s];
                    xLeft[s] = ((int) (ratio * xLeft[s]));
                    xTop[s] = xTop[s] + xparentpos + 0;
                    yTop[s] = yTop[s] + yTransperntPos + 0;
                    xLeft[s] = xLeft[s] - 44;

                }
                // Three rotate chains feed three chained overlays ending after [bg3].
                boolean isSuccess = Videokit.getInstance().process(
                        new String[]{"-progress", videoTextPath, "-i", vUrl, "-framerate",getstickerFrameRate(strValues[0]), "-loop", "1", "-i", outputBasePath + strValues[0] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[1]), "-loop", "1", "-i", outputBasePath + strValues[1] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[2]), "-loop", "1", "-i", outputBasePath + strValues[2] + "/img%4d.png",
                                "-ss", sTime, "-t", eTime, "-strict", "experimental", "-filter_complex",
                                "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale=" + xLeft[0] + ":" + xLeft[0] + ",rotate=" + rotvalue[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale=" + xLeft[1] + ":" + xLeft[1] + ",rotate=" + rotvalue[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[3:v]scale=" + xLeft[2] + ":" + xLeft[2] + ",rotate=" + rotvalue[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[bg][fsg]overlay=" + xTop[0] + ":" + yTop[0] + ":enable='between(t," + startTime[0] + "," + endTime[0] + ")':shortest=1[bg2];[bg2][fsg2]overlay=" + xTop[1] + ":" + yTop[1] + ":enable='between(t," + startTime[1] + "," + endTime[1] + ")':shortest=1[bg3];[bg3][fsg3]overlay=" + xTop[2] + ":" + yTop[2] + ":enable='between(t," + startTime[2] + "," + endTime[2] + ")':shortest=1"
                                , "-q:v", "3", "-y", outPath});

                // Sent after the three-sticker encode ends.
                sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", (isSuccess) ? "success" : "fail", context);

            }
        }).start();

    }

    /**
     * Four stickers without an overlay; they are inputs 1 to 4.
     */
    public void trimVideoSticker4(String vUrl, String sTime, String eTime, String outPath, Context context, String efName, final List<String> sticVal) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String videoTextPath = FFmpegBroadCastReciever.getVideoTextFilePath1();
                int xparentpos = 20;
                int yTransperntPos = 20;
                // Sized 4 to match the dispatch.
                final String[] strValues = new String[4];
                final int[] xLeft = new int[4];
                final double[] rotvalue = new double[4];
                final double[] xTop = new double[4];
                final double[] yTop = new double[4];
                final long[] startTime = new long[4];
                final long[] endTime = new long[4];
                final int[] layoutWidth = new int[4];

                // Parses each of the four entries into the same index across the arrays.
                for (int s = 0; s < sticVal.size(); s++) {

                    final String sticVal1 = sticVal.get(s);
                    final String[] stickDtlArray1 = sticVal1.split("##");
                    strValues[s] = stickDtlArray1[0];
                    xLeft[s] = Integer.parseInt(stickDtlArray1[1]);
                    rotvalue[s] = Double.parseDouble(stickDtlArray1[2]);
                    xTop[s] = Double.parseDouble(stickDtlArray1[3]);
                    yTop[s] = Double.parseDouble(stickDtlArray1[4]);
                    startTime[s] = Long.parseLong(stickDtlArray1[5]) / 1000;
                    endTime[s] = Long.parseLong(stickDtlArray1[6]) / 1000;
                    layoutWidth[s] = Integer.parseInt(stickDtlArray1[7]);

                    // Scale factor for this entry only.
                    float ratio = (float) (540.0 / layoutWidth[s]);
                    xTop[s] = ratio * xTop[s];
                    yTop[s] = ratio * yTop[s];
                    xLeft[s] = ((int) (ratio * xLeft[s]));
                    xTop[s] = xTop[s] + xparentpos + 0;
                    yTop[s] = yTop[s] + yTransperntPos + 0;
                    xLeft[s] = xLeft[s] - 44;

                }
                // Later stickers overlay earlier ones because the overlays run in list order.
                boolean isSuccess = Videokit.getInstance().process(
                        new String[]{"-progress", videoTextPath, "-i", vUrl, "-framerate",getstickerFrameRate(strValues[0]), "-loop", "1", "-i", outputBasePath + strValues[0] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[1]), "-loop", "1", "-i", outputBasePath + strValues[1] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[2]), "-loop", "1", "-i", outputBasePath + strValues[2] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[3]), "-loop", "1", "-i", outputBasePath + strValues[3] + "/img%4d.png",
                                "-ss", sTime, "-t", eTime, "-strict", "experimental", "-filter_complex",
                                "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale=" + xLeft[0] + ":" + xLeft[0] + ",rotate=" + rotvalue[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale=" + xLeft[1] + ":" + xLeft[1] + ",rotate=" + rotvalue[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[3:v]scale=" + xLeft[2] + ":" + xLeft[2] + ",rotate=" + rotvalue[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[4:v]scale=" + xLeft[3] + ":" + xLeft[3] + ",rotate=" + rotvalue[3] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];[bg][fsg]overlay=" + xTop[0] + ":" + yTop[0] + ":enable='between(t," + startTime[0] + "," + endTime[0] + ")':shortest=1[bg2];[bg2][fsg2]overlay=" + xTop[1] + ":" + yTop[1] + ":enable='between(t," + startTime[1] + "," + endTime[1] + ")':shortest=1[bg3];[bg3][fsg3]overlay=" + xTop[2] + ":" + yTop[2] + ":enable='between(t," + startTime[2] + "," + endTime[2] + ")':shortest=1[bg4];[bg4][fsg4]overlay=" + xTop[3] + ":" + yTop[3] + ":enable='between(t," + startTime[3] + "," + endTime[3] + ")':shortest=1"
                                , "-q:v", "3", "-y", outPath});

                // Reports once, whichever of the four stickers caused a failure.
                sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", (isSuccess) ? "success" : "fail", context);

            }
        }).start();

    }

    /**
     * Five stickers without an overlay, the largest sticker-only case; they are inputs 1 to 5,
     * chained from [bg] to [bg5].
     */
    public void trimVideoSticker5(String vUrl, String sTime, String eTime, String outPath, Context context, String efName, final List<String> sticVal) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String videoTextPath = FFmpegBroadCastReciever.getVideoTextFilePath1();
                int xparentpos = 20;
                int yTransperntPos = 20;
                // Sized 5 to match the dispatch.
                final String[] strValues = new String[5];
                final int[] xLeft = new int[5];
                final double[] rotvalue = new double[5];
                final double[] xTop = new double[5];
                final double[] yTop = new double[5];
                final long[] startTime = new long[5];
                final long[] endTime = new long[5];
                final int[] layoutWidth = new int[5];

                // Five passes of the same parse fill the arrays before ffmpeg starts.
                for (int s = 0; s < sticVal.size(); s++) {

                    final String sticVal1 = sticVal.get(s);
                    final String[] stickDtlArray1 = sticVal1.split("##");
                    strValues[s] = stickDtlArray1[0];
                    xLeft[s] = Integer.parseInt(stickDtlArray1[1]);
                    rotvalue[s] = Double.parseDouble(stickDtlArray1[2]);
                    xTop[s] = Double.parseDouble(stickDtlArray1[3]);
                    yTop[s] = Double.parseDouble(stickDtlArray1[4]);
                    startTime[s] = Long.parseLong(stickDtlArray1[5]) / 1000;
                    endTime[s] = Long.parseLong(stickDtlArray1[6]) / 1000;
                    layoutWidth[s] = Integer.parseInt(stickDtlArray1[7]);

                    // Each entry is mapped to the 540 output by its own layout width.
                    float ratio = (float) (540.0 / layoutWidth[s]);
                    xTop[s] = ratio * xTop[s];
                    yTop[s] = ratio * yTop[s];
                    xLeft[s] = ((int) (ratio * xLeft[s]));
                    xTop[s] = xTop[s] + xparentpos + 0;
                    yTop[s] = yTop[s] + yTransperntPos + 0;
                    xLeft[s] = xLeft[s] - 44;

                }
                // Six inputs: the video plus five looped sticker sequences at their own rates.
                boolean isSuccess = Videokit.getInstance().process(
                        new String[]{"-progress", videoTextPath, "-i", vUrl, "-framerate",getstickerFrameRate(strValues[0]), "-loop", "1", "-i", outputBasePath + strValues[0] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[1]), "-loop", "1", "-i", outputBasePath + strValues[1] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[2]), "-loop", "1", "-i", outputBasePath + strValues[2] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[3]), "-loop", "1", "-i", outputBasePath + strValues[3] + "/img%4d.png",
                                "-framerate",getstickerFrameRate(strValues[4]), "-loop", "1", "-i", outputBasePath + strValues[4] + "/img%4d.png",
                                "-ss", sTime, "-t", eTime, "-strict", "experimental", "-filter_complex",

                                "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale=" + xLeft[0] + ":" + xLeft[0] + ",rotate=" + rotvalue[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale=" + xLeft[1] + ":" + xLeft[1] + ",rotate=" + rotvalue[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[3:v]scale=" + xLeft[2] + ":" + xLeft[2] + ",rotate=" + rotvalue[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[4:v]scale=" + xLeft[3] + ":" + xLeft[3] + ",rotate=" + rotvalue[3] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];[5:v]scale=" + xLeft[4] + ":" + xLeft[4] + ",rotate=" + rotvalue[4] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg5];[bg][fsg]overlay=" + xTop[0] + ":" + yTop[0] + ":enable='between(t," + startTime[0] + "," + endTime[0] + ")':shortest=1[bg2];[bg2][fsg2]overlay=" + xTop[1] + ":" + yTop[1] + ":enable='between(t," + startTime[1] + "," + endTime[1] + ")':shortest=1[bg3];[bg3][fsg3]overlay=" + xTop[2] + ":" + yTop[2] + ":enable='between(t," + startTime[2] + "," + endTime[2] + ")':shortest=1[bg4];[bg4][fsg4]overlay=" + xTop[3] + ":" + yTop[3] + ":enable='between(t," + startTime[3] + "," + endTime[3] + ")':shortest=1[bg5];[bg5][fsg5]overlay=" + xTop[4] + ":" + yTop[4] + ":enable='between(t," + startTime[4] + "," + endTime[4] + ")':shortest=1",

                                "-q:v", "3", "-y", outPath});

                // The last result path; sendBroadcast ends the service after reporting it.
                sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", (isSuccess) ? "success" : "fail", context);

            }
        }).start();

    }

}
