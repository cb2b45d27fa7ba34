package com.torvibex.container.pons_games.game_settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import app.catalog.AppUtils;
import app.dictionary.search.DictionaryEngine;
import app.dictionary.search.DictionaryOpener;
import app.dictionary.search.WordEntry;
import app.games.settings.groups.GameCatalogAdapter;
import app.games.settings.groups.GroupItemClickListener;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.flashcard.ui.FCSettingsFragment;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The word groups of the games base, one level at a time: the user picks the groups and single words the games use.
 * The choice is kept in the games' word files (words and topics, AppUtils.getDictionaryFiles).
 */
public class SettingsGamesActivityGroups extends ActionBarActivity {

    public enum SelectionState {
        STATE_GREY, STATE_GREEN, STATE_YELLOW, STATE_LOCKED
    }

    public enum ItemType {
        TYPE_WORD, TYPE_TOPIC
    }

    public ArrayList<Integer> hierarchy;
    public String fromLanguage;
    public String toLanguage;
    public boolean stateProduct;
    public JSONArray wordsJson;
    public JSONArray topicsJson;
    public List<WordEntry> groupItems;
    public DictionaryEngine groupManager;
    public GameCatalogAdapter adapter;
    public MenuItem selectMenuItem;

    public static Intent createIntent(Context context, ArrayList<Integer> groupIndexes, String langFrom, String langTo,
                                      boolean stateProduct, int sampleType) {
        return new Intent(context, SettingsGamesActivityGroups.class)
                .putIntegerArrayListExtra("groups", groupIndexes)
                .putExtra("changedLangTo", langFrom)
                .putExtra("changedLangFrom", langTo)
                .putExtra("stateproduct", stateProduct)
                .putExtra("typeofsample", sampleType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_games_groups);
        final Intent intent = getIntent();
        hierarchy = intent.getIntegerArrayListExtra("groups");
        fromLanguage = intent.getStringExtra("changedLangTo");
        toLanguage = intent.getStringExtra("changedLangFrom");
        stateProduct = intent.getBooleanExtra("stateproduct", false);
        final String header = intent.getStringExtra("nameheader");
        getSupportActionBar().setTitle(header != null ? header : getString(R.string.games_settings_title));
        final Pair<JSONArray, JSONArray> data = AppUtils.syncAndLoadFiles(LaunchApplication.getCurrentProduct().key,
                fromLanguage, toLanguage);
        wordsJson = data.first;
        topicsJson = data.second;
        groupManager = DictionaryOpener.openLanguagePair(fromLanguage, toLanguage);
        groupItems = groupManager == null ? new ArrayList<WordEntry>() : groupManager.loadEntries(hierarchy);
        adapter = new GameCatalogAdapter(this, hierarchy, wordsJson, topicsJson, fromLanguage, toLanguage, stateProduct,
                intent.getIntExtra("typeofsample", 0));
        final ListView list = (ListView) findViewById(R.id.groups_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new GroupItemClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_games_groups, menu);
        selectMenuItem = menu.findItem(R.id.select_all);
        FCSettingsFragment.updateSelectAllItem(selectMenuItem, !matchesAllChildren(wordsJson, topicsJson, hierarchy, true)
                && !matchesAllChildren(wordsJson, topicsJson, hierarchy, false) && !adapter.hasMatchingHierarchy(topicsJson, hierarchy));
        return true;
    }

