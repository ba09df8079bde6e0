/*
 * Runs each editing job of com.dorsalia.ffmpeg on clips made with the command-line ffmpeg: trim,
 * filter with overlay and stickers, effect, text images, video-to-mp3, speed, merge, segment trims
 * and the hue filter service. start() makes clips a and b and scans them. It then launches the app
 * and keeps its top activity as screen, the context that every job is started from. The tests set
 * the app's static state before a job starts: the sticker and text lists, selectedVideoPath and
 * the result flags. edit() then waits for the receiver's static result flag and for an idle worker
 * list. Outputs are checked by probed length, width and sound, and for overlays by the colour of
 * single pixels.
 */
package com.dorsalia.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.GridView;

import com.dorsalia.ffmpeg.services.FilterService;
import com.dorsalia.ffmpeg.services.ser.TrimSegments;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.SharedPref;
import com.ellelia.audio_video_mixer_cutter.activity.StickerListsDetails;
import com.ellelia.audio_video_mixer_cutter.activity.TextListsDetails;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;
import com.ellelia.audio_video_mixer_cutter.gallery.GalleryActivityNew;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import device.Device;
import device.DeviceRunner;

/** The editing calls of com.dorsalia.ffmpeg, run on an activity of the app on the device stand-in. */
@RunWith(DeviceRunner.class)
public class EditingTest {

    /**
     * Generated clips go in the SD card's Movies folder, which device.scan() in start() covers
     * before the app launches.
     */
    private static final File MOVIES = new File(Device.SDCARD, "Movies");
    /**
     * png() writes the overlay, sticker and text images under this folder; the filter and
     * textonvideo tests then look for their colours in the output.
     */
    private static final File FILES = new File(Device.SDCARD, "Android/data/com.dorsalia.videoeditor/.files");
    private Device device;
    private Activity screen;
    /** a: 2 s with sound, b: 3 s without, 320x240; 10 frames a second, each second a key frame. */
    private String a, b;

    /**
     * The clips must exist and be scanned before launch, and settle() lets the launch finish
     * before top() is read; otherwise screen could be null or an earlier activity.
     */
    @Before
    public void start() throws Exception {
        device = new Device();
        a = video("a.mp4", 2, true, "320x240");
        b = video("b.mp4", 3, false, "320x240");
        device.scan();
        device.launch();
        device.settle();
        screen = device.top();
    }

    /**
     * Builds a lavfi testsrc input and adds a sine input of the same length only when sound is
     * wanted. For b, (3, false, "320x240") gives "-f lavfi -i testsrc=d=3:s=320x240:r=10 -pix_fmt
     * yuv420p -g 10 -bf 0". At r=10 and -g 10 every tenth frame, one a second, is a key frame.
     * Splitting on spaces means no argument may hold a space.
     */
    private static String video(String name, int seconds, boolean sound, String size) throws Exception {
        String tone = sound ? "-f lavfi -i sine=d=" + seconds + " " : "";
        return make(name, ("-f lavfi -i testsrc=d=" + seconds + ":s=" + size + ":r=10 " + tone
                + "-pix_fmt yuv420p -g 10 -bf 0").split(" "));
    }

    private static String make(String name, String... args) throws Exception {
        // The output path is added last because ffmpeg takes its output after all inputs and
        // options; parent folders are made first so the write cannot fail on a missing folder.
        File out = new File(MOVIES, name);
        out.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<String>(Arrays.asList(args));
        cmd.add(out.getPath());
        ffmpeg(cmd.toArray(new String[0]));
        return out.getPath();
    }

    /** Runs Debian's ffmpeg; its standard output. */
    private static byte[] ffmpeg(String... args) throws Exception {
        // "-v error" keeps only errors, and "-y" overwrites an existing file, so a test can write
        // the same output name twice.
        List<String> cmd = new ArrayList<String>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        return Device.run(cmd.toArray(new String[0]));
    }

