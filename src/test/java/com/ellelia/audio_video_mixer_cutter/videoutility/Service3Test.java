package com.ellelia.audio_video_mixer_cutter.videoutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.SharedPref;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;
import com.ellelia.audio_video_mixer_cutter.videoutility.BroadcastReciever.CompletionReciever;

import java.io.File;
import java.security.Permission;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import device.Device;
import device.DeviceRunner;

/**
 * Service3 (compress modes 6 to 9, convert mode 10) started as its caller starts it, on clips made with ffmpeg.
 * Service3 ends its own process (":conandcom") with System.exit(0): here a SecurityManager (surefire runs with
 * -Djava.security.manager=allow) turns that exit into a SecurityException that ends Service3's thread, and counts it.
 */
@RunWith(DeviceRunner.class)
public class Service3Test {
    static final String AUTO = "Auto Select";
    /**
     * volatile because Service3's thread raises it while the test thread reads it.
     */
    static volatile int exits;
    private SecurityManager saved;
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
        saved = System.getSecurityManager();
        // Every permission is granted, so only System.exit is stopped, counted and turned into an
        // exception that ends Service3's thread.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkPermission(Permission p, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exits++;
                throw new SecurityException("System.exit(" + status + ") of Service3's process");
            }
        });
    }

    @After
    public void tearDown() {
        // Puts the earlier manager back so other tests exit normally.
        System.setSecurityManager(saved);
    }

    @Test
    public void compressModes6To8ScaleTrimAndHoldTheBitrate() throws Exception {
        File in = clip(false);
        for (int mode = 6; mode <= 8; mode++) {
            File out = new File(Device.SDCARD, "VideoEditors/c" + mode + ".mp4");
            // min 1000 overrides the job's 0, leaving 1000..2000 ms: 1.0 s. The bitrates come out
            // as 600k, 700k and 800k, each within a third.
            run(job(mode, in, out).putExtra("min", 1000).putExtra("scale", "scale=240:180")
                    .putExtra("bitRate", "" + 100000 * mode), 2);
            String v = probe(out, "v");
            assertEquals(240, num(v, "width"), 0);
            assertEquals(180, num(v, "height"), 0);
            assertEquals(1.0, num(v, "duration"), 0.1);
            assertEquals(100000 * mode, num(v, "bit_rate"), 100000 * mode / 3);
            assertEquals(32000, num(probe(out, "a"), "bit_rate"), 3000);
        }
        // Once all three runs finish, the progress screen's status stands at 100.
        assertEquals(100, progressShowActivity.mProgressStatus);
    }

    @Test
    public void customCompressMode9UsesItsOwnBitrate() throws Exception {
        File out = new File(Device.SDCARD, "VideoEditors/c9.mp4");
        // Mode 9 takes bitrateCustomCompress rather than the job's bitRate of 1500000, and keeps
        // the whole 0..2000 ms span.
        run(job(9, clip(false), out).putExtra("scale", "scale=160:120")
                .putExtra("bitrateCustomCompress", 200000L), 2);
        String v = probe(out, "v");
        assertEquals(160, num(v, "width"), 0);
        assertEquals(2.0, num(v, "duration"), 0.1);
        assertEquals(200000, num(v, "bit_rate"), 70000);
    }

    @Test
    public void convertMode10CodecsOptionsAndRotation() throws Exception {
        File land = clip(false), port = clip(true);
        // A portrait video into .avi, which cannot carry the rotation, is turned upright; FPS is the only choice.
        File avi = new File(Device.SDCARD, "VideoEditors/p.avi");
        run(convert(job(10, port, avi), ".avi", "30", AUTO, AUTO, AUTO, AUTO, AUTO).putExtra("videoIsPotrait", true), 2);
        String v = probe(avi, "v");
        assertTrue(v, v.contains("|codec_name=mpeg4|") && probe(avi, "a").contains("|codec_name=aac|"));
        assertEquals(240, num(v, "width"), 0);
        assertEquals(320, num(v, "height"), 0);
        assertTrue(v, v.contains("|r_frame_rate=30/1|"));
        assertEquals(2.0, num(v, "duration"), 0.1); // the whole span, not the source played at 30 fps
        // Into .mp4 it keeps its rotation (or is turned upright by ffmpeg): it shows portrait either way.
        File mp4 = new File(Device.SDCARD, "VideoEditors/p.mp4");
        run(convert(job(10, port, mp4), ".mp4", AUTO, AUTO, AUTO, AUTO, AUTO, AUTO).putExtra("videoIsPotrait", true), 2);
        Device.Facts f = Device.probe(mp4);
        // A rotation of 0 or 180 leaves the width as shown; 90 or 270 swaps the sides. Either way,
        // 240 must be the short side.
        assertEquals(240, f.rotation % 180 == 0 ? f.width : f.height);
        // Every choice made, into .mpg: mpeg1video/mp2, and 16000 Hz raised to 22050 for 128k.
        File mpg = new File(Device.SDCARD, "VideoEditors/a.mpg");
        run(convert(job(10, land, mpg), ".mpg", "25", "scale=160:120", "300k", "128k", "16000", "1"), 2);
        v = probe(mpg, "v");
        String a = probe(mpg, "a");
        assertTrue(v, v.contains("|codec_name=mpeg1video|width=160|height=120|") && v.contains("|r_frame_rate=25/1|"));
        assertEquals(300000, num(v, "bit_rate"), 60000);
        assertTrue(a, a.contains("|codec_name=mp2|sample_rate=22050|channels=1|") && a.contains("|bit_rate=128000|"));
    }

    @Test
    public void failureToastsClosesTheProgressScreenAndDeletesTheOutput() throws Exception {
        File out = new File(Device.SDCARD, "VideoEditors/bad.mp4");
        device.app.startActivity(new Intent(device.app, progressShowActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Odd sizes stop the encoder after ffmpeg has created the output file.
        run(job(6, clip(false), out).putExtra("scale", "scale=161:121"), 3);
        assertFalse(out.exists());
        assertEquals(device.app.getString(R.string.video_failed_toast), ShadowToast.getTextOfLatestToast());
        // No screen is left open.
        assertNull(device.top());
    }

    /** Conditions, codecsetting and AlltheCases as onStartCommand applies them (mode 0: no command runs). */
    @Test
    public void rulesForCodecsAndAudioByContainer() {
        // Format.., Abitrate.., Rate.., Channel.., WidthInConvert -> codecs, audio bitrate, rate, channels
        String[][] cases = {
                {".mpg", "512k", "22050", "1", "640", "mpeg1video/mp2/384k/32000/2"},
                {".vob", "24k", "48000", "1", "640", "mpeg2video/mp2/24k/44100/1"},
                {".asf", "256k", "16000", "1", "640", "msmpeg4/aac/256k/22050/2"},
                {".wmv", "192k", "22050", "1", "640", "msmpeg4/wmav2/192k/22050/2"},
                {".m2ts", "512k", "8000", AUTO, "640", "mpeg2video/aac/512k/44100/2"},
                {".mkv", "320k", "8000", "1", "160", "mpeg4/aac/32k/8000/1"},
                {".mp4", "128k", AUTO, AUTO, "640", "mpeg4/aac/128k/Auto Select/Auto Select"}};
        for (String[] c : cases) {
            // Read ".mkv" at width 160 as 320k coming down to 32k, and ".mpg" as 512k capped at
            // 384k with 22050 Hz raised to 32000.
            Intent i = convert(job(0, new File("in.mp4"), new File("out" + c[0])), c[0], AUTO, AUTO, AUTO, c[1], c[2], c[3]);
            // Mode 0 runs no command, so the fields hold only the chosen values.
            Service3 s = Robolectric.buildService(Service3.class, i.putExtra("WidthInConvert", c[4])).create()
                    .startCommand(0, 1).get();
            assertEquals(c[0], c[5], Service3.videoCodec + "/" + Service3.audioCodec + "/" + s.audioBitrate + "/"
                    + s.audioRate + "/" + s.channels);
        }
        // Video bitrates over 10 Mb/s are halved.
        Robolectric.buildService(Service3.class, job(0, new File("in.mp4"), new File("out.mp4"))
                .putExtra("bitRate", "30000000").putExtra("bitrateCustomCompress", 12000000L)).create().startCommand(0, 1);
        // Both values are over 10 Mb/s, so 30 000 000 becomes 15 000 000 and 12 000 000 becomes 6
        // 000 000.
        assertEquals("15000000/6000000", Service3.bitRate + "/" + Service3.bitrateCustomCompressString);
    }

    /** Service3's start as its caller makes it (the span 0..2000 ms); the caller marks the job running (flag 1). */
    private Intent job(int button, File in, File out) {
        FFmpegSettings.getSettings(device.app).SetSuccessFlagVideo(1);
        return new Intent(device.app, Service3.class).putExtra("button", button).putExtra("min", 0)
                .putExtra("max", 2000).putExtra("imagePath", in.getPath()).putExtra("outputvideopath", out.getPath())
                .putExtra("Width", "320").putExtra("bitRate", "1500000");
    }

    /** The convert choices: FPS, resolution (a -vf filter), video and audio bitrate, audio rate, channels. */
    private static Intent convert(Intent job, String format, String... o) {
        return job.putExtra("Format..", format).putExtra("FPS..", o[0]).putExtra("Res..", o[1])
                .putExtra("Bitrate..", o[2]).putExtra("Abitrate..", o[3]).putExtra("Rate..", o[4])
                .putExtra("Channel..", o[5]);
    }

    /** Starts the job, runs the phone until all is done, and checks its exit and what CompletionReciever recorded. */
    private void run(Intent job, int flag) throws Exception {
        int before = exits;
        device.app.startService(job);
        // Exactly one exit per job shows Service3 reached its end.
        device.settle();
        assertEquals(before + 1, exits);
        assertEquals(flag, FFmpegSettings.getSettings(device.app).getSuccessFlagVideo());
        assertEquals(job.getStringExtra("outputvideopath"),
                SharedPref.getPreferencesPath(device.app, SharedPref.outputfilepath_string));
        assertEquals(job.getStringExtra("imagePath"), CompletionReciever.videoPath);
    }

    /** A 2 s clip: a noisy test picture (so the encoder spends its bitrate) and a tone; or its copy tagged portrait. */
    private static File clip(boolean portrait) throws Exception {
        File a = new File(Device.SDCARD, "DCIM/a.mp4"), p = new File(Device.SDCARD, "DCIM/p.mp4");
        a.getParentFile().mkdirs();
        // The clip is made once and reused by later calls.
        if (!a.exists()) {
            exec("ffmpeg -y -v error -f lavfi -i testsrc=d=2:s=320x240:r=25,noise=alls=40:allf=t -f lavfi -i sine=d=2 "
                    + "-pix_fmt yuv420p " + a);
        }
        // ffmpeg 5.1 stores rotate=270 as the display matrix a phone writes for a 90° portrait video.
        if (portrait) exec("ffmpeg -y -v error -i " + a + " -c copy -metadata:s:v rotate=270 " + p);
        return portrait ? p : a;
    }

    /** ffprobe's facts of the video (v) or audio (a) stream of f, as |key=value|...| */
    private static String probe(File f, String kind) throws Exception {
        // Wrapping in | gives every key a | on both sides, which num() relies on.
        return "|" + exec("ffprobe -v error -select_streams " + kind + " -of compact=p=0 -show_entries stream=codec_name,"
                + "width,height,sample_rate,channels,r_frame_rate,duration,bit_rate " + f).trim() + "|";
    }

    private static double num(String facts, String key) {
        // Only plain numbers match, so a value such as N/A fails the assertion.
        Matcher m = Pattern.compile("\\|" + key + "=([0-9.]+)\\|").matcher(facts);
        assertTrue(key + " in " + facts, m.find());
        return Double.parseDouble(m.group(1));
    }

    private static String exec(String cmd) throws Exception {
        // The command is split on spaces, so paths must contain none.
        return new String(Device.run(cmd.split(" ")));
    }
}