    /** Select all: every item of the level is chosen; when all are chosen already, none is. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.select_all) {
            return super.onOptionsItemSelected(item);
        }
        final boolean all = matchesAllChildren(wordsJson, topicsJson, hierarchy, true)
                || matchesAllChildren(wordsJson, topicsJson, hierarchy, false);
        for (int i = 0; i < groupItems.size(); i++) {
            final JSONObject entry = encodeGroup(groupItems.get(i));
            final ItemType type = groupItems.get(i).hasTranslations() ? ItemType.TYPE_WORD : ItemType.TYPE_TOPIC;
            pruneChildrenOf(i);
            removeMatchingEntryOf(entry, type);
            if (!all) {
                (type == ItemType.TYPE_WORD ? wordsJson : topicsJson).put(entry);
            }
        }
        adapter.words = wordsJson;
        adapter.catalog = topicsJson;
        adapter.rowViews.clear();
        adapter.notifyDataSetChanged();
        FCSettingsFragment.updateSelectAllItem(selectMenuItem, all);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        final Pair<String, String> paths = AppUtils.getDictionaryFiles(LaunchApplication.getCurrentProduct().key);
        AppUtils.writeTextFile(wordsJson.toString(), paths.first);
        AppUtils.writeTextFile(topicsJson.toString(), paths.second);
    }

    @Override
    public void onDestroy() {
        if (groupManager != null) {
            groupManager.close();
        }
        super.onDestroy();
    }

    public JSONObject encodeGroup(WordEntry entry) {
        return entry.toJson(fromLanguage, toLanguage);
    }

    /** Whether every item of the level is chosen: as a word (words) or as a group (topics). */
    public boolean matchesAllChildren(JSONArray words, JSONArray topics, List<Integer> level, boolean asWords) {
        final List<WordEntry> items = groupManager == null ? null : groupManager.loadEntries(level);
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (WordEntry item : items) {
            if (item.hasTranslations() != asWords || indexOf(asWords ? words : topics, item.globalIndex) < 0) {
                return false;
            }
        }
        return true;
    }

    /** Removes the word or group of the entry from the choice; false when it was not chosen. */
    public boolean removeMatchingEntryOf(JSONObject entry, ItemType type) {
        final int index = indexOf(type == ItemType.TYPE_WORD ? wordsJson : topicsJson, entry.optInt("globalindex", -1));
        if (index < 0) {
            return false;
        }
        if (type == ItemType.TYPE_WORD) {
            wordsJson = AppUtils.removeJsonItem(wordsJson, index);
        } else {
            topicsJson = AppUtils.removeJsonItem(topicsJson, index);
        }
        return true;
    }

    /** Drops the chosen words and groups inside the group at the position: the group now stands for them. */
    public void pruneChildrenOf(int position) {
        final List<Integer> path = new ArrayList<Integer>(hierarchy);
        path.add(position);
        final String prefix = AppUtils.joinIndexes(path);
        for (int i = wordsJson.length() - 1; i >= 0; i--) {
            if (AppUtils.joinJsonArray(wordsJson.optJSONObject(i).optJSONArray("ierarhy")).startsWith(prefix)) {
                wordsJson = AppUtils.removeJsonItem(wordsJson, i);
            }
        }
        for (int i = topicsJson.length() - 1; i >= 0; i--) {
            if (AppUtils.joinJsonArray(topicsJson.optJSONObject(i).optJSONArray("ierarhy")).startsWith(prefix)) {
                topicsJson = AppUtils.removeJsonItem(topicsJson, i);
            }
        }
    }

    public static int indexOf(JSONArray entries, int globalIndex) {
        for (int i = 0; i < entries.length(); i++) {
            if (entries.optJSONObject(i).optInt("globalindex", -2) == globalIndex) {
                return i;
            }
        }
        return -1;
    }

    public List<Integer> getHierarchy() {
        return hierarchy;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public boolean getStateProduct() {
        return stateProduct;
    }

    public JSONArray getWordsJson() {
        return wordsJson;
    }

    public JSONArray getTopicsJson() {
        return topicsJson;
    }

    public void setTopicsJson(JSONArray topicsJson) {
        this.topicsJson = topicsJson;
    }

    public List<WordEntry> getGroupItems() {
        return groupItems;
    }

    public void setGroupItems(List<WordEntry> groupItems) {
        this.groupItems = groupItems;
    }

    public DictionaryEngine getGroupManager() {
        return groupManager;
    }

    public GameCatalogAdapter getAdapter() {
        return adapter;
    }

    public MenuItem getSelectMenuItem() {
        return selectMenuItem;
    }
}
