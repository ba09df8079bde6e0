/*
 * Runs a screen where a chosen video plays in a square view and one song can be laid over a span
 * of it, trimmed, previewed and exported. The song, its span, its trim and its volumes live in
 * entry 0 of the shared static list in AddAudioStaticMember. The gallery result, the edit dialog,
 * the span bar and the export all read or write that entry. While the video plays, two handler
 * chains poll. One moves the position bar every 500 ms; the other, every 200 ms, starts or stops a
 * looping song player as the position enters or leaves the span and switches the video gain
 * between the selected and unselected levels. Export hands a map of paths, times and volumes to a
 * background service and opens a progress screen, and slider values 0..99 become gains through 1 -
 * ln(100 - v)/ln(100), so 90 gives 0.5 and 99 gives 1.0.
 */
package com.ellelia.audio_video_mixer_cutter.addaudiotovideo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.SharedPref;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.Process.AddAudioWithVideoProcess;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.Process.TrimAudioProcess;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audio.ActivityAudioGallery;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audio.Utilities;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audioseekcutter.RangeSeekBar;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audioseekcutter.RangeSeekBarPlay;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.broadcast.AddAudioWithVideoBroadcast;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.broadcast.TrimAudioBroadcast;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.util.AddAudioStaticMember;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.util.SelectedAudioSongList;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.videorangeseekbar.MediaModel;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.videorangeseekbar.WindowedSeekBar;
import com.ellelia.audio_video_mixer_cutter.seekbar.MvideoView;

import java.io.File;
import java.util.HashMap;

/**
 * Works with one song: the add button opens the gallery only while the shared list is empty, and
 * every access to the list reads entry 0.
 */
public class AddMusicActivity extends Activity {

    /**
     * Read-only bar shown with the trim bar in the edit dialog; its max thumb follows the preview
     * position, and seekLayout rebuilds it each time the dialog opens.
     */
    RangeSeekBarPlay<Integer> playRangeSeekBar;
    private RelativeLayout add_audio_button;
    private ImageButton edit_audio_button, delete_audio_button;
    private SeekBar seek_all_part_volume, video_control_seekbar,
            seek_selected_part_volume, seek_unselected_part_volume;
    /**
     * Screen size in pixels, read in onCreate; width sets both sides of the square video area and,
     * less 25 dp, the width of the span bar.
     */
    private int height, width;
    private MvideoView selected_video_for_add_audio;
    private Button video_play_pause_button;
    /**
     * Path of the original song, set by the edit button before the trim dialog opens; the dialog's
     * first player and each preview player load from it.
     */
    private String audioUri;
    private Intent intent_from_video_gallery;
    private RelativeLayout video_view_layout;
    private LinearLayout top_edit_delete_layout, video_rannge_linerlayout;
    private TextView video_start_time, video_end_time, videorage_leftthum_time,
            videorage_rightthum_time, audio_song_title;
    private ViewGroup layout;
    /**
     * Editable trim bar in the edit dialog, measured in milliseconds of the song; its selected min
     * and max are the trim start and end.
     */
    RangeSeekBar<Integer> rangeSeekBar;
    /**
     * True while the dialog preview plays; the observer checks it on each tick and ends its chain
     * once it is false.
     */
    private boolean playflag;

    /**
     * Last gain worked out by the outside-span slider in the volume dialog.
     */
    float unselectedVolumeLevel;

    private ImageButton setting, back_button;