    /** The frame at 0.5 s through a filter, as RGB bytes. */
    private static byte[] frame(String path, String filter) throws Exception {
        // Putting -ss before -i seeks the input to 0.5 s. rgb24 comes before the filter, so every
        // pixel is three bytes: a 320x240 frame gives 230400 bytes on standard output.
        return ffmpeg("-ss", "0.5", "-i", path, "-vf", "format=rgb24," + filter, "-frames:v", "1", "-f", "rawvideo", "-");
    }

    /** How many of the bytes differ by more than 16. */
    private static int difference(byte[] p, byte[] q) {
        // Bytes are compared as unsigned values through & 255. The threshold of 16 lets small
        // codec noise pass, and q must be at least as long as p.
        int n = 0;
        for (int i = 0; i < p.length; i++) if (Math.abs((p[i] & 255) - (q[i] & 255)) > 16) n++;
        return n;
    }

    /** The main colour of the pixel: 'r', 'g', 'b' or '?' when none stands out. */
    private static char colour(String path, int x, int y) throws Exception {
        // crop=1:1:x:y leaves one pixel, so c holds its R, G and B bytes. Channel i wins when it
        // is above 180 and both others are below 80: (255, 0, 0) gives 'r', and lime (0, 255, 0)
        // gives 'g'.
        byte[] c = frame(path, "crop=1:1:" + x + ":" + y);
        for (int i = 0; i < 3; i++) {
            if ((c[i] & 255) > 180 && (c[(i + 1) % 3] & 255) < 80 && (c[(i + 2) % 3] & 255) < 80) return "rgb".charAt(i);
        }
        return '?';
    }

    /** A looping PNG sequence (or one image) of a square of one colour, as the device's files hold. */
    private static void png(String path, String colour) throws Exception {
        new File(path).getParentFile().mkdirs();
        // A path holding % is an image-sequence pattern and gets two numbered frames; any other
        // path gets a single image.
        ffmpeg("-f", "lavfi", "-i", "color=" + colour + ":s=100x100:r=5", "-frames:v", path.contains("%") ? "2" : "1", path);
    }

    /** Starts an editing job through the library's call and runs the phone until its receiver has the result. */
    private void edit(String op, String... params) throws InterruptedException {
        // Each job gets a new receiver, but FFmpegResultFlag is static, so its value is shared
        // with earlier jobs and with the other test methods.
        new FFmpegBroadCastReciever().startAllProcessAndRegisterBroadcast(params, op, screen);
        waitFor(() -> FFmpegBroadCastReciever.FFmpegResultFlag);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waiting for an empty worker list as well as the flag means the job's background threads
        // have ended, not only that the result arrived. The wait gives up at 60,000.
        device.runUntil(() -> done.getAsBoolean() && device.workers().isEmpty(), 60_000);
    }

    private String output() {
        // videoTomp3 and Mergevideo are given no output path, so their result is read from the
        // path the app stores in shared preferences.
        return SharedPref.getPreferencesPath(screen, SharedPref.outputfilepath_string);
    }

    /** ffprobe's facts: length (ms, within 250), picture width (0: no picture) and sound. */
    private static void check(String path, long ms, int width, boolean sound) {
        // probe gives null for an unreadable file, and the path is the assertion message. Length
        // may differ by up to 250 ms, and width counts as 0 when there is no video stream, so
        // audio-only outputs pass width 0.
        Device.Facts f = Device.probe(new File(path));
        assertTrue(path, f != null);
        assertEquals(path, ms, f.ms, 250);
        assertEquals(path, width, f.video ? f.width : 0);
        assertEquals(path, sound, f.audio);
    }

    @Test
    public void trimVideoKeepsOrRemovesTheSpan() throws Exception {
        // Params are input, start ms, end ms, output and mode. "1" keeps 1000..2000, giving 1000
        // ms; "0" removes that span, so b gives 3000 - 1000 = 2000 ms and a gives 2000 - 1000 =
        // 1000 ms.
        edit("trimvideo", a, "1000", "2000", "/sdcard/keep.mp4", "1");
        check("/sdcard/keep.mp4", 1000, 320, true);
        // settle() lets the progress screen finish and start the next activity before top() is
        // read.
        device.settle();
        assertEquals("the progress screen hands on to the output screen", "ActivityOutputFragmentNew",
                device.top().getClass().getSimpleName());
        edit("trimvideo", b, "1000", "2000", "/sdcard/cut.mp4", "0");
        check("/sdcard/cut.mp4", 2000, 320, false);
        edit("trimvideo", a, "1000", "2000", "/sdcard/cut2.mp4", "0");
        check("/sdcard/cut2.mp4", 1000, 320, true);
    }

