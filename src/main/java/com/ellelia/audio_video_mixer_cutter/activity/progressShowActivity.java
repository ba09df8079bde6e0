package com.ellelia.audio_video_mixer_cutter.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.fragmentexamplenew.ActivityOutputFragmentNew;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.videoutility.progressService;

/**
 * Shows the running job's progress. With a "flag" extra it starts progressService with the job's
 * length in ms; it then shows mProgressStatus every 500 ms until the success flag is 2 (open the
 * output screen) or 3 (the result receiver has already toasted, so it just closes).
 */
public class progressShowActivity extends Activity {
    /** The open progress screen, finished by the result receivers on failure. */
    public static Activity context;
    /** Percentage 0..100 of the running job, written by progressService. */
    public static int mProgressStatus = 0;

    private ProgressBar progressBar;
    private TextView progressText;
    private Handler handler = new Handler();

    private Runnable update = new Runnable() {
        @Override
        public void run() {
            progressBar.setProgress(mProgressStatus);
            progressText.setText(mProgressStatus + "%");
            // FFmpegSettings holds the flag that the result service sets once the job ends.
            int flag = FFmpegSettings.getSettings(progressShowActivity.this).getSuccessFlagVideo();
            if (flag == 2) {
                Intent intent = new Intent(progressShowActivity.this, ActivityOutputFragmentNew.class);
                intent.putExtra("outputpath", SharedPref.getPreferencesPath(progressShowActivity.this,
                        SharedPref.outputfilepath_string));
                startActivity(intent);
                finish();
            } else if (flag == 3) {
                finish();
            } else {
                // Any other flag value means the job is still running, so polling goes on every
                // 500 ms.
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        context = this;
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressText = (TextView) findViewById(R.id.progress_text);

        String flag = getIntent().getStringExtra("flag");
        if (flag != null) {
            long totalTime;
            // The add-music job stores its own length. Other jobs take it from the input file's
            // metadata.
            if (flag.equals("Fragment_AddAudio"))
                totalTime = SharedPref.getPreferences(this, SharedPref.TotalTime_string);
            else
                totalTime = getDuration(SharedPref.getPreferencesPath(this, SharedPref.inputfilepath_string));
            Intent in = new Intent(this, progressService.class);
            // The length is sent as a decimal string in ms, for example "65000".
            in.putExtra("totaltime", "" + totalTime);
            startService(in);
        }
        // The first update runs at once instead of 500 ms later.
        handler.post(update);
    }

    /** Length of the media file in ms, 0 when it cannot be read. */
    private long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A missing duration makes parseLong throw, which also returns 0.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // A failure while releasing is ignored, since the result is already decided.
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Polling stops so that a destroyed screen cannot open the output screen later.
        handler.removeCallbacks(update);
        if (context == this)
            context = null;
        super.onDestroy();
    }
}
