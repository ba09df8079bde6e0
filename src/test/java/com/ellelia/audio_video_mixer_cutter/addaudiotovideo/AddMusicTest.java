/*
 * Drives the add-music feature end to end on a simulated phone, with clips and songs made by
 * ffmpeg on the sdcard. Tests tap through the gallery, the song picker and its trim dialog, the
 * song's placement bar and the save dialog, then check the written files with Device.probe and
 * ffmpeg's volumedetect. The helpers build on each other: album opens a folder's grid, tap picks a
 * video, pick and range choose and trim a song, place sets its window and save returns the written
 * file. Every wait goes through until, which rescans media at each step. The last tests start the
 * progress screen, the output screen and the export service directly, setting the shared
 * preferences and the FFmpegSettings success flag they read; here 1 is set before a job, 2
 * expected after success and 3 after failure.
 */
package com.ellelia.audio_video_mixer_cutter.addaudiotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.fragmentexamplenew.ActivityOutputFragmentNew;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.MethodsClass;
import com.ellelia.audio_video_mixer_cutter.activity.SharedPref;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.Process.AddAudioWithVideoProcess;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audio.ActivityAudioGallery;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audio.MediaItem;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audioseekcutter.RangeSeekBar;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.broadcast.AddAudioWithVideoBroadcast;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.util.AddAudioStaticMember;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.videorangeseekbar.WindowedSeekBar;
import com.ellelia.audio_video_mixer_cutter.gallery.GalleryActivityNew;
import com.ellelia.audio_video_mixer_cutter.util.MediaModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import device.Device;
import device.DeviceRunner;

/** Add music to a video, from the gallery to the output screen; the export service's branches. */
@RunWith(DeviceRunner.class)
public class AddMusicTest {

    /**
     * The phone for the current test, made fresh before each one by phone().
     */
    private Device d;

    @Before
    public void phone() throws Exception {
        d = new Device();
    }

    /** Runs ffmpeg (-y -v error, then args) to make out; returns out. */
    static File ff(File out, String... args) throws Exception {
        // ffmpeg does not create missing folders, so they are made first; -y lets a later step
        // overwrite an earlier file.
        out.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        // The output path goes after all the given options, where ffmpeg expects it.
        cmd.add(out.getPath());
        Device.run(cmd.toArray(new String[0]));
        return out;
    }

    /** A clip as a phone records it (a key frame each second, no B-frames), with sound from a lavfi source or none. */
    static File video(String path, int seconds, String sound) throws Exception {
        // At 25 fps, -g 25 below gives one key frame per second and -bf 0 drops B-frames; seconds
        // 2 makes 50 frames of 320x240.
        String src = "testsrc=d=" + seconds + ":s=320x240:r=25";
        // With sound, the second lavfi input becomes the audio stream and -t caps the file at
        // seconds; with null the file has no audio stream, which the gallery refuses as a mute
        // video.
        return sound == null ? ff(new File(Device.SDCARD, path), "-f", "lavfi", "-i", src, "-pix_fmt", "yuv420p", "-g", "25", "-bf", "0")
                : ff(new File(Device.SDCARD, path), "-f", "lavfi", "-i", src, "-f", "lavfi", "-i", sound, "-t", "" + seconds,
                "-pix_fmt", "yuv420p", "-g", "25", "-bf", "0");
    }

    /** Runs the phone until c holds, its media scanner seeing the files the app writes (a phone reads any file). */
    void until(BooleanSupplier c) throws InterruptedException {
        // The condition is tested after each scan, so checks on listed media see the newest files.
        d.runUntil(() -> {
            d.scan();
            return c.getAsBoolean();
        }, 60_000);
    }

    /** From the launcher: opens album in the gallery; the gallery's video grid. */
    GridView album(String album) throws Exception {
        // Scanning before launch lets the gallery's first load already list the folders.
        d.scan();
        d.launch();
        until(() -> d.top() instanceof GalleryActivityNew);
        GridView grid = d.top().findViewById(R.id.imagegrid);
        // Waits for the album's name, since the grid fills its rows after the screen appears.
        until(() -> Device.findText(grid, album) != null);
        ((View) Device.findText(grid, album).getParent().getParent()).performClick(); // the row
        // A MediaModel as first item shows the grid has switched from albums to videos; equal
        // child and item counts mean every row is laid out, so tap can use child i for item i.
        until(() -> grid.getAdapter().getItem(0) instanceof MediaModel && grid.getChildCount() == grid.getCount());
        return grid;
    }

