/*
 * Runs one ffmpeg job per start request as an Android foreground service. It reads the job
 * settings from the start intent, adjusts codecs, bitrates, sample rate and channel count, then
 * builds an ffmpeg argument array and runs it through Videokit on a background thread. The
 * settings live in fields, many of them static. readExtras fills them, and codecsetting,
 * Conditions and AlltheCases rewrite them in that order before code reads them, so the order of
 * calls inside onStartCommand matters. encodeMode picks the command: a fixed compression command
 * (6 to 8), a custom-bitrate command (9), or a conversion tree (10) that adds one ffmpeg option
 * for each setting not left at "Auto Select". Each branch that runs a command reports through
 * sendIntent, which broadcasts the paths with a success counter and kills the process found by
 * name; stopservice then ends the process with System.exit.
 */
package com.ellelia.audio_video_mixer_cutter.videoutility;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.util.Log;
import com.ellelia.audio_video_mixer_cutter.videoutility.staticthings.staticVariables;
import java.util.concurrent.TimeUnit;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;
import java.util.List;
import static com.ellelia.audio_video_mixer_cutter.videoutility.staticthings.staticVariables.logAreOpen;

/**
 * onBind returns null, so this service has no binding interface and is driven only by startService
 * intents. Static fields keep their values between start requests in the same process. Instance
 * fields start again from their declared defaults for each new instance.
 */
public class Service3 extends Service {
    /**
     * button and encodeMode both receive the "button" extra. Conditions parses threadCount from
     * the "Width" extra and widthInConvertPixels from "WidthInConvert". Being static, these values
     * outlive a single start request within the process.
     */
    static int button,  threadCount, widthInConvertPixels;
    /**
     * codecsetting overwrites these codec names for every non-null format. Its final else branch
     * restores the initial mpeg4/aac pair, so values from an earlier start survive only when
     * format is null.
     */
    static String  videoCodec = "mpeg4",audioCodec = "aac", width, widthInConvert;
    /**
     * outputPath and imagePath come straight from the intent. The worker thread copies outputPath
     * into outputFileName just before running ffmpeg, and sendIntent broadcasts outputFileName.
     * scale is passed unchanged as the -vf filter text for modes 6 to 9.
     */
    static String outputPath,  outputFileName, imagePath,extension, scale;
    /**
     * Set from the "videoIsPotrait" extra. In mode 10, when this is true and format is not .mp4,
     * .mov, .3gp or .m4v, the video filter gets transpose=1 added.
     */
    static boolean checkContainer;
    /**
     * notification() builds this in onCreate and hands it to startForeground, so the service is
     * already in the foreground before onStartCommand starts any work.
     */
    Notification foregroundNotification;
    /**
     * Apart from format, which starts as ".mp4", each of these starts as "Auto Select", the marker
     * that the mode-10 tree reads as "leave this ffmpeg option out". readExtras replaces all seven
     * with intent values, and a missing extra becomes null.
     */
    String audioBitrate = "Auto Select",bitrateOption = "Auto Select",channels = "Auto Select", fps = "Auto Select", format = ".mp4", audioRate = "Auto Select", resolution = "Auto Select";
    /**
     * minTime and maxTime are millisecond offsets that getTime turns into -ss and -t text. The
     * worker thread recomputes duration as their difference. processId stays 0 unless code() finds
     * a running service whose process name contains "conandcom".
     */
    int duration, processId = 0, minTime,maxTime, selectOperation;
    /**
     * Decimal bits-per-second strings. bitRate feeds -b:v, -minrate and -maxrate for modes 6 to 8,
     * and bitrateCustomCompressString does the same for mode 9. Conditions parses both as long and
     * halves any value above 10,000,000.
     */
    static String bitRate, bitrateCustomCompressString;
    /**
     * Raw long from the "bitrateCustomCompress" extra, 0 when absent. readExtras turns it into
     * bitrateCustomCompressString, the text form that Conditions and the mode-9 command use.
     */
    long bitrateCustomCompress;
	/**
	 * Chooses the command in the worker thread: 6, 7 and 8 run the same fixed-bitrate compression,
	 * 9 the custom-bitrate compression, and 10 the option tree. Any other value runs no command.
	 */
	static int encodeMode;

    /**
     * Creates a plain Service3 object, not one started by Android, only to reach stopself.
     * stopself uses nothing of the instance except the static log flag before calling System.exit,
     * so which object is used makes no difference.
     */
    public static void stopservice() {
        if (staticVariables.logAreOpen) Log.e("Service3", "you are in stopService()");
        Service3 service = new Service3();
        service.stopself();
    }
    /**
     * Normalises settings after readExtras and before AlltheCases. It halves oversized video
     * bitrates, parses the width extras, and may override the audio bitrate and channel count.
     * bitRate and width must hold decimal integers: parseLong and parseInt throw
     * NumberFormatException for null or non-numeric text, and that exception leaves onStartCommand
     * before code() is reached.
     */
    private void Conditions() {
        // very high bitrates are halved
        long a=Long.parseLong(bitRate);
        // The test is strictly greater than. 12,000,000 becomes 6,000,000, while exactly
        // 10,000,000 is kept. Long division rounds down, so 10,000,001 becomes 5,000,000.
        if (a>10_000_000)
            a/=2;
        // Written back as text because every ffmpeg argument array is built from strings.
        bitRate = String.valueOf(a);
        // Applies the same halving rule to the mode-9 bitrate. readExtras built this string from a
        // long, so a missing extra arrives as "0" and passes through unchanged.
        a=Long.parseLong(bitrateCustomCompressString);
        if (a>10_000_000)
            a/=2;
        bitrateCustomCompressString = String.valueOf(a);


        if (staticVariables.logAreOpen){
            Log.e("Service3",  "value of iBit is  " + bitRate );
            Log.e("Service3", "value of bitrateCustomCompressString" + bitrateCustomCompressString);
            Log.e("Service3", "value of Format is " + format);
        }

        // This parse runs on every start, whatever the mode, so the "Width" extra must be numeric
        // for any job.
        threadCount = Integer.parseInt(width);
        // The convert width is optional. When present, a value of 170 or below replaces the user's
        // audio bitrate choice.
        if (widthInConvert!=null) {
            widthInConvertPixels = Integer.parseInt(widthInConvert);

            // Example: "160" parses to 160 and sets audioBitrate to "32k"; "171" leaves the chosen
            // bitrate as it was.
            if (widthInConvertPixels <= 170)
                audioBitrate = "32k";
        }
        // Runs after the 32k override, so a narrow output never reaches the stereo rule. Otherwise
        // 320k, 384k, 448k or 512k force two channels. That also sends mode 10 onto the branches
        // that pass -ac, even if the intent said "Auto Select" for channels.
        if (audioBitrate!=null) {
            if ((audioBitrate.equals("320k")) || (audioBitrate.equals("384k")) || (audioBitrate.equals("448k")) || (audioBitrate.equals("512k")))
                channels = "2";
        }
    }

