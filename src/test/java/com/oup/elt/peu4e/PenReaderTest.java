package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.application.PenReaderInApp.InputView;
import com.application.PenReaderInApp.PenReaderView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pen button of the search screen: handwriting into the search field, its keys, its settings and the copy-book. */
@RunWith(RobolectricTestRunner.class)
public class PenReaderTest {

    // letters as a hand writes them: strokes of x,y points in a box of 100
    static final String G = "70,50 50,42 32,55 45,70 70,60 | 70,45 70,95 55,100 35,95";
    static final String E = "30,65 70,62 60,45 40,42 30,60 40,85 70,85";
    static final String T = "45,15 45,85 55,90 | 30,45 65,45";

    static PenReaderView openPen(Activity words) {
        words.findViewById(R.id.pen_button).performClick();
        Start.showFrames(words);
        return (PenReaderView) ((ViewGroup) words.findViewById(R.id.pen_reader_container)).getChildAt(0);
    }

    /** Writes the letters side by side, each in a box of 150 pixels, then waits for the recognition. */
    static void write(PenReaderView pen, String... letters) throws InterruptedException {
        InputView input = pen.inputView;
        for (int i = 0; i < letters.length; i++) {
            for (String stroke : letters[i].split("\\|")) {
                String[] points = stroke.trim().split(" ");
                long down = SystemClock.uptimeMillis();
                for (int p = 0; p < points.length; p++) {
                    String[] xy = points[p].split(",");
                    float x = 20 + 150 * i + Integer.parseInt(xy[0]) * 1.5f;
                    float y = 10 + Integer.parseInt(xy[1]) * 1.5f;
                    input.dispatchTouchEvent(MotionEvent.obtain(down, down + p, p == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
                    if (p == points.length - 1) {
                        input.dispatchTouchEvent(MotionEvent.obtain(down, down + p, MotionEvent.ACTION_UP, x, y, 0));
                    }
                }
            }
        }
        String before = pen.editText.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 100 && pen.editText.getText().toString().equals(before); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void handwrittenLettersFillTheSearchFieldAndMoveTheList() throws Exception {
        Activity words = Start.fromLauncher();
        PenReaderView pen = openPen(words);
        write(pen, G, E, T);

        assertEquals("get", ((EditText) words.findViewById(R.id.search_input)).getText().toString());
        ListView list = words.findViewById(R.id.list);
        assertEquals("get", Start.rows(list).get(list.getSelectedItemPosition()));
    }
}