    /** Taps the video of the grid whose file is path. */
    static void tap(GridView grid, File path) {
        for (int i = 0; i < grid.getCount(); i++) {
            // Exact string match of the model's url with path, e.g. Device.SDCARD plus
            // "/Camera/v.mp4".
            if (((MediaModel) grid.getAdapter().getItem(i)).url.equals(path.getPath())) {
                grid.getChildAt(i).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
                return;
            }
        }
        throw new AssertionError(path + " not in the grid");
    }

    /** Mean loudness (dB) of f's sound from s to s (ffmpeg's volumedetect; -91 is silence). */
    static double loudness(File f, double from, double to) throws Exception {
        // atrim keeps only from..to seconds before volumedetect measures it, and the null muxer
        // writes nothing; ffmpeg reports on stderr, so it is merged into the stream read below.
        Process p = new ProcessBuilder("ffmpeg", "-i", f.getPath(), "-af", "atrim=" + from + ":" + to + ",volumedetect", "-f",
                "null", "-").redirectErrorStream(true).start();
        // readAllBytes blocks until ffmpeg closes its output, so the whole report is read before
        // matching.
        Matcher m = Pattern.compile("mean_volume: (\\S+) dB").matcher(new String(p.getInputStream().readAllBytes()));
        // Fails the test when no mean_volume line was printed, e.g. for a file without sound.
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    static void touch(View v, int action, float x) {
        // One event at x, halfway down the view, with down time 0 and no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0));
    }

    /** Drags on v from x to x. */
    static void drag(View v, float from, float to) {
        // One MOVE goes straight from the DOWN point to the target, then UP at the target.
        touch(v, MotionEvent.ACTION_DOWN, from);
        touch(v, MotionEvent.ACTION_MOVE, to);
        touch(v, MotionEvent.ACTION_UP, to);
    }

    void click(int id) {
        // The view is looked up in whichever activity is on top at the moment of the click.
        d.top().findViewById(id).performClick();
    }

    /** Taps Add Music, then the song titled title in the list; the song's dialog. */
    Dialog pick(String title) throws Exception {
        click(R.id.addmusicbtn);
        until(() -> d.top() instanceof ActivityAudioGallery);
        ListView list = d.top().findViewById(R.id.galleryListview);
        // Waiting for every row to be laid out lets child i stand for item i.
        until(() -> list.getChildCount() == list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((MediaItem) list.getItemAtPosition(i)).getTitle())) {
                // Clicks row i with position i and id i; for a song the phone cannot play the
                // picker shows a toast and no dialog, so the returned dialog is only the latest
                // one made.
                list.performItemClick(list.getChildAt(i), i, i);
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError(title + " not listed");
    }

    /** Drags the thumbs of the song dialog's range bar to from and to (ms of a song of ms); the bar. */
    @SuppressWarnings("unchecked")
    RangeSeekBar<Integer> range(Dialog dialog, int ms, int from, int to) throws Exception {
        // The range bar is the second child of the dialog's seekLayout.
        RangeSeekBar<Integer> bar = (RangeSeekBar<Integer>) ((ViewGroup) dialog.findViewById(R.id.seekLayout)).getChildAt(1);
        // Width stays 0 until layout, and the pixel maths below needs it.
        until(() -> bar.getWidth() > 0);
        // r is 12 dp in pixels, a margin at each end; w is pixels per millisecond of song.
        // Example: a 324 px bar at density 1 on a 3000 ms song gives r = 12, w = 0.1, so 1500 ms
        // lies at x = 162.
        float r = 12 * bar.getResources().getDisplayMetrics().density, w = (bar.getWidth() - 2 * r) / ms;
        // Each drag starts at the thumb's current place, found from its selected value the same
        // way as the target.
        drag(bar, r + w * bar.getSelectedMinValue(), r + w * from);
        drag(bar, r + w * bar.getSelectedMaxValue(), r + w * to);
        return bar;
    }

    /** Drags the thumbs of the song's window over the video to left and right percent. */
    void place(int left, int right) {
        WindowedSeekBar bar = d.top().findViewById(R.id.windowedseekbar);
        // t is the decoded width of the left thumb image; track is the bar minus both thumbs, and
        // end is the right thumb's place at 100%.
        int t = BitmapFactory.decodeResource(bar.getResources(), R.drawable.videorange_leftthumb).getWidth();
        int track = bar.getWidth1() - 2 * t, end = bar.getWidth1() - t;
        // (x + 99) / 100 rounds the offset up. Example: getWidth1() 440 and t 20 give track 400;
        // left 25 drags from 10 to 20 + 100 - 10 = 110, right 75 from 430 to 20 + 300 + 10 = 330.
        drag(bar, t / 2, t + (track * left + 99) / 100 - t / 2);
        drag(bar, end + t / 2, t + (track * right + 99) / 100 + t / 2);
    }

    /** Taps Done, the save dialog's option (or none) and its Done; the output the output screen shows. */
    File save(int option) throws Exception {
        click(R.id.add_music_audio_done);
        // Option 0 is for exporting without a song, where no save dialog is expected; otherwise
        // the chosen option row is clicked before the dialog's Done.
        if (option != 0) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(option).performClick();
            dialog.findViewById(R.id.btnDone).performClick();
        }
        until(() -> d.top() instanceof ActivityOutputFragmentNew);
        // The output screen gets the written file's path in its outputpath extra.
        return new File(d.top().getIntent().getStringExtra("outputpath"));
    }

