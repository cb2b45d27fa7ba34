/*
 * Shows a one-time tip dialog for a given topic, remembering in first-use preferences which topics
 * were already shown. The title and message texts are looked up by resource name into static maps
 * on first display and shared by every instance. The caller's callback runs at once when tips are
 * disabled or already seen; otherwise it is handed to the dialog helper together with an OK
 * button.
 */
package app.firstuse;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog.PrefStore;
import app.dictionary.ui2.BrandSpecs;
import app.util.ResourceUtils;

import com.torvibex.dictionary.LaunchApplication;

import java.util.HashMap;
import java.util.Locale;

public class FirstUseTips {
    public static HashMap<FirstUseTopic, String> titles;
    public static HashMap<FirstUseTopic, String> messages;
    /**
     * Each instance opens the first-use preference store, where one boolean per topic records that
     * its tip was shown.
     */
    public final SharedPreferences prefs = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.FirstUse, true);
    public final FirstUseTopic topic;

    public FirstUseTips(FirstUseTopic topic) {
        this.topic = topic;
    }

    public void show(FragmentActivity activity, Runnable callback) {
        // The key is built from the enum ordinal, so a topic with ordinal 3 uses "t_3"; reordering
        // FirstUseTopic would remap stored flags to other topics. Locale.US keeps the digits ASCII
        // whatever the device locale.
        if (!BrandSpecs.getInstance().isFirstUseTipsEnabled() || prefs.getBoolean(String.format(Locale.US, "t_%d", topic.ordinal()), false)) {
            callback.run(); // tips disabled or this tip was already shown
            return;
        }
        // The flag is written before the dialog appears, so the tip is not shown again even if the
        // dialog is dismissed without pressing OK.
        prefs.edit().putBoolean(String.format(Locale.US, "t_%d", topic.ordinal()), true).apply();
        // Strings are resolved only once per process, so a later change of language does not
        // refresh texts already loaded.
        if (titles == null) {
            titles = new HashMap<>();
            titles.put(FirstUseTopic.SWITCH_LANGUAGE, ResourceUtils.getStringByName("first_use_switch_language_title"));
            titles.put(FirstUseTopic.SEARCH_FTS, ResourceUtils.getStringByName("first_use_search_fts_title"));
            titles.put(FirstUseTopic.SEARCH_INDEX, ResourceUtils.getStringByName("first_use_search_index_title"));
            titles.put(FirstUseTopic.HISTORY, ResourceUtils.getStringByName("first_use_history_title"));
            titles.put(FirstUseTopic.FAVOURITES, ResourceUtils.getStringByName("first_use_favourites_title"));
            titles.put(FirstUseTopic.ARTICLE_GO_PART_SPEECH, ResourceUtils.getStringByName("first_use_article_go_part_speech_title"));
            titles.put(FirstUseTopic.ARTICLE_AUDIO_BRE, ResourceUtils.getStringByName("first_use_article_audio_bre_title"));
            titles.put(FirstUseTopic.ARTICLE_AUDIO_AME, ResourceUtils.getStringByName("first_use_article_audio_ame_title"));
            titles.put(FirstUseTopic.PRACTICE_PRONUNCIATION, ResourceUtils.getStringByName("first_use_practice_pronunciation_title"));
            titles.put(FirstUseTopic.ADD_FAVOURITES, ResourceUtils.getStringByName("first_use_add_favourites_title"));
        }
        // A topic with no entry yields a null title.
        final String title = titles.get(topic);
        if (messages == null) {
            messages = new HashMap<>();
            messages.put(FirstUseTopic.SWITCH_LANGUAGE, ResourceUtils.getStringByName("first_use_switch_language_message"));
            messages.put(FirstUseTopic.SEARCH_FTS, ResourceUtils.getStringByName("first_use_search_fts_message"));
            messages.put(FirstUseTopic.SEARCH_INDEX, ResourceUtils.getStringByName("first_use_search_index_message"));
            messages.put(FirstUseTopic.HISTORY, ResourceUtils.getStringByName("first_use_history_message"));
            messages.put(FirstUseTopic.FAVOURITES, ResourceUtils.getStringByName("first_use_favourites_message"));
            messages.put(FirstUseTopic.ARTICLE_GO_PART_SPEECH, ResourceUtils.getStringByName("first_use_article_go_part_speech_message"));
            messages.put(FirstUseTopic.ARTICLE_AUDIO_BRE, ResourceUtils.getStringByName("first_use_article_audio_bre_message"));
            messages.put(FirstUseTopic.ARTICLE_AUDIO_AME, ResourceUtils.getStringByName("first_use_article_audio_ame_message"));
            messages.put(FirstUseTopic.PRACTICE_PRONUNCIATION, ResourceUtils.getStringByName("first_use_practice_pronunciation_message"));
            messages.put(FirstUseTopic.ADD_FAVOURITES, ResourceUtils.getStringByName("first_use_add_favourites_message"));
        }
        // The callback is not run here; it goes to the dialog helper with the OK label.
        AppUtils.showTitledMessageWithButton(activity, title, (CharSequence) messages.get(topic),
                false, ResourceUtils.getStringByName("first_use_ok"), callback);
    }
}
