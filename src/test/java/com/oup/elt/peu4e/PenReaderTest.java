package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.application.PenReaderInApp.InputView;
import com.application.PenReaderInApp.PRCopyBookLetter;
import com.application.PenReaderInApp.PRCopyBookVariant;
import com.application.PenReaderInApp.PenReaderSettings;
import com.application.PenReaderInApp.PenReaderView;
import com.application.PenReaderInApp.SeekBarPreferenceDialog;

import com.cyrilor.PenRSettingsViews.CBLettersViewHandler;
import com.cyrilor.PenRSettingsViews.LetterCell;
import com.cyrilor.PenRSettingsViews.VariantTrajectoryView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        for (int i = 0; i < 200 && pen.editText.getText().toString().equals(before); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The first shape the app's recognition data gives for each letter of the word. */
    static String[] shapes(Activity a, String word) throws IOException {
        String data = new String(a.getAssets().open("pprsm.dt").readAllBytes(), StandardCharsets.UTF_8);
        String[] out = new String[word.length()];
        for (int i = 0; i < out.length; i++) {
            Matcher m = Pattern.compile("(?m)^v 5 " + word.charAt(i) + " 0 (.*)$").matcher(data);
            assertTrue(m.find());
            out[i] = m.group(1);
        }
        return out;
    }

    @Test
    public void handwrittenLettersFillTheSearchFieldAndMoveTheList() throws Exception {
        Activity words = Start.fromLauncher();
        PenReaderView pen = openPen(words);
        write(pen, shapes(words, "just"));

        assertEquals("just", ((EditText) words.findViewById(R.id.search_input)).getText().toString());
        ListView list = words.findViewById(R.id.list);
        assertEquals("just", Start.rows(list).get(list.getSelectedItemPosition()));
    }

    @Test
    public void spaceBackspaceAndCursorKeysEditTheSearchField() throws Exception {
        Activity words = Start.fromLauncher();
        PenReaderView pen = openPen(words);
        write(pen, G, E, T);
        EditText search = words.findViewById(R.id.search_input);

        pen.spaceButton.performClick();
        assertEquals("get ", search.getText().toString());

        // held down, the backspace key deletes a letter each tenth of a second until it is let go
        pen.actionButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        pen.actionButton.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("ge", search.getText().toString());

        pen.switchLangButton.performClick();
        assertEquals(1, search.getSelectionStart());
        write(pen, T);
        assertEquals("gte", search.getText().toString());
    }

    static Activity next(Activity from) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Activity a = Start.launch(shadowOf(from).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static Activity openSettings(Activity words) throws ClassNotFoundException {
        openPen(words).settingsButton.performClick();
        return next(words);
    }

    /** Taps the row of the settings list that shows the title. */
    static void tapSetting(PreferenceActivity settings, String title) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void thePenSettingsSetTheRecognitionDelayOfThePane() throws Exception {
        Activity words = Start.fromLauncher();
        PreferenceActivity settings = (PreferenceActivity) openSettings(words);
        assertEquals(PenReaderSettings.class, settings.getClass());
        assertEquals("Pen settings", ((TextView) settings.findViewById(android.R.id.title)).getText().toString());

        tapSetting(settings, "Recognition delay");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar seekBar = ((SeekBarPreferenceDialog) settings.findPreference("seek_bar_timeout")).seekBar;
        for (int i = 0; i < 2; i++) {
            seekBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(20, PreferenceManager.getDefaultSharedPreferences(settings).getInt("seek_bar_timeout", 0));
        PenReaderView pen = (PenReaderView) ((ViewGroup) words.findViewById(R.id.pen_reader_container)).getChildAt(0);
        assertEquals(600, pen.inputView.delayMs);
    }

    /** From the pen settings to the shapes of a letter of the dictionary's language. */
    static PRCopyBookVariant letterShapes(Activity copyBook, char letter) throws ClassNotFoundException {
        Start.withText(copyBook.getWindow().getDecorView(), "Letters").performClick();
        Activity languages = next(copyBook);
        ListView list = (ListView) Start.find(languages.getWindow().getDecorView(), v -> v instanceof ListView);
        assertEquals(Arrays.asList("English"), Start.rows(list));
        PRCopyBookLetter letters = (PRCopyBookLetter) Start.tapRow(languages, list, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // a touch on the letter's cell of the grid
        CBLettersViewHandler grid = letters.handler;
        for (int row = 0; row < grid.rowCount; row++) {
            for (View cell : (View[]) grid.rowViews.get(row)) {
                if (((LetterCell) cell).symbol == letter) {
                    float x = cell.getLeft() + grid.padding + cell.getWidth() / 2f;
                    float y = (cell.getHeight() + grid.minColumns) * row + grid.minColumns + cell.getHeight() / 2f;
                    ((ViewGroup) grid.contentView).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
        return (PRCopyBookVariant) next(letters);
    }

    static List<Integer> usages(PRCopyBookVariant shapes) {
        List<Integer> out = new ArrayList<>();
        for (int row = 0; row < shapes.handler.rowCount; row++) {
            for (View cell : (View[]) shapes.handler.rowViews.get(row)) {
                if (((VariantTrajectoryView) cell).symbol != 0) {
                    out.add(((VariantTrajectoryView) cell).usage);
                }
            }
        }
        return out;
    }

    @Test
    public void theCopyBookStoresHowOftenAShapeOfALetterIsWritten() throws Exception {
        Activity words = Start.fromLauncher();
        PreferenceActivity settings = (PreferenceActivity) openSettings(words);
        tapSetting(settings, "Copy-book");
        Activity copyBook = next(settings);
        PRCopyBookVariant shapes = letterShapes(copyBook, 't');
        assertEquals(Arrays.asList(0, 1), usages(shapes));

        // held, the second shape asks how often it is written: never
        View second = ((View[]) shapes.handler.rowViews.get(0))[1];
        second.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        shapes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(0, 2), usages((PRCopyBookVariant) Start.launch(shapes.getIntent())));

        // the defaults come back
        Start.withText(copyBook.getWindow().getDecorView(), "Restore the defaults").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 1), usages((PRCopyBookVariant) Start.launch(shapes.getIntent())));
    }

    @Test
    public void aTapOnThePaneWithoutWritingOpensTheWordUnderIt() throws Exception {
        Activity words = Start.fromLauncher();
        PenReaderView pen = openPen(words);
        ListView list = words.findViewById(R.id.list);
        View row = list.getChildAt(1);
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;

        long down = SystemClock.uptimeMillis();
        pen.inputView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        pen.inputView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Activity article = Start.launch(shadowOf(words).getNextStartedActivity());
        String text = Start.article(article, null).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
        assertTrue(text.contains("Be about to + infinitive means that something will happen very soon"));
    }
}