    /**
     * Turns a millisecond offset into the HH:MM:SS text used for ffmpeg's -ss and -t. Each field
     * subtracts the whole larger units already counted. For 3,725,000 ms: 1 hour, 62 − 60 = 2
     * minutes, 3725 − 3720 = 5 seconds, giving "01:02:05". Leftover milliseconds are dropped, so
     * 1,999 gives "00:00:01". Hours are not wrapped, since %02d only sets a minimum width.
     */
    public static String getTime(int millis) {
        // %02d pads each field to at least two digits, so 5 seconds prints as "05" and 100 hours
        // as "100".
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }


    /**
     * Picks the encoder pair from a container extension found anywhere in the string.
     * onStartCommand passes the format value, for example ".mpg". The tests run in order and use
     * contains, so the first matching extension wins. A null argument leaves the static codecs
     * unchanged, which can mean the pair from an earlier start in the same process.
     */
    private void codecsetting(String outputVideoPath) {
        if ((outputVideoPath != null)) {
            if (outputVideoPath.contains(".mpg")  ) {
                // .mpg gets MPEG-1 video with MPEG audio layer II.
                videoCodec = "mpeg1video";
                audioCodec = "mp2";
            } else if (outputVideoPath.contains(".asf")) {
                // .asf pairs msmpeg4 video with AAC, while .wmv below pairs the same video encoder
                // with wmav2.
                videoCodec = "msmpeg4";
                audioCodec = "aac";
            } else if (outputVideoPath.contains(".wmv")) {
                videoCodec = "msmpeg4";
                audioCodec = "wmav2";
            } else if (outputVideoPath.contains(".vob")) {
                // .vob uses MPEG-2 video with MPEG audio layer II.
                videoCodec = "mpeg2video";
                audioCodec = "mp2";
            } else if (outputVideoPath.contains(".m2ts")) {
                // .m2ts keeps MPEG-2 video like .vob but uses AAC instead of mp2.
                videoCodec = "mpeg2video";
                audioCodec = "aac";
            } else {
                // Any other format, including .mp4, .mov, .mkv and .avi, gets mpeg4/aac. This also
                // resets codecs left from an earlier start.
                videoCodec = "mpeg4";
                audioCodec = "aac";

            }



        }

    }
    /**
     * Raises the requested sample rate, and sometimes the channel count, to a floor tied to the
     * audio bitrate, then stores the rate back into audioRate. onStartCommand calls it only when
     * audioRate is present and not "Auto Select", because the first line parses it as an int.
     * format and audioBitrate must be non-null here, since contains and a switch on a String throw
     * NullPointerException for null.
     */
    private void AlltheCases() {     //here values is got from intent extras
        int tempAudioRate= Integer.parseInt(audioRate);
        // First container family. Audio bitrates not listed in the switch, such as 32k or "Auto
        // Select", leave both rate and channels untouched.
        if ((format.contains(".mp4") || format.contains(".mov") || format.contains(".3gp") || format.contains(".m4v") || format.contains(".avi") || format.contains(".mkv") || format.contains(".mts") || format.contains(".wmv") || format.contains(".m2ts") || format.contains(".ts") || format.contains(".asf"))) {
            // A switch on a String compares with equals, so "128K" or " 128k" match no case and
            // leave the rate alone.
            switch (audioBitrate) {
                // 512k and 448k need at least 44100 Hz: a request of 22050 becomes 44100, while
                // 48000 is kept.
                case "512k":
                    if (tempAudioRate < 44100) tempAudioRate = 44100;
                    break;
                case "448k":
                    if (tempAudioRate < 44100) tempAudioRate = 44100;
                    break;
                // 384k and 320k need only 32000 Hz, so 44100 or 48000 pass through and 22050 is
                // lifted to 32000.
                case "384k":
                    if (tempAudioRate < 32000) tempAudioRate = 32000;
                    break;
                case "320k":
                    if (tempAudioRate < 32000) tempAudioRate = 32000;
                    break;
                // Two-step rule. Below 22050 the rate is lifted to 22050 and stereo is forced.
                // From 22050 up to 44100 the rate stays, but mono becomes stereo. Examples: 16000
                // with "1" gives 22050 and "2"; 32000 with "1" keeps 32000 and gives "2"; 44100
                // changes nothing. In the first step "2" replaces even "Auto Select".
                case "256k":
                    if (tempAudioRate < 44100) {
                        if (tempAudioRate < 22050) {
                            tempAudioRate = 22050;
                            channels = "2";
                        } else if (channels.equals("1")) channels = "2";
                    }
                    break;
                // Same pattern with floors 16000 and 32000. 11025 becomes 16000 with stereo, 22050
                // keeps its rate but mono becomes stereo, and 32000 or more changes nothing.
                case "192k":
                    if (tempAudioRate < 32000) {
                        if (tempAudioRate < 16000) {
                            tempAudioRate = 16000;
                            channels = "2";
                        } else if (channels.equals("1")) channels = "2";
                    }
                    break;
                // Floors 11025 and 22050. 8000 becomes 11025 with stereo; 16000 keeps its rate,
                // but mono becomes stereo.
                case "128k":
                    if (tempAudioRate < 22050) {
                        if (tempAudioRate < 11025) {
                            tempAudioRate = 11025;
                            channels = "2";
                        } else if (channels.equals("1")) channels = "2";
                    }
                    break;
                // 96k and 64k never change the rate. They only force stereo: below 16000 Hz for
                // 96k and below 11025 Hz for 64k, even when channels was "Auto Select".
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
            // MPEG-1/2 containers. The two highest bitrates are first capped to 384k, so the
            // switch below sees 384k for them. Example: 448k at 22050 Hz becomes 384k, then 32000
            // Hz.
            if (audioBitrate.equals("512k") || audioBitrate.equals("448k"))
                audioBitrate = "384k";
            // In this family only the sample rate changes, never the channel count. Low rates are
            // lifted to a floor of 44100, 32000, 22050 or 16000, depending on the bitrate.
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
                // 320k, 256k and 192k share the 32000 Hz floor here. For example, 192k at 22050
                // becomes 32000.
                case "320k":
                    if (tempAudioRate < 32000) tempAudioRate = 32000;
                    break;
                case "256k":
                    if (tempAudioRate < 32000) tempAudioRate = 32000;
                    break;
                case "192k":
                    if (tempAudioRate < 32000) tempAudioRate = 32000;
                    break;
                // 128k lifts the rate to 22050, while 96k and 64k lift it to 16000. For example,
                // 64k at 11025 becomes 16000.
                case "128k":
                    if (tempAudioRate < 22050) tempAudioRate = 22050;
                    break;
                case "96k":
                    if (tempAudioRate < 16000) tempAudioRate = 16000;
                    break;
                case "64k":
                    if (tempAudioRate < 16000) tempAudioRate = 16000;
                    break;
                // 32k is handled in this family. So a narrow output whose bitrate Conditions
                // turned into 32k still gets a 16000 Hz floor for .mpg and .vob.
                case "32k":
                    if (tempAudioRate < 16000) tempAudioRate = 16000;
                    break;
                // The only case that lowers the rate: 48000 becomes 44100 at 24k, and any other
                // rate is kept.
                case "24k":
                    if (tempAudioRate == 48000) tempAudioRate = 44100;
                    break;
            }
        }
        // The adjusted rate replaces the text read from the intent, so ffmpeg's -ar later
        // receives, for example, "32000" instead of "22050".
        audioRate = "" + tempAudioRate;


    }

