/*
 * Callable returning DrmChecker.hasPurchased() boxed as an Object, so the purchase check can run
 * through an executor.
 */
package app.dictionary.ui2;

import java.util.concurrent.Callable;

import app.drm.DrmChecker;

public class ResourceLoaderTask implements Callable {
    @Override
    public Object call() throws Exception {
        return DrmChecker.hasPurchased();
    }

    public ResourceLoaderTask(OaldSettingsProvider provider) {}
}