    /** Adds the 2 s song s to the 2 s video v on the add-music screen; the song. */
    File songOnVideo() throws Exception {
        File v = video("Camera/v.mp4", 2, "sine=d=2");
        // A 2 s 1000 Hz song, listed by the picker as s.
        File song = ff(new File(Device.SDCARD, "Music/s.mp3"), "-f", "lavfi", "-i", "sine=f=1000:d=2");
        tap(album("Camera"), v);
        until(() -> d.top() instanceof AddMusicActivity);
        pick("s").findViewById(R.id.btnDone).performClick();
        // The windowed seek bar appears on the add-music screen once a song has been added.
        until(() -> d.top() instanceof AddMusicActivity && d.top().findViewById(R.id.windowedseekbar) != null);
        return song;
    }

    /** A song that the phone's player cannot open. */
    static File unplayable(File song) {
        // Robolectric's ShadowMediaPlayer throws this exception when a player is given this path
        // as its data source, so the app's playback of the song fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(song.getPath()), new IOException("unsupported"));
        return song;
    }

    void toasted(int text) {
        assertEquals(d.app.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editPreviewSurvivesLeavingTheScreenAndAnUnplayableSongIsToldOnPlay() throws Exception {
        File song = songOnVideo();
        // Edit opens the added song's dialog, whose play button starts its preview.
        click(R.id.edit_musicbtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnplay).performClick();
        // Another screen on top pauses the add-music screen mid-preview; finishing it brings that
        // screen back with the dialog still held.
        d.app.startActivity(new Intent(d.app, ActivityAudioGallery.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        until(() -> d.top() instanceof ActivityAudioGallery); // the preview's screen paused while it played
        d.top().finish();
        until(() -> d.top() instanceof AddMusicActivity);
        ((SeekBar) dialog.findViewById(R.id.audio_volume_seekbar)).setProgress(50);
        dialog.findViewById(R.id.btnDone).performClick();
        // The dialog's Done writes the volume into the first added-audio entry.
        assertEquals(50, AddAudioStaticMember.listof_add_Audio.get(0).getAudioVolume());

        unplayable(song);
        // Playing the video with its now unplayable song must report the song as unsupported.
        click(R.id.videoplay_pause_btn);
        toasted(R.string.audio_notsupport_alert);
    }

    @Test
    public void pickerRefusesAnUnplayableSongAndItsDoneStopsThePreview() throws Exception {
        File v = video("Camera/v.mp4", 2, "sine=d=2");
        // t lasts 3 s, so 0..1500 below is a real cut.
        File song = ff(new File(Device.SDCARD, "Music/t.mp3"), "-f", "lavfi", "-i", "sine=f=1000:d=3");
        unplayable(ff(new File(Device.SDCARD, "Music/bad.mp3"), "-f", "lavfi", "-i", "sine=d=1"));
        tap(album("Camera"), v);
        until(() -> d.top() instanceof AddMusicActivity);
        assertTrue(!pick("bad").isShowing());
        toasted(R.string.audio_notsupport_alert);
        // Closes the picker left open after the refusal.
        d.top().finish();
        until(() -> d.top() instanceof AddMusicActivity);
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer made from here on, so the final check covers the dialog's
        // preview players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Dialog dialog = pick("t");
        range(dialog, (int) Device.probe(song).ms, 0, 1500);
        dialog.findViewById(R.id.btnplay).performClick();
        dialog.findViewById(R.id.btnDone).performClick();
        // Done must stop the preview started by play: no player made since the listener was set
        // still plays.
        assertTrue(players.stream().noneMatch(MediaPlayer::isPlaying));
    }

    @Test
    public void galleryListsAlbumVideosAndOpensAGoodOne() throws Exception {
        File good = video("Camera/good.mp4", 2, "sine=d=2"), mute = video("Camera/mute.mp4", 2, null);
        // brief lasts half a second, with the encoder's default key frames.
        File brief = ff(new File(Device.SDCARD, "Camera/brief.mp4"), "-f", "lavfi", "-i", "testsrc=d=0.5", "-f", "lavfi", "-i",
                "sine=d=0.5", "-pix_fmt", "yuv420p");
        // A video in another album, which Camera must not count.
        video("Holiday/other.mp4", 2, "sine=d=2");
        GridView grid = album("Camera");
        assertEquals(3, grid.getCount());
        for (File f : new File[]{good, mute, brief}) {
            // Each row shows its file's size as MethodsClass.setBytes formats it.
            assertTrue(Device.findText(grid, new MethodsClass().setBytes(f.length())) != null);
        }
        // The half-second clip is refused with an Info alert and the silent one with a toast; only
        // the good one opens the add-music screen.
        tap(grid, brief);
        assertEquals("Info", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        tap(grid, mute);
        assertEquals("You Select Mute Video! Please, Select Valid Video", ShadowToast.getTextOfLatestToast());
        tap(grid, good);
        until(() -> d.top() instanceof AddMusicActivity);
        assertEquals(good.getPath(), d.top().getIntent().getStringExtra("videouri"));
    }

    @Test
    public void addMusicPlacedInTheVideoLoopedAndSavedTwice() throws Exception {
        // The video's own 200 Hz tone is scaled to 0.05 so it measures well below the 1 s 1000 Hz
        // song.
        File v = video("Camera/v.mp4", 4, "sine=f=200:d=4,volume=0.05");
        ff(new File(Device.SDCARD, "Music/s.mp3"), "-f", "lavfi", "-i", "sine=f=1000:d=1");
        tap(album("Camera"), v);
        until(() -> d.top() instanceof AddMusicActivity);
        pick("s").findViewById(R.id.btnDone).performClick();
        until(() -> d.top() instanceof AddMusicActivity && d.top().findViewById(R.id.windowedseekbar) != null);
        // 25% to 75% of the 4 s video puts the song's window at 1..3 s.
        place(25, 75);
        File whole = save(R.id.save_unselected_layout);
        Device.Facts f = Device.probe(whole);
        assertTrue(f.video && f.audio && Math.abs(f.ms - 4000) < 100);
        // Each span keeps 0.1 s clear of the window's edges at 1 s and 3 s: quiet before, loud
        // inside as the 1 s song repeats over 2 s, quiet after.
        assertTrue(loudness(whole, 0, 0.9) < -40 && loudness(whole, 1.1, 2.9) > -35 && loudness(whole, 3.1, 4) < -40);

        // Back returns to the add-music screen with the same song and window for the next save.
        d.top().onBackPressed();
        until(() -> d.top() instanceof AddMusicActivity);
        // Saving the selected part keeps only the 1..3 s window: 2 s, a new file, the song
        // throughout.
        File part = save(R.id.save_selected_layout);
        f = Device.probe(part);
        assertTrue(!part.equals(whole) && f.video && f.audio && Math.abs(f.ms - 2000) < 100);
        assertTrue(loudness(part, 0, 2) > -35);
        // The job length stored for the progress screen is the part's 2000 ms.
        assertEquals(2000, SharedPref.getPreferences(d.app, SharedPref.TotalTime_string));

        d.top().onBackPressed();
        until(() -> d.top() instanceof AddMusicActivity);
        // With the song removed and the video volume at 50, Done exports with no save dialog.
        click(R.id.delete_musicbtn);
        click(R.id.video_volume_setting);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.all_video_volume)).setProgress(50);
        File alone = save(0);
        f = Device.probe(alone);
        assertTrue(f.video && f.audio && Math.abs(f.ms - 4000) < 100);
        // The expected change treats slider value p as gain 1 - ln p / ln 100: for 50 about 0.150,
        // about -16.4 dB, within 1.5 dB.
        assertEquals(20 * Math.log10(1 - Math.log(50) / Math.log(100)), loudness(alone, 0, 4) - loudness(v, 0, 4), 1.5);
    }

    /** The cut (or song) the added song's entry plays and mixes. */
    static File cut() {
        // When the range covers the whole song this is the song file itself, as the test below
        // checks.
        return new File(AddAudioStaticMember.listof_add_Audio.get(0).getTrimed_audio_path());
    }

    @Test
    public void trimTheSongInThePickerAndInTheEditDialog() throws Exception {
        // The video's own sound is silent, so any sound in the saved file comes from the song.
        File v = video("Camera/v.mp4", 2, "anullsrc=r=44100:cl=mono");
        // A 3 s song, silent for its first 1.5 s, then a quarter-amplitude 1000 Hz tone.
        File song = ff(new File(Device.SDCARD, "Music/t.mp3"), "-f", "lavfi", "-i", "aevalsrc=gte(t\\,1.5)*sin(2*PI*1000*t)/4:d=3");
        int ms = (int) Device.probe(song).ms;
        tap(album("Camera"), v);
        until(() -> d.top() instanceof AddMusicActivity);
        Dialog dialog = pick("t");
        RangeSeekBar<Integer> bar = range(dialog, ms, 1500, ms);
        // Thumbs land on whole pixels, so the chosen length is read back from the bar, not assumed
        // to be ms - 1500.
        int chosen = bar.getSelectedMaxValue() - bar.getSelectedMinValue();
        dialog.findViewById(R.id.btnDone).performClick();
        until(() -> d.top() instanceof AddMusicActivity && d.top().findViewById(R.id.windowedseekbar) != null);
        // Done writes the cut to a temporary file under VideoEditors/.Temp.
        assertTrue(cut().getPath().contains("/VideoEditors/.Temp/"));
        assertEquals(chosen, Device.probe(cut()).ms, 60);
        assertTrue(loudness(cut(), 0, 0.3) > -40);
        assertTrue(loudness(save(R.id.save_selected_layout), 0, 0.5) > -40); // the cut, not the song's silent start

        d.top().onBackPressed();
        until(() -> d.top() instanceof AddMusicActivity);
        click(R.id.edit_musicbtn);
        dialog = ShadowDialog.getLatestDialog();
        // Widening the range back to the whole song makes the entry use the song file itself.
        range(dialog, ms, 0, ms);
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals(song, cut());
        click(R.id.edit_musicbtn);
        dialog = ShadowDialog.getLatestDialog();
        // Now keeps 0..1500 ms, the silent start.
        bar = range(dialog, ms, 0, 1500);
        int part = bar.getSelectedMaxValue();
        dialog.findViewById(R.id.btnDone).performClick();
        // This cut runs behind a progress dialog whose static reference is cleared when it ends.
        until(() -> AddAudioStaticMember.progress_dialog == null);
        assertEquals(part, Device.probe(cut()).ms, 60);
        // Silence in the first 0.9 s shows the cut is the song's start.
        assertTrue(loudness(cut(), 0, 0.9) < -60);
        ((WindowedSeekBar) d.top().findViewById(R.id.windowedseekbar)).setLeftThumb(50);
        // The window's left thumb shows its percent in textView1.
        assertEquals("Thumb 1 Value :50 % ", ((TextView) d.top().findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void failedSecondExportClosesTheProgressScreenWithAToastAndDeletesThePartialOutput() throws Exception {
        File song = songOnVideo();
        // A first export succeeds, so the failing one is a second export from the same screen.
        save(R.id.save_selected_layout);
        d.top().onBackPressed();
        until(() -> d.top() instanceof AddMusicActivity);
        // With the song deleted, the second export fails.
        song.delete();
        click(R.id.add_music_audio_done);
        // Accepts the save dialog without choosing an option.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        // The path the export writes to, as kept in the shared preferences.
        File out = new File(SharedPref.getPreferencesPath(d.app, SharedPref.outputfilepath_string));
        Files.write(out.toPath(), new byte[100]); // what ffmpeg had written when it failed
        // The progress screen must appear at some point, even if not on top.
        until(() -> d.activities().stream().anyMatch(a -> a instanceof progressShowActivity));
        until(() -> !out.exists() && d.top() instanceof AddMusicActivity);
        assertEquals(d.app.getString(R.string.video_failed_toast), ShadowToast.getTextOfLatestToast());
        // Flag 3 records the failure.
        assertEquals(3, FFmpegSettings.getSettings(d.app).getSuccessFlagVideo());
    }

    @Test
    public void progressScreenShowsTheProgressFileAgainstTheJobLengthThenTheOutput() throws Exception {
        // A 4000 ms job with an output path and flag 1, as a running export leaves them.
        SharedPref.setPreferences(d.app, SharedPref.TotalTime_string, 4000);
        SharedPref.setPreferencesPath(d.app, SharedPref.outputfilepath_string, Device.SDCARD + "/VideoEditors/AddAudio/o.mp4");
        FFmpegSettings.getSettings(d.app).SetSuccessFlagVideo(1);
        File progress = new File(FFmpegBroadCastReciever.getVideoTextFilePath1());
        // The test expects only an out_time_us followed by a progress line to count: 1,000,000 µs
        // is 1000 of 4000 ms, 25%.
        Files.write(progress.toPath(), "out_time_us=1000000\nprogress=continue\nout_time_us=3000000\n".getBytes());
        d.app.startActivity(new Intent(d.app, progressShowActivity.class).putExtra("flag", "Fragment_AddAudio")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        until(() -> d.top() instanceof progressShowActivity);
        TextView text = d.top().findViewById(R.id.progress_text);
        until(() -> text.getText().toString().equals("25%"));
        // With a progress line after 3,000,000 µs, the screen shows 3000 of 4000 ms, 75%.
        Files.write(progress.toPath(), "out_time_us=1000000\nprogress=continue\nout_time_us=3000000\nprogress=continue\n".getBytes());
        until(() -> text.getText().toString().equals("75%"));
        // Flag 2 marks success, which moves the screen on to the output list.
        FFmpegSettings.getSettings(d.app).SetSuccessFlagVideo(2);
        until(() -> d.top() instanceof ActivityOutputFragmentNew);
    }

    @Test
    public void outputScreenListsPlaysSharesAndDeletes() throws Exception {
        // Two outputs in the add-music output folder, of 1 s and 2 s.
        File a = video("VideoEditors/AddAudio/a.mp4", 1, "sine=d=1"), b = video("VideoEditors/AddAudio/b.mp4", 2, "sine=d=2");
        d.scan();
        d.app.startActivity(new Intent(d.app, ActivityOutputFragmentNew.class).putExtra("outputpath", b.getPath())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        until(() -> d.top() instanceof ActivityOutputFragmentNew);
        ListView list = d.top().findViewById(R.id.output_list);
        until(() -> list.getChildCount() == 2);
        // b's row is found by its size text, two levels above that text.
        View row = (View) Device.findText(list, new MethodsClass().setBytes(b.length())).getParent().getParent();
        ImageView thumbnail = row.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
        until(() -> thumbnail.getDrawable() instanceof TransitionDrawable); // the frame fading in over the placeholder
        assertTrue(Device.findText(list, new MethodsClass().setBytes(a.length())) != null);

        thumbnail.performClick();
        // Tapping the thumbnail plays b in ActivityViewVideo.
        until(() -> d.top() instanceof ActivityViewVideo);
        assertEquals(b.getPath(), shadowOf((VideoView) d.top().findViewById(R.id.video_view)).getVideoPath());
        d.top().finish();
        until(() -> d.top() instanceof ActivityOutputFragmentNew);

        row.findViewById(R.id.share_img).performClick();
        // Sharing starts an intent outside the app, kept in d.elsewhere; its EXTRA_INTENT holds
        // the share intent.
        until(() -> !d.elsewhere.isEmpty());
        Intent share = d.elsewhere.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // b is shared as a content URI whose stream reads back all of b's bytes.
        assertEquals("content", uri.getScheme());
        assertEquals(b.length(), d.app.getContentResolver().openInputStream(uri).readAllBytes().length);

        row.findViewById(R.id.delete_img).performClick();
        // Delete removes only b, from disk and from the list.
        assertTrue(!b.exists() && a.exists() && list.getCount() == 1);
    }

    /** Starts the export service with the options the add-music screen gives it; its output, checked a success. */
    File export(File video, File song, String flag, String videoVolume) throws Exception {
        // The name passed joins the video's file name and flag, e.g. "v.mp4trim", so different
        // videos or flags ask for different outputs.
        File out = new File(AddAudioStaticMember.getAudioPath(video.getName() + flag, "mp4"));
        HashMap<String, String> m = new HashMap<>();
        m.put("video_inputpath", video.getPath());
        m.put("video_outputpath", out.getPath());
        m.put("video_volume", videoVolume);
        // Without a song only the video keys are set: the video is exported alone at videoVolume.
        if (song != null) {
            m.put("audio_inputpath", song.getPath());
            m.put("audio_volume", "100");
            m.put("selected_video_volume", "100");
            // The song spans 1000..3000 ms of the video; trim keeps only that span.
            m.put("audio_start_time", "1000");
            m.put("audio_end_time", "3000");
            m.put("flag", flag);
        }
        // only_once is reset so the wait below sees this job's end; flag 1 marks the job running
        // as the app does.
        AddAudioWithVideoBroadcast.only_once = 0;
        FFmpegSettings.getSettings(d.app).SetSuccessFlagVideo(1);
        d.app.startService(new Intent(d.app, AddAudioWithVideoProcess.class).putExtra("input_data", m));
        until(() -> AddAudioWithVideoBroadcast.only_once == 1);
        // After the broadcast, flag 2 means success; the output's name labels a failure.
        assertEquals(out.getName(), 2, FFmpegSettings.getSettings(d.app).getSuccessFlagVideo());
        return out;
    }

    @Test
    public void exportBranchesByContainerVideoSoundAndPart() throws Exception {
        File song = ff(new File(Device.SDCARD, "Music/s.mp3"), "-f", "lavfi", "-i", "sine=f=1000:d=1");
        for (String name : new String[]{"v.mp4", "v.mkv", "mute.mp4", "mute.mkv"}) {
            // MP4 and MKV videos of 3 s, each with a quiet 200 Hz tone or no sound.
            File v = video("Camera/" + name, 3, name.startsWith("v") ? "sine=f=200:d=3,volume=0.05" : null);
            d.scan();
            for (String flag : new String[]{"trim", "not_trim"}) {
                File out = export(v, song, flag, "100");
                Device.Facts f = Device.probe(out);
                boolean part = flag.equals("trim");
                // trim gives the 2 s window and not_trim the whole 3 s; every output carries
                // audio, even from a mute video.
                assertTrue(out.getName(), f.video && f.audio && Math.abs(f.ms - (part ? 2000 : 3000)) < 100);
                // The 1 s song starts at the window and repeats: its second pass is 1..2 s of the
                // 2 s output and 2..3 s of the 3 s one, measured 0.1 s inside.
                assertTrue(out.getName(), loudness(out, part ? 1.1 : 2.1, part ? 1.9 : 2.9) > -35); // the song's second loop
            }
        }
        File v = new File(Device.SDCARD, "Camera/v.mkv"), alone = export(v, null, "", "50");
        assertEquals(3000, Device.probe(alone).ms, 100);
        // Same expected gain as the slider in the add-music test: about -16.4 dB for 50.
        assertEquals(20 * Math.log10(1 - Math.log(50) / Math.log(100)), loudness(alone, 0, 3) - loudness(v, 0, 3), 1.5);
        File streamed = new File(Device.SDCARD, "Music/live.flac"); // no length in its header
        Files.write(streamed.toPath(), Device.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=1", "-f", "flac", "pipe:1"));
        // A song without a stored length still yields an output with audio.
        assertTrue(Device.probe(export(v, streamed, "not_trim", "100")).audio);
    }
}