    @Test
    public void filterPutsTheOverlayAndEachStickerOnTheVideo() throws Exception {
        // The red overlay and the blue stickers are PNG sequences, so the colour tests can tell
        // overlay pixels from sticker pixels.
        png(FILES + "/overlay_red/img%04d.png", "red");
        String[] names = {"stkr_bird", "stkr_ghost", "stkr2_hearta", "stkr2_loove", "stkr3_sixteen"};
        for (String n : names) png(FILES + "/" + n + "/img%04d.png", "blue");
        // 0 to 5 stickers, alone and over the overlay; each sticker is 144 wide on a 540 canvas
        for (int n = 0; n <= 5; n++) {
            StickerListsDetails.stickerLists.clear();
            for (int i = 0; i < n; i++) {
                // Successive stickers step 130 along one axis; the colour sample at x = 110 + 130
                // i follows the same step.
                StickerListsDetails.stickerLists.add(new StickerListsDetails(names[i], 0, 144, 40 + 130 * i, 300, 0, 1000, 540));
            }
            for (String overlay : new String[]{"none", "overlay_red"}) {
                String out = "/sdcard/f" + n + overlay + ".mp4";
                // The filter job reads the static sticker list filled above, so the list must be
                // set before the call.
                edit("filter", a, "0", "1000", out, overlay, "none", "5");
                // With no overlay and no sticker the output keeps the source's 320 width;
                // otherwise it is 720 wide.
                check(out, 1000, n == 0 && overlay.equals("none") ? 320 : 720, true);
                // 360 is the middle of the 720-wide output, where the red overlay must show near
                // the top.
                if (!overlay.equals("none")) assertEquals(out, 'r', colour(out, 360, 100));
                for (int i = 0; i < n; i++) assertEquals(out + " sticker " + i, 'b', colour(out, 110 + 130 * i, 370));
            }
        }
    }

    @Test
    public void effectChangesThePicture() throws Exception {
        String[] names = {"Sepia", "invert_color", "gray_scale", "lighter", "Hue", "sharpen", "blur", "edgeenhance",
                "edgedetect", "emboss", "ColorNegative", "CrossProcess", "darker", "increase_contrast", "linear_contrast",
                "medium_contrast", "strong_contrast", "Vintage", "Brightness", "Vignette"};
        // every name as a preview (270 high); full size (720 high) for one name of each kind of filter
        String[] full = {"Sepia", "Hue", "blur", "Vintage", "Brightness", "Vignette"};
        for (String preview : new String[]{"0", "1"}) {
            // The preview flag picks the output size: "0" gives 360 wide and "1" gives 960.
            int width = preview.equals("0") ? 360 : 960;
            // an unknown name leaves the picture as it is (a "null" filter): the reference
            edit("effect", a, "0", "1000", "/sdcard/none.mp4", "none", preview);
            check("/sdcard/none.mp4", 1000, width, true);
            // The reference frame comes from the unfiltered output of the same size, so any
            // difference comes from the effect itself.
            byte[] plain = frame("/sdcard/none.mp4", "null");
            for (String name : preview.equals("0") ? names : full) {
                String out = "/sdcard/" + name + preview + ".mp4";
                edit("effect", a, "0", "1000", out, name, preview);
                check(out, 1000, width, true);
                // More than a thousandth of the bytes must change: a 360x270 frame has 291600
                // bytes, so over 291 must differ by more than 16.
                assertTrue(out, difference(plain, frame(out, "null")) > plain.length / 1000);
            }
        }
        // b has no sound, so the effect output must have none either.
        edit("effect", b, "0", "1000", "/sdcard/silent.mp4", "invert_color", "1");
        check("/sdcard/silent.mp4", 1000, 960, false);
    }

