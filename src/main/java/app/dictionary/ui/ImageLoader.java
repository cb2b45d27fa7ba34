/*
 * Holds one thread pool for picture loading shared by every instance. Each instance also has its
 * own drawable cache keyed by int and a callback that decides which word items it handles.
 */
package app.dictionary.ui;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.evrivo.core.WordItem;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

    public static final ThreadFactory threadFactory = new NumberedThreadFactory();
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is one more than the processor count and the maximum is twice the count plus one;
     * for example, 4 CPUs give 5 and 9 threads. Because the work queue is unbounded, extra tasks
     * wait in the queue rather than starting threads beyond the core size.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
        cpuCount + 1, cpuCount * 2 + 1, 1, TimeUnit.SECONDS, workQueue, threadFactory
    );

    public final Callback callback;
    public final SparseArray<Drawable> drawableCache = new SparseArray<Drawable>();

    public ImageLoader(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        /** Whether the item's picture is loaded by this loader. */
        boolean isEligible(WordItem item);
    }
}
