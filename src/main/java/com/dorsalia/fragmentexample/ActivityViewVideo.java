/*
 * Sets up one playback screen whose media controller is tied to the video view, then plays
 * straight away.
 */
package com.dorsalia.fragmentexample;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ellelia.audio_video_mixer_cutter.R;

/** Plays the file of extra "videofilename" with the standard media controls. */
public class ActivityViewVideo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        // The anchor places the controller's bar over the video, and setMediaController lets taps
        // on the video show it.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(getIntent().getStringExtra("videofilename"));
        // Starting right after setting the path is fine, since VideoView waits until the file is
        // prepared.
        videoView.start();
    }
}
