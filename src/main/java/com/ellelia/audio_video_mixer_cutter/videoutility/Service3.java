package com.ellelia.audio_video_mixer_cutter.videoutility;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.util.Log;
import com.ellelia.audio_video_mixer_cutter.videoutility.staticthings.staticVariables;
import java.util.concurrent.TimeUnit;

public class Service3 extends Service {
    /**
     * These fields are static, so they are shared by every instance and keep their values between
     * service starts until readExtras overwrites them.
     */
    static int button,  threadCount, widthInConvertPixels;
    static String  videoCodec = "mpeg4",audioCodec = "aac", width, widthInConvert;
    static String outputPath,  outputFileName, imagePath,extension, scale;
    static boolean checkContainer;
    Notification foregroundNotification;
    String audioBitrate = "Auto Select",bitrateOption = "Auto Select",channels = "Auto Select", fps = "Auto Select", format = ".mp4", audioRate = "Auto Select", resolution = "Auto Select";
    int duration, processId = 0, minTime,maxTime, selectOperation;
    static String bitRate, bitrateCustomCompressString;
    long bitrateCustomCompress;

    public static void stopservice() {
        if (staticVariables.logAreOpen) Log.e("Service3", "you are in stopService()");
        Service3 service = new Service3();
        service.stopself();
    }
    private void Conditions() {
        // very high bitrates are halved
        long a=Long.parseLong(bitRate);
        if (a>10_000_000)
            a/=2;
        bitRate = String.valueOf(a);
        // This string always comes from a long extra, so a missing extra gives "0", which parses
        // and is left unchanged.
        a=Long.parseLong(bitrateCustomCompressString);
        if (a>10_000_000)
            a/=2;
        bitrateCustomCompressString = String.valueOf(a);


        if (staticVariables.logAreOpen){
            Log.e("Service3",  "value of iBit is  " + bitRate );
            Log.e("Service3", "value of bitrateCustomCompressString" + bitrateCustomCompressString);
            Log.e("Service3", "value of Format is " + format);
        }

        // width must be a numeric string; null or text throws NumberFormatException.
        threadCount = Integer.parseInt(width);
        if (widthInConvert!=null) {
            widthInConvertPixels = Integer.parseInt(widthInConvert);

            // This runs before the channel check below, so widths of 170 or less get 32k audio and
            // are never forced to stereo by that check.
            if (widthInConvertPixels <= 170)
                audioBitrate = "32k";
        }
        if (audioBitrate!=null) {
            if ((audioBitrate.equals("320k")) || (audioBitrate.equals("384k")) || (audioBitrate.equals("448k")) || (audioBitrate.equals("512k")))
                channels = "2";
        }
    }

    public static String getTime(int millis) {
        // For example, 3,725,000 ms gives "01:02:05". Hours do not wrap at 24.
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }


