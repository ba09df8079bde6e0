/*
 * Runs an ffmpeg job as a foreground Android service that lays a chosen audio file over a video,
 * or only rescales the volume of a video's own audio. onStartCommand reads the job from the
 * "input_data" map in the start intent and measures both files with MediaMetadataRetriever. It
 * then writes a concat list that repeats the audio, turns the 0..100 volumes into gain factors and
 * the audio span into seconds, and calls addAudioToVideoSelectedPart, addAudioToVideo or
 * volumeControlOfVideo. Each of these starts a worker thread that may first run MergeAudioTask and
 * TrimVideoTask through the shared Thread fields, joins them, and then runs the main ffmpeg
 * command through Videokit. The workers read the service's fields as shared state, so those fields
 * must be set before the threads start. Each worker ends in sendBroadCast, which stores and
 * broadcasts the result, kills the found process and stops the service.
 */
package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.Process;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.ffmpeg.Videokit;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.util.AddAudioStaticMember;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A started-only service whose job state lives in instance fields filled by onStartCommand. The
 * merge and trim threads are created with the instance, so one instance can run each of those
 * steps only once.
 */
public class AddAudioWithVideoProcess extends Service {

    /**
     * Pid of the last running service whose process name contains "add_audio_with_video_process".
     * It is found in onStartCommand and handed to sendBroadCast, which kills it. If no service
     * matches, it stays 0.
     */
    private int processId;
    Notification notification;
    /**
     * Audio length in milliseconds from the metadata. It stays 0 when no audio path is given or
     * the read fails, and a 0 stops the repeat loop after one list entry.
     */
    private long audio_duration_long = 0;
    /**
     * Raw audio span start and end from the input map, still in milliseconds. TrimVideoTask
     * formats these as HH:MM:SS, while the filter graphs get the whole-second strings built in
     * onStartCommand instead.
     */
    private String audio_end_time_trim = null;
    private String audio_inputpath = null;
    private String audio_start_time_trim = null;
    private String flag = "";
    /**
     * Map of string inputs taken from the start intent. Keys read are the two input paths, three
     * volumes, span start and end, "progress", "flag" and the output path.
     */
    private HashMap<String, String> input_data = null;
    /**
     * Audio file that the final ffmpeg command reads. It is the MergeAudioTask output when the
     * audio is shorter than the video, and otherwise the original audio path, which a worker sets.
     */
    private String merge_audio_path = null;
    /**
     * A Java Thread can be started only once. A second job on the same instance that reaches the
     * merge step would throw IllegalThreadStateException.
     */
    Thread mergeThread = new Thread(new MergeAudioTask());
    /**
     * Has two roles. It first collects the concat list text. After the list is written to disk, it
     * holds the path of that list file, which MergeAudioTask passes to ffmpeg as input.
     */
    private String merged_path_string = "";

    /**
     * Running total of audio length covered by the concat list. It starts at one audio length and
     * grows by one audio length per extra entry.
     */
    private long temp_audio_duration_long = 0;
    /**
     * Output of TrimVideoTask. A worker sets it just before starting trimThread, because the task
     * reads it from this field.
     */
    private String trim_video_path = null;
    /**
     * Single-use like mergeThread. It is only started from the workers of
     * addAudioToVideoSelectedPart.
     */
    Thread trimThread = new Thread(new TrimVideoTask());

    /**
     * Video length in milliseconds. It is compared with the audio length both to build the concat
     * list and to decide in each worker whether the merge step runs.
     */
    private long video_duration_long = 0;

    /**
     * Whole seconds of the video as text, set in onStartCommand.
     */
    private String video_duration_trim;
    private String video_inputpath = null;



    /**
     * Arguments copied into fields so that one worker of addAudioToVideoSelectedPart reads them
     * from the instance instead of from final parameters.
     */
    private String selectedVideoPath;
    private String selectedProgressPath;
    private String selectedOutputPath;
    private Context broadcastContext;


