/*
 * Stand-in for the device (test scope): the Robolectric runner for tests that run the app on the device.
 * Videokit stays in the test's own class loader, because its native library can be loaded by only one
 * class loader, and each Robolectric configuration makes a new one.
 */
package device;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class DeviceRunner extends RobolectricTestRunner {

    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.dorsalia.ffmpeg.Videokit").build();
    }
}
