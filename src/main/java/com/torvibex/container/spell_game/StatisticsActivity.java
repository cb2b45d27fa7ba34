package com.torvibex.container.spell_game;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import app.catalog.AppUtils;
import app.catalog.Dialogs;
import app.folder.FavoritesStore;
import app.folder.SpellStatisticsStore;
import app.pelnoria.listeners.StatisticsAdapter;
import app.pelnoria.listeners.StatisticsCheckedChangeListener;
import app.pelnoria.listeners.StatisticsItemClickListener;
import app.pelnoria.listeners.StatisticsItemLongClickListener;
import app.pelnoria.listeners.WordStat;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;

/**
 * The spelling statistics of a language (the extra "changedLang"): each word with its share of right answers,
 * sorted by word or by score; a tap puts the word on the spelling list or takes it off, a long press adds it to
 * the favourites or removes it; the menu clears the statistics.
 */
public class StatisticsActivity extends ActionBarActivity {

    public String language;
    public SpellStatisticsStore statistics;
    public FavoritesStore favourites;
    public StatisticsAdapter statisticsAdapter;
    public ListView statisticsList;
    public RadioGroup listMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spelling_statistics);
        Object lang = getIntent().getExtras() == null ? null : getIntent().getExtras().get("changedLang");
        language = lang instanceof String ? (String) lang : GameActivity.language;
        statistics = new SpellStatisticsStore(this).open();
        favourites = new FavoritesStore(this).open();
        listMode = findViewById(R.id.sort_mode);
        statisticsList = findViewById(R.id.statistics_list);
        statisticsAdapter = new StatisticsAdapter(this, statistics, favourites, language, getListMode(this));
        statisticsList.setAdapter(statisticsAdapter);
        statisticsList.setOnItemClickListener(new StatisticsItemClickListener(this));
        statisticsList.setOnItemLongClickListener(new StatisticsItemLongClickListener(this));
        listMode.setOnCheckedChangeListener(new StatisticsCheckedChangeListener(this));
    }

    @Override
    public void onDestroy() {
        statistics.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.spelling_statistics, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clear_statistics) {
            new Dialogs.ClearStatisticsDialog(this, language, statisticsList).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public WordItem getWordItem(int position, boolean fill) {
        Dictionary dictionary = AppUtils.getDictionaryForLanguage(language);
        return dictionary == null ? null : dictionary.getWordItem(statisticsAdapter.getItem(position).word, -1, false, fill);
    }

    public static StatisticsAdapter getStatisticsAdapter(StatisticsActivity activity) {
        return activity.statisticsAdapter;
    }

    public static ListView getStatisticsList(StatisticsActivity activity) {
        return activity.statisticsList;
    }

    public static SpellStatisticsStore.SortOrder getListMode(StatisticsActivity activity) {
        return activity.listMode.getCheckedRadioButtonId() == R.id.sort_score ? SpellStatisticsStore.SortOrder.SCORE
                : SpellStatisticsStore.SortOrder.ALPHABET;
    }

    public static String getLanguage(StatisticsActivity activity) {
        return activity.language;
    }

    /** Stores which words are on the spelling list. */
    public static void setSelection(StatisticsActivity activity, ArrayList<WordStat> items) {
        activity.statistics.insertEntries(items, activity.language);
        activity.statistics.notifyChanged();
    }

    public static void updateItemView(StatisticsActivity activity, View view, boolean selected) {
        view.findViewById(R.id.select_marker).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    /** Adds the word to the favourites or removes it: 1 added, 0 removed, -1 when neither could be done. */
    public static int changeWordState(StatisticsActivity activity, StatisticsActivity context, WordItem word) {
        if (activity.favourites.containsItem(word)) {
            return activity.favourites.removeItem(word) ? 0 : -1;
        }
        return activity.favourites.addItem(word) ? 1 : -1;
    }

    public static void showWordState(StatisticsActivity activity, View view, int state) {
        view.setBackgroundColor(state == 1 ? activity.getResources().getColor(R.color.list_item_active) : Color.TRANSPARENT);
    }
}
