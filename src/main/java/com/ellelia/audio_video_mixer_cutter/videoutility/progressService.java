package com.ellelia.audio_video_mixer_cutter.videoutility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads ffmpeg's "-progress" file about every 500 ms on its own thread and keeps
 * progressShowActivity.mProgressStatus at the finished share of "totaltime" (ms, as text). It stops
 * when ffmpeg writes progress=end or the job's success flag is 2 (done) or 3 (failed).
 */
public class progressService extends Service {
    private long totalTime;
    private volatile boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while the thread runs only replaces totalTime; no second thread is made. A
        // missing or non-numeric extra throws NumberFormatException.
        totalTime = Long.parseLong(intent.getStringExtra("totaltime"));
        if (!running) {
            running = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        String text = readFile(FFmpegBroadCastReciever.getVideoTextFilePath1());
                        int flag = FFmpegSettings.getSettings(progressService.this).getSuccessFlagVideo();
                        // Flag 2 forces 100, since the progress file may not yet hold progress=end
                        // when the job reports done.
                        progressShowActivity.mProgressStatus = flag == 2 ? 100 : percent(text, totalTime);
                        // The status is set before this check, so the final value is published
                        // before the loop stops.
                        if (flag == 2 || flag == 3 || text.contains("progress=end"))
                            break;
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    // Cleared so that a later start makes a new reading thread.
                    running = false;
                    stopSelf();
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The loop sees this at its next check, at most about 500 ms later.
        running = false;
        super.onDestroy();
    }

    /** The whole file, or "" while it cannot be read. */
    static String readFile(String path) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line).append('\n');
            reader.close();
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * Percentage (0..100) of totalMs reached in the last complete block of a "-progress" file.
     * out_time_ms and out_time_us both hold microseconds; a block ends with its progress= line,
     * and progress=end gives 100.
     */
    static int percent(String progressFileText, long totalMs) {
        long pending = -1, outTimeUs = -1;
        for (String line : progressFileText.split("\n")) {
            line = line.trim();
            if (line.startsWith("out_time_ms=") || line.startsWith("out_time_us=")) {
                try {
                    // Both prefixes are 12 characters long, so one substring serves both.
                    pending = Long.parseLong(line.substring(12));
                } catch (NumberFormatException e) {
                }
            } else if (line.startsWith("progress=")) {
                if (line.equals("progress=end"))
                    return 100;
                // The time counts only once its block's progress= line is read, so a block still
                // being written is ignored.
                outTimeUs = pending;
            }
        }
        if (outTimeUs <= 0 || totalMs <= 0)
            return 0;
        // Microseconds to a percentage of milliseconds: 1,500,000 us of 3000 ms gives 1,500,000 /
        // 10 / 3000 = 50.
        return (int) Math.min(100, outTimeUs / 10 / totalMs);
    }
}