    @Test
    public void textOnVideoPutsEachTextImageOnTheVideo() throws Exception {
        // Five single lime images, image0.png to image4.png, one for each text entry.
        for (int i = 0; i < 5; i++) png(FILES + "/textdir/image" + i + ".png", "lime");
        // 0 to 5 texts, each 100 wide on a 540 canvas
        for (int n = 0; n <= 5; n++) {
            TextListsDetails.stickerLists.clear();
            for (int i = 0; i < n; i++) {
                // Successive texts step 130 along one axis, and the sample at x = 70 + 130 i
                // follows that step.
                TextListsDetails.stickerLists.add(new TextListsDetails("t" + i, i, 0, 100, 100, 20 + 130 * i, 300, 0, 1000,
                        1, 1, 540, 540, 0, 0));
            }
            String out = "/sdcard/text" + n + ".mp4";
            edit("textonvideo", a, "0", "1000", out);
            // With no text the 320 source width is kept; any text gives a 720-wide output.
            check(out, 1000, n == 0 ? 320 : 720, true);
            for (int i = 0; i < n; i++) assertEquals(out + " text " + i, 'g', colour(out, 70 + 130 * i, 350));
        }
    }

    @Test
    public void videoToMp3KeepsOrConvertsTheSound() throws Exception {
        // a video without sound: the toast, and nothing starts
        new FFmpegBroadCastReciever().startAllProcessAndRegisterBroadcast(new String[]{b, "0", "1000"}, "videoTomp3", screen);
        // b has no sound, so the job shows the toast and starts no service and no activity.
        assertEquals(screen.getString(R.string.no_audio_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.getApplication()).peekNextStartedService());
        assertNull(shadowOf(screen.getApplication()).peekNextStartedActivity());
        // an mp3 source goes straight to mp3
        edit("videoTomp3", make("song.mp3", "-f", "lavfi", "-i", "sine=d=2"), "0", "1000");
        assertTrue(output().endsWith(".mp3"));
        check(output(), 1000, 0, true);
        // aac (a video's sound, an m4a): the choice; its first button keeps the codec, the second makes mp3
        String m4a = make("song.m4a", "-f", "lavfi", "-i", "sine=d=2");
        // a is a video with aac sound and song.m4a is aac audio; a clicks the keep button and
        // expects .aac, while the m4a clicks the mp3 button and expects .mp3.
        for (String source : new String[]{a, m4a}) {
            new FFmpegBroadCastReciever().startAllProcessAndRegisterBroadcast(new String[]{source, "0", "1000"},
                    "videoTomp3", screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            Button keep = dialog.findViewById(R.id.trimSelected), mp3 = dialog.findViewById(R.id.trimNonSelected);
            assertEquals("AAC(Recommended)", keep.getText().toString());
            assertEquals("MP3", mp3.getText().toString());
            (source == a ? keep : mp3).performClick();
            // The click closes the dialog before the job runs.
            assertFalse(dialog.isShowing());
            waitFor(() -> FFmpegBroadCastReciever.FFmpegResultFlag);
            assertTrue(output(), output().endsWith(source == a ? ".aac" : ".mp3"));
            check(output(), 1000, 0, true);
        }
    }

    @Test
    public void videoSpeedChangesTheLength() throws Exception {
        // faster ("2.0" in one atempo step, "3" in two) and slower ("-2.0", "-3"); a (2 s) has sound, b (3 s) none
        Object[][] cases = {{a, "2.0", 1000}, {a, "3", 667}, {a, "-2.0", 4000}, {a, "-3", 6000}, {b, "3", 1000},
                {b, "-2.0", 6000}};
        for (Object[] c : cases) {
            // The name holds the factor and whether the clip is a, for example speed-2.0true.mp4,
            // so no two cases share an output.
            String out = "/sdcard/speed" + c[1] + (c[0] == a) + ".mp4";
            edit("videospeed", (String) c[0], (String) c[1], out);
            check(out, (Integer) c[2], 320, c[0] == a);
        }
    }

    @Test
    public void mergeGridMarksTheCurrentVideoAndDeletesFromTheMerge() throws Exception {
        // c and d are made here, so they must be scanned before the gallery opens.
        String c = video("c.mp4", 1, true, "320x240"), d = video("d.mp4", 1, true, "320x240");
        device.scan();
        // The gallery reads this static list when it opens in merge mode, so it is set before the
        // Intent is sent.
        GalleryActivityNew.selectedVideoPath = new ArrayList<String>(Arrays.asList(a, c, d));
        screen.startActivity(new Intent(screen, GalleryActivityNew.class).putExtra(GalleryActivityNew.EXTRA_MODE, "Mergevideo"));
        device.settle();
        screen = device.top();
        GridView grid = screen.findViewById(R.id.mergeGrid);
        // Each selected path is one cell; only the first cell, index 0, gets the #4fa2f2
        // background.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(Color.parseColor(i == 0 ? "#4fa2f2" : "#cccccc"),
                    ((ColorDrawable) grid.getChildAt(i).findViewById(R.id.gridLayout).getBackground()).getColor());
        }
        // Deleting the cell at index 1, c, must shrink both the adapter and the static list to [a,
        // d].
        grid.getChildAt(1).findViewById(R.id.imDeleteSeg).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(Arrays.asList(a, d), GalleryActivityNew.selectedVideoPath);
        // one size: joined as they are
        edit("Mergevideo");
        // a (2 s) and d (1 s) give 3000 ms, and as both are 320x240 the width stays 320.
        check(output(), 3000, 320, true);
    }

    @Test
    public void mergeScalesUnlessAllSizesAndSoundMatch() throws Exception {
        // the last two match, the first does not: all are fitted into 480x480
        String s1 = video("s1.mp4", 1, true, "160x120");
        // a is 320x240 and the others are 160x120, so every clip is scaled: 2000 + 1000 + 1000 =
        // 4000 ms at width 480.
        GalleryActivityNew.selectedVideoPath = new ArrayList<String>(Arrays.asList(a, s1, video("s2.mp4", 1, true, "160x120")));
        device.scan();
        edit("Mergevideo");
        check(output(), 4000, 480, true);
        // again, with b (no sound) first: of another size, or of one size with a that has sound; b gets silence
        for (String second : new String[]{s1, a}) {
            GalleryActivityNew.selectedVideoPath = new ArrayList<String>(Arrays.asList(b, second));
            edit("Mergevideo");
            // b (3 s) plus s1 gives 4000 ms, and b plus a gives 5000 ms. a has b's size but not
            // its sound state, so both merges are scaled to 480 and have sound.
            check(output(), second == a ? 5000 : 4000, 480, true);
        }
    }

    @Test
    public void trimSegmentsGiveSilentVideosTheBlankAudio() throws Exception {
        // params: start ms, end ms, total, video, the segment's name; from the start or not, with sound or not
        String[][] jobs = {{"1000", "2000", "3000", b, "s1"}, {"0", "1000", "2000", a, "s2"},
                {"0", "2000", "3000", b, "s3"}, {"1000", "2000", "2000", a, "s4"}};
        // a file of the user's in the shared Audio folder; running workers whose names hold the trim's own
        File mine = new File(Device.SDCARD, "Audio/mine.mp3");
        // mine.mp3 sits in the shared Audio folder and must still exist after all four trims.
        mine.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "sine=d=1", mine.getPath());
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
        // Four running services in this package's processes, with pids 100 to 103 in this order.
        for (String name : new String[]{"service1", "service3", "videospeedservice1", "videotomp3service3"}) {
            ActivityManager.RunningServiceInfo r = new ActivityManager.RunningServiceInfo();
            r.process = screen.getPackageName() + ":" + name;
            r.pid = 100 + running.size();
            running.add(r);
        }
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
        // Reset so the check after each of the first two jobs shows that this receiver's flag
        // stayed false.
        FFmpegBrocastReceiver.FFmpegResultFlag = false;
        for (int i = 0; i < jobs.length; i++) {
            String[] p = jobs[i];
            // the first two through FFmpegBroadCastReciever, the others through FFmpegBrocastReceiver
            if (i < 2) {
                edit("trimwithblankaudio", p);
                assertFalse(FFmpegBrocastReceiver.FFmpegResultFlag);
            } else {
                // Reset so the check after the wait shows that the other receiver's flag stayed
                // false.
                FFmpegBroadCastReciever.FFmpegResultFlag = false;
                new FFmpegBrocastReceiver().startAllProcessAndRegisterBroadcast(p, "trim", screen);
                ShadowProcess.clearKilledProcesses(); // the starter ends earlier workers
                waitFor(() -> FFmpegBrocastReceiver.FFmpegResultFlag);
                assertFalse(FFmpegBroadCastReciever.FFmpegResultFlag);
                // each worker ends its own process only: TrimSegments 100, and MergeAudio 101 for b
                for (int pid = 100; pid < 104; pid++) {
                    // pid 100 must always be ended. pid 101 must be ended only for b, which has no
                    // sound, and pids 102 and 103 never.
                    assertEquals(p[4] + " " + pid, pid == 100 || pid == 101 && p[3] == b, ShadowProcess.wasKilled(pid));
                }
            }
            // Each segment lasts end minus start and has sound, even when cut from the silent b.
            check("/sdcard/.videoseg/" + p[4] + ".mp4", Long.parseLong(p[1]) - Long.parseLong(p[0]), 320, true);
            // The segment's separate audio file must be removed once the segment is written.
            assertFalse(new File("/sdcard/.videoseg/" + p[4] + "audio.mp4").exists());
        }
        assertTrue(mine.exists());
        assertEquals("each trim starts its list of blank audio afresh", "", TrimSegments.finalaudiopath);
    }

    @Test
    public void filterServiceShiftsHueSaturationAndBrightness() throws Exception {
        // The hue, saturation and brightness extras are all passed as text to FilterService.
        screen.startService(new Intent(screen, FilterService.class).putExtra("videoUri", a)
                .putExtra("outPutPath", "/sdcard/hue.mp4").putExtra("hColor", "90").putExtra("sColor", "2")
                .putExtra("bColor", "b=1"));
        device.settle();
        // The whole 2 s clip is filtered, so the output keeps a's length, size and sound.
        check("/sdcard/hue.mp4", 2000, 320, true);
        byte[] before = frame(a, "null");
        // More than a quarter of the frame's bytes must change by over 16.
        assertTrue(difference(before, frame("/sdcard/hue.mp4", "null")) > before.length / 4);
    }

    @Test
    public void failureToastsClosesTheProgressScreenAndDeletesOnlyThatOutput() throws Exception {
        // A successful output made first, which the failing jobs below must leave untouched.
        edit("trimvideo", a, "0", "1000", "/sdcard/done.mp4", "1");
        // inputs that are missing; the outputs already hold a partial file
        String missing = "/sdcard/Movies/missing.mp4";
        String[] partial = {"/sdcard/e.mp4", "/sdcard/t.mp4", "/sdcard/.videoseg/s.mp4"};
        // Partial files already sit at the failing outputs, so the test can see that a failure
        // removes them.
        for (String p : partial) {
            new File(p).getParentFile().mkdirs();
            assertTrue(new File(p).createNewFile());
        }
        edit("effect", missing, "0", "1000", partial[0], "Sepia", "0");
        edit("trimvideo", missing, "0", "1000", partial[1], "0");
        device.settle();
        // No progress screen may be left after the failed jobs.
        for (Activity x : device.activities()) assertFalse(x instanceof progressShowActivity);
        edit("trimwithblankaudio", "0", "1000", "1000", missing, "s");
        edit("videoTomp3", missing, "0", "1000");
        GalleryActivityNew.selectedVideoPath = new ArrayList<String>(Arrays.asList(a, missing));
        edit("Mergevideo");
        // Five jobs fail above, and exactly five toasts have been shown, the last one the failure
        // text.
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.video_failed_toast), ShadowToast.getTextOfLatestToast());
        // Each failing job deletes its own partial output.
        for (String p : partial) assertFalse(p, new File(p).exists());
        check("/sdcard/done.mp4", 1000, 320, true);
    }
}