    /**
     * Copies every job setting out of the start intent into fields, without validation. Missing
     * int and long extras read as 0, a missing boolean as false, and a missing string as null. A
     * null replaces the declared "Auto Select" defaults of the instance fields.
     */
    void readExtras(Intent intent) {

            // The "button" extra sets both button and encodeMode; of the two, only encodeMode is
            // tested when choosing the command.
            encodeMode=button=intent.getIntExtra("button",0);
            // Trim bounds in milliseconds. With both extras missing they read 0, giving -ss and -t
            // of "00:00:00".
            minTime=intent.getIntExtra("min",0);
            maxTime=intent.getIntExtra("max",0);
            // This value becomes the ffmpeg input after -i and is broadcast back as
            // PathofInputVideo.
            imagePath=intent.getStringExtra("imagePath");
            // Output path, placed last in each argument array. The -y option lets ffmpeg overwrite
            // an existing file at that path.
            outputPath=intent.getStringExtra("outputvideopath");
            extension=intent.getStringExtra("Extension");
            // Must be numeric, because Conditions parses it with Integer.parseInt.
            width=intent.getStringExtra("Width");
        // May be absent; Conditions reads it only when it is non-null.
        widthInConvert=intent.getStringExtra("WidthInConvert");
        checkContainer=intent.getBooleanExtra("videoIsPotrait",false);
        // Container extension text such as ".mp4". codecsetting, AlltheCases and the mode-10
        // rotation test all run substring checks on it.
        format=intent.getStringExtra("Format..");
        // fps through channels are the six mode-10 settings. Each is either a value that contains
        // "Auto Select" or a value passed straight to ffmpeg.
        fps=intent.getStringExtra("FPS..");
        resolution=intent.getStringExtra("Res..");
        bitrateOption=intent.getStringExtra("Bitrate..");
        audioBitrate=intent.getStringExtra("Abitrate..");
        // Sample rate in Hz as text. AlltheCases parses it and may raise it.
        audioRate=intent.getStringExtra("Rate..");
        channels=intent.getStringExtra("Channel..");
        // Video bitrate for modes 6 to 8; Conditions halves it when above 10,000,000.
        bitRate=intent.getStringExtra("bitRate");
        // Filter expression passed after -vf in modes 6 to 9.
        scale=intent.getStringExtra("scale");
        bitrateCustomCompress=intent.getLongExtra("bitrateCustomCompress",0);
        selectOperation=intent.getIntExtra("SelectOperation..",0);

            // Converted to text here so Conditions can parse and halve it the same way as bitRate.
            bitrateCustomCompressString = String.valueOf(bitrateCustomCompress);
        }