    /**
     * Splits milliseconds into hours, minutes and seconds, subtracting the larger units each time.
     * For example, 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so
     * "01:02:05". Fractions of a second are dropped, and hours above 99 print with more digits.
     */
    public static String getTimeForTrackFormat(long l) {
        return String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toHours(l)), Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l))), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l)))});
    }

    /**
     * One fixed list file in the external storage root, shared by every run, so each new list
     * replaces the last.
     */
    private String mergeAudioPath() {
        return Environment.getExternalStorageDirectory() + "/mergefile.txt";
    }

    /**
     * Writes the concat list text. Opening the FileOutputStream creates or truncates the file, so
     * the later createNewFile finds it present. Any exception while opening or writing is caught
     * and dropped, so a failed write leaves no sign here.
     */
    private void write_data_in_file_audio_file(String str) {
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(mergeAudioPath());
            fileOutputStream = new FileOutputStream(file);
            file.createNewFile();
            fileOutputStream.write(str.getBytes());
            fileOutputStream.flush();
        } catch (Exception e) {
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        // FLAG_CANCEL_CURRENT: the pending intent of a new notification replaces the earlier one.
        notification = new NotificationCompat.Builder(AddAudioWithVideoProcess.this).setContentTitle("Videos Editor Notification").setContentText("Video generation in Progress...").setTicker("Notification!")

                .setWhen(System.currentTimeMillis()).setContentIntent(PendingIntent.getActivity(AddAudioWithVideoProcess.this, 0, new Intent(AddAudioWithVideoProcess.this, progressShowActivity.class), PendingIntent.FLAG_CANCEL_CURRENT)).setOngoing(true).setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher).build();
        // The built notification is shown as the foreground notification under this id.
        startForeground(2291, notification);
        super.onCreate();
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("service  addAudio", " " + intent + " " + flags + " " + startId);
        // Up to 1000 running services are scanned for the process whose pid sendBroadCast later
        // kills.
        List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(1000);
        String audioVolume = null;
        String selectedVideoVolume = null;
        String videoVolume = null;
        String audioStartTime = null;
        String audioEndTime = null;
        String progress = null;
        String videoOutputPath = null;
        boolean isAudioAvailable = false;
        // Every match overwrites processId, so the last matching entry wins.
        for (int index = 0; index < runningServices.size(); index++) {
            if (runningServices.get(index).process.contains("add_audio_with_video_process")) {
                this.processId = runningServices.get(index).pid;
            }
        }
        // With a null intent, all inputs stay null. The later parse of videoVolume then throws, so
        // this service needs the "input_data" map on every start.
        if (intent != null) {
            this.input_data = (HashMap) intent.getSerializableExtra("input_data");
            this.audio_inputpath = this.input_data.get("audio_inputpath");
            this.video_inputpath = this.input_data.get("video_inputpath");
            audioVolume = this.input_data.get("audio_volume");
            videoVolume = this.input_data.get("video_volume");
            selectedVideoVolume = this.input_data.get("selected_video_volume");
            audioStartTime = this.input_data.get("audio_start_time");
            audioEndTime = this.input_data.get("audio_end_time");
            progress = this.input_data.get("progress");
            this.flag = this.input_data.get("flag");
            videoOutputPath = this.input_data.get("video_outputpath");
            this.audio_start_time_trim = audioStartTime;
            this.audio_end_time_trim = audioEndTime;
        }
        try {
            // Both files are read with one retriever. The audio source replaces the video source
            // only after the video values are taken.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(this.video_inputpath);
            // A non-null value for key 16 is treated as the video having an audio track. That
            // choice decides whether the mix branches or the direct-mapping branches run.
            String extractMetadata = mediaMetadataRetriever.extractMetadata(16);
            if (extractMetadata != null) {
                isAudioAvailable = true;
            }
            // The key 9 value is parsed as a length in milliseconds. A missing value makes
            // parseLong throw, which lands in the catch below.
            this.video_duration_long = Long.parseLong(mediaMetadataRetriever.extractMetadata(9));
            if (this.audio_inputpath != null) {
                mediaMetadataRetriever.setDataSource(this.audio_inputpath);
                this.audio_duration_long = Long.parseLong(mediaMetadataRetriever.extractMetadata(9));
                this.temp_audio_duration_long = this.audio_duration_long;
            }
            mediaMetadataRetriever.release();
         } catch (Exception e) {
            // Any failure here treats the video as having audio. Durations keep what was read
            // before the failure and are 0 otherwise, so a failed video read leaves
            // video_duration_long at 0.
            isAudioAvailable = true;
        }
        // The audio is listed over and over for the concat demuxer until the total listed length
        // reaches the video length. For example, 40 s of audio under a 100 s video gives three
        // entries (120 s). If the audio is already as long as the video, or its length is unknown,
        // there is a single entry. A quote in the path is written as '\'' inside the quoted name.
        if (this.audio_inputpath != null) {
            // Repeat the audio in the concat list until it covers the whole video
            while (true) {
                this.merged_path_string += "file '" + this.audio_inputpath.replace("'", "'\\''") + "'\n";
                // The check comes after the first append, so the list always has at least one
                // line. An audio_duration_long of 0 would never grow the total, so it ends the
                // loop there.
                if (this.temp_audio_duration_long >= this.video_duration_long || this.audio_duration_long <= 0) {
                    break;
                }
                this.temp_audio_duration_long += this.audio_duration_long;
                Log.e("mergeaa_duration", "" + this.audio_duration_long);
                Log.e("mergevideo_duration", "" + this.video_duration_long);
            }
            // The list text is written before the field is repointed to the list file.
            // MergeAudioTask later reads that path as its -i input.
            write_data_in_file_audio_file(this.merged_path_string);
            this.merged_path_string = mergeAudioPath();
            // The merge output gets the audio file's extension, so the stream copy keeps the same
            // container. For example, "/music/song.mp3" gives "mp3". With no dot, lastIndexOf
            // returns -1 and the whole trimmed path becomes the extension.
            this.merge_audio_path = AddAudioStaticMember.getTempPath("merge", this.audio_inputpath.trim().substring(this.audio_inputpath.trim().lastIndexOf(".") + 1, this.audio_inputpath.trim().length()));
        }
        String extension = null;
        // The text after the last dot, for example "mp4" for "clip.mp4", chooses the ffmpeg branch
        // in the job methods. It stays null without a video path.
        if (this.video_inputpath != null) {
            extension = this.video_inputpath.trim().substring(this.video_inputpath.trim().lastIndexOf(".") + 1, this.video_inputpath.trim().length());
        }
        Log.e("audio_inputpath", "  " + this.audio_inputpath);
        Log.e("video_inputpath", "  " + this.video_inputpath);
        Log.e("audio_volume", "  " + audioVolume);
        Log.e("video_volume", "  " + (Float.parseFloat(videoVolume) / 100.0f));
        Log.e("audio_start_time", "  " + audioStartTime);
        Log.e("audio_end_time", "  " + audioEndTime);
        Log.e("progress", "  " + progress);
        Log.e("video_outputpath", "  " + videoOutputPath);
        Log.e("extention", "  " + extension);
        Log.e("isAudioAvailable", "  " + isAudioAvailable);
        Log.e("video_segmente_volume", "  " + selectedVideoVolume);
        // Volumes are mapped from 0..100 to a logarithmic gain factor
        if (videoVolume != null) {
            try {
                // A bad video volume string is caught, and the raw text goes on into the filter.
                // For example, 50 maps to 1 - ln(50)/ln(100), about 0.1505. 0 maps to 0, and 99
                // maps to 1.
                int videoVolumeValue = (int) Float.parseFloat(videoVolume);
                if (videoVolumeValue == 100) {
                    // 100 is lowered to 99 because ln(0) is negative infinity, which would make
                    // the gain infinite.
                    videoVolumeValue = 99;
                }
                Log.e("video_volume11", "  " + videoVolumeValue);
                videoVolume = "" + ((float) (1.0d - (Math.log((double) (100 - videoVolumeValue)) / Math.log(100.0d))));
            } catch (Exception e2) {
            }
        }
        if (audioVolume != null) {
            // Unlike the video volume, a bad audio volume string is not caught and throws here.
            int audioVolumeValue = (int) Float.parseFloat(audioVolume);
            if (audioVolumeValue == 100) {
                audioVolumeValue = 99;
            }
            Log.e("video_volume11", "  " + audioVolumeValue);
            audioVolume = "" + ((float) (1.0d - (Math.log((double) (100 - audioVolumeValue)) / Math.log(100.0d))));
        }
        // Gain for the video's own audio inside the audio span, mixed under the new audio.
        if (selectedVideoVolume != null) {
            int selectedVolumeValue = (int) Float.parseFloat(selectedVideoVolume);
            if (selectedVolumeValue == 100) {
                selectedVolumeValue = 99;
            }
            Log.e("video_volume11", "  " + selectedVolumeValue);
            selectedVideoVolume = "" + ((float) (1.0d - (Math.log((double) (100 - selectedVolumeValue)) / Math.log(100.0d))));
        }

        // The audio times arrive in milliseconds and are cut down to whole seconds for the ffmpeg
        // filters. For example, 12750 becomes "12". Without an audio file they are null.
        String startSeconds = audioStartTime == null ? null : "" + ((int) (Float.parseFloat(audioStartTime) / 1000.0f));
        String endSeconds = audioEndTime == null ? null : "" + ((int) (Float.parseFloat(audioEndTime) / 1000.0f));
        // For example, 95400 ms gives "95".
        this.video_duration_trim = "" + (this.video_duration_long / 1000);
        Log.e("audio_inputpath", "  " + this.audio_inputpath);
        Log.e("video_inputpath", "  " + this.video_inputpath);
        Log.e("audio_volume", "  " + audioVolume);
        Log.e("video_volume", "  " + videoVolume);
        Log.e("audio_start_time", "  " + startSeconds);
        Log.e("audio_end_time", "  " + endSeconds);
        Log.e("progress", "  " + progress);
        Log.e("video_outputpath", "  " + videoOutputPath);
        Log.e("extention", "  " + extension);
        Log.e("isAudioAvailable", "  " + isAudioAvailable);
        Log.e("video_segmente_volume", "  " + selectedVideoVolume);
        // Passed as the target of ffmpeg's -progress option, so ffmpeg writes its progress
        // key=value lines to this file.
        String videoTextFilePath = FFmpegBroadCastReciever.getVideoTextFilePath1();
        // An audio path sends the job to a mixing method. Without one, only the video's own volume
        // is changed, and only when the video has audio. Otherwise no job starts and no broadcast
        // is sent.
        if (this.audio_inputpath != null) {
            Log.e("Add Audio Process", "  " + this.flag);
            // "flag" must be present in the map when an audio path is given, since equals is
            // called on it. Only "trim" chooses the span-only output.
            if (this.flag.equals("trim")) {
                Log.e("Add Audio Process", " true== " + this.flag);
                addAudioToVideoSelectedPart(this.audio_inputpath, this.video_inputpath, audioVolume, videoVolume, selectedVideoVolume, startSeconds, endSeconds, videoTextFilePath, extension, isAudioAvailable, videoOutputPath, this);
            } else {
                Log.e("Add Audio Process", "Else==" + this.flag);
                addAudioToVideo(this.audio_inputpath, this.video_inputpath, audioVolume, videoVolume, selectedVideoVolume, startSeconds, endSeconds, videoTextFilePath, extension, isAudioAvailable, videoOutputPath, this);
            }
        } else if (isAudioAvailable) {
            volumeControlOfVideo(this.video_inputpath, videoVolume, isAudioAvailable, videoTextFilePath, videoOutputPath, extension, this);
        }
        // The service is not recreated with a null intent after the system kills it.
        return START_NOT_STICKY;
    }

    /**
     * Cuts the audio span out of the video into trim_video_path, copying both streams without
     * re-encoding. It uses the millisecond strings, so start "12750" and end "47900" give -ss
     * 00:00:12 and -t 00:00:35. The result is only logged, and the calling worker goes on either
     * way.
     */
    class TrimVideoTask implements Runnable {
        TrimVideoTask() {
        }

        @Override
        public void run() {
            Boolean bool = false;
            String startTime = AddAudioWithVideoProcess.getTimeForTrackFormat((long) ((int) Float.parseFloat(AddAudioWithVideoProcess.this.audio_start_time_trim)));
            String duration = AddAudioWithVideoProcess.getTimeForTrackFormat((long) ((int) Float.parseFloat("" + ((int) (Float.parseFloat(AddAudioWithVideoProcess.this.audio_end_time_trim) - Float.parseFloat(AddAudioWithVideoProcess.this.audio_start_time_trim))))));
            Log.e("Audio Cut Process", "" + startTime);
            if (Videokit.getInstance().process(new String[]{"-i", AddAudioWithVideoProcess.this.video_inputpath, "-ss", startTime, "-t", duration, "-acodec", "copy", "-vcodec", "copy", "-y", AddAudioWithVideoProcess.this.trim_video_path})) {
                bool = true;
            }
            Log.e("Audio Cut Process", bool ? "video trim success" : "video trim fail");
        }
    }

    /**
     * Joins the listed audio entries into merge_audio_path with ffmpeg's concat demuxer. "-safe 0"
     * lets the list hold absolute paths. Stream copy is possible because every entry is the same
     * file. The result is only logged.
     */
    class MergeAudioTask implements Runnable {
        MergeAudioTask() {
        }

        @Override
        public void run() {
            Log.d("merging", "start");
            Boolean bool = false;
            if (Videokit.getInstance().process(new String[]{"-f", "concat", "-safe", "0", "-i", AddAudioWithVideoProcess.this.merged_path_string, "-codec", "copy", "-y", AddAudioWithVideoProcess.this.merge_audio_path})) {
                bool = true;
                Log.d("merging", "start");
            } else {
                Log.d("merging", "start");
            }
            Log.e("Audio Cut Process",  bool ? "success" : "fail");
        }
    }





    /**
     * Produces a video cut to the audio span, with the new audio laid over it. The presence of
     * video audio and the extension pick one of four worker threads. In each, an optional merge
     * comes first, then the trim, then the final ffmpeg run, each waiting for the one before.
     */
    public void addAudioToVideoSelectedPart(final String audioInputPath, final String videoInputPath, final String audioVolume, final String videoVolume, final String videoSegmentVolume, final String audioStartTime, final String audioEndTime, final String filterComplexPath, String extension, boolean isAudioAvailable, final String VideoOutputPath, final Context context) {
        if (isAudioAvailable) {
            // Span length in whole seconds from the second strings, for example "12" and "47" give
            // "35". A missing start or end time makes parseFloat throw here.
            final String trimAudioTime = "" + ((int) (Float.parseFloat(audioEndTime) - Float.parseFloat(audioStartTime)));
            // This test ignores case, so "MP4" also takes the branch without an audio bitrate
            // setting.
            if (extension.equalsIgnoreCase("mp4")) {
                Log.e("addelectedPart", "111111");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The same length test as the list loop in onStartCommand: the
                            // concatenated audio is used only when the audio is shorter than the
                            // video.
                            if (AddAudioWithVideoProcess.this.audio_duration_long < AddAudioWithVideoProcess.this.video_duration_long) {
                                AddAudioWithVideoProcess.this.mergeThread.start();
                                AddAudioWithVideoProcess.this.mergeThread.join();
                            } else {
                                AddAudioWithVideoProcess.this.merge_audio_path = audioInputPath;
                            }
                        } catch (InterruptedException e) {
                        }
                        // A unique temp name from the current time, with the video's extension so
                        // the stream-copied trim keeps its container.
                        AddAudioWithVideoProcess.this.trim_video_path = AddAudioStaticMember.getTempPath("trimvideotest" + System.currentTimeMillis(), videoInputPath.trim().substring(videoInputPath.trim().lastIndexOf(".") + 1, videoInputPath.trim().length()));




                        // Start then join, so the trimmed file is complete before the mix reads
                        // it.
                        AddAudioWithVideoProcess.this.trimThread.start();
                        try {
                            AddAudioWithVideoProcess.this.trimThread.join();
                        } catch (InterruptedException e2) {
                        }
                        Log.e("addVideoSelectedPart", "1111112222");
                        // The original video audio is scaled by the segment volume, the new audio
                        // is cut to the span length and scaled, and the two are mixed. With
                        // duration=shortest, the mix ends with the shorter input. The new audio is
                        // amix's first input: the video's audio, read ahead with the video, may end
                        // first, and amix drops the unmixed rest of a first input that ends.
                        boolean success = Videokit.getInstance().process(new String[]{"-progress", filterComplexPath, "-i", AddAudioWithVideoProcess.this.trim_video_path, "-i", AddAudioWithVideoProcess.this.merge_audio_path, "-strict", "experimental", "-filter_complex", "[1:a]atrim=0:" + trimAudioTime + ",asetpts=PTS-STARTPTS[aud1];[0:a]volume=" + videoSegmentVolume + "[vv_aud2];[aud1]volume=" + audioVolume + "[av_aud1];[av_aud1][vv_aud2]amix=inputs=2:duration=shortest[m_out]", "-map", "0:v", "-map", "[m_out]", "-q:v", "5", "-shortest", "-y", VideoOutputPath});
                        AddAudioWithVideoProcess add_audio_with_video_process = AddAudioWithVideoProcess.this;
                        // The return after the success broadcast makes sure only one status is
                        // sent.
                        if (success) {
                            Log.e("process", "success mp4");
                            add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                            return;
                        }
                        Log.e("process", "fail mp4");
                        add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_fail", context);
                    }
                }).start();
            } else {
                // Same steps and filter graph as the mp4 branch, but the final command also sets
                // the audio bitrate to 32 kbit/s.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (AddAudioWithVideoProcess.this.audio_duration_long < AddAudioWithVideoProcess.this.video_duration_long) {
                                AddAudioWithVideoProcess.this.mergeThread.start();
                                AddAudioWithVideoProcess.this.mergeThread.join();
                            } else {
                                AddAudioWithVideoProcess.this.merge_audio_path = audioInputPath;
                            }
                        } catch (InterruptedException e) {
                        }
                        AddAudioWithVideoProcess.this.trim_video_path = AddAudioStaticMember.getTempPath("trimvideotest" + System.currentTimeMillis(), videoInputPath.trim().substring(videoInputPath.trim().lastIndexOf(".") + 1, videoInputPath.trim().length()));
                        AddAudioWithVideoProcess.this.trimThread.start();
                        try {
                            AddAudioWithVideoProcess.this.trimThread.join();
                        } catch (InterruptedException e2) {
                        }
                        // "-b:a 32k" is the only difference from the mp4 command above.
                        boolean success = Videokit.getInstance().process(new String[]{"-progress", filterComplexPath, "-i", AddAudioWithVideoProcess.this.trim_video_path, "-i", AddAudioWithVideoProcess.this.merge_audio_path, "-strict", "experimental", "-filter_complex", "[1:a]atrim=0:" + trimAudioTime + ",asetpts=PTS-STARTPTS[aud1];[0:a]volume=" + videoSegmentVolume + "[vv_aud2];[aud1]volume=" + audioVolume + "[av_aud1];[av_aud1][vv_aud2]amix=inputs=2:duration=shortest[m_out]", "-map", "0:v", "-map", "[m_out]", "-q:v", "5", "-b:a", "32k", "-shortest", "-y", VideoOutputPath});
                        AddAudioWithVideoProcess add_audio_with_video_process = AddAudioWithVideoProcess.this;
                        if (success) {
                            Log.e("process", "success excuding mp4");
                            add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                            return;
                        }
                        Log.e("process", "fail");
                        add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_fail", context);
                    }
                }).start();
            }
        } else if (extension.equals("mp4")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AddAudioWithVideoProcess.this.audio_duration_long < AddAudioWithVideoProcess.this.video_duration_long) {
                            AddAudioWithVideoProcess.this.mergeThread.start();
                            AddAudioWithVideoProcess.this.mergeThread.join();
                        } else {
                            AddAudioWithVideoProcess.this.merge_audio_path = audioInputPath;
                        }
                    } catch (InterruptedException e) {
                    }
                    AddAudioWithVideoProcess.this.trim_video_path = AddAudioStaticMember.getTempPath("trimvideotest" + System.currentTimeMillis(), videoInputPath.trim().substring(videoInputPath.trim().lastIndexOf(".") + 1, videoInputPath.trim().length()));
                    AddAudioWithVideoProcess.this.trimThread.start();
                    try {
                        AddAudioWithVideoProcess.this.trimThread.join();
                    } catch (InterruptedException e2) {
                    }
                    AddAudioWithVideoProcess add_audio_with_video_process = AddAudioWithVideoProcess.this;
                    // The trimmed video stream is copied, the first audio stream of the audio
                    // input is mapped, and -shortest ends the output with the shorter stream.
                    if (Videokit.getInstance().process(new String[]{"-progress", filterComplexPath, "-i", AddAudioWithVideoProcess.this.trim_video_path, "-i", AddAudioWithVideoProcess.this.merge_audio_path, "-strict", "experimental", "-c:v", "copy", "-map", "0:v:0", "-map", "1:a:0","-shortest", "-y", VideoOutputPath})) {
                        Log.e("process", "success");
                        add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                        return;
                    }
                    Log.e("process", "fail");
                    add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_fail", context);
                }
            }).start();
        } else {
            // The worker below reads these fields instead of the parameters, so they must be set
            // before the thread starts.
            selectedVideoPath = videoInputPath;
            selectedProgressPath = filterComplexPath;
            selectedOutputPath = VideoOutputPath;
            broadcastContext = context;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AddAudioWithVideoProcess.this.audio_duration_long < AddAudioWithVideoProcess.this.video_duration_long) {
                            AddAudioWithVideoProcess.this.mergeThread.start();
                            AddAudioWithVideoProcess.this.mergeThread.join();
                        } else {
                            AddAudioWithVideoProcess.this.merge_audio_path = audioInputPath;
                        }
                    } catch (InterruptedException e) {
                    }


                    AddAudioWithVideoProcess.this.trim_video_path = AddAudioStaticMember.getTempPath("trimvideotest" + System.currentTimeMillis(), AddAudioWithVideoProcess.this.selectedVideoPath.trim().substring(AddAudioWithVideoProcess.this.selectedVideoPath.trim().lastIndexOf(".") + 1, AddAudioWithVideoProcess.this.selectedVideoPath.trim().length()));
                     AddAudioWithVideoProcess.this.trimThread.start();
                    try {
                        AddAudioWithVideoProcess.this.trimThread.join();
                    } catch (InterruptedException e2) {
                    }
                    // Here the video is re-encoded at quality 5 and the audio at 32 kbit/s, and
                    // -shortest ends the output with the shorter stream.
                    boolean success = Videokit.getInstance().process(new String[]{"-progress",  AddAudioWithVideoProcess.this.selectedProgressPath, "-i", AddAudioWithVideoProcess.this.trim_video_path, "-i", AddAudioWithVideoProcess.this.merge_audio_path, "-filter_complex", "[1:a]apad", "-strict", "experimental", "-map", "0:v:0", "-map", "1:a:0", "-b:a", "32k", "-qscale:v", "5","-shortest", "-y",  AddAudioWithVideoProcess.this.selectedOutputPath});
                    AddAudioWithVideoProcess add_audio_with_video_process = AddAudioWithVideoProcess.this;
                    if (success) {
                        Log.e("process", "success");
                        add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_sucess", AddAudioWithVideoProcess.this.broadcastContext);
                        return;
                    }
                    Log.e("process", "fail");
                    add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_fail", AddAudioWithVideoProcess.this.broadcastContext);

                }
            }).start();
        }
    }

    /**
     * Keeps the full video and replaces only the audio span. The video's own audio is split at the
     * span's start and end, the middle part is mixed with the new audio, and the three parts are
     * joined again. The same four-way choice on video audio and extension applies.
     */
    public void addAudioToVideo(final String audioInputPath, final String videoInputPath, final String audioVolume, final String videoVolume, final String videoSegmentVolume, final String audioStartTime, final String audioEndTime, final String filterComplexPath, String extension, boolean isAudioAvailable, final String VideoOutputPath, final Context context) {
        if (isAudioAvailable) {
            // Here the test is case-sensitive for both audio cases, so "MP4" takes the 32 kbit/s
            // branches.
            final String trimAudioTime = "" + ((int) (Float.parseFloat(audioEndTime) - Float.parseFloat(audioStartTime)));
            if (extension.equals("mp4")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (AddAudioWithVideoProcess.this.audio_duration_long < AddAudioWithVideoProcess.this.video_duration_long) {
                                AddAudioWithVideoProcess.this.mergeThread.start();
                                AddAudioWithVideoProcess.this.mergeThread.join();
                            } else {
                                AddAudioWithVideoProcess.this.merge_audio_path = audioInputPath;
                            }
                        } catch (InterruptedException e) {
                        }
                        // For start "10" and end "25", the video audio splits into 0-10 s and 25
                        // s-end at the video gain and 10-25 s at the segment gain. That middle
                        // part is mixed with the first 15 s of the new audio at the audio gain.
                        // asetpts resets each part to start at zero, so concat joins them back to
                        // back.
                        boolean success = Videokit.getInstance().process(new String[]{"-progress", filterComplexPath, "-i", videoInputPath, "-i", AddAudioWithVideoProcess.this.merge_audio_path, "-strict", "experimental", "-filter_complex", "[0:a]atrim=0:" + audioStartTime + ",asetpts=PTS-STARTPTS[v_aud1];[0:a]atrim=" + audioStartTime + ":" + audioEndTime + ",asetpts=PTS-STARTPTS[v_aud2];[0:a]atrim=start=" + audioEndTime + ",asetpts=PTS-STARTPTS[v_aud3];[1:a]atrim=0:" + trimAudioTime + ",asetpts=PTS-STARTPTS[aud1];[v_aud1]volume=" + videoVolume + "[vv_aud1];[v_aud2]volume=" + videoSegmentVolume + "[vv_aud2];[v_aud3]volume=" + videoVolume + "[vv_aud3];[aud1]volume=" + audioVolume + "[av_aud1];[av_aud1][vv_aud2]amix=inputs=2:duration=shortest[m_out];[vv_aud1][m_out][vv_aud3]concat=n=3:v=0:a=1[aout]", "-map", "0:v", "-map", "[aout]", "-q:v", "5", "-shortest", "-y", VideoOutputPath});
                        AddAudioWithVideoProcess add_audio_with_video_process = AddAudioWithVideoProcess.this;
                        if (success) {
                            Log.e("process", "success mp4");
                            add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                            return;
                        }
                        Log.e("process", "fail");
                        add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_fail", context);
                    }
                }).start();
                return;
            }
            new Thread(new Runnable()
            {
                @Override
                public void run() {
                    try {
                        if (AddAudioWithVideoProcess.this.audio_duration_long < AddAudioWithVideoProcess.this.video_duration_long) {
                            AddAudioWithVideoProcess.this.mergeThread.start();
                            AddAudioWithVideoProcess.this.mergeThread.join();
                        } else {
                            AddAudioWithVideoProcess.this.merge_audio_path = audioInputPath;
                        }
                    } catch (InterruptedException e) {
                    }
                    // Same graph as the mp4 branch, with the audio re-encoded at 32 kbit/s.
                    boolean success = Videokit.getInstance().process(new String[]{"-progress",filterComplexPath, "-i", videoInputPath, "-i", AddAudioWithVideoProcess.this.merge_audio_path, "-strict", "experimental", "-filter_complex", "[0:a]atrim=0:" + audioStartTime + ",asetpts=PTS-STARTPTS[v_aud1];[0:a]atrim=" + audioStartTime + ":" + audioEndTime + ",asetpts=PTS-STARTPTS[v_aud2];[0:a]atrim=start=" + audioEndTime + ",asetpts=PTS-STARTPTS[v_aud3];[1:a]atrim=0:" + trimAudioTime + ",asetpts=PTS-STARTPTS[aud1];[v_aud1]volume=" + videoVolume + "[vv_aud1];[v_aud2]volume=" + videoSegmentVolume + "[vv_aud2];[v_aud3]volume=" + videoVolume + "[vv_aud3];[aud1]volume=" + audioVolume + "[av_aud1];[av_aud1][vv_aud2]amix=inputs=2:duration=shortest[m_out];[vv_aud1][m_out][vv_aud3]concat=n=3:v=0:a=1[aout]", "-map", "0:v", "-map", "[aout]", "-q:v", "5", "-b:a", "32k", "-shortest", "-y", VideoOutputPath});
                    AddAudioWithVideoProcess add_audio_with_video_process = AddAudioWithVideoProcess.this;
                    if (success) {
                        Log.e("process", "success excuding mp4");
                        add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                        return;
                    }
                    Log.e("process", "fail");
                    add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_fail", context);

                }
            }).start();
        } else if (extension.equals("mp4")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The trim step is not used in this method, so only the merge can run
                        // before the final command.
                        if (AddAudioWithVideoProcess.this.audio_duration_long < AddAudioWithVideoProcess.this.video_duration_long) {
                            AddAudioWithVideoProcess.this.mergeThread.start();
                            AddAudioWithVideoProcess.this.mergeThread.join();
                        } else {
                            AddAudioWithVideoProcess.this.merge_audio_path = audioInputPath;
                        }
                    } catch (InterruptedException e) {
                    }
                    // The whole video stream is copied, and the new audio becomes the only audio
                    // track. -shortest cuts at the shorter of the two.
                    boolean info = Videokit.getInstance().process(new String[]{"-progress", filterComplexPath, "-i", videoInputPath, "-i", AddAudioWithVideoProcess.this.merge_audio_path, "-strict", "experimental", "-c:v", "copy", "-map", "0:v:0", "-map", "1:a:0", "-shortest", "-y", VideoOutputPath});
                    AddAudioWithVideoProcess add_audio_with_video_process = AddAudioWithVideoProcess.this;
                    if (info) {
                        Log.e("process", "success");
                        add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                        return;
                    }
                    Log.e("process", "fail");
                    add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_fail", context);
                }
            }).start();
        } else {
            // The worker reads the context back from this field for its broadcasts.
            broadcastContext = context;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AddAudioWithVideoProcess.this.audio_duration_long < AddAudioWithVideoProcess.this.video_duration_long) {
                            AddAudioWithVideoProcess.this.mergeThread.start();
                            AddAudioWithVideoProcess.this.mergeThread.join();
                        } else {
                            AddAudioWithVideoProcess.this.merge_audio_path = audioInputPath;
                        }
                    } catch (InterruptedException e) {
                    }
                    // The video is re-encoded at quality 5 with 32 kbit/s audio. -shortest ends
                    // the output with the shorter stream.
                    boolean success = Videokit.getInstance().process(new String[]{"-progress", filterComplexPath, "-i", videoInputPath, "-i", AddAudioWithVideoProcess.this.merge_audio_path, "-filter_complex", "[1:a]apad","-strict", "experimental", "-map", "0:v:0", "-map", "1:a:0", "-b:a", "32k", "-qscale:v", "5", "-shortest", "-y", VideoOutputPath});
                    AddAudioWithVideoProcess add_audio_with_video_process = AddAudioWithVideoProcess.this;
                    if (success) {
                        Log.e("process", "success");
                        add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_sucess", AddAudioWithVideoProcess.this.broadcastContext);
                        return;
                    }
                    Log.e("process", "fail");
                    add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_fail", AddAudioWithVideoProcess.this.broadcastContext);
                }
            }).start();
        }
    }

    /**
     * Changes only the volume of the video's own audio, with no new audio file. One thread runs
     * one ffmpeg command and sends exactly one status.
     */
    public void volumeControlOfVideo(final String videoInputPath, final String videoVolume, boolean isAudioAvailable, final String filterComplexPath, final String VideoOutputPath, final String extension, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("volume_control_video", " " + filterComplexPath);
                Log.e("volume_control_video", " " + videoInputPath);
                Log.e("volume_control_video", " " + VideoOutputPath);
                AddAudioWithVideoProcess add_audio_with_video_process = AddAudioWithVideoProcess.this;
                boolean success;
                // This test ignores case. For mp4, the video stream is copied and only the audio
                // passes through the volume filter.
                if (extension.equalsIgnoreCase("mp4")) {
                    success = Videokit.getInstance().process(new String[]{"-progress", filterComplexPath, "-i", videoInputPath, "-strict", "experimental", "-vcodec", "copy", "-af", "volume=" + videoVolume, "-q:v", "5", "-y", VideoOutputPath});
                    if (success) {
                        Log.e("process", "successsssssss");
                        add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                        return;
                    }
                    add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_fail", context);
                    Log.e("process", "fail");
                    return;
                }
                // For other extensions, two copies of the same gain-scaled audio go into amix, and
                // the video is re-encoded at quality 5 with 32 kbit/s audio. No -y is given in
                // this command, unlike the others.
                success = Videokit.getInstance().process(new String[]{"-progress", filterComplexPath, "-i", videoInputPath, "-strict", "experimental", "-filter_complex", "[0:a]volume=" + videoVolume + "[vv_aud2];[0:a]volume=" + videoVolume + "[av_aud1];[vv_aud2][av_aud1]amix=inputs=2:duration=shortest[m_out]", "-map", "0:v", "-map", "[m_out]", "-q:v", "5", "-b:a", "32k", "-shortest", VideoOutputPath});
                if (success) {
                    Log.e("process", "successsssssss");
                    add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                    return;
                }
                add_audio_with_video_process.sendBroadCast(add_audio_with_video_process.processId, "com.dorsalia.AddAudio", "add_audio_fail", context);
                Log.e("process", "fail");
            }
        }).start();
    }

    /**
     * Reports the job result, then shuts down. The settings flag and the broadcast go out before
     * the kill and the stop, so both the stored state and the receivers get the status first.
     */
    public void sendBroadCast(int processId, String Action, String str,Context context) {
        // Only the exact string "add_audio_sucess" stores 2; any other status stores 3.
        FFmpegSettings.getSettings(context).SetSuccessFlagVideo(str.equals("add_audio_sucess") ? 2 : 3);
        Log.e("sedn", "broadcast method calling" + str);
        Intent intent = new Intent();
        intent.setAction(Action);
        // Receivers get the status string under the "status" extra of the given action.
        intent.putExtra("status", str);
        context.sendBroadcast(intent);
        // Kills the pid found in onStartCommand, which is 0 when no matching service was listed.
        android.os.Process.killProcess(processId);
        context.stopService(new Intent(context, AddAudioWithVideoProcess.class));
        Toast.makeText(context, "trim process broadcast calling", Toast.LENGTH_SHORT).show();
    }

}
