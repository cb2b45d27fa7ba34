package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.ViewSwitcher;

import app.dictionary.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontSizeTest {

    @Test
    public void pinchingTheArticleEnlargesItsFontAndShowsTheSlider() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        ((EditText) words.findViewById(R.id.search_input)).setText("across");
        shadowOf(Looper.getMainLooper()).idle();
        Activity article = Start.tapRow(words, list, list.getSelectedItemPosition());
        String html = Start.article(article, null);
        assertTrue(html.contains("font-size: 100%"));

        ViewGroup page = (ViewGroup) ((ViewSwitcher) article.findViewById(R.id.switcher)).getCurrentView();
        long t = SystemClock.uptimeMillis();
        float y = page.getHeight() / 2f;
        page.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 70, y, 0));
        page.onInterceptTouchEvent(fingers(t, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 70, 250, y));
        page.onInterceptTouchEvent(fingers(t, 20, MotionEvent.ACTION_MOVE, 50, 270, y));
        page.onInterceptTouchEvent(fingers(t, 30, MotionEvent.ACTION_MOVE, 40, 280, y));
        shadowOf(Looper.getMainLooper()).idle();

        // while the fingers spread, the slider shows the new size
        assertEquals(120, PreferencesStore.fontSize);
        View slider = page.findViewById(R.id.zoom_seekbar_layout);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(7, ((SeekBar) page.findViewById(R.id.article_fonts_seekbar)).getProgress());
        assertTrue(Start.article(article, html).contains("font-size: 120%"));
        assertEquals(120, PreferencesStore.mainPrefs(article).getInt("font_size", 0));

        page.onInterceptTouchEvent(fingers(t, 40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 280, y));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, slider.getVisibility());
    }

    static MotionEvent fingers(long down, long after, int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x0, x1};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, down + after, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
