/*
 * Runs Videokit.process directly: a one-second lavfi source must encode to a probed length of 1000
 * ms within 100 ms, and an input that does not exist must make process return false.
 */
package com.dorsalia.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

import device.Device;
import device.DeviceRunner;

@RunWith(DeviceRunner.class)
public class VideokitTest {

    @Test
    public void runsFfmpeg() {
        File out = new File("target/videokit.mp4");
        // Deleting first keeps a file left by an earlier run from passing the check.
        out.delete();
        assertTrue(Videokit.getInstance().process(new String[]{"-y", "-f", "lavfi", "-i", "testsrc=d=1:s=160x120",
                "-pix_fmt", "yuv420p", out.getPath()}));
        assertEquals(1000, Device.probe(out).ms, 100);
        assertFalse(Videokit.getInstance().process(new String[]{"-y", "-i", "target/missing.mp4", "target/x.mp4"}));
    }
}
