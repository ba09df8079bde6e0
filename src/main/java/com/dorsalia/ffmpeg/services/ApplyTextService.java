/*
 * Runs as a foreground Android service that takes a source video, an output path, a start time, a
 * duration and up to five sticker descriptions from its start intent. It builds an FFmpeg-style
 * argument array and hands it to Videokit. onStartCommand first records the pid of the process
 * hosting this service, then picks one worker method by sticker count. Each worker parses its
 * stickers, scales their geometry to a frame 540 pixels high and runs the command on a new thread.
 * The static sendBroadcast reports the result, starts a flag service, saves a flag in
 * FFmpegSettings, kills the recorded process and stops this service.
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

public class ApplyTextService extends Service {
    Notification notification;
    /**
     * Directory holding the rendered sticker images. Every worker reads sticker i of pathList from
     * imageN.png here, with N equal to i, so the images must be written in the same order as the
     * list.
     */
    String textDirPath = "/sdcard/Android/data/com.dorsalia.videoeditor/.files/textdir";
    /**
     * Pid captured in onStartCommand. It is static so the static sendBroadcast can read it. When
     * no running service matches, it keeps its previous value, which is zero at first.
     */
    private static int processid;
    /**
     * Sticker descriptions from the latest start intent. Each entry holds fields joined by "##":
     * name, size, angle in degrees, x, y, start, stop, and the edge length of the box the
     * coordinates were measured in.
     */
    List<String> pathList;
    /**
     * Broadcasts the status under the "success" extra and starts SucessFlagGetService with flag 2
     * for "success" and 3 for any other status. It stores the same flag, then kills the recorded
     * process and stops this service. status must be non-null because equals is called on it. The
     * kill comes after the broadcast, the service start and the settings write, so all three are
     * issued before the process ends.
     */
    private static void sendBroadcast(String action,String status, Context context) {
        if (status.equals("success")) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", status);
            context.sendBroadcast(intent);
            Intent i = new Intent(context, SucessFlagGetService.class);
            i.putExtra("flag", 2);
            i.putExtra("intent","video");
            context.startService(i);
            FFmpegSettings.getSettings(context).SetSuccessFlagVideo(2);
            Process.killProcess(processid);
            context.stopService(new Intent(context, ApplyTextService.class));
        }
        else
        {
            // Same sequence as the success branch, but flag 3 is sent and stored.
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", status);
            context.sendBroadcast(intent);
            Intent i = new Intent(context, SucessFlagGetService.class);
            i.putExtra("flag", 3);
            i.putExtra("intent","video");
            context.startService(i);
            FFmpegSettings.getSettings(context).SetSuccessFlagVideo(3);
            Process.killProcess(processid);
            context.stopService(new Intent(context, ApplyTextService.class));
        }
    }

    /**
     * Public no-argument constructor, which the Android framework needs in order to create the
     * service.
     */
    public ApplyTextService() {
    }

    /**
     * Returns a filter prefix that scales to height 540, with the width following the aspect
     * ratio. The name "overlay_rainfall", compared without case, also gets colorchannelmixer
     * aa=0.5, which halves the alpha channel so that sticker shows half transparent.
     */
    public String getTransperncyOrNot(String stickerPathName){
        if(stickerPathName.equalsIgnoreCase("overlay_rainfall")){
            return "scale=-1:540,colorchannelmixer=aa=0.5,";
        }else{
            return "scale=-1:540,";
        }
    }

    /**
     * Value passed to -framerate for each looped sticker image. The name is ignored, so every
     * sticker is read at 5 frames per second.
     */
    public String getstickerFrameRate(String stickerPathName){
        return "5";
    }

    /**
     * Binding is not offered; callers start the service with an intent instead.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Promotes the service to the foreground before any job arrives, so the long encoding run is
     * shown to the user as ongoing work.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Intent notificationIntent = new Intent(this, progressShowActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification opens progressShowActivity in a new task. setOngoing keeps the
        // notification in place while the job runs.
        notification = new NotificationCompat.Builder(this)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getActivity(this, 0,
                        notificationIntent, 0))
                .setOngoing(true).setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        // 2291 is the notification id. onCreate runs once per service instance, so this happens
        // before the first onStartCommand.
        startForeground(2291, notification);
    }

    /**
     * The intent and its allPathStringList extra must be non-null, since pathList.size() is called
     * on the list. START_NOT_STICKY means a killed service is not restarted with a null intent.
     */
    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a1 becomes the value of -ss and a2 the value of -t. Both are forwarded unchanged as
        // strings.
        String inpath   = intent.getStringExtra("videoUri");
        String outpath = intent.getStringExtra("outputPath");
        String a1 = intent.getStringExtra("startTime");
        String a2 =  intent.getStringExtra("endTime");
        pathList = intent.getStringArrayListExtra("allPathStringList");
        // Scans up to 1000 running services and keeps the pid of the last one whose process name
        // contains "ApplyTextService". sendBroadcast kills that process once the job ends.
        ActivityManager mng = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = mng.getRunningServices(1000);
        for(int i=0;i<services.size();i++)
        {
            if(services.get(i).process.contains("ApplyTextService"))
            {
                processid=services.get(i).pid;
            }
        }
        // Dispatch by sticker count. Zero entries give a plain trim, and one to five select the
        // matching worker. With more than five entries no branch runs, so nothing is processed and
        // no broadcast is sent.
        if (pathList.size() <= 0) {
            trimVideoNone(inpath,a1,a2,outpath,this);
        } else if (pathList.size() == 1) {
            trimVideoSticker1(inpath,a1,a2,outpath,this,pathList);
        }
        else if (pathList.size() == 2) {
            trimVideoSticker2(inpath,a1,a2,outpath,this,pathList);
        }
        else if (pathList.size() == 3) {
            trimVideoSticker3(inpath,a1,a2,outpath,this,pathList);
        }
        else if (pathList.size() == 4) {
            trimVideoSticker4(inpath,a1,a2,outpath,this,pathList);
        }
        else if (pathList.size() == 5) {
            trimVideoSticker5(inpath,a1,a2,outpath,this,pathList);
        }
        return START_NOT_STICKY;
    }
    //No Sticker
    public void trimVideoNone(final String sourcePath, final String atime, final String btime, final String newPath, final Context onContext)
    {
        // The work runs on a new thread, so onStartCommand returns at once. The outcome reaches
        // callers only through sendBroadcast.
        new Thread(new Runnable() {
            public void run() {
                boolean b = false;
                // Progress reports go to the path returned by FFmpegBroadCastReciever. Every
                // worker here uses that same path.
                String st=FFmpegBroadCastReciever.getVideoTextFilePath1();
                String[] cmdl;
                // Audio and video are copied, not re-encoded, so no scaling or stickers apply on
                // this path. -ss and -t follow -i, so they act as output options that cut from
                // atime for a length of btime.
                cmdl = new String[]{"-progress",st,"-i", sourcePath, "-ss", atime,
                        "-t", btime, "-acodec", "copy", "-vcodec", "copy", "-y", newPath};
                // Only the boolean from process decides between the "success" and "fail"
                // broadcasts.
                b = Videokit.getInstance().process(cmdl);
                String stt;
                if(b){
                    stt = "success";
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", stt, onContext);

                } else {
                    stt = "fail";
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", stt, onContext);
                }
            }
        }).start();

    }
    //sticker
    public void trimVideoSticker1(final String sourcePath, final String atime, final String btime, final String newPath, final Context onContext, final List<String> pathList)
    {
        new Thread(new Runnable() {
            public void run() {
                boolean b = false;
                String st = FFmpegBroadCastReciever.getVideoTextFilePath1();
                // Parses the single sticker. A missing field throws ArrayIndexOutOfBoundsException
                // and a non-numeric one throws NumberFormatException on this thread, before any
                // broadcast is sent.
                String[] stickerDataList = pathList.get(0).split("##");
                String stickerPathName = stickerDataList[0];
                int stickerSize = Integer.parseInt(stickerDataList[1]);
                double stickerAngle = Double.parseDouble(stickerDataList[2]);
                // Start and stop are divided by 1000 with integer division and then used as
                // seconds in the enable expression. For example, 2500 becomes 2 and 3999 becomes
                // 3.
                long stickerstartTime = Long.parseLong(stickerDataList[5]) / 1000;
                long stickerstopTime = Long.parseLong(stickerDataList[6]) / 1000;
                int presquareBoxSize = Integer.parseInt(stickerDataList[7]);
                // Scale from the box the sticker was placed in to the 540-pixel output height. A
                // box of 1080 gives 0.5, so size 200 becomes 100 and x 300, y 120 become 150, 60.
                // A box of 0 makes the double division infinite.
                float stickerScale = (float) (540.0 / presquareBoxSize);
                double stickerTranformationX = Double.parseDouble(stickerDataList[3]);
                double stickerTranformationY = Double.parseDouble(stickerDataList[4]);
                stickerTranformationX = stickerTranformationX * stickerScale;
                stickerTranformationY = stickerTranformationY * stickerScale;
                // The cast truncates, so 201 times 0.5 gives 100.
                stickerSize = (int) (stickerSize * stickerScale);
                String[] cmdl;
                    // Input 0 is the video and input 1 is image0.png, looped at the chosen frame
                    // rate. The filter scales the video to height 540 and the sticker to a
                    // size-by-size square. It rotates the sticker by the angle in radians, filling
                    // the exposed corners with fully transparent black, and resets both timestamps
                    // to zero. It overlays the sticker at x:y only while t lies between start and
                    // stop. shortest=1 ends the output with the video, because the looped image
                    // never ends.
                    cmdl = new String[]{"-progress", st, "-i", sourcePath,
                            "-framerate", getstickerFrameRate(stickerPathName), "-loop", "1", "-i", textDirPath + "/" + "image0.png",
                            "-ss", atime, "-t", btime,
                            "-strict", "experimental", "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale=" +
                            stickerSize + ":" + stickerSize + ",rotate=" + stickerAngle +
                            "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];" +
                            "[bg][fsg]overlay=" + stickerTranformationX + ":" + (stickerTranformationY) + ":enable='between(t," + stickerstartTime + "," + stickerstopTime + ")':shortest=1",
                            "-q:v", "3", "-y", newPath};
                // The boolean from process alone picks the status, as in every worker here.
                b = Videokit.getInstance().process(cmdl);
                if (b) {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "success", onContext);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "fail", onContext);
                }
            }
        }).start();
    }

    /**
     * Two-sticker version of the one-sticker worker. onStartCommand calls it only when the list
     * has exactly two entries, which matches the array length of 2.
     */
    public void trimVideoSticker2(final String sourcePath, final String atime, final String btime, final String newPath, final Context onContext, final List<String> pathList)
    {
        new Thread(new Runnable() {
            public void run() {
                boolean b = false;
                String st=FFmpegBroadCastReciever.getVideoTextFilePath1();
                String[] stickerPathName=new String[2];
                int[] stickerSize=new int[2];
                double[] stickerAngle=new double[2];
                double[] stickerTranformationX=new double[2];
                double[] stickerTranformationY=new double[2];
                long[] stickerstartTime=new long[2];
                long[] stickerstopTime=new long[2];
                int[] presquareBoxSize=new int[2];
                float stickerScale;
                // Each entry is scaled by its own box size, so stickers placed in boxes of
                // different sizes still land on the same 540-high frame.
                for (int i = 0; i < pathList.size(); i++) {
                    String[] stickerDataList = pathList.get(i).split("##");
                    stickerPathName[i] = stickerDataList[0];
                    stickerSize[i] = Integer.parseInt(stickerDataList[1]);
                    stickerAngle[i] = Double.parseDouble(stickerDataList[2]);
                    stickerTranformationX[i] = Double.parseDouble(stickerDataList[3]);
                    stickerTranformationY[i] = Double.parseDouble(stickerDataList[4]);
                    stickerstartTime[i] = Long.parseLong(stickerDataList[5]) / 1000;
                    stickerstopTime[i] = Long.parseLong(stickerDataList[6]) / 1000;
                    presquareBoxSize[i] = Integer.parseInt(stickerDataList[7]);
                    stickerScale = (float) (540.0 / presquareBoxSize[i]);
                    stickerTranformationX[i] = stickerTranformationX[i] * stickerScale;
                    stickerTranformationY[i] = stickerTranformationY[i] * stickerScale;
                    stickerSize[i] = (int) (stickerSize[i] * stickerScale);
                }
                String[] cmdl;
                // Inputs 1 and 2 are image0.png and image1.png. The first overlay output is
                // labelled bg2 and becomes the base of the second overlay, so sticker 1 is drawn
                // above sticker 0 where they meet.
                cmdl = new String[] { "-progress",st,"-i", sourcePath,
                        "-framerate",getstickerFrameRate(stickerPathName[0]),"-loop","1","-i",textDirPath+"/"+"image0.png",
                        "-framerate",getstickerFrameRate(stickerPathName[1]),"-loop","1","-i",textDirPath+"/"+"image1.png",
                        "-ss", atime, "-t", btime,
                        "-strict", "experimental", "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+
                        stickerSize[0]+":"+stickerSize[0]+",rotate="+stickerAngle[0]+
                        "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];"+
                        "[2:v]scale="+
                        stickerSize[1]+":"+stickerSize[1]+",rotate="+stickerAngle[1]+
                        "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];"+
                        "[bg][fsg]overlay="+stickerTranformationX[0]+":"+(stickerTranformationY[0])+":enable='between(t,"+stickerstartTime[0]+","+stickerstopTime[0]+")':shortest=1[bg2];"+
                        "[bg2][fsg2]overlay="+stickerTranformationX[1]+":"+(stickerTranformationY[1])+":enable='between(t,"+stickerstartTime[1]+","+stickerstopTime[1]+")':shortest=1",
                        "-q:v", "3", "-y", newPath};
                // Reports the outcome exactly as the one-sticker worker does.
                b = Videokit.getInstance().process(cmdl);
                if(b){
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "success", onContext);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "fail", onContext);
                }
            }
        }).start();
    }

    /**
     * Three-sticker version, called only for a list of exactly three entries.
     */
    public void trimVideoSticker3(final String sourcePath, final String atime, final String btime, final String newPath, final Context onContext, final List<String> pathList)
    {
        new Thread(new Runnable() {
            public void run() {
                boolean b = false;
                String st=FFmpegBroadCastReciever.getVideoTextFilePath1();
                String[] stickerPathName=new String[3];
                int[] stickerSize=new int[3];
                double[] stickerAngle=new double[3];
                double[] stickerTranformationX=new double[3];
                double[] stickerTranformationY=new double[3];
                long[] stickerstartTime=new long[3];
                long[] stickerstopTime=new long[3];
                int[] presquareBoxSize=new int[3];
                float stickerScale;
                // Parsing and scaling match the two-sticker loop entry for entry.
                for (int i = 0; i < pathList.size(); i++) {
                    String[] stickerDataList = pathList.get(i).split("##");
                    stickerPathName[i] = stickerDataList[0];
                    stickerSize[i] = Integer.parseInt(stickerDataList[1]);
                    stickerAngle[i] = Double.parseDouble(stickerDataList[2]);
                    stickerTranformationX[i] = Double.parseDouble(stickerDataList[3]);
                    stickerTranformationY[i] = Double.parseDouble(stickerDataList[4]);
                    stickerstartTime[i] = Long.parseLong(stickerDataList[5]) / 1000;
                    stickerstopTime[i] = Long.parseLong(stickerDataList[6]) / 1000;
                    presquareBoxSize[i] = Integer.parseInt(stickerDataList[7]);
                    stickerScale = (float) (540.0 / presquareBoxSize[i]);
                    stickerTranformationX[i] = stickerTranformationX[i] * stickerScale;
                    stickerTranformationY[i] = stickerTranformationY[i] * stickerScale;
                    stickerSize[i] = (int) (stickerSize[i] * stickerScale);
                }
                String[] cmdl;
                // Label fsg holds sticker 0, fsg2 sticker 1 and fsg3 sticker 2, each fed from the
                // input one above its index. The overlays chain bg to bg2 to bg3, so later list
                // entries are drawn over earlier ones.
                cmdl = new String[] { "-progress",st,"-i", sourcePath,
                        "-framerate",getstickerFrameRate(stickerPathName[0]),"-loop","1","-i",textDirPath+"/"+"image0.png",
                        "-framerate",getstickerFrameRate(stickerPathName[1]),"-loop","1","-i",textDirPath+"/"+"image1.png",
                        "-framerate",getstickerFrameRate(stickerPathName[2]),"-loop","1","-i",textDirPath+"/"+"image2.png",
                        "-ss", atime, "-t", btime,
                        "-strict", "experimental", "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+
                        stickerSize[0]+":"+stickerSize[0]+",rotate="+stickerAngle[0]+
                        "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];"+
                        "[2:v]scale="+
                        stickerSize[1]+":"+stickerSize[1]+",rotate="+stickerAngle[1]+
                        "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];"+
                        "[3:v]scale="+
                        stickerSize[2]+":"+stickerSize[2]+",rotate="+stickerAngle[2]+
                        "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];"+
                        "[bg][fsg]overlay="+stickerTranformationX[0]+":"+(stickerTranformationY[0])+":enable='between(t,"+stickerstartTime[0]+","+stickerstopTime[0]+")':shortest=1[bg2];"+
                        "[bg2][fsg2]overlay="+stickerTranformationX[1]+":"+(stickerTranformationY[1])+":enable='between(t,"+stickerstartTime[1]+","+stickerstopTime[1]+")':shortest=1[bg3];"+
                        "[bg3][fsg3]overlay="+stickerTranformationX[2]+":"+(stickerTranformationY[2])+":enable='between(t,"+stickerstartTime[2]+","+stickerstopTime[2]+")':shortest=1",
                        "-q:v", "3", "-y", newPath};
                // Same success and fail reporting as the other workers.
                b = Videokit.getInstance().process(cmdl);
                if(b){
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "success", onContext);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "fail", onContext);
                }
            }
        }).start();
    }

    /**
     * Four-sticker version, called only for a list of exactly four entries.
     */
    public void trimVideoSticker4(final String sourcePath, final String atime, final String btime, final String newPath, final Context onContext, final List<String> pathList)
    {
        new Thread(new Runnable() {
            public void run() {
                boolean b = false;
                String st=FFmpegBroadCastReciever.getVideoTextFilePath1();
                String[] stickerPathName=new String[4];
                int[] stickerSize=new int[4];
                double[] stickerAngle=new double[4];
                double[] stickerTranformationX=new double[4];
                double[] stickerTranformationY=new double[4];
                long[] stickerstartTime=new long[4];
                long[] stickerstopTime=new long[4];
                int[] presquareBoxSize=new int[4];
                float stickerScale;
                // Same per-entry parsing and box scaling as the smaller workers.
                for (int i = 0; i < pathList.size(); i++) {
                    String[] stickerDataList = pathList.get(i).split("##");
                    stickerPathName[i] = stickerDataList[0];
                    stickerSize[i] = Integer.parseInt(stickerDataList[1]);
                    stickerAngle[i] = Double.parseDouble(stickerDataList[2]);
                    stickerTranformationX[i] = Double.parseDouble(stickerDataList[3]);
                    stickerTranformationY[i] = Double.parseDouble(stickerDataList[4]);
                    stickerstartTime[i] = Long.parseLong(stickerDataList[5]) / 1000;
                    stickerstopTime[i] = Long.parseLong(stickerDataList[6]) / 1000;
                    presquareBoxSize[i] = Integer.parseInt(stickerDataList[7]);
                    stickerScale = (float) (540.0 / presquareBoxSize[i]);
                    stickerTranformationX[i] = stickerTranformationX[i] * stickerScale;
                    stickerTranformationY[i] = stickerTranformationY[i] * stickerScale;
                    stickerSize[i] = (int) (stickerSize[i] * stickerScale);
                }
                String[] cmdl;
                // Inputs 1 to 4 are image0.png to image3.png. Labels fsg through fsg4 are chained
                // through bg2, bg3 and bg4, and the final overlay has no output label, so its
                // result is written to newPath.
                cmdl = new String[] { "-progress",st,"-i", sourcePath,
                        "-framerate",getstickerFrameRate(stickerPathName[0]),"-loop","1","-i",textDirPath+"/"+"image0.png",
                        "-framerate",getstickerFrameRate(stickerPathName[1]),"-loop","1","-i",textDirPath+"/"+"image1.png",
                        "-framerate",getstickerFrameRate(stickerPathName[2]),"-loop","1","-i",textDirPath+"/"+"image2.png",
                        "-framerate",getstickerFrameRate(stickerPathName[3]),"-loop","1","-i",textDirPath+"/"+"image3.png",
                        "-ss", atime, "-t", btime,
                        "-strict", "experimental", "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+
                        stickerSize[0]+":"+stickerSize[0]+",rotate="+stickerAngle[0]+
                        "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];"+
                        "[2:v]scale="+
                        stickerSize[1]+":"+stickerSize[1]+",rotate="+stickerAngle[1]+
                        "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];"+
                        "[3:v]scale="+
                        stickerSize[2]+":"+stickerSize[2]+",rotate="+stickerAngle[2]+
                        "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];"+
                        "[4:v]scale="+
                        stickerSize[3]+":"+stickerSize[3]+",rotate="+stickerAngle[3]+
                        "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];"+
                        "[bg][fsg]overlay="+stickerTranformationX[0]+":"+(stickerTranformationY[0])+":enable='between(t,"+stickerstartTime[0]+","+stickerstopTime[0]+")':shortest=1[bg2];"+
                        "[bg2][fsg2]overlay="+stickerTranformationX[1]+":"+(stickerTranformationY[1])+":enable='between(t,"+stickerstartTime[1]+","+stickerstopTime[1]+")':shortest=1[bg3];"+
                        "[bg3][fsg3]overlay="+stickerTranformationX[2]+":"+(stickerTranformationY[2])+":enable='between(t,"+stickerstartTime[2]+","+stickerstopTime[2]+")':shortest=1[bg4];"+
                        "[bg4][fsg4]overlay="+stickerTranformationX[3]+":"+(stickerTranformationY[3])+":enable='between(t,"+stickerstartTime[3]+","+stickerstopTime[3]+")':shortest=1",
                        "-q:v", "3", "-y", newPath};
                // Same success and fail reporting as the other workers.
                b = Videokit.getInstance().process(cmdl);
                if(b){
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "success", onContext);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "fail", onContext);
                }
            }
        }).start();
    }

    /**
     * Five-sticker version. Five is the largest count onStartCommand dispatches.
     */
    public void trimVideoSticker5(final String sourcePath, final String atime, final String btime, final String newPath, final Context onContext, final List<String> pathList)
    {
        new Thread(new Runnable() {
            public void run() {
                boolean b = false;
                String st=FFmpegBroadCastReciever.getVideoTextFilePath1();
                String[] stickerPathName=new String[5];
                int[] stickerSize=new int[5];
                double[] stickerAngle=new double[5];
                double[] stickerTranformationX=new double[5];
                double[] stickerTranformationY=new double[5];
                long[] stickerstartTime=new long[5];
                long[] stickerstopTime=new long[5];
                int[] presquareBoxSize=new int[5];
                float stickerScale;
                // Same per-entry parsing and box scaling as the smaller workers.
                for (int i = 0; i < pathList.size(); i++) {
                    String[] stickerDataList = pathList.get(i).split("##");
                    stickerPathName[i] = stickerDataList[0];
                    stickerSize[i] = Integer.parseInt(stickerDataList[1]);
                    stickerAngle[i] = Double.parseDouble(stickerDataList[2]);
                    stickerTranformationX[i] = Double.parseDouble(stickerDataList[3]);
                    stickerTranformationY[i] = Double.parseDouble(stickerDataList[4]);
                    stickerstartTime[i] = Long.parseLong(stickerDataList[5]) / 1000;
                    stickerstopTime[i] = Long.parseLong(stickerDataList[6]) / 1000;
                    presquareBoxSize[i] = Integer.parseInt(stickerDataList[7]);
                    stickerScale = (float) (540.0 / presquareBoxSize[i]);
                    stickerTranformationX[i] = stickerTranformationX[i] * stickerScale;
                    stickerTranformationY[i] = stickerTranformationY[i] * stickerScale;
                    stickerSize[i] = (int) (stickerSize[i] * stickerScale);
                }
                String[] cmdl;
                // Inputs 1 to 5 are image0.png to image4.png. Each overlay uses the position and
                // time arrays at the same index as its sticker label. The last overlay, on bg5,
                // produces the output written to newPath.
                cmdl = new String[] { "-progress",st,"-i", sourcePath,
                        "-framerate",getstickerFrameRate(stickerPathName[0]),"-loop","1","-i",textDirPath+"/"+"image0.png",
                        "-framerate",getstickerFrameRate(stickerPathName[1]),"-loop","1","-i",textDirPath+"/"+"image1.png",
                        "-framerate",getstickerFrameRate(stickerPathName[2]),"-loop","1","-i",textDirPath+"/"+"image2.png",
                        "-framerate",getstickerFrameRate(stickerPathName[3]),"-loop","1","-i",textDirPath+"/"+"image3.png",
                        "-framerate",getstickerFrameRate(stickerPathName[4]),"-loop","1","-i",textDirPath+"/"+"image4.png",
                        "-ss", atime, "-t", btime,
                        "-strict", "experimental", "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale="+
                        stickerSize[0]+":"+stickerSize[0]+",rotate="+stickerAngle[0]+
                        "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];"+
                        "[2:v]scale="+
                        stickerSize[1]+":"+stickerSize[1]+",rotate="+stickerAngle[1]+
                        "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];"+
                        "[3:v]scale="+
                        stickerSize[2]+":"+stickerSize[2]+",rotate="+stickerAngle[2]+
                        "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];"+
                        "[4:v]scale="+
                        stickerSize[3]+":"+stickerSize[3]+",rotate="+stickerAngle[3]+
                        "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];"+
                        "[5:v]scale="+
                        stickerSize[4]+":"+stickerSize[4]+",rotate="+stickerAngle[4]+
                        "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg5];"+
                        "[bg][fsg]overlay="+stickerTranformationX[0]+":"+(stickerTranformationY[0])+":enable='between(t,"+stickerstartTime[0]+","+stickerstopTime[0]+")':shortest=1[bg2];"+
                        "[bg2][fsg2]overlay="+stickerTranformationX[1]+":"+(stickerTranformationY[1])+":enable='between(t,"+stickerstartTime[1]+","+stickerstopTime[1]+")':shortest=1[bg3];"+
                        "[bg3][fsg3]overlay="+stickerTranformationX[2]+":"+(stickerTranformationY[2])+":enable='between(t,"+stickerstartTime[2]+","+stickerstopTime[2]+")':shortest=1[bg4];"+
                        "[bg4][fsg4]overlay="+stickerTranformationX[3]+":"+(stickerTranformationY[3])+":enable='between(t,"+stickerstartTime[3]+","+stickerstopTime[3]+")':shortest=1[bg5];"+
                        "[bg5][fsg5]overlay="+stickerTranformationX[4]+":"+(stickerTranformationY[4])+":enable='between(t,"+stickerstartTime[4]+","+stickerstopTime[4]+")':shortest=1",
                        "-q:v", "3", "-y", newPath};
                // Same success and fail reporting as the other workers.
                b = Videokit.getInstance().process(cmdl);
                if(b){
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "success", onContext);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "fail", onContext);
                }
            }
        }).start();
    }
}