    private Dialog dialog;
    private TextView textViewLeft;
    private TextView textViewMid;
    private TextView textViewRight;
    /**
     * Trim bounds in milliseconds, loaded from entry 0 when the dialog opens and changed by the
     * trim bar; only the dialog's done button writes them back to the entry.
     */
    private int startTime;
    private int endTime;
    private TextView musicTitle;
    private Button dialogBtnCancel;
    private Button dialogBtnDone;
    private Button dialogBtnPlay;
    private ImageButton done;
    /**
     * Interstitial ad built in onCreate and asked to load again each time it is closed.
     */
    private InterstitialAd mInterstitialAdMob;
    private ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static handle lets other code reach this screen; clearing it here means it no longer
        // points at a destroyed screen.
        if (addMusicActivity_context != null) {
            addMusicActivity_context = null;
        }
        // Stops the 500 ms and 200 ms polling chains and frees both song players.
        releaseHandlers();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses the video, shows the play icon and frees both song players.
        // The 200 ms chain sees a paused video on its next tick and creates no new player.
        try {

            if (selected_video_for_add_audio != null) {

                selected_video_for_add_audio.pause();

                video_play_pause_button
                        .setBackgroundResource(R.drawable.player_play);
            }
            if (first_audio_medeaplayer != null) {
                first_audio_medeaplayer.pause();
                first_audio_medeaplayer.release();
                first_audio_medeaplayer = null;

            }

            if (editbutton_audio_medeaplayer != null) {

                editbutton_audio_medeaplayer.pause();
                editbutton_audio_medeaplayer.release();
                editbutton_audio_medeaplayer = null;
                // The preview is over, so the observer's next tick ends its chain.
                playflag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when the gallery returned data for the add request and the shared list then
        // holds an entry; a null result leaves the screen as it was.
        if (data != null) {
            if (requestCode == REQUEST_FOR_ADD_AUDIO) {
                if (AddAudioStaticMember.listof_add_Audio.size() >= 1) {
                    // The span row is built against video_duration, which stays 0 until the video
                    // is prepared.
                    MediaModel mediamodel = new MediaModel("name-", 0, 100, 0,
                            (int) video_duration);
                    View view = viewCreation(AddMusicActivity.this,
                            mediamodel.getLv(), mediamodel.getRv(), 0);
                    video_rannge_linerlayout.addView(view);

                    // The row's listener reads these label fields only when a thumb moves, so
                    // finding them after the row is built is early enough.
                    videorage_leftthum_time = (TextView) findViewById(R.id.videorage_leftthumb_time);
                    videorage_rightthum_time = (TextView) findViewById(R.id.videorage_rightthumb_time);
                    videorage_leftthum_time.setText(util
                            .milliSecondsToTimer(0));
                    videorage_rightthum_time.setText(util
                            .milliSecondsToTimer(video_duration));
                    // With a song attached the add button is hidden and the edit and delete
                    // buttons are shown; the delete listener reverses both.
                    add_audio_button.setVisibility(View.GONE);

                    top_edit_delete_layout.setVisibility(View.VISIBLE);
                    audio_song_title
                            .setText(AddAudioStaticMember.listof_add_Audio
                                    .get(0).getAudio_information().getTitle());

                }
            }

        }

    }

    /**
     * Request code shared by the gallery launch and the check in onActivityResult.
     */
    private int REQUEST_FOR_ADD_AUDIO = 100;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static AddMusicActivity addMusicActivity_context;

    /**
     * Prepares shared state for the progress screen before an export. The input and output paths
     * go to preferences. The input's length in milliseconds, read from its metadata, becomes the
     * job's total time both in a static field and in preferences.
     */
    private void SetFlagsandDurationForProcessActivity(String inputfilepath,
                                                       String outPath) {
        SharedPref.setPreferencesPath(AddMusicActivity.this,
                SharedPref.inputfilepath_string, inputfilepath);
        SharedPref.setPreferencesPath(AddMusicActivity.this,
                SharedPref.outputfilepath_string, outPath);

        // The duration key yields milliseconds as a decimal string, for example "60000" for a
        // one-minute clip.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(inputfilepath);

        String time = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The retriever is freed once the value is in hand, and a failure while freeing is ignored
        // because the value is already read.
        try { retriever.release(); } catch (Exception e) { }
        FFmpegBroadCastReciever.TotalTime = Long.parseLong(time);
        SharedPref.setPreferences(AddMusicActivity.this,
                SharedPref.TotalTime_string, Long.parseLong(time));

        // The result flag, the receiver's one-shot guard, the progress and its file are cleared and
        // the success flag set to 1 before each export, so the state from an earlier run is not
        // reported.
        FFmpegBroadCastReciever.FFmpegResultFlag = false;
        AddAudioWithVideoBroadcast.only_once = 0;
        progressShowActivity.mProgressStatus = 0;
        FFmpegBroadCastReciever.freeFile();
        FFmpegSettings.getSettings(AddMusicActivity.this)
                .SetSuccessFlagVideo(1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addmusic);
        // The ad is built before loadAdmobAd is called, because that method reads this field.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        addMusicActivity_context = AddMusicActivity.this;

        // Display size in pixels, taken once at creation.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        // Views are bound before listeners are attached, because bindListeners calls methods on
        // the views that bindViews finds.
        bindViews();
        bindListeners();
        // Clears leftover files from the temp folder; a failure is only logged and the screen
        // carries on.
        try {
            AddAudioStaticMember.deleteAllDirFile(getApplicationContext(),
                    AddAudioStaticMember.getTempPath("temp", "mp3"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        intent_from_video_gallery = getIntent();

        // The video path comes from the "videouri" extra and is also stored statically, where the
        // export reads it as the input video.
        if (intent_from_video_gallery != null) {
            video_url = intent_from_video_gallery.getStringExtra("videouri");
            AddAudioStaticMember.video_url = video_url;
        }

        // Edit and delete stay hidden until a song is added; INVISIBLE keeps their space in the
        // layout so nothing shifts when they appear.
        top_edit_delete_layout.setVisibility(View.INVISIBLE);
        // Makes the video area a square whose sides equal the screen width. The change is made on
        // the view's live params object and applies at the next layout pass.
        ViewGroup.LayoutParams params = video_view_layout.getLayoutParams();
        params.height = width;
        params.width = width;

        // Drops any song left in the shared static list from an earlier visit; the size test holds
        // for any list, so a non-null list is always cleared.
        if (AddAudioStaticMember.listof_add_Audio != null) {
            if (AddAudioStaticMember.listof_add_Audio.size() >= 0) {
                AddAudioStaticMember.listof_add_Audio.clear();

            }
        }

        // Loads the video. Gain, bar length, duration and span range are set only once it is
        // prepared.
        controlVideo(selected_video_for_add_audio, video_url);

        // Tapping the video area and pressing the play button toggle playback through the same
        // method.
        video_view_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performVideoViewClick(selected_video_for_add_audio,
                        video_play_pause_button);

            }
        });
        video_play_pause_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performVideoViewClick(selected_video_for_add_audio,
                        video_play_pause_button);

            }
        });
        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddMusicActivity.this.finish();

            }
        });
    }

    /**
     * Attaches the listener objects held in fields; needs bindViews to have run first.
     */
    void bindListeners() {
        video_control_seekbar
                .setOnSeekBarChangeListener(video_control_seek_listner);
        add_audio_button.setOnClickListener(add_audio_button_listner);
        delete_audio_button.setOnClickListener(delete_audio_button_listner);
        edit_audio_button.setOnClickListener(edit_audio_button_listner);
        selected_video_for_add_audio
                .setOnCompletionListener(selected_video_complete_listner);
        done.setOnClickListener(done_button_listner);
        setting.setOnClickListener(volumeSettingClickListener);

    }

    /**
     * Finds the views of the addmusic layout; the dialogs find their own views when they open.
     */
    void bindViews() {
        selected_video_for_add_audio = (MvideoView) findViewById(R.id.video_view_for_add_audio);
        video_play_pause_button = (Button) findViewById(R.id.videoplay_pause_btn);
        video_view_layout = (RelativeLayout) findViewById(R.id.video_view_layout);
        video_control_seekbar = (SeekBar) findViewById(R.id.videoview_control_seekbar);
        add_audio_button = (RelativeLayout) findViewById(R.id.addmusicbtn);
        edit_audio_button = (ImageButton) findViewById(R.id.edit_musicbtn);
        delete_audio_button = (ImageButton) findViewById(R.id.delete_musicbtn);

        video_start_time = (TextView) findViewById(R.id.start_video_time);
        video_end_time = (TextView) findViewById(R.id.end_video_time);

        video_rannge_linerlayout = (LinearLayout) findViewById(R.id.videorange_linerlayout);

        done = (ImageButton) findViewById(R.id.add_music_audio_done);
        setting = (ImageButton) findViewById(R.id.video_volume_setting);
        top_edit_delete_layout = (LinearLayout) findViewById(R.id.top_edit_delete_layout);
        audio_song_title = (TextView) findViewById(R.id.song_title);
        back_button = (ImageButton) findViewById(R.id.backButton);

    }

    /**
     * Listener objects are field initialisers, so they exist before onCreate calls bindListeners.
     */
    private View.OnClickListener add_audio_button_listner = new AddAudioClickListener();

    /**
     * Slider value for the video gain outside the song span, or over the whole clip when no span
     * splits it; some callers take 100 as 99 before applying it.
     */
    private int all_video_volume = 100;
    private int audioVolume = 100;

    /**
     * Handler that runs the 200 ms song-control chain.
     */
    private Handler audio_control_handler = new Handler();
    private SeekBar.OnSeekBarChangeListener audio_volume_seek_listner = new AudioVolumeSeekListener();
    /**
     * Which export the save dialog starts: 1 for the song span only, the default and reset each
     * time the dialog opens, or 2 for the whole video.
     */
    private short check_selected_or_not_selected = 1;

    /**
     * Opens the trim dialog for entry 0's song. It reads the saved trim bounds, loads the original
     * song into a fresh preview player to learn its length, and builds the trim bar from 0 to that
     * length. It needs audioUri set first, which the edit button does. Cancel, done and back each
     * free the preview player; done also stores the bounds and, when they cut the song, starts a
     * trim service writing to a new temp file.
     */
    public void DoneWithselectAudio() {

        dialog = new Dialog(AddMusicActivity.this, R.style.myTheme);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.singlethumb_audio_dialog);

        startTime = (int) AddAudioStaticMember.listof_add_Audio.get(0)
                .getAudioStartTime();
        endTime = (int) AddAudioStaticMember.listof_add_Audio.get(0)
                .getAudioEndTime();

        // A touch outside does not close the dialog, but back does, and that runs the cancel
        // listener set at the end.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        video_play_pause_button.setBackgroundResource(R.drawable.player_play);

        dialogBtnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        dialogBtnDone = (Button) dialog.findViewById(R.id.btnDone);
        dialogBtnPlay = (Button) dialog.findViewById(R.id.btnplay);
        SeekBar audioVolumeseekbar = (SeekBar) dialog
                .findViewById(R.id.audio_volume_seekbar);
        // The slider runs 0..100 and opens at the entry's saved song volume; its listener writes
        // every change back to the entry.
        audioVolumeseekbar.setMax(100);
        audioVolumeseekbar
                .setProgress(AddAudioStaticMember.listof_add_Audio.get(0)
                        .getAudioVolume());
        audioVolumeseekbar.setOnSeekBarChangeListener(audio_volume_seek_listner);

        musicTitle = (TextView) dialog.findViewById(R.id.txt_title);
        // Shows the file name of the original song.
        musicTitle.setText(new File(audioUri).getName());
        // Any earlier preview player is freed before a new one takes the field.
        if (editbutton_audio_medeaplayer != null) {
            editbutton_audio_medeaplayer.release();
            editbutton_audio_medeaplayer = null;
        }
        // Prepared synchronously so its duration is known when the trim bar is built below.
        editbutton_audio_medeaplayer = new MediaPlayer();
        try {
            editbutton_audio_medeaplayer.setDataSource(audioUri.toString());
            editbutton_audio_medeaplayer.prepare();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The song length becomes the trim bar's max; for example, a 180000 ms song with saved
        // bounds 0..180000 shows the whole song selected.
        seekLayout(startTime, endTime,
                editbutton_audio_medeaplayer.getDuration(), dialog);

        // ************When cancel button click**********//
        dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (editbutton_audio_medeaplayer != null) {
                    editbutton_audio_medeaplayer.release();
                    editbutton_audio_medeaplayer = null;

                }
                // The dialog and its views are dropped so that the next open builds fresh ones.
                dialog.dismiss();
                dialog = null;
                dialogBtnCancel = null;
                dialogBtnDone = null;
                dialogBtnPlay = null;
                musicTitle = null;

                // Clearing the flag and the observer's queue ends any preview tick still pending.
                playflag = false;
                videoStateObserver.removeCallbacksAndMessages(null);
            }

        });

        // ************When done button click**********//

        dialogBtnDone.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The bounds are stored before the length check, so even a span too short to keep
                // is saved on the entry.
                SelectedAudioSongList selectlist = AddAudioStaticMember.listof_add_Audio
                        .get(0);
                selectlist.setAudioStartTime(startTime);
                selectlist.setAudioEndTime(endTime);
                // The preview is freed first, so a rejected span leaves the dialog open with no
                // preview running.
                if (editbutton_audio_medeaplayer != null) {
                    editbutton_audio_medeaplayer.release();
                    editbutton_audio_medeaplayer = null;
                    playflag = false;
                }
                // A span of 1 ms or less is refused with a message and the dialog stays open; for
                // example, 5000..5001 is refused and 5000..5002 passes.
                if (((endTime - startTime) <= 1)) {
                    Toast.makeText(AddMusicActivity.this,
                            getString(R.string.trim_audio_alert),
                            Toast.LENGTH_SHORT).show();
                    return;

                }

                // this is the procedure of trim
                if (((endTime - startTime) < AddAudioStaticMember.listof_add_Audio
                        .get(0).getAudio_information().getDuration())) {

                    // Trims only when the kept span is shorter than the song; for example,
                    // 10000..25000 of a 180000 ms song is cut, while 0..180000 uses the song as
                    // is. The trim receiver's one-shot guard is reset so that this job reports.
                    TrimAudioBroadcast.only_once = 0;
                    // The temp file name carries the current time and the song's own extension,
                    // the text after its last dot; for example, song.mp3 gives mp3.
                    String trim_path = AddAudioStaticMember
                            .getTempPath(
                                    "trim" + System.currentTimeMillis(),
                                    audioUri
                                            .toString()
                                            .trim()
                                            .substring(
                                                    audioUri.toString().trim()
                                                            .lastIndexOf(".") + 1,
                                                    audioUri.toString().trim()
                                                            .length()));
                    // Playback and export read this trimmed path, so from here on they use the cut
                    // file.
                    AddAudioStaticMember.listof_add_Audio.get(0)
                            .setTrimed_audio_path(trim_path);

                    Intent audio_trim_process_intent = new Intent(
                            AddMusicActivity.this, TrimAudioProcess.class);
                    // The trim service gets a start time and a length (end - start), not an end
                    // time, as HH:MM:SS.mmm. For example 10000..25000 sends 00:00:15.000 as the length.
                    audio_trim_process_intent.putExtra("trim_start_time",
                            AddAudioStaticMember.getTimeForTrackFormat(startTime)
                                    + String.format(".%03d", startTime % 1000));
                    audio_trim_process_intent.putExtra("trim_end_time",
                            AddAudioStaticMember.getTimeForTrackFormat(endTime
                                    - startTime) + String.format(".%03d", (endTime - startTime) % 1000));
                    // The input is always the original song, so a second edit cuts from the full
                    // song and not from an earlier cut.
                    audio_trim_process_intent.putExtra("inputpath",
                            audioUri.toString());
                    audio_trim_process_intent.putExtra("outputpath", trim_path);
                    startService(audio_trim_process_intent);

                    // A progress dialog kept in a static field is shown while the trim runs.
                    AddAudioStaticMember.progress_dialog = new ProgressDialog(
                            AddMusicActivity.this);
                    AddAudioStaticMember.progress_dialog.setTitle("wait");
                    AddAudioStaticMember.progress_dialog.show();

                } else {
                    // The whole song again: the song itself replaces an earlier cut.
                    AddAudioStaticMember.listof_add_Audio.get(0).setTrimed_audio_path(audioUri);
                }// end of trim procedure

                // Reached for both the cut case and the whole-song case; the refused case returned
                // earlier.
                dialog.dismiss();
            }
        });

        // ************When play button click**********//

        dialogBtnPlay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                try {
                    // The play bar is hidden at each press; the observer shows it again on every
                    // tick while a preview runs.
                    playRangeSeekBar.setVisibility(View.INVISIBLE);
                    performVideoViewClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Back closes the dialog as a cancel, so the preview player is freed here as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (editbutton_audio_medeaplayer != null) {
                    editbutton_audio_medeaplayer.release();
                    editbutton_audio_medeaplayer = null;
                    playflag = false;
                }
            }
        });

    }

    private View.OnClickListener delete_audio_button_listner = new DeleteAudioClickListener();
    private View.OnClickListener done_button_listner = new DoneClickListener();

    private View.OnClickListener edit_audio_button_listner = new EditAudioClickListener();
    private Runnable control_selected_audio = new ControlSelectedAudioRunnable();
    /**
     * Preview player for the trim dialog; null whenever no dialog preview player is open.
     */
    private MediaPlayer editbutton_audio_medeaplayer = null;

    /**
     * Song player for playback over the video. It is created on entering the span and freed on
     * leaving it, on pause, at clip end, and when the screen pauses or closes.
     */
    private MediaPlayer first_audio_medeaplayer = null;

    /**
     * Preview gain set by the dialog's volume slider; starts at 1.0, full gain.
     */
    private float seek_audioVolume = 1;
    private MediaPlayer.OnCompletionListener selected_video_complete_listner = new SelectedVideoCompletionListener();

    /**
     * Video slider values inside and outside the span; 100 is taken as 99 before they are applied.
     */
    private int selected_video_volume = 100, unselected_video_volume = 100;
    private Utilities util = new Utilities();

    /**
     * One observer serves every preview opened on this screen.
     */
    public StateObserver videoStateObserver = new StateObserver();

    /**
     * Drives the dialog preview. Each tick moves the play bar to the player's position and shows
     * its time. Once playback reaches the trim end or stops, it pauses, rewinds to the trim start
     * and clears playflag. Ticks come about 100 ms apart while the preview plays.
     */
    private class StateObserver extends Handler {

        /**
         * Stops startVideoProgressObserving from queuing a second first message before the first
         * one is handled.
         */
        private boolean alreadyStarted = false;
        private Runnable observerWork;

        /**
         * Called when a preview starts; sends the first message at once.
         */
        private void startVideoProgressObserving() {

            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {

            // Cleared on every tick so a later start call can queue a first message again.
            alreadyStarted = false;
            // A stopped preview ends the chain here, before the player is touched; cancel, done,
            // back and onPause all clear the flag when they free the player.
            if (!playflag) {
                return;

            }
            playRangeSeekBar.setSelectedMaxValue(editbutton_audio_medeaplayer
                    .getCurrentPosition());
            playRangeSeekBar.setVisibility(View.INVISIBLE);

            // Continues while the player plays and its position is below the trim end; for
            // example, with trim 5000..20000 a tick at 19950 goes on and one at 20010 stops.
            if (editbutton_audio_medeaplayer.isPlaying()
                    && editbutton_audio_medeaplayer.getCurrentPosition() < rangeSeekBar
                    .getSelectedMaxValue()) {

                // observerWork is never set, so the posted empty message comes back to handleMessage
                postDelayed(observerWork, 100);
                playRangeSeekBar.setVisibility(View.VISIBLE);
                textViewMid.setText(""
                        + util.milliSecondsToTimer(playRangeSeekBar
                        .getSelectedMaxValue()));

            } else if (editbutton_audio_medeaplayer.isPlaying() || playflag) {

                // Reached once the end is passed, or when playback stopped while playflag was
                // still true. The player is paused and rewound to the trim start, and the play
                // icon is restored.
                editbutton_audio_medeaplayer.pause();
                dialogBtnPlay
                        .setBackgroundResource(R.drawable.atv_music_play);
                editbutton_audio_medeaplayer.seekTo(rangeSeekBar
                        .getSelectedMinValue());
                playRangeSeekBar.setSelectedMinValue(rangeSeekBar
                        .getSelectedMinValue());
                playRangeSeekBar.setVisibility(View.INVISIBLE);
                playflag = false;

            }
        }

    }


    /**
     * Handler that runs the 500 ms position-bar chain.
     */
    private Handler video_control_seek_handler = new Handler();

    private SeekBar.OnSeekBarChangeListener video_control_seek_listner = new VideoControlSeekListener();
    private String video_url = null;

    private Runnable video_view_seek_update = new VideoViewSeekUpdater();

    /**
     * Sets the video source and waits for it to prepare. The prepared player is kept so that gains
     * can be set on it directly, since the video view has no volume setter.
     */
    private void controlVideo(VideoView video_view, String video_path) {

        video_view.setVideoPath(video_path);

        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer preparedPlayer) {
                video_controll_mideaplayer = preparedPlayer;
                // Applies the current whole-video slider value as the starting gain.
                float audio_volume_in_float = (float) (1 - (Math
                        .log(100 - all_video_volume) / Math.log(100)));
                video_controll_mideaplayer.setVolume(audio_volume_in_float,
                        audio_volume_in_float);
                // The position bar counts milliseconds, so its max is the clip length.
                video_control_seekbar.setMax(video_controll_mideaplayer
                        .getDuration());

                // The length is also stored statically and becomes the span bar's ceiling. Floor
                // stays 0, so span percentages are fractions of the whole clip.
                video_duration = video_controll_mideaplayer.getDuration();
                AddAudioStaticMember.add_audio_video_duration = video_duration;

                floor = 0;
                ceiling = video_duration;

                video_end_time.setText(AddAudioStaticMember
                        .getTimeForTrackFormat((int) video_duration));
            }
        });
    }

    View.OnClickListener volumeSettingClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            showVolumeDialog();

        }
    };

    /**
     * Opens the video volume dialog. When a song covers only part of the video, starting after 0
     * or ending more than 500 ms before the clip end, it shows separate sliders for inside and
     * outside the span. With no song, or a song covering the whole clip, it shows one slider for
     * everything. A move applies at once only while the playing position is in the part that
     * slider governs; otherwise the stored value waits for the 200 ms chain to apply it at the
     * next span crossing.
     */
    void showVolumeDialog() {

        final Dialog volume_dialog = new Dialog(AddMusicActivity.this,
                R.style.myTheme);
        volume_dialog.getWindow();
        volume_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        volume_dialog.setContentView(R.layout.video_volume_setting_dialog);
        volume_dialog.show();

        seek_selected_part_volume = (SeekBar) volume_dialog
                .findViewById(R.id.selected_video_volume);
        seek_unselected_part_volume = (SeekBar) volume_dialog
                .findViewById(R.id.unselected_video_volume);
        seek_all_part_volume = (SeekBar) volume_dialog
                .findViewById(R.id.all_video_volume);
        LinearLayout all_layout = (LinearLayout) volume_dialog
                .findViewById(R.id.all_video_volume_layout);
        LinearLayout selecte_unselect_layout = (LinearLayout) volume_dialog
                .findViewById(R.id.selecte_unselect_layout);

        // Sliders open at the values last stored, not at the player's current gain.
        seek_selected_part_volume.setProgress(selected_video_volume);
        seek_unselected_part_volume.setProgress(unselected_video_volume);
        seek_all_part_volume.setProgress(all_video_volume);

        if (AddAudioStaticMember.listof_add_Audio.size() > 0) {

            // For example, in a 60000 ms clip a span of 0..59600 counts as whole, while 0..59000
            // or 3000..60000 counts as partial.
            if (AddAudioStaticMember.listof_add_Audio.get(0)
                    .getVideoStartTimeofAudio() != 0
                    || AddAudioStaticMember.listof_add_Audio.get(0)
                    .getVideoEndTimeofAudio() < video_duration - 500) {

                seek_all_part_volume.setVisibility(View.GONE);
                all_layout.setVisibility(View.GONE);
            } else {
                seek_selected_part_volume.setVisibility(View.GONE);
                seek_unselected_part_volume.setVisibility(View.GONE);
                selecte_unselect_layout.setVisibility(View.GONE);
            }
        } else {
            seek_selected_part_volume.setVisibility(View.GONE);
            seek_unselected_part_volume.setVisibility(View.GONE);
            selecte_unselect_layout.setVisibility(View.GONE);

        }

        seek_selected_part_volume
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    float volumeLevel = 0;

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        try {
                            // 100 is taken as 99 so the log never sees zero; 99 gives a gain of
                            // 1.0.
                            progress = (progress == 100) ? 99 : progress;
                            selected_video_volume = progress;
                            // The gain is set now only while the video plays inside the span;
                            // outside it the value is only stored. Any exception ends the call
                            // with nothing set.
                            if (selected_video_for_add_audio
                                    .getCurrentPosition() >= AddAudioStaticMember.listof_add_Audio
                                    .get(0).getVideoStartTimeofAudio()
                                    && selected_video_for_add_audio
                                    .getCurrentPosition() <= AddAudioStaticMember.listof_add_Audio
                                    .get(0).getVideoEndTimeofAudio()
                                    && selected_video_for_add_audio.isPlaying()) {
                                volumeLevel = (float) (1 - (Math
                                        .log(100 - selected_video_volume) / Math
                                        .log(100)));
                                video_controll_mideaplayer.setVolume(volumeLevel, volumeLevel);
                            }
                        } catch (Exception e) {
                            return;

                        }

                    }
                });

        seek_unselected_part_volume
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        progress = (progress == 100) ? 99 : progress;
                        // This slider also sets the whole-video value, which each play or pause
                        // press applies to the full clip.
                        all_video_volume = progress;
                        unselected_video_volume = progress;

                        // Applied at once only while the video plays outside the span, at or after
                        // its end or at or before its start.
                        if (selected_video_for_add_audio.getCurrentPosition() >= AddAudioStaticMember.listof_add_Audio
                                .get(0).getVideoEndTimeofAudio()
                                && selected_video_for_add_audio.isPlaying()) {
                            unselectedVolumeLevel = (float) (1 - (Math
                                    .log(100 - unselected_video_volume) / Math
                                    .log(100)));
                            video_controll_mideaplayer.setVolume(
                                    unselectedVolumeLevel,
                                    unselectedVolumeLevel);
                        }
                        if (selected_video_for_add_audio.getCurrentPosition() <= AddAudioStaticMember.listof_add_Audio
                                .get(0).getVideoStartTimeofAudio()
                                && selected_video_for_add_audio.isPlaying()) {// check
                            // for non audio
                            // part

                            unselectedVolumeLevel = (float) (1 - (Math
                                    .log(100 - unselected_video_volume) / Math
                                    .log(100)));
                            video_controll_mideaplayer.setVolume(
                                    unselectedVolumeLevel,
                                    unselectedVolumeLevel);

                        }

                    }
                });
        // The whole-video slider sets all four stored levels to the same value and applies it to
        // the player at once, playing or not.
        seek_all_part_volume
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    float volumeLevel = 0;

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        try {
                            all_video_volume = progress;
                            video_volume_class = progress;

                            selected_video_volume = progress;
                            unselected_video_volume = progress;

                            volumeLevel = (float) (1 - (Math.log(100 - progress) / Math
                                    .log(100)));
                            video_controll_mideaplayer.setVolume(volumeLevel, volumeLevel);
                        } catch (Exception e) {
                            return;

                        }

                    }
                });

    }

    /**
     * Converts dp to pixels using the horizontal dots per inch over the 160 baseline; for example,
     * 25 dp at 320 xdpi gives round(25 × 2) = 50 px.
     */
    public int dpToPx(int dp) {

        DisplayMetrics displayMetrics = getApplicationContext().getResources()
                .getDisplayMetrics();
        int px = Math.round(dp
                * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * The video's own player, captured in onPrepared; null until the video is prepared.
     */
    private MediaPlayer video_controll_mideaplayer;
    /**
     * Clip length in milliseconds; 0 until the video is prepared.
     */
    private long video_duration;

    /**
     * Removes the pending ticks of the position chain and the song-control chain and frees both
     * song players; the preview observer is not touched here.
     */
    private void releaseHandlers() {

        video_control_seek_handler.removeCallbacks(video_view_seek_update);
        audio_control_handler.removeCallbacks(control_selected_audio);

        if (first_audio_medeaplayer != null) {

            first_audio_medeaplayer.release();
            first_audio_medeaplayer = null;
        }

        if (editbutton_audio_medeaplayer != null) {
            editbutton_audio_medeaplayer.release();
            editbutton_audio_medeaplayer = null;
        }

    }

    /**
     * One tick of the song-control chain, run every 200 ms while it is started. With one song
     * attached, it compares the video position with the span. Entering the span with no song
     * player opens the trimmed song, looping, starts it at the matching offset and switches the
     * video to the selected gain. Leaving it past the end or before the start frees the song
     * player and switches to the unselected gain. The tick reposts itself at the end, so it runs
     * until removeCallbacks is called or an unopenable song returns early.
     */
    private void runTimeAudioControl() {

        if (AddAudioStaticMember.listof_add_Audio.size() == 1) {

            if (selected_video_for_add_audio.getCurrentPosition() >= AddAudioStaticMember.listof_add_Audio
                    .get(0).getVideoStartTimeofAudio()
                    && selected_video_for_add_audio.getCurrentPosition() <= AddAudioStaticMember.listof_add_Audio
                    .get(0).getVideoEndTimeofAudio()
                    && selected_video_for_add_audio.isPlaying()
                    && first_audio_medeaplayer == null) {
                // Playback reads the trimmed path stored on entry 0.
                String first_audio_path = AddAudioStaticMember.listof_add_Audio
                        .get(0).getTrimed_audio_path();

                try {
                    first_audio_medeaplayer = new MediaPlayer();
                    first_audio_medeaplayer.setDataSource(first_audio_path);
                    first_audio_medeaplayer.prepare();
                    // Looping lets a song shorter than the span repeat until the span ends.
                    first_audio_medeaplayer.setLooping(true);

                } catch (Exception e) {
                    // An audio that cannot be opened is told and not played; the video plays on
                    // alone, and the next play tries the audio again.
                    first_audio_medeaplayer.release();
                    first_audio_medeaplayer = null;
                    Toast.makeText(AddMusicActivity.this,
                            getString(R.string.audio_notsupport_alert),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Song gain comes from the entry's saved volume, capped at 99 so the log stays
                // finite; for example, 90 gives 0.5.
                float audio_volume_in_float = (float) (1 - (Math
                        .log(100 - Math.min(AddAudioStaticMember.listof_add_Audio.get(0)
                                .getAudioVolume(), 99)) / Math.log(100)));

                first_audio_medeaplayer.start();

                long video_start_come = AddAudioStaticMember.listof_add_Audio
                        .get(0).getVideoStartTimeofAudio();
                // The song starts at the video's offset into the span when that offset falls
                // inside the song. For example, a span start of 10000 with the video at 15300
                // seeks the song to 5300, but a 4000 ms song is left playing from 0.
                if (first_audio_medeaplayer.getDuration() > video_controll_mideaplayer
                        .getCurrentPosition() - video_start_come) {
                    first_audio_medeaplayer.seekTo((int) (video_controll_mideaplayer
                            .getCurrentPosition() - video_start_come));
                }

                first_audio_medeaplayer.setVolume(audio_volume_in_float,
                        audio_volume_in_float);

                // for audio start part volume control

                selected_video_volume = (selected_video_volume == 100) ? 99
                        : selected_video_volume;
                // Inside the span the video switches to the selected-part gain, with 100 taken as
                // 99.
                float video_volume_inlog = (float) (1 - (Math
                        .log(100 - selected_video_volume) / Math.log(100)));
                video_controll_mideaplayer.setVolume(video_volume_inlog,
                        video_volume_inlog);

            }

            // Past the span end: this acts only while the song player plays, so the player is
            // freed once per crossing and the next entry into the span builds a new one.
            if (selected_video_for_add_audio.getCurrentPosition() >= AddAudioStaticMember.listof_add_Audio
                    .get(0).getVideoEndTimeofAudio()
                    && selected_video_for_add_audio.isPlaying()
                    && first_audio_medeaplayer != null
                    && first_audio_medeaplayer.isPlaying()) {// check for non
                // audio part

                first_audio_medeaplayer.pause();
                first_audio_medeaplayer.pause();
                first_audio_medeaplayer.reset();
                first_audio_medeaplayer.release();
                first_audio_medeaplayer = null;

                unselected_video_volume = (unselected_video_volume == 100) ? 99
                        : unselected_video_volume;
                // The loop body runs once, setting the outside-span gain on the video.
                for (int i = 0; i < 1; i++) {
                    float video_volume_inlog = (float) (1 - (Math
                            .log(100 - unselected_video_volume) / Math
                            .log(100)));
                    video_controll_mideaplayer.setVolume(video_volume_inlog,
                            video_volume_inlog);

                }
            }

            // Before the span start, for example after seeking back: the same release and outside
            // gain as past the end.
            if (selected_video_for_add_audio.getCurrentPosition() <= AddAudioStaticMember.listof_add_Audio
                    .get(0).getVideoStartTimeofAudio()
                    && selected_video_for_add_audio.isPlaying()
                    && first_audio_medeaplayer != null
                    && first_audio_medeaplayer.isPlaying()) {// check for non
                // audio part

                first_audio_medeaplayer.pause();
                first_audio_medeaplayer.reset();
                first_audio_medeaplayer.release();
                first_audio_medeaplayer = null;

                unselected_video_volume = (unselected_video_volume == 100) ? 99
                        : unselected_video_volume;
                for (int i = 0; i < 1; i++) {
                    float video_volume_inlog = (float) (1 - (Math
                            .log(100 - unselected_video_volume) / Math
                            .log(100)));
                    video_controll_mideaplayer.setVolume(video_volume_inlog,
                            video_volume_inlog);

                }
            }

        }
        // repeat the same runnable code block again
        audio_control_handler.postDelayed(control_selected_audio, 200);
    }

    /**
     * Rebuilds the dialog's two range bars, both running from 0 to the song length in
     * milliseconds: the editable trim bar and the disabled play bar that shows the preview
     * position. Earlier bars are removed first, so reopening the dialog does not stack them.
     * Moving the trim thumbs updates the labels and the bounds, keeps the play bar's range
     * matched, and stops a running preview.
     */
    public void seekLayout(int selectedStart, int selectedEnd, int duration,
                           Dialog dialog) {
        if (layout != null) {
            layout.removeAllViews();
            layout = null;
            rangeSeekBar = null;
            playRangeSeekBar = null;
        }
        layout = (ViewGroup) dialog.findViewById(R.id.seekLayout);
        textViewLeft = (TextView) dialog.findViewById(R.id.left_pointer);
        textViewMid = (TextView) dialog.findViewById(R.id.mid_pointer);
        textViewRight = (TextView) dialog.findViewById(R.id.right_pointer);
        // The labels start from the startTime and endTime fields, which the caller has set to the
        // same values it passes in.
        textViewLeft.setText(util.milliSecondsToTimer(startTime));
        textViewRight.setText(util.milliSecondsToTimer(endTime));

        rangeSeekBar = new RangeSeekBar<Integer>(0, duration, this);
        playRangeSeekBar = new RangeSeekBarPlay<Integer>(0, duration, this);
        rangeSeekBar
                .setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
                                                            Integer minValue, Integer maxValue) {
                        textViewLeft.setText(util.milliSecondsToTimer(minValue.intValue()));
                        textViewRight.setText(util.milliSecondsToTimer(maxValue.intValue()));
                        textViewMid.setText(""
                                + util.milliSecondsToTimer(minValue.intValue()));
                        startTime = minValue;
                        endTime = maxValue;
                        playRangeSeekBar.setSelectedMinValue(minValue);
                        playRangeSeekBar.setSelectedMaxValue(maxValue);
                        // A running preview is paused when the range changes, so the next play
                        // starts from the new start.
                        if (playflag) {
                            playflag = false;
                            playRangeSeekBar.setVisibility(View.INVISIBLE);
                            editbutton_audio_medeaplayer.pause();
                            dialogBtnPlay
                                    .setBackgroundResource(R.drawable.atv_music_play);
                        }
                    }
                });
        layout.addView(playRangeSeekBar);
        layout.addView(rangeSeekBar);
        // Saved bounds are applied after both bars are in the layout.
        rangeSeekBar.setSelectedMinValue(selectedStart);
        rangeSeekBar.setSelectedMaxValue(selectedEnd);
        playRangeSeekBar.setSelectedMinValue(selectedStart);
        playRangeSeekBar.setSelectedMaxValue(selectedEnd);
        // The play bar only displays a position; it stays disabled and hidden until a preview
        // plays.
        playRangeSeekBar.setEnabled(false);
        playRangeSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds one span row for the video: a windowed bar sized to the screen width minus 25 dp,
     * with thumbs placed as percentages of ceiling. Its listener turns thumb percentages back into
     * milliseconds for the labels and, on action 2, stores them as entry 0's span.
     */
    public View viewCreation(Context context, double l, double r, int index) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.videorange_seekbar_view,
                null);
        WindowedSeekBar windowedseekbar = (WindowedSeekBar) rootView
                .findViewById(R.id.windowedseekbar);

        // For example, a 1080 px screen with 25 dp equal to 50 px gives a 1030 px bar.
        windowedseekbar.setViewWidth((width - dpToPx(25)));
        windowedseekbar.getLayoutParams().width = windowedseekbar.getWidth1();
        windowedseekbar.invalidate();
        windowedseekbar.temp();
        // Thumbs take percentages; for example, l = 15000 in a 60000 ms clip becomes 25. Ceiling
        // is 0 until the video is prepared.
        windowedseekbar.setLeftThumb(l * 100 / ceiling);
        windowedseekbar.setRightThumb(100 * r / ceiling);

        final TextView leftThumbText = (TextView) rootView.findViewById(R.id.textView1);
        final TextView rightThumbText = (TextView) rootView.findViewById(R.id.textView2);
        final TextView thirdText = (TextView) rootView.findViewById(R.id.textView3);
        final TextView fourthText = (TextView) rootView.findViewById(R.id.textView4);
        final TextView actionText = (TextView) rootView.findViewById(R.id.textView5);

        ((Button) rootView.findViewById(R.id.btnDeleteView)).setTag(index);

        // The index tags the row and its delete button; the one call shown passes 0.
        windowedseekbar.setTag(index);
        windowedseekbar
                .setSeekBarChangeListener(new WindowedSeekBar.SeekBarChangeListener() {

                    @Override
                    public void SeekBarValueChanged(int leftThumb,
                                                    int leftThumbraw, int rightThumb, int rightThumbRaw,
                                                    int currentthumb, int action) {

                        leftThumbText.setText("Thumb 1 Value :" + leftThumb + " % ");
                        rightThumbText.setText("Thumb 2 Value :" + rightThumb + " %");

                        // Maps thumb percentages to milliseconds across floor..ceiling; for
                        // example, floor 0, ceiling 60000, left 25 and right 75 give 15000 and
                        // 45000.
                        double diff = ceiling - floor;
                        double temp = floor;
                        double temp_1 = (diff / 100);// divede
                        double rightThumraw = temp + (temp_1 * rightThumb);

                        videorage_leftthum_time.setText(util
                                .milliSecondsToTimer((long) (temp + (temp_1 * leftThumb))));
                        videorage_rightthum_time.setText(util
                                .milliSecondsToTimer((long) rightThumraw));
                        // Action 1 only updates a text. Action 2 also writes the span to the
                        // single song entry, where the playback chain and the export read it.
                        if (action == 1) {
                            actionText.setText("Action Stop " + action);
                        } else if (action == 2) {

                            if (AddAudioStaticMember.listof_add_Audio.size() == 1) {
                                AddAudioStaticMember.listof_add_Audio.get(0)
                                        .setVideoStartTimeofAudio(
                                                (long) (temp + (temp_1 * leftThumb)));
                                AddAudioStaticMember.listof_add_Audio.get(0)
                                        .setVideoEndTimeofAudio(
                                                (long) (rightThumraw));
                            }

                        }

                    }

                    @Override
                    public void SeekBarStop(int stopaction) {

                        if (stopaction == 2) {
                            actionText.setText("Action Stop " + stopaction);
                        }

                    }

                });

        return rootView;

    }

    /**
     * Lets the user seek the video. Progress set by the 500 ms chain arrives with fromUser false
     * and is skipped, so the chain never seeks the video.
     */
    class VideoControlSeekListener implements
            SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int seek_progress,
                                      boolean fromUser) {
            if (fromUser) {
                selected_video_for_add_audio.seekTo(seek_progress);
            }
        }
    }

    class VideoViewSeekUpdater implements Runnable {
        public void run() {
            updateVideoViewSeek();
        }
    }

    // Update progress Bar video control
    private void updateVideoViewSeek() {

        // Shows the video position on the bar and as text, then reposts itself after 500 ms; only
        // removeCallbacks on this runnable ends the chain.
        video_control_seekbar.setProgress(selected_video_for_add_audio
                .getCurrentPosition());
        video_start_time.setText(AddAudioStaticMember
                .getTimeForTrackFormat(selected_video_for_add_audio
                        .getCurrentPosition()));
        video_control_seek_handler.postDelayed(video_view_seek_update, 500);
    }

    /**
     * At the clip end the song player is freed if it is still playing, and the play icon is shown
     * again.
     */
    class SelectedVideoCompletionListener implements
            MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {

            if (first_audio_medeaplayer != null) {
                if (first_audio_medeaplayer.isPlaying()) {
                    first_audio_medeaplayer.release();
                    first_audio_medeaplayer = null;
                }
            }

            video_play_pause_button
                    .setBackgroundResource(R.drawable.player_play);
        }
    }

    /**
     * Opens the trim dialog. Both polling chains are stopped and the video is paused so nothing
     * plays behind the dialog, and audioUri is set to the song path the dialog loads.
     */
    class EditAudioClickListener implements View.OnClickListener {

        @Override
        public void onClick(View edit_audio_click_view) {
            video_control_seek_handler.removeCallbacks(video_view_seek_update);
            audio_control_handler.removeCallbacks(control_selected_audio);
            if (selected_video_for_add_audio != null) {

                if (selected_video_for_add_audio.isPlaying()) {
                    selected_video_for_add_audio.pause();
                }
            }
            if (first_audio_medeaplayer != null) {
                if (first_audio_medeaplayer.isPlaying()) {
                    first_audio_medeaplayer.pause();
                    first_audio_medeaplayer.reset();
                    first_audio_medeaplayer.release();
                    first_audio_medeaplayer = null;

                }
            }

            // Uses the original path, not the trimmed one, so trim bounds always apply to the full
            // song.
            audioUri = AddAudioStaticMember.listof_add_Audio.get(0)
                    .getAudio_information().getPath();

            DoneWithselectAudio();

        }
    }

    TextView unselectedTextView;
    TextView selectedTextView;

    /**
     * Starts an export. With a song, it pauses playback, frees the players and opens a save dialog
     * offering the span only or the whole video; its done button starts the mixing service with
     * the chosen flag and opens the progress screen. With no song, it starts the same service at
     * once with only the video and its gain, writing to an output named without_audio.
     */
    class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View done_click_view) {
            // An interstitial is shown first when one is loaded.
            showAdmobInterstitial();
            if (AddAudioStaticMember.listof_add_Audio.size() > 0) {
                final Dialog save_dialog_dialog = new Dialog(AddMusicActivity.this,
                        R.style.myTheme);

                save_dialog_dialog.getWindow();
                save_dialog_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                save_dialog_dialog.setContentView(R.layout.done_dialog);
                try {
                    if (selected_video_for_add_audio != null) {
                        selected_video_for_add_audio.pause();

                        video_play_pause_button
                                .setBackgroundResource(R.drawable.player_play);
                    }
                    if (first_audio_medeaplayer != null) {

                        first_audio_medeaplayer.pause();
                        first_audio_medeaplayer.release();
                        first_audio_medeaplayer = null;

                    }
                    if (editbutton_audio_medeaplayer != null) {
                        editbutton_audio_medeaplayer.pause();
                        editbutton_audio_medeaplayer.release();
                        editbutton_audio_medeaplayer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each save dialog opens with the span-only choice selected.
                check_selected_or_not_selected = 1;
                LinearLayout save_selected_layout = (LinearLayout) save_dialog_dialog
                        .findViewById(R.id.save_selected_layout);
                LinearLayout save_unselected_layout = (LinearLayout) save_dialog_dialog
                        .findViewById(R.id.save_unselected_layout);
                TextView select_textview = (TextView) save_dialog_dialog
                        .findViewById(R.id.save_selected_txtid);

                TextView unselect_textview = (TextView) save_dialog_dialog
                        .findViewById(R.id.save_unselected_txtid);
                Button done_button = (Button) save_dialog_dialog
                        .findViewById(R.id.btnDone);
                Button cancle_button = (Button) save_dialog_dialog
                        .findViewById(R.id.btnCancel);
                if (AddAudioStaticMember.listof_add_Audio.size() > 0) {
                    // For example, in a 60000 ms clip a span from 0 to 59500 or later counts as
                    // whole, so the whole-video choice is hidden.
                    if (AddAudioStaticMember.listof_add_Audio.get(0)
                            .getVideoStartTimeofAudio() == 0
                            && AddAudioStaticMember.listof_add_Audio.get(0)
                            .getVideoEndTimeofAudio() >= video_duration - 500) {
                        save_unselected_layout.setVisibility(View.GONE);
                    }
                }
                // The listeners read these fields when clicked, not when created, so they use the
                // pair assigned after them.
                unselectedTextView = unselect_textview;
                selectedTextView = select_textview;
                save_selected_layout
                        .setOnClickListener(new SelectedLayoutClickListener());
                unselectedTextView = select_textview;
                selectedTextView = unselect_textview;
                save_unselected_layout
                        .setOnClickListener(new UnselectedLayoutClickListener());

                done_button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both polling chains stop and the players are freed before the export
                        // starts.
                        releaseHandlers();

                        Intent progress_intent = null;
                        // unselected part chosen in the save dialog
                        if (check_selected_or_not_selected != 1) {

                            releaseHandlers();

                            // Whole-video export: the job length stays the input video's full
                            // duration, set by the helper below.
                            Intent add_audio_intent = new Intent(
                                    AddMusicActivity.this,
                                    AddAudioWithVideoProcess.class);
                            String all_audio_video_volume = ""
                                    + all_video_volume;
                            String audio_volume = AddAudioStaticMember.listof_add_Audio
                                    .get(0).getTrimed_audio_path();
                            String video_input_path = AddAudioStaticMember.video_url;

                            String inputAudioPath = audio_volume;
                            String inputVideoPath = video_input_path;

                            String selected_part_audio_volume = ""
                                    + AddAudioStaticMember.listof_add_Audio.get(0)
                                    .getAudioVolume();
                            String selected_part_video_volume = ""
                                    + AddAudioStaticMember.listof_add_Audio.get(0)
                                    .getVideoVolume();

                            String first_audio_used_in_one_pass = AddAudioStaticMember.listof_add_Audio
                                    .get(0).getVideoStartTimeofAudio()
                                    + "";
                            String second_audio_used_in_one_pass = AddAudioStaticMember.listof_add_Audio
                                    .get(0).getVideoEndTimeofAudio()
                                    + "";

                            // The output name carries the current time, so each export gets a new
                            // file.
                            String outputpath = AddAudioStaticMember.getAudioPath(
                                    "video" + System.currentTimeMillis(), "mp4");
                            SetFlagsandDurationForProcessActivity(inputVideoPath,
                                    outputpath);

                            HashMap<String, String> editoptions = new HashMap<String, String>();
                            editoptions.put("audio_inputpath", inputAudioPath);
                            editoptions.put("video_inputpath", video_input_path);
                            // The service receives text values: the song volume 0..100, the
                            // outside and inside video volumes, and the span in milliseconds, for
                            // example "10000" and "40000".
                            editoptions.put("audio_volume", selected_part_audio_volume);
                            editoptions.put("video_volume",
                                    "" + unselected_video_volume);
                            editoptions.put("selected_video_volume",
                                    "" + selected_video_volume);

                            editoptions.put("audio_start_time",
                                    first_audio_used_in_one_pass);
                            editoptions.put("audio_end_time",
                                    second_audio_used_in_one_pass);
                            editoptions.put("video_outputpath", outputpath);
                            editoptions.put("flag", "not_trim");

                            add_audio_intent.putExtra("input_data", editoptions);
                            startService(add_audio_intent);
                            progress_intent = new Intent(AddMusicActivity.this,
                                    progressShowActivity.class);

                        } else {
                            // The list held an entry when the dialog opened; if it is empty now,
                            // done does nothing and the dialog stays open.
                            if (AddAudioStaticMember.listof_add_Audio.size() <= 0) {
                                return;
                            }

                            else {

                                Intent add_audio_intent = new Intent(
                                        AddMusicActivity.this,
                                        AddAudioWithVideoProcess.class);
                                String all_audio_video_volume = ""
                                        + all_video_volume;
                                String audio_volume = AddAudioStaticMember.listof_add_Audio
                                        .get(0).getTrimed_audio_path();
                                String video_input_path = AddAudioStaticMember.video_url;

                                String inputAudioPath = audio_volume;
                                String inputVideoPath = video_input_path;

                                String selected_part_audio_volume = ""
                                        + AddAudioStaticMember.listof_add_Audio
                                        .get(0).getAudioVolume();
                                String selected_part_video_volume = ""
                                        + AddAudioStaticMember.listof_add_Audio
                                        .get(0).getVideoVolume();

                                String first_audio_used_in_one_pass = AddAudioStaticMember.listof_add_Audio
                                        .get(0).getVideoStartTimeofAudio() + "";
                                String second_audio_used_in_one_pass = AddAudioStaticMember.listof_add_Audio
                                        .get(0).getVideoEndTimeofAudio() + "";

                                String outputpath = AddAudioStaticMember
                                        .getAudioPath("video"
                                                + System.currentTimeMillis(), "mp4");
                                SetFlagsandDurationForProcessActivity(inputVideoPath,
                                        outputpath);
                                // This output is only the chosen span, so the span is the job's length.
                                SharedPref.setPreferences(AddMusicActivity.this, SharedPref.TotalTime_string,
                                        Long.parseLong(second_audio_used_in_one_pass) - Long.parseLong(first_audio_used_in_one_pass));

                                // Uses the same keys as the whole-video branch; only the flag
                                // differs.
                                HashMap<String, String> editoptions = new HashMap<String, String>();
                                editoptions.put("audio_inputpath", inputAudioPath);
                                editoptions
                                        .put("video_inputpath", video_input_path);
                                editoptions.put("audio_volume",
                                        selected_part_audio_volume);
                                editoptions.put("video_volume",
                                        "" + unselected_video_volume);
                                editoptions.put("selected_video_volume",
                                        "" + selected_video_volume);

                                editoptions.put("audio_start_time",
                                        first_audio_used_in_one_pass);
                                editoptions.put("audio_end_time",
                                        second_audio_used_in_one_pass);
                                editoptions.put("video_outputpath", outputpath);
                                editoptions.put("flag", "trim");

                                add_audio_intent.putExtra("input_data", editoptions);
                                startService(add_audio_intent);
                                progress_intent = new Intent(AddMusicActivity.this,
                                        progressShowActivity.class);

                            }

                        }

                        progress_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        progress_intent.putExtra("flag", "Fragment_AddAudio");
                        startActivity(progress_intent);

                        save_dialog_dialog.dismiss();
                    }
                });
                // cancel button for save alert dialog box
                cancle_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save_dialog_dialog.dismiss();

                    }
                });

                save_dialog_dialog.setCanceledOnTouchOutside(false);
                save_dialog_dialog.setCancelable(true);
                // A span of 2 ms or less is refused before the dialog shows; for example,
                // 5000..5002 is refused.
                if ((AddAudioStaticMember.listof_add_Audio.get(0)
                        .getVideoEndTimeofAudio() - AddAudioStaticMember.listof_add_Audio
                        .get(0).getVideoStartTimeofAudio()) <= 2) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.done_button_alert),
                            Toast.LENGTH_LONG).show();
                    return;

                }

                save_dialog_dialog.show();
            } else {

                // No song: the video is exported alone with only its gain from video_volume_class,
                // and the song entries in the map are null.
                selected_video_for_add_audio.pause();

                video_play_pause_button
                        .setBackgroundResource(R.drawable.player_play);

                Intent add_audio_intent = new Intent(AddMusicActivity.this,
                        AddAudioWithVideoProcess.class);
                String all_audio_video_volume = "" + all_video_volume;
                String inputAudioPath = null;
                String inputAudioVolume = null;
                String inputVideoPath = AddAudioStaticMember.video_url;
                String inputVideoAudioVolume = "" + video_volume_class;

                String outputpath = AddAudioStaticMember.getAudioPath("without_audio"
                        + System.currentTimeMillis(), "mp4");

                HashMap<String, String> editoptions = new HashMap<String, String>();
                editoptions.put("audio_inputpath", inputAudioPath);
                editoptions.put("video_inputpath", inputVideoPath);
                editoptions.put("audio_volume", inputAudioVolume);
                editoptions.put("video_volume", inputVideoAudioVolume);
                editoptions.put("audio_start_time", inputAudioPath);
                editoptions.put("audio_end_time", inputAudioPath);

                editoptions.put("video_outputpath", outputpath);

                add_audio_intent.putExtra("input_data", editoptions);
                startService(add_audio_intent);

                SetFlagsandDurationForProcessActivity(inputVideoPath, outputpath);

                Intent progress_intent = new Intent(AddMusicActivity.this,
                        progressShowActivity.class);

                progress_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                progress_intent.putExtra("flag", "Fragment_AddAudio");
                startActivity(progress_intent);

            }

        }

        /**
         * Marks the span-only export and highlights its text.
         */
        class SelectedLayoutClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                check_selected_or_not_selected = 1;
                // after setup, unselectedTextView holds the selected-part text and selectedTextView the unselected-part text
                unselectedTextView.setTextColor(getApplicationContext()
                        .getResources().getColor(R.color.app_them_color));
                selectedTextView.setTextColor(getApplicationContext()
                        .getResources().getColor(R.color.text_color));
            }

        }

        /**
         * Marks the whole-video export and swaps the text colours.
         */
        class UnselectedLayoutClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {

                check_selected_or_not_selected = 2;
                unselectedTextView.setTextColor(getApplicationContext()
                        .getResources().getColor(R.color.text_color));
                selectedTextView.setTextColor(getApplicationContext()
                        .getResources().getColor(R.color.app_them_color));

            }
        }

    }// end of done_button listner class

    /**
     * Removes the song. The video gain returns to full, since 99 gives 1.0. The control chain
     * stops, the video pauses and the song player is freed. The list and span rows are then
     * cleared so the add button shows again.
     */
    class DeleteAudioClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (video_controll_mideaplayer != null) {

                all_video_volume = 99;
                float audio_volume_in_float = (float) (1 - (Math
                        .log(100 - all_video_volume) / Math.log(100)));
                video_controll_mideaplayer.setVolume(audio_volume_in_float,
                        audio_volume_in_float);

            }

            audio_control_handler.removeCallbacks(control_selected_audio);
            selected_video_for_add_audio.pause();
            video_play_pause_button
                    .setBackgroundResource(R.drawable.player_play);
            if (first_audio_medeaplayer != null) {

                first_audio_medeaplayer.release();
                first_audio_medeaplayer = null;

            }

            if (AddAudioStaticMember.listof_add_Audio.size() >= 1) {
                AddAudioStaticMember.listof_add_Audio.clear();
                video_rannge_linerlayout.removeAllViews();
                add_audio_button.setVisibility(View.VISIBLE);

                top_edit_delete_layout.setVisibility(View.INVISIBLE);
            }

        }
    }

    class ControlSelectedAudioRunnable implements Runnable {
        @Override
        public void run() {
            runTimeAudioControl();
        }
    }

    /**
     * Last value of the whole-video slider; the no-song export sends it as the video volume.
     */
    private int video_volume_class = 100;

    /**
     * Sets the video gain and, when a song is attached, stores the value as entry 0's video
     * volume.
     */
    private SeekBar.OnSeekBarChangeListener video_volume_seek_listner = new SeekBar.OnSeekBarChangeListener() {
        float volumeLevel = 0;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                video_volume_class = progress;
                volumeLevel = (float) (1 - (Math.log(100 - progress) / Math
                        .log(100)));
                video_controll_mideaplayer.setVolume(volumeLevel, volumeLevel);
                if (AddAudioStaticMember.listof_add_Audio.size() > 0) {
                    AddAudioStaticMember.listof_add_Audio.get(0).setVideoVolume(
                            progress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores the slider value on the entry and adjusts preview gain, 100 taken as 99 like the other
     * sliders. If no preview player exists, only the gain is skipped.
     */
    class AudioVolumeSeekListener implements
            SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            try {
                AddAudioStaticMember.listof_add_Audio.get(0).setAudioVolume(
                        progress);
                // For example, 50 gives about 0.15; the stored gain is also applied at the next
                // preview start.
                seek_audioVolume = (float) (1 - (Math
                        .log(100 - Math.min(progress, 99)) / Math.log(100)));
                editbutton_audio_medeaplayer.setVolume(seek_audioVolume,
                        seek_audioVolume);
            } catch (Exception e) {
                return;

            }

        }
    }

    /**
     * Opens the audio gallery only while no song is attached. Both chains stop and the song player
     * is freed first, so nothing plays while the user picks.
     */
    class AddAudioClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            video_control_seek_handler.removeCallbacks(video_view_seek_update);
            audio_control_handler.removeCallbacks(control_selected_audio);
            if (first_audio_medeaplayer != null) {
                first_audio_medeaplayer.release();
                first_audio_medeaplayer = null;
            }

            if (AddAudioStaticMember.listof_add_Audio.size() < 1) {
                startActivityForResult(new Intent(AddMusicActivity.this,
                        ActivityAudioGallery.class), REQUEST_FOR_ADD_AUDIO);
                video_play_pause_button
                        .setBackgroundResource(R.drawable.player_play);
                showAdmobInterstitial();

            }
        }
    }

    /**
     * Toggles the main video. Each press first sets the video gain from the whole-video value,
     * with 100 taken as 99. Pausing also frees a playing song player. Starting also starts the
     * position-bar chain and, with a song attached, the song-control chain, whose first tick runs
     * at once.
     */
    private void performVideoViewClick(MvideoView videoView,
                                       Button video_pause_button) {

        if (video_controll_mideaplayer != null) {

            all_video_volume = (all_video_volume == 100) ? 99
                    : all_video_volume;
            float audio_volume_in_float = (float) (1 - (Math
                    .log(100 - all_video_volume) / Math.log(100)));
            video_controll_mideaplayer.setVolume(audio_volume_in_float,
                    audio_volume_in_float);

        }

        if (videoView.isPlaying()) {
            videoView.pause();
            if (AddAudioStaticMember.listof_add_Audio.size() >= 1) {

                if (first_audio_medeaplayer != null) {
                    if (first_audio_medeaplayer.isPlaying()) {
                        first_audio_medeaplayer.pause();
                        first_audio_medeaplayer.release();
                        first_audio_medeaplayer = null;

                    }
                }

            }
            video_pause_button
                    .setBackgroundResource(R.drawable.player_play);
        } else {

            videoView.start();
            updateVideoViewSeek();
            if (AddAudioStaticMember.listof_add_Audio.size() >= 1) {
                runTimeAudioControl();
            } else {
                audio_control_handler.removeCallbacks(control_selected_audio);
            }

            video_pause_button
                    .setBackgroundResource(R.drawable.pause);
        }

    }

    /**
     * Toggles the dialog preview. Stopping pauses the player and rewinds it to the trim start.
     * Starting builds a fresh player on the original song, seeks to the trim start, applies the
     * dialog's song gain and starts the observer, which stops playback at the trim end.
     */
    private void performVideoViewClick() {

        if (playflag) {
            playflag = false;
            editbutton_audio_medeaplayer.pause();
            editbutton_audio_medeaplayer.seekTo(rangeSeekBar
                    .getSelectedMinValue());
            dialogBtnPlay
                    .setBackgroundResource(R.drawable.atv_music_play);
            playRangeSeekBar.setVisibility(View.INVISIBLE);

        } else {

            playflag = true;

            // A fresh player is made each time, freeing the one the dialog opened with.
            if (editbutton_audio_medeaplayer != null) {
                editbutton_audio_medeaplayer.release();
                editbutton_audio_medeaplayer = null;
            }

            editbutton_audio_medeaplayer = new MediaPlayer();

            try {
                editbutton_audio_medeaplayer.setDataSource(audioUri.toString());
                editbutton_audio_medeaplayer.prepare();
            } catch (Exception e) {
                // An audio that cannot be opened is told and not previewed.
                editbutton_audio_medeaplayer.release();
                editbutton_audio_medeaplayer = null;
                playflag = false;
                Toast.makeText(AddMusicActivity.this,
                        getString(R.string.audio_notsupport_alert),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            editbutton_audio_medeaplayer.seekTo(rangeSeekBar
                    .getSelectedMinValue());
            editbutton_audio_medeaplayer.start();
            editbutton_audio_medeaplayer.setVolume(seek_audioVolume,
                    seek_audioVolume);

            // The play bar starts at the current position, and the observer moves it from there.
            playRangeSeekBar.setSelectedMaxValue(editbutton_audio_medeaplayer
                    .getCurrentPosition());

            videoStateObserver.startVideoProgressObserving();
            dialogBtnPlay
                    .setBackgroundResource(R.drawable.atv_music_pause);

        }
    }

    /**
     * Span bar range in milliseconds: floor 0 and ceiling the clip length, both set when the video
     * is prepared.
     */
    private double floor, ceiling;

    /**
     * Requests a new ad for the stored interstitial.
     */
    private void loadAdmobAd(){

        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Builds the interstitial with the app's ad unit; closing it requests the next one, so a later
     * show can find one loaded.
     */
    private InterstitialAd showAdmobFullAd() {

        final InterstitialAd interstitialAd=  new InterstitialAd(AddMusicActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
       interstitialAd.setAdListener(new AdListener() {
           @Override
           public void onAdLoaded() {
           }

           @Override
           public void onAdOpened() {
           }

           @Override
           public void onAdClosed() {
               loadAdmobAd();
           }
       });

        return interstitialAd;
    }

    /**
     * Shows the ad only when one is loaded; otherwise the action goes on without it.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();

        }
    }
}
