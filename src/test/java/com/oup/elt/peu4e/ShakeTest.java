package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ListView;

import com.evrivo.core.WordItem;
import com.torvibex.dictionary.TranslationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    long clock;

    /** Moves the phone: an accelerometer reading every 40 ms for the given time, at the given acceleration. */
    void move(float acceleration, int millis) {
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (long end = clock + millis; clock <= end; clock += 40) {
            SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] {acceleration, 0, 9.8f})
                    .setTimestamp(clock * 1_000_000L).build();
            shadowOf(sensors()).sendSensorEventToListeners(event, accelerometer);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shakingTheSearchScreenOpensARandomWord() throws Exception {
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Activity words = Start.fromLauncher();

        // holding the phone still, or a slow tilt, opens nothing
        move(3, 600);
        assertNull(shadowOf(words).getNextStartedActivity());

        move(20, 600);
        Intent next = shadowOf(words).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TranslationActivity.class.getName(), next.getComponent().getClassName());
        // a word of the list, whose article opens
        WordItem word = (WordItem) next.getSerializableExtra("item");
        assertTrue(word.getWord(), Start.rows((ListView) words.findViewById(R.id.list)).contains(word.getWord()));
        String html = Start.article(Start.launch(next), null);
        assertTrue(html, html.contains("<BODY"));
        // one shake, one word
        assertTrue(shadowOf(sensors()).getListeners().isEmpty());
    }
}