	/**
	 * Starts the progress service and records the pid of a running service whose process name
	 * contains "conandcom". It then launches a worker thread that runs one ffmpeg command and
	 * reports the result. It returns as soon as the thread starts, so onStartCommand does not wait
	 * for the encode. The context argument serves both startService here and the broadcast in
	 * sendIntent.
	 */
	public void code(Context context)
	{
		Intent in = new Intent(this, progressService.class);
		// Passes the clip length in milliseconds as text: min 5,000 and max 65,000 give "60000".
		in.putExtra("totaltime", ""+(maxTime-minTime));
		context.startService(in);

		// Asks for up to 1,000 running services. When several process names contain "conandcom",
		// the loop keeps the last pid it meets; with none, processId stays 0. sendIntent later
		// passes this pid to killProcess.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> listOfRunningServices2 = manager.getRunningServices(1000);
		for (int i = 0; i < listOfRunningServices2.size(); i++)
		{
			if(listOfRunningServices2.get(i).process.contains("conandcom")) {
				Log.e("start running process", listOfRunningServices2.get(i).process+"====and pid="+listOfRunningServices2.get(i).pid);
				processId=listOfRunningServices2.get(i).pid;
			}
		}

		// Anonymous Thread subclass whose run method reads the fields filled by onStartCommand, so
		// every setting must be in place before code is called.
		Thread thread=new Thread() {

			// Runs on the new thread. The ffmpeg call, the broadcast and the process exit all
			// happen here, not on the main thread.
			public void run() {

				String out = outputPath;
				if (logAreOpen) {
					Log.e("Service3", "value of outputvideopath is  " + out);
					Log.e("Service3", "value of maxtime  " + maxTime);
					Log.e("Service3", "value of mintime  " + minTime);
				}

				String in = imagePath;
				// Clip length in milliseconds. With minTime 5,000 and maxTime 65,000 this is
				// 60,000, which getTime turns into "00:01:00" for -t.
				duration = maxTime - minTime;

				// Start text for -ss: minTime 5,000 gives "00:00:05". Placed before -i, it makes
				// ffmpeg seek the input to that point.
				String min = getTime(minTime);
				String dif = getTime(duration);

				// Local copy of the format field. The rotation test below reads this copy.
				String format = Service3.this.format;

				if (logAreOpen) {
					Log.e("Service3", "this is value of Extension" + extension);
					Log.e("Service3", "this is value of type" + encodeMode);
					Log.e("Service3", "this is value og ibit" + bitRate);
					Log.e("Service3", "value of min is  " + min);
					Log.e("Service3", "value of dif is  " + dif);
					Log.e("Values", "value of -ss and -t are" + min + "...." + dif);
					Log.e("value", "This is path of input file------" + in);
				}

				// Only encodeMode 6 to 10 do anything. For any other value the thread ends without
				// calling ffmpeg, sendIntent or stopservice.
				if(encodeMode==10||encodeMode==9||encodeMode==8||encodeMode==7||encodeMode==6){
					// Set before the command runs, so sendIntent broadcasts this path on both
					// success and failure.
					outputFileName = out;

					boolean convert;

					if(encodeMode==6)
					{
						// Fixed compression command. It trims with -ss and -t, applies scale as
						// the video filter, pins -b:v, -minrate and -maxrate to bitRate, and sets
						// audio to 32k. -progress makes ffmpeg write progress to the path from
						// getVideoTextFilePath1, -y overwrites the output, and -strict -2 admits
						// encoders marked experimental.
						convert = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", scale, "-b:v", bitRate, "-minrate", bitRate, "-maxrate", bitRate, "-b:a", "32k", "-strict", "-2", out});
						// A true result from Videokit's process leads to sendIntent with 1,
						// received as counter 2; false leads to 2, received as 3. Both paths then
						// call stopservice.
						if(convert){
							if(logAreOpen)
								Log.e("Service3", "low compress completed");
							// sendIntent broadcasts before it kills processId, and stopservice
							// runs only after that, so the result is sent before either shutdown
							// call.
							sendIntent(context, 1);
							if(logAreOpen)
								Log.e("Service3", "service4 started");
							stopservice();
						}
						else{
							if(logAreOpen)
								Log.e("Service3", "low compress not completed");
							// On failure the same output path is broadcast, so only the counter
							// tells the two outcomes apart.
							sendIntent(context, 2);
							stopservice();
						}
					}
					else if(encodeMode==7)
					{
						// Mode 7 builds the same argument list as mode 6, so any difference in
						// output comes from the bitRate and scale values in the intent; only the
						// log text differs.
						convert = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", scale, "-b:v", bitRate, "-minrate", bitRate, "-maxrate", bitRate, "-b:a", "32k", "-strict", "-2", out});
						if(convert){
							if(logAreOpen)
								Log.e("Service3", "medium compress");
							sendIntent(context, 1);
							if(logAreOpen)
								Log.e("Service3", "service4 started");
							stopservice();
						}
						else{
							if(logAreOpen)
								Log.e("Service3", "medium compress not completed");
							sendIntent(context, 2);
							stopservice();
						}
					}
					else if(encodeMode==8)
					{
						// Mode 8 repeats the mode-6 arguments once more. Changing one of these
						// three commands leaves the other two as they were.
						convert = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", scale, "-b:v", bitRate, "-minrate", bitRate, "-maxrate", bitRate, "-b:a", "32k", "-strict", "-2", out});
						if(convert){
							if(logAreOpen)
								Log.e("Service3", "high compress");
							sendIntent(context, 1);
							if(logAreOpen)
								Log.e("Service3", "service4 started");
							stopservice();
						}
						else{
							if(logAreOpen)
								Log.e("Service3", "high compress not completed");
							sendIntent(context, 2);
							stopservice();
						}
					}
					else if(encodeMode==9)
					{
						// Mode 9 uses the custom bitrate for -b:v, -minrate and -maxrate and
						// passes no -b:a, so the audio bitrate is left to ffmpeg. With a
						// 20,000,000 extra, Conditions has already halved this to "10000000".
						convert = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-b:v", bitrateCustomCompressString, "-minrate", bitrateCustomCompressString, "-maxrate", bitrateCustomCompressString, "-vf", scale, "-strict", "-2", out});
						if(convert){
							if(logAreOpen)
								Log.e("Service3", "Convert");
							sendIntent(context, 1);
							if(logAreOpen)
								Log.e("Service3", "service4 started");
							stopservice();
						}
						else{
							if(logAreOpen)
								Log.e("Service3", "Convert not completed");
							sendIntent(context, 2);
							stopservice();
						}
					}
					else if(encodeMode==10) {

						// Conversion tree: six nested tests, one per setting, in the order fps,
						// resolution, bitrateOption, audioBitrate, audioRate, channels. Each test
						// splits on whether the value contains "Auto Select". Each leaf runs one
						// command that adds options only for the settings that were given, which
						// makes 64 leaves on each side of the rotation test.
						boolean convert1;

						// The unrotated tree runs when checkContainer is false or format is .mp4,
						// .mov, .3gp or .m4v. Only a true checkContainer with another container,
						// for example ".mkv", reaches the transpose branch. A null setting among
						// the six throws NullPointerException at its contains call inside the
						// tree.
						if (!checkContainer
								|| (format.contains(".mp4")
								|| format.contains(".mov")
								|| format.contains(".3gp") ||
								format.contains(".m4v"))) {

							// fps chosen by the user
							if (!fps.contains("Auto Select")) {
								// Mapping used by the leaves: resolution goes to -vf,
								// bitrateOption to -b:v with equal -minrate and -maxrate,
								// audioBitrate to -b:a, audioRate to -ar and channels to -ac. On
								// this side fps is given and goes to -r.
								if (!resolution.contains("Auto Select")) {
									// bitrateOption given: its value appears three times, so the
									// encoder aims at a single constant bitrate.
									if (!bitrateOption.contains("Auto Select")) {
										// audioBitrate given. For a convert width of 170 or less,
										// Conditions has already replaced the user's choice with
										// 32k.
										if (!audioBitrate.contains("Auto Select")) {
											// audioRate given, so AlltheCases has already run and
											// the value here may be higher than the one in the
											// intent.
											if (!audioRate.contains("Auto Select")) {
												// channels given. This includes a "2" that
												// Conditions or AlltheCases forced even when the
												// intent said "Auto Select".
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, bitrate, Rate, res, FPS");
													// All six settings given. For example, fps 30,
													// channels 2, rate 44100, bitrate 2000000 and audio
													// 128k give -r 30 -ac 2 -ar 44100 -b:v 2000000
													// -minrate 2000000 -maxrate 2000000 -b:a 128k, then
													// -vf with the resolution text, after the
													// codecsetting pair.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-vf", resolution, "-strict", "-2", out});
													// convert1 holds the boolean returned by Videokit's
													// process. true leads to sendIntent(context, 1),
													// false to sendIntent(context, 2), and stopservice
													// follows either way.
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Bitrate, Abitrate, Rate, res, FPS");
													// channels is still "Auto Select", so -ac is omitted
													// and the channel count is left to ffmpeg. A request
													// that AlltheCases turned into stereo takes the
													// previous leaf instead.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ar", audioRate, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												// audioRate is "Auto Select" on this side, so
												// AlltheCases was skipped and no -ar is passed.
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, Bitrate, res, FPS");
													// Example: channels "1" with audio 96k and bitrate
													// 1000000 gives -ac 1 -b:a 96k -b:v 1000000 -minrate
													// 1000000 -maxrate 1000000, plus -r and -vf.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate, Abitrate, res, FPS");
													// Drops both -ac and -ar. With bitrate 1500000 and
													// audio 128k the command carries -b:v 1500000
													// -minrate 1500000 -maxrate 1500000 -b:a 128k,
													// alongside -r and -vf.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											// audioBitrate is "Auto Select" here. A convert width
											// of 170 or less never lands on this side, because
											// Conditions replaced the value with 32k.
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate, Rate, res, FPS");
													// AlltheCases changed nothing for this leaf, because
													// an "Auto Select" audio bitrate matches none of its
													// cases. So -ar and -ac carry the intent's values as
													// they were.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate, bitrate, res, FPS");
													// Same as the previous leaf without -ac. With the
													// audio bitrate automatic, neither Conditions nor
													// AlltheCases could have set channels, so it is
													// "Auto Select" from the intent.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												// Neither audio bitrate nor sample rate given; only
												// channels may still add an audio option.
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate, res, FPS");
													// Example: channels "1" adds -ac 1, so ffmpeg
													// downmixes to mono next to the frame rate, constant
													// bitrate and filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate, res, FPS");
													// Video settings only: -r, constant bitrate and the
													// -vf filter. The audio side is just the
													// codecsetting encoder.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									} else {
										// bitrateOption is "Auto Select", so no -b:v, -minrate or
										// -maxrate is passed and the encoder's own rate control
										// applies.
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate, Channel, Abit, FPS");
													// Here -vf comes before -r. ffmpeg applies output
													// options to the output file that follows them,
													// whatever their order, so this leaf matches the
													// others in effect.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution, "-r", fps, "-ac", channels, "-ar", audioRate, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate, Abitrate, FPS");
													// Reached only while channels is still "Auto Select"
													// after AlltheCases. A 256k request at 16000 Hz
													// would have been given "2" channels and taken the
													// previous leaf with -ar 22050 -ac 2.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution, "-r", fps, "-b:a", audioBitrate, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												// Audio bitrate given but sample rate automatic, so
												// AlltheCases did not run on this side.
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Abitrate, Channel, FPS");
													// Without -ar, the sample rate is left to ffmpeg for
													// the chosen audio encoder.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution, "-r", fps, "-ac", channels, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res, Abitrate, FPS");
													// Resolution, frame rate and audio bitrate only. A
													// 384k audio bitrate cannot reach this leaf, because
													// Conditions turns 320k to 512k into stereo and so
													// selects the -ac leaf above.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution, "-r", fps, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											// Neither video bitrate nor audio bitrate given on
											// this branch.
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate, Channel, FPS");
													// Channel count and sample rate come from the intent
													// unchanged, because Conditions and AlltheCases
													// leave them alone when the audio bitrate is
													// automatic.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-vf", resolution, "-ac", channels, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate, FPS");
													// -ar alone on the audio side, for example 22050,
													// next to -r and -vf.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-vf", resolution, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Channel, FPS");
													// -ac alone on the audio side; for example "1" mixes
													// down to mono while -r and -vf shape the video.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-vf", resolution, "-ac", channels, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res, FPS");
													// Frame rate and filter only. Apart from the
													// codecsetting pair, everything else is left to
													// ffmpeg.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									}
								} else {
									// resolution is "Auto Select": the sixteen leaves below pass
									// no -vf, so no scaling filter is applied.
									if (!bitrateOption.contains("Auto Select")) {
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, bitrate, Rate, FPS");
													// All settings except resolution: -r, -ac, -ar, the
													// three bitrate options and -b:a.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Bitrate, Abitrate, Rate, FPS");
													// -ar is placed before -r here; the order of output
													// options does not change the result.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ar", audioRate, "-r", fps, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, Bitrate, FPS");
													// Example: fps 24, channels 2, audio 192k and
													// bitrate 900000 give -r 24 -ac 2 -b:a 192k -b:v
													// 900000 -minrate 900000 -maxrate 900000.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate, Abitrate, FPS");
													// Frame rate, constant video bitrate and audio
													// bitrate; channels and rate are left to ffmpeg.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate, Rate, FPS");
													// Example: fps 25, channels 2, rate 44100 and
													// bitrate 800000 give -r 25 -ac 2 -ar 44100 -b:v
													// 800000 -minrate 800000 -maxrate 800000.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate, bitrate, FPS");
													// The sample rate is the intent value unchanged,
													// since AlltheCases alters rates only for the audio
													// bitrates it lists.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate, FPS");
													// -ac with the video settings only; no audio bitrate
													// or rate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate, FPS");
													// Frame rate and constant bitrate, with no audio
													// options at all.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									} else {
										// Neither scaling nor a video bitrate: the leaves below
										// differ only in frame rate and audio options.
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, Rate, FPS");
													// Example for the .mp4 family: 128k at 8000 Hz has
													// become 11025 Hz with two channels in AlltheCases,
													// so this leaf passes -ac 2 -b:a 128k -ar 11025.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-b:a", audioBitrate, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate, Abitrate, FPS");
													// Rate and audio bitrate with channels omitted; -ar
													// follows -r.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ar", audioRate, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, FPS");
													// Audio bitrate and channel count without a sample
													// rate, so AlltheCases did not run.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Abitrate, FPS");
													// Only frame rate and audio bitrate. For a convert
													// width of 170 or less, the -b:a value is the 32k
													// set by Conditions.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Rate, FPS");
													// Channel count and sample rate straight from the
													// intent, next to -r.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate, FPS");
													// -r and -ar only.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, FPS");
													// -r and -ac only.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "FPS ");
													// Frame rate is the only setting. -r is listed
													// before the codec options here, which ffmpeg treats
													// the same as after them.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-r", fps, "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									}
								}
							} else {
								// fps is "Auto Select": this half mirrors the one above without
								// -r, so the output frame rate is left to ffmpeg.
								if (!resolution.contains("Auto Select")) {
									if (!bitrateOption.contains("Auto Select")) {
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													// All settings except frame rate: -ac, -ar, the
													// three bitrate options, -b:a and the -vf filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Bitrate, Abitrate, Rate, res");
													// -ar comes right after the input name. It still
													// applies to the output, because it sits after -i.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-ar", audioRate, "-c:v", videoCodec, "-c:a", audioCodec, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, Bitrate, res");
													// -ac, -b:a, the three bitrate options and the
													// filter; sample rate left automatic.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate, Abitrate, res");
													// Video bitrate, audio bitrate and filter; channels
													// and rate omitted.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate, Rate, res");
													// Channels, rate, constant bitrate and filter, with
													// audio bitrate automatic, so the rate is exactly as
													// requested.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate, bitrate, res");
													// Rate, constant bitrate and filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate, res");
													// Channels, constant bitrate and filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate, res");
													// Scaling plus constant bitrate. The audio side is
													// only the codecsetting encoder.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									} else {
										// Resolution given without a video bitrate; the audio
										// settings still split the leaves.
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate, Channel, Abit");
													// -vf is placed first here, with channels, rate and
													// audio bitrate after the codecs.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", resolution, "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-ar", audioRate, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate, Abitrate");
													// Filter, audio bitrate and rate; -b:a comes before
													// -ar in this leaf.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution, "-b:a", audioBitrate, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Abitrate, Channel");
													// Filter, channels and audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution, "-ac", channels, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res, Abitrate");
													// Filter and audio bitrate only.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate, Channel");
													// Filter, channels and rate, both audio values taken
													// from the intent as they were.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", resolution, "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate");
													// Filter and sample rate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Channel");
													// Filter and channel count.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution, "-ac", channels, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res");
													// Only the scaling filter. With a .wmv format the
													// command still switches to msmpeg4 video and wmav2
													// audio through codecsetting.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									}
								} else {
									// No frame rate and no resolution: the filter option
									// disappears entirely on this side.
									if (!bitrateOption.contains("Auto Select")) {
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, bitrate, Rate");
													// Every audio option plus constant bitrate; -ac and
													// -ar come before the codec options here.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-ac", channels, "-ar", audioRate, "-c:v", videoCodec, "-c:a", audioCodec, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Bitrate, Abitrate, Rate");
													// Rate, audio bitrate and constant video bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ar", audioRate, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, Bitrate");
													// Channels, audio bitrate and constant video
													// bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate, Abitrate");
													// Video bitrate and audio bitrate only.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate, Rate");
													// Channels, rate and constant bitrate, with -ac and
													// -ar placed before the codecs.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-ac", channels, "-ar", audioRate, "-c:v", videoCodec, "-c:a", audioCodec, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate, bitrate");
													// Rate and constant bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate");
													// Channels and constant bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate");
													// Bitrate only; here the three bitrate options come
													// before the codec options.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									} else {
										// Audio-only settings remain on this branch.
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, Rate");
													// Channels, audio bitrate and rate, all placed
													// before -c:v and -c:a.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-ac", channels, "-b:a", audioBitrate, "-ar", audioRate, "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate, Abitrate");
													// Rate and audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-ar", audioRate, "-b:a", audioBitrate, "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate");
													// Channels and audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Abitrate");
													// Audio bitrate alone; for a narrow convert width
													// this is the 32k from Conditions.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Rate");
													// Channels and rate from the intent.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-ac", channels, "-ar", audioRate, "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate");
													// Sample rate alone.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-ar", audioRate, "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel");
													// Channel count alone.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-ac", channels, "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Everything Auto select");
													// Every setting automatic: the command only trims
													// and re-encodes with the codecsetting pair, for
													// example mpeg2video and mp2 for a .vob format.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									}
								}
							}
						}
						else {
							// other containers: the picture is also rotated with transpose=1
							if (!fps.contains("Auto Select")) {
								// With rotation, a given resolution is chained as resolution +
								// ",transpose=1", so the resolution filter runs first and the
								// transpose second. transpose=1 turns each frame 90 degrees
								// clockwise and swaps width and height, so a 1280x720 result comes
								// out as 720x1280.
								if (!resolution.contains("Auto Select")) {
									// The decision order is the same as in the unrotated tree;
									// only the -vf value differs.
									if (!bitrateOption.contains("Auto Select")) {
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, bitrate, Rate, res, FPS");
													// All six settings with the rotated filter chain as
													// the last option before -strict.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Bitrate, Abitrate, Rate, res, FPS");
													// Channels omitted; the rest matches the full leaf,
													// with the rotated filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ar", audioRate, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, Bitrate, res, FPS");
													// Channels, audio bitrate, constant bitrate, frame
													// rate and rotated filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate, Abitrate, res, FPS");
													// Frame rate, constant bitrate, audio bitrate and
													// rotated filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate, Rate, res, FPS");
													// Channels, rate, constant bitrate, frame rate and
													// rotated filter, with audio bitrate automatic.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate, bitrate, res, FPS");
													// Rate, constant bitrate, frame rate and rotated
													// filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate, res, FPS");
													// Channels, constant bitrate, frame rate and rotated
													// filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate, res, FPS");
													// Frame rate, constant bitrate and rotated filter
													// only.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									} else {
										// No video bitrate: the leaves below rotate and scale
										// without -b:v, -minrate or -maxrate.
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate, Channel, Abit, FPS");
													// Rotated filter, frame rate, channels, rate and
													// audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution + ",transpose=1", "-r", fps, "-ac", channels, "-ar", audioRate, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate, Abitrate, FPS");
													// Rotated filter, frame rate, audio bitrate and
													// rate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution + ",transpose=1", "-r", fps, "-b:a", audioBitrate, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Abitrate, Channel, FPS");
													// Rotated filter, frame rate, channels and audio
													// bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution + ",transpose=1", "-r", fps, "-ac", channels, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res, Abitrate, FPS");
													// Rotated filter, frame rate and audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution + ",transpose=1", "-r", fps, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate, Channel, FPS");
													// Frame rate, rotated filter, channels and rate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-vf", resolution + ",transpose=1", "-ac", channels, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate, FPS");
													// Frame rate, rotated filter and rate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-vf", resolution + ",transpose=1", "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Channel, FPS");
													// Frame rate, rotated filter and channels.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-vf", resolution + ",transpose=1", "-ac", channels, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res, FPS");
													// Frame rate and rotated filter only.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									}
								} else {
									// Without a resolution the filter is transpose=1 alone, placed
									// right after the input; the size changes only by the
									// width/height swap.
									if (!bitrateOption.contains("Auto Select")) {
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, bitrate, Rate, FPS");
													// Everything except resolution, plus the plain
													// transpose.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Bitrate, Abitrate, Rate, FPS");
													// Plain transpose with rate, frame rate, audio
													// bitrate and constant bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-ar", audioRate, "-r", fps, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, Bitrate, FPS");
													// Plain transpose with frame rate, channels, audio
													// bitrate and constant bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate, Abitrate, FPS");
													// Plain transpose with frame rate, constant bitrate
													// and audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate, Rate, FPS");
													// Plain transpose with frame rate, channels, rate
													// and constant bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate, bitrate, FPS");
													// Plain transpose with frame rate, rate and constant
													// bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate, FPS");
													// Plain transpose with frame rate, channels and
													// constant bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate, FPS");
													// Plain transpose with frame rate and constant
													// bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									} else {
										// Plain transpose, frame rate and audio settings only on
										// this branch.
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, Rate, FPS");
													// Transpose, frame rate, channels, audio bitrate and
													// rate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-b:a", audioBitrate, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate, Abitrate, FPS");
													// Transpose, frame rate, rate and audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ar", audioRate, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, FPS");
													// Transpose, frame rate, channels and audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Abitrate, FPS");
													// Transpose, frame rate and audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Rate, FPS");
													// Transpose, frame rate, channels and rate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate, FPS");
													// Transpose, frame rate and rate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, FPS");
													// Transpose, frame rate and channels.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-r", fps, "-ac", channels, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "FPS ");
													// Frame rate and transpose only; -r comes before -vf
													// here.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-r", fps, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									}
								}
							} else {
								// fps automatic with rotation: the same pattern as the unrotated
								// fps-automatic half, with ",transpose=1" added to any resolution.
								if (!resolution.contains("Auto Select")) {
									if (!bitrateOption.contains("Auto Select")) {
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													// Every setting except frame rate, with resolution
													// and transpose chained in -vf.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Bitrate, Abitrate, Rate, res");
													// Rate, audio bitrate, constant bitrate and rotated
													// filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-ar", audioRate, "-c:v", videoCodec, "-c:a", audioCodec, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, Bitrate, res");
													// Channels, audio bitrate, constant bitrate and
													// rotated filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate, Abitrate, res");
													// Constant bitrate, audio bitrate and rotated
													// filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate, Rate, res");
													// Channels, rate, constant bitrate and rotated
													// filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate, bitrate, res");
													// Rate, constant bitrate and rotated filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate, res");
													// Channels, constant bitrate and rotated filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate, res");
													// Constant bitrate and rotated filter.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									} else {
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate, Channel, Abit");
													// Rotated filter first, then channels, rate and
													// audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", resolution + ",transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-ar", audioRate, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate, Abitrate");
													// Rotated filter, audio bitrate and rate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution + ",transpose=1", "-b:a", audioBitrate, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Abitrate, Channel");
													// Rotated filter, channels and audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution + ",transpose=1", "-ac", channels, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res, Abitrate");
													// Rotated filter and audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution + ",transpose=1", "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate, Channel");
													// Rotated filter first, then channels and rate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", resolution + ",transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res, Rate");
													// Rotated filter and rate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution + ",transpose=1", "-ar", audioRate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Res, Channel");
													// Rotated filter and channels.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution + ",transpose=1", "-ac", channels, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Res");
													// Rotated filter alone: scaled by the resolution
													// text, then turned.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-c:v", videoCodec, "-c:a", audioCodec, "-vf", resolution + ",transpose=1", "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									}
								} else {
									// Neither frame rate nor resolution: each leaf below still
									// passes -vf transpose=1.
									if (!bitrateOption.contains("Auto Select")) {
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, bitrate, Rate");
													// Transpose with every audio option and constant
													// bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-ac", channels, "-ar", audioRate, "-c:v", videoCodec, "-c:a", audioCodec, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Bitrate, Abitrate, Rate");
													// Transpose, rate, audio bitrate and constant
													// bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-ar", audioRate, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, Bitrate");
													// Transpose, channels, audio bitrate and constant
													// bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-b:a", audioBitrate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate, Abitrate");
													// Transpose, constant bitrate and audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate, Rate");
													// Channels and rate come before the transpose filter
													// here, which has the same effect as after it.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-ac", channels, "-ar", audioRate, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate, bitrate");
													// Transpose, rate and constant bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-ar", audioRate, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, bitrate");
													// Transpose, channels and constant bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "bitrate");
													// Transpose and constant bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-b:v", bitrateOption, "-minrate", bitrateOption, "-maxrate", bitrateOption, "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									} else {
										if (!audioBitrate.contains("Auto Select")) {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate, Rate");
													// Transpose, channels, audio bitrate and rate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-ac", channels, "-b:a", audioBitrate, "-ar", audioRate, "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate, Abitrate");
													// Transpose, rate and audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-ar", audioRate, "-b:a", audioBitrate, "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Abitrate");
													// Transpose, channels and audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-ac", channels, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Abitrate");
													// Transpose and audio bitrate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-b:a", audioBitrate, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										} else {
											if (!audioRate.contains("Auto Select")) {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel, Rate");
													// Transpose, channels and rate.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-ac", channels, "-ar", audioRate, "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Rate");
													// -ar comes before the filter here; transpose and
													// rate only.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-ar", audioRate, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											} else {
												if (!channels.contains("Auto Select")) {
													if(logAreOpen)
														Log.e("Service3", "Channel");
													// Transpose and channels.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-ac", channels, "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												} else {
													if(logAreOpen)
														Log.e("Service3", "Everything Auto select");
													// Everything automatic, yet the video is still
													// filtered through transpose=1, so even this leaf
													// swaps width and height.
													convert1 = Videokit.getInstance().process(new String[]{"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(), "-y", "-ss", min, "-t", dif, "-i", in, "-vf", "transpose=1", "-c:v", videoCodec, "-c:a", audioCodec, "-strict", "-2", out});
													if (convert1) {
														if(logAreOpen)
															Log.e("Service3", "Convert");
														sendIntent(context, 1);
														if(logAreOpen)
															Log.e("Service3", "service4 started");
														stopservice();
													} else {
														if(logAreOpen)
															Log.e("Service3", "Convert not completed");
														sendIntent(context, 2);
														stopservice();
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Builds the ongoing notification and moves the service to the foreground; onCreate calls it
	 * once per service instance.
	 */
	public void notification(){
		// Tapping the notification opens progressShowActivity in a new task.
		Intent notificationIntent = new Intent(this, progressShowActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// setOngoing keeps the user from swiping the notification away during the job, and
		// setAutoCancel removes it when tapped. With request code 0 and flags 0, a later build
		// with an equal intent gets the existing PendingIntent back.
		foregroundNotification = new NotificationCompat.Builder(this)
				.setContentTitle("Videos Editor Notification")
				.setContentText("Video generation in Progress...")
				.setTicker("Notification!")
				.setWhen(System.currentTimeMillis())
				.setContentIntent(
						PendingIntent.getActivity(this, 0,
								notificationIntent, 0))
				.setOngoing(true).setAutoCancel(true)
				.setSmallIcon(R.mipmap.ic_launcher).build();
		// 2291 is the notification id. startForeground needs a non-zero id, and reusing the same
		// id replaces this notification rather than adding another.
		startForeground(2291, foregroundNotification);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null gives binding clients no interface, so work starts only through
		// startService.
		return null;
	}

	@Override
	public void onCreate()
	{
		// Going to the foreground here makes it happen before this instance's first
		// onStartCommand.
		notification();
	}


	/**
	 * Runs the setup steps in a fixed order, then hands off to the worker thread.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (logAreOpen) {
			Log.e("Service3", "Service3 you are in onStartCommand of process");
		}

		// Must come first: every later step reads the fields it sets.
		readExtras(intent);
		// Called with the format text; for example ".vob" selects mpeg2video and mp2.
		codecsetting(format);
		// Runs before AlltheCases so a 32k override or forced stereo is already in place when the
		// sample-rate floors are applied.
		Conditions();
		// AlltheCases parses audioRate as an int, so it is skipped for null or "Auto Select". In
		// that case the rate reaches ffmpeg as given, or not at all.
		if (!(audioRate == null)) {
			if (!audioRate.contains("Auto Select")) {
				AlltheCases();
			}
		}

		// Passes the service itself as the context; code returns right after starting the worker
		// thread.
		code(this);
		// START_NOT_STICKY: if the process is killed, Android does not recreate the service until
		// a new start request arrives.
		return START_NOT_STICKY;

	}

	/**
	 * Broadcasts the job result on staticVariables.CUSTOM_INTENT, then kills the process recorded
	 * in processId. success is 1 for a finished command and 2 for a failed one.
	 */
	public void sendIntent(Context context, int success){

		Intent intent =new Intent();

		intent.setAction(staticVariables.CUSTOM_INTENT);
		// The worker thread sets outputFileName before calling here, so it holds this job's output
		// path.
		intent.putExtra("PathofOutputVideo", outputFileName);
		if (logAreOpen) {
			Log.e("Service3", "PathofOunputVideo is " + outputFileName);
			Log.e("Service3", "PathofInputVideo is " + imagePath);
		}
		intent.putExtra("PathofInputVideo",imagePath);
		// Shifts the counter by one: sendIntent(context, 1) sends 2, and sendIntent(context, 2)
		// sends 3.
		intent.putExtra("SuccessCounterValue", (success+1));
		// The broadcast is handed to the system before killProcess and before the caller's
		// stopservice.
		context.sendBroadcast(intent);
		// Targets the pid found in code(); when no process name matched, this receives 0.
		android.os.Process.killProcess(processId);
	}


	/**
	 * Calls System.exit instead of Service.stopSelf, so it stops the whole process rather than
	 * just this service.
	 */
	public void stopself(){
		if(logAreOpen)
			Log.e("Service3","you are in stopSelf()");
		// System.exit(0) halts the virtual machine with status 0, ending every thread in the
		// process, including the worker that called it.
		System.exit(0);
		if(logAreOpen) {
			Log.e("Service3", "service3 is not stoped....");
		}
	}
}
