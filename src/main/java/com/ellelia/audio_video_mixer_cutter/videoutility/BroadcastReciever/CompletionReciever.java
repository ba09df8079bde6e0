/*
 * Handles the broadcast sent when an FFmpeg job finishes. It keeps the output and input video
 * paths in static fields and also saves the output path in shared preferences. It passes the
 * success counter to the FFmpeg settings. When the stored value reads back as 3, it shows a
 * failure toast, closes the progress screen and deletes the output file. Other classes can read
 * the static paths and flag once the broadcast has arrived.
 */
package com.ellelia.audio_video_mixer_cutter.videoutility.BroadcastReciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.SharedPref;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;
import com.ellelia.audio_video_mixer_cutter.videoutility.staticthings.staticVariables;

import java.io.File;

public class CompletionReciever extends BroadcastReceiver {
    FFmpegSettings ffmpegSettings;
    public static String rotVideoPath;
    public static String videoPath;
    public static boolean FFmpegResultFlag;

    public void onReceive(Context context, Intent intent) {
        // Only the completion action is handled;
        // other actions are ignored.
        if (intent.getAction().equals(staticVariables.CUSTOM_INTENT)) {
            ffmpegSettings = FFmpegSettings.getSettings(context);
            rotVideoPath = intent.getStringExtra("PathofOutputVideo");
            SharedPref.setPreferencesPath(context, SharedPref.outputfilepath_string, rotVideoPath);
            videoPath = intent.getStringExtra("PathofInputVideo");
            // A missing extra yields 0.
            int counterSuccess = intent.getIntExtra("SuccessCounterValue", 0);
            if (staticVariables.logAreOpen)
                Log.e("Service 4", "value of rotVideoPath" + rotVideoPath +
                        "success counter" + counterSuccess);
            if (staticVariables.logAreOpen) Log.e("Service 4", "value of videoPath" + videoPath);

            // Set on every completion broadcast, whatever the counter value.
            FFmpegResultFlag = true;

            ffmpegSettings.SetSuccessFlagVideo(counterSuccess);
            // The counter is stored and then read back, so this check uses the stored value, and
            // only 3 takes the failure path.
            if (ffmpegSettings.getSuccessFlagVideo() == 3) {
                Toast.makeText(context, context.getResources().getString(R.string.video_failed_toast),
                        Toast.LENGTH_SHORT).show();
                // The progress activity may not be open, hence the null check.
                if (progressShowActivity.context != null) {
                    progressShowActivity.context.finish();
                }

                try {
                    // Reads back the output path saved to preferences earlier in this method.
                    File file = new File(SharedPref.getPreferencesPath(context, SharedPref.outputfilepath_string));
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception ex) {
                }

            }
            // Runs on every completion broadcast, on success or failure.
            FFmpegBroadCastReciever.freeFile();

        }
    }


}
