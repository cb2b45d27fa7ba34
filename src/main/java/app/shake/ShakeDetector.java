/*
 * Turns accelerometer readings into shake events and reacts to each one by showing a random word
 * from the current word list. Each reading is checked against a threshold and added to the end of
 * a linked window of samples. Samples older than half a second are dropped from the front while at
 * least four remain. When the window spans at least a quarter second and about three quarters of
 * its samples are above the threshold, the window is emptied and the host fragment gets a new
 * word. Removed samples go onto a free list and are reused for later readings. start registers the
 * listener, and stop unregisters it so start can run again.
 */
package app.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.catalog.AppUtils;
import app.dictionary.ui.WordsFragment;

import com.evrivo.core.Dictionary;

import java.util.List;
import java.util.Random;

public class ShakeDetector implements SensorEventListener {
    public final ShakeHost host;
    /**
     * The threshold is compared in squared form, so 13 becomes 169 and no square root is needed
     * per reading.
     */
    public int shakeThreshold = 13; // порог ускорения для отклика (м/с^2)
    public SensorManager sensorManager;
    public Sensor sensor;
    public final SampleWindow window = new SampleWindow();
    /**
     * Nanoseconds, matching SensorEvent.timestamp: 500 ms is the age after which a sample expires.
     */
    private static final long SHAKE_TIME_LAP = 500_000_000L;
    /**
     * The window must cover at least 250 ms before a shake can be reported, so a few quick
     * readings cannot trigger one.
     */
    private static final long MIN_WINDOW_DURATION = 250_000_000L;

    public ShakeDetector(ShakeHost host) {
        this.host = host;
    }

    /** Listens to the accelerometer, when the device has one. */
    public void start(SensorManager manager) {
        // The null check on sensor turns a repeated start into a no-op while registered. A device
        // without an accelerometer leaves sensor and sensorManager null, so stop then does
        // nothing.
        if (sensor == null && manager != null) {
            sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager = manager;
                manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        if (sensor != null) {
            sensorManager.unregisterListener(this, sensor);
            sensorManager = null;
            sensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        final float x = event.values[0];
        final float y = event.values[1];
        final float z = event.values[2];
        // The acceleration includes gravity, so a device at rest gives about 96 (9.8 squared),
        // below 169. A reading of (9, 9, 9) gives 243 and counts as accelerated.
        final boolean isAccelerated = ((double) (x * x + y * y + z * z) > (shakeThreshold * shakeThreshold));
        final long ts = event.timestamp;
        final SampleWindow win = window;
        // Samples with timestamps before this point are older than SHAKE_TIME_LAP relative to the
        // current reading.
        long windowStart = ts - SHAKE_TIME_LAP;
        // Trimming only runs while at least four samples are held, so up to three samples stay in
        // the window however old they are.
        while (win.count >= 4) {
            final Sample window_head = win.head;
            if (window_head == null) {
                break;
            }
            long diff = windowStart - window_head.timestamp;
            // Samples are appended in time order, so once the head is inside the window every
            // later sample is too and trimming can stop.
            if (diff <= 0) {
                // current window
                break;
            } else {
                // expired sample
                if (window_head.aboveThreshold) {
                    // aboveCount must keep matching the number of flagged samples left in the
                    // list, or the shake ratio below drifts.
                    win.aboveCount--;
                }
                win.count--;
                win.head = window_head.next;
                // If the head runs out, tail is cleared as well so the append below starts a fresh
                // list rather than linking to a recycled node.
                if (win.head == null) {
                    win.tail = null;
                }
                win.pool.recycle(window_head);
            }
        }

        final NodePool pool = win.pool;
        // Takes a node from the free list when one exists and only allocates when the pool is
        // empty.
        Sample newSample = pool.freeList;
        if (newSample == null) {
            newSample = new Sample();
        } else {
            pool.freeList = newSample.next;
        }
        newSample.timestamp = ts;
        newSample.aboveThreshold = isAccelerated;

        // A reused node still points into the free list, so next must be cleared before it becomes
        // the new tail.
        newSample.next = null;

        final Sample window_tail = win.tail;
        if (window_tail != null) {
            window_tail.next = newSample;
        }
        win.tail = newSample;
        if (win.head == null) {
            win.head = newSample;
        }
        ++win.count;
        if (isAccelerated) {
            ++win.aboveCount;
        }

        final SampleWindow w = window;
        boolean isShaking = false;
        final Sample tail = w.tail;
        if (tail != null) {
            final Sample head = w.head;
            if (head != null) {
                final long timeSpan = tail.timestamp - head.timestamp;
                if (timeSpan >= MIN_WINDOW_DURATION) {
                    // This is floor(count/2) + floor(count/4), roughly three quarters. For
                    // example, 10 samples need 5 + 2 = 7 above the threshold, and 3 samples need 1
                    // + 0 = 1.
                    final int requiredPositives = (w.count >> 1) + (w.count >> 2);
                    isShaking = w.aboveCount >= requiredPositives;
                }
            }
        }

        if (isShaking) {
            final SampleWindow w2 = window;
            // Moves every sample back to the pool, so the next shake has to build a new window
            // from scratch instead of firing again on the same readings.
            for (; ; ) {
                Sample sample = w2.head;
                if (sample == null) {
                    break;
                }
                w2.head = sample.next;
                w2.pool.recycle(sample);
            }
            w2.tail = null;
            w2.count = 0;
            w2.aboveCount = 0;
            // word change
            WordsFragment fragment = (WordsFragment) host;
            if (fragment.activity == null) {
                return;
            }
            if (fragment.activity.product == null) {
                return;
            }
            // The current list's key is mapped to dictionary indexes and the first one is used.
            // dictIndex stays -1 when the set is null or has no entry, and then no word is shown.
            int listId = fragment.activity.product.getCurrentDictionary().getCurrentWordListInfo().getKey();
            int dictIndex = -1;
            if (fragment.activity.product.dictionarySet != null) {
                List<Integer> list = fragment.activity.product.dictionarySet.getIndexesByKey(listId);
                if (list != null && list.size() > 0) {
                    dictIndex = list.get(0);
                }
            }
            if (dictIndex >= 0) {
                Dictionary dict = fragment.activity.product.getDictionaryForList(dictIndex);
                final int wordsCount = dict.getWordCount();
                // Random.nextInt requires a positive bound, so the dictionary must contain at
                // least one word here.
                fragment.onWordChanged(dict.getWordItem(null, new Random().nextInt(wordsCount), false, true));
                // Outside twelveWordsMode the fragment's shakeListener is stopped after a single
                // word change.
                if (!AppUtils.twelveWordsMode) {
                    if (fragment.shakeListener != null) {
                        fragment.shakeListener.stop();
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * A node in the window's singly linked list, also used as a free-list entry through the same
     * next field.
     */
    static class Sample {
        public Sample next;
        public boolean aboveThreshold;
        public long timestamp;
    }

    public interface ShakeHost {

    }

    /**
     * A stack of unused Sample nodes linked through next. recycle pushes a node, and
     * onSensorChanged pops from freeList directly.
     */
    static class NodePool {
        public Sample freeList;

        public void recycle(Sample node) {
            node.next = freeList;
            freeList = node;
        }
    }

    /**
     * A FIFO queue of samples: head is the oldest and tail the newest. count and aboveCount are
     * kept in step with the list by onSensorChanged.
     */
    static class SampleWindow {
        public final NodePool pool = new NodePool();
        public Sample head;
        public Sample tail;
        public int count;
        public int aboveCount;
    }
}
