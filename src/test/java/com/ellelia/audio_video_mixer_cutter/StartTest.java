/*
 * Checks a cold start. Two 2 s clips go in different sdcard folders and the media scanner runs.
 * Launching then settles on GalleryActivityNew, whose album grid shows the Holiday folder.
 */
package com.ellelia.audio_video_mixer_cutter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.ellelia.audio_video_mixer_cutter.gallery.GalleryActivityNew;

import device.Device;
import device.DeviceRunner;

@RunWith(DeviceRunner.class)
public class StartTest {

    @Test
    public void launcherOpensGalleryWithAlbums() throws Exception {
        Device device = new Device();
        Device.clip(new File(Device.SDCARD, "Camera/a.mp4"), 2, true);
        Device.clip(new File(Device.SDCARD, "Holiday/b.mp4"), 2, true);
        // Scanning before launch lets the gallery's first load find both folders.
        device.scan();
        device.launch();
        device.settle();
        assertTrue(device.top() instanceof GalleryActivityNew);
        // The folder name is searched anywhere under the grid, so its position does not matter.
        assertNotNull(Device.findText(device.top().findViewById(R.id.imagegrid), "Holiday"));
    }
}
