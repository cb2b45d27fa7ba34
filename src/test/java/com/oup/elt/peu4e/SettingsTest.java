package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.dictionary.PreferencesStore;
import app.dictionary.ui2.BrandSpecs;
import app.news.NewsManager;

import com.torvibex.container.SettingsActivity;
import com.torvibex.container.SettingsFontActivity;
import com.torvibex.container.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens the settings from the drawer of the word list. */
    static Activity openSettings(Activity words) throws Exception {
        Toolbar bar = words.findViewById(R.id.action_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        Start.showFrames(words);
        ExpandableListView list = words.findViewById(R.id.left_drawer);
        int settings = DrawerTest.rows(list).indexOf("Settings");
        list.performItemClick(list.getAdapter().getView(settings, null, list), settings, list.getItemIdAtPosition(settings));
        Start.showFrames(words);
        Intent next = shadowOf(words).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return Start.launch(next);
    }

    @Test
    public void theFontSizeChosenInTheSettingsIsTheArticles() throws Exception {
        Activity words = Start.fromLauncher();
        Activity settings = openSettings(words);
        assertTrue(Start.texts(settings.findViewById(R.id.settings_list)).containsAll(
                java.util.Arrays.asList("Article font size", "100%")));

        View row = ((android.view.ViewGroup) settings.findViewById(R.id.settings_list)).getChildAt(0);
        row.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsFontActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SettingsFontActivity> font = Robolectric.buildActivity(SettingsFontActivity.class, next).setup();

        // the user drags the slider two steps up: the preview shows 120 %
        SeekBar slider = font.get().findViewById(R.id.font_size_seekbar);
        assertEquals(5, slider.getProgress());
        slider.setProgress(7);
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 7, true);
        assertEquals("120%", ((TextView) font.get().findViewById(R.id.font_size_label)).getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) font.get().findViewById(R.id.font_preview))
                .getLastLoadDataWithBaseURL().data.contains("font-size:120%"));

        // in force after the screen is made anew
        font.recreate();
        assertEquals(7, ((SeekBar) font.get().findViewById(R.id.font_size_seekbar)).getProgress());

        // the settings and the article show the new size
        Activity again = Start.launch(new Intent(words, SettingsActivity.class));
        assertTrue(Start.texts(again.findViewById(R.id.settings_list)).contains("120%"));
        ListView list = words.findViewById(R.id.list);
        ((EditText) words.findViewById(R.id.search_input)).setText("across");
        shadowOf(Looper.getMainLooper()).idle();
        Activity article = Start.tapRow(words, list, list.getSelectedItemPosition());
        assertTrue(Start.article(article, null).contains("font-size: 120%"));
        assertEquals(120, PreferencesStore.mainPrefs(article).getInt("font_size", 0));
    }

    @Test
    public void theNewsSwitchedOffInTheSettingsStaysOffAndStopsTheNews() throws Exception {
        Activity words = Start.fromLauncher();
        CheckBox news = newsCheckBox(openSettings(words));
        assertTrue(news.isChecked());
        ((View) news.getParent()).performClick();
        assertFalse(news.isChecked());
        assertFalse(NewsManager.getInstance().isEnabled());

        assertFalse(newsCheckBox(Start.launch(new Intent(words, SettingsActivity.class))).isChecked());
    }

    @Test
    public void peusSettingsAreTheFontSizeAndTheNewsWithNoThemeRow() throws Exception {
        // PEU's brand has no theme selector (PeuDictionaryConfig keeps BrandSpecs' none), so no theme row shows
        assertNull(BrandSpecs.getInstance().getThemeSelector());
        ViewGroup list = openSettings(Start.fromLauncher()).findViewById(R.id.settings_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(Arrays.asList("Article font size", "News"), titles);
    }

    static CheckBox newsCheckBox(Activity settings) {
        return SettingsFragment.getNewsCheckBox((SettingsFragment) ((FragmentActivity) settings)
                .getSupportFragmentManager().getFragments().get(0));
    }
}
