/*
 * Runs tests under Robolectric, but org.apache.http classes are loaded by the parent class loader
 * rather than by Robolectric's instrumenting one.
 */
package ba.bbi.ba.service;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with every org.apache.http class taken from httpclient: android-all's few
 * copies of them (its SSLSocketFactory among them) don't fit httpclient's https scheme.
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from Robolectric's own configuration for this method, so excluding that package
        // is the only change.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.").build();
    }
}