    private void codecsetting(String outputVideoPath) {
        if ((outputVideoPath != null)) {
            // Matching uses contains and is checked in order. A null path keeps the previous
            // static codecs, and an unmatched extension gets mpeg4/aac.
            if (outputVideoPath.contains(".mpg")  ) {
                videoCodec = "mpeg1video";
                audioCodec = "mp2";
            } else if (outputVideoPath.contains(".asf")) {
                videoCodec = "msmpeg4";
                audioCodec = "aac";
            } else if (outputVideoPath.contains(".wmv")) {
                videoCodec = "msmpeg4";
                audioCodec = "wmav2";
            } else if (outputVideoPath.contains(".vob")) {
                videoCodec = "mpeg2video";
                audioCodec = "mp2";
            } else if (outputVideoPath.contains(".m2ts")) {
                videoCodec = "mpeg2video";
                audioCodec = "aac";
            } else {
                videoCodec = "mpeg4";
                audioCodec = "aac";

            }



        }

    }
    private void AlltheCases() {     //here values is got from intent extras
        // audioRate must be an integer string here; the "Auto Select" default or a null extra
        // would throw.
        int tempAudioRate= Integer.parseInt(audioRate);
        // contains means ".m2ts" also matches ".ts". A format matching neither branch keeps its
        // rate unchanged.
        if ((format.contains(".mp4") || format.contains(".mov") || format.contains(".3gp") || format.contains(".m4v") || format.contains(".avi") || format.contains(".mkv") || format.contains(".mts") || format.contains(".wmv") || format.contains(".m2ts") || format.contains(".ts") || format.contains(".asf"))) {
            // Switching on a null audioBitrate throws NullPointerException.
            switch (audioBitrate) {
                case "512k":
                    if (tempAudioRate < 44100) tempAudioRate = 44100;
                    break;
                case "448k":
                    if (tempAudioRate < 44100) tempAudioRate = 44100;
                    break;
                case "384k":
                    if (tempAudioRate < 32000) tempAudioRate = 32000;
                    break;
                case "320k":
                    if (tempAudioRate < 32000) tempAudioRate = 32000;
                    break;
                case "256k":
                    // Rates below 22050 are raised to 22050 and set to stereo, so 16000 mono
                    // becomes 22050 stereo. Rates from 22050 up to 44100 only turn mono into
                    // stereo.
                    if (tempAudioRate < 44100) {
                        if (tempAudioRate < 22050) {
                            tempAudioRate = 22050;
                            channels = "2";
                        } else if (channels.equals("1")) channels = "2";
                    }
                    break;
                case "192k":
                    if (tempAudioRate < 32000) {
                        if (tempAudioRate < 16000) {
                            tempAudioRate = 16000;
                            channels = "2";
                        } else if (channels.equals("1")) channels = "2";
                    }
                    break;
                case "128k":
                    if (tempAudioRate < 22050) {
                        if (tempAudioRate < 11025) {
                            tempAudioRate = 11025;
                            channels = "2";
                        } else if (channels.equals("1")) channels = "2";
                    }
                    break;
                case "96k":
                    if (tempAudioRate < 16000) {
                        channels = "2";
                    }
                    break;
                case "64k":
                    if (tempAudioRate < 11025) {
                        channels = "2";
                    }
                    break;
            }
        }
        else if ((format.contains(".mpg") || format.contains(".vob"))) {
            // This remap happens before the switch, so 512k or 448k is handled as 384k. For
            // example, 512k at 22050 Hz becomes 384k at 32000 Hz.
            if (audioBitrate.equals("512k") || audioBitrate.equals("448k"))
                audioBitrate = "384k";
            switch (audioBitrate) {
                case "512k":
                    if (tempAudioRate != 32000) tempAudioRate = 32000;
                    break;
                case "448k":
                    if (tempAudioRate < 44100) tempAudioRate = 44100;
                    break;
                case "384k":
                    if (tempAudioRate < 32000) tempAudioRate = 32000;
                    break;
                case "320k":
                    if (tempAudioRate < 32000) tempAudioRate = 32000;
                    break;
                case "256k":
                    if (tempAudioRate < 32000) tempAudioRate = 32000;
                    break;
                case "192k":
                    if (tempAudioRate < 32000) tempAudioRate = 32000;
                    break;
                case "128k":
                    if (tempAudioRate < 22050) tempAudioRate = 22050;
                    break;
                case "96k":
                    if (tempAudioRate < 16000) tempAudioRate = 16000;
                    break;
                case "64k":
                    if (tempAudioRate < 16000) tempAudioRate = 16000;
                    break;
                case "32k":
                    if (tempAudioRate < 16000) tempAudioRate = 16000;
                    break;
                case "24k":
                    if (tempAudioRate == 48000) tempAudioRate = 44100;
                    break;
            }
        }
        // The adjusted rate is written back as text, so 8000 with 512k in .mp4 becomes "44100".
        audioRate = "" + tempAudioRate;


    }

    void readExtras(Intent intent) {

            button=intent.getIntExtra("button",0);
            minTime=intent.getIntExtra("min",0);
            maxTime=intent.getIntExtra("max",0);
            imagePath=intent.getStringExtra("imagePath");
            outputPath=intent.getStringExtra("outputvideopath");
            extension=intent.getStringExtra("Extension");
            width=intent.getStringExtra("Width");
        widthInConvert=intent.getStringExtra("WidthInConvert");
        checkContainer=intent.getBooleanExtra("videoIsPotrait",false);
        format=intent.getStringExtra("Format..");
        fps=intent.getStringExtra("FPS..");
        resolution=intent.getStringExtra("Res..");
        bitrateOption=intent.getStringExtra("Bitrate..");
        audioBitrate=intent.getStringExtra("Abitrate..");
        audioRate=intent.getStringExtra("Rate..");
        channels=intent.getStringExtra("Channel..");
        bitRate=intent.getStringExtra("bitRate");
        scale=intent.getStringExtra("scale");
        // A missing extra gives 0.
        bitrateCustomCompress=intent.getLongExtra("bitrateCustomCompress",0);
        selectOperation=intent.getIntExtra("SelectOperation..",0);

            bitrateCustomCompressString = String.valueOf(bitrateCustomCompress);
        }

}
