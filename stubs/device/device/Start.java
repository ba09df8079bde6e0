/*
 * Stand-in for the device (test scope): the start command. Runs the manifest's launcher on the device with
 * the folder of media named by -Dmedia (copied to /sdcard/<folder name>/), lets the app settle, and saves a
 * picture of the screen it reaches as target/screen.png, printing its path.
 *   mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dmedia=<folder>
 */
package device;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Declares nothing, while the real interface declares getLifecycle().
 */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Device device = new Device();
        String media = System.getProperty("media");
        if (media != null && !media.isEmpty()) {
            device.addMedia(new File(media).getAbsoluteFile());
        }
        device.launch();
        device.settle();
        File png = device.screen(new File("target/screen.png")).getAbsoluteFile();
        System.out.println("Screen of " + device.top().getClass().getSimpleName() + ": " + png);
    }
}
