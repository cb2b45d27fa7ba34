/*
 * Builds a games settings screen inside the navigation drawer layout, with a fixed-height list of
 * five game names and a row of three language-direction choices. On create it moves a stored
 * selection from an older preference key (langFrom followed by langTo) to the product key, then
 * reads the saved index. It then clicks the matching language view in code; the click highlights
 * that view, enables the change-vocabulary button and writes the index back. The static
 * gamesUnlocked flag is recomputed from ownership and demo mode in onCreate and onResume, and
 * onResume builds a fresh adapter after refreshing it.
 */
package com.torvibex.container.pons_games.game_settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.drawer.ExpandableItem;
import app.game.menu.WordCombinatorFragment;
import app.memory.cards.MemoryGameFragment;
import app.pons.game.answer.QuizFragment;
import app.games.settings.groups.GameItemClickListener;
import app.games.settings.groups.GameNameAdapter;
import app.games.settings.groups.OpenGroupsClickListener;
import app.games.ui.AlphabetSoupFragment;
import app.game.board.WordPathFragment;

import com.oup.elt.peu4e.R;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

public class SettingsGamesActivity extends MainNavDrawerActivity implements DrawerController.DrawerItemListener,
                                                                            AdapterView.OnItemSelectedListener {
    public GameNameAdapter gameListAdapter;
    public ListView gamesListView;
    public enum Transition {
        Zoom, SlideLeft, Diagonal
    }

    /**
     * Static, so it is shared by every instance; it is null until the first onCreate assigns it.
     */
    public static Boolean gamesUnlocked;
    public List<View> languageViews;
    public boolean busy;
    public String firstLanguage;

    public String secondLanguage;
    /**
     * Written only by LanguageClickListener, so it always holds the index of the last clicked
     * language view.
     */
    public int pendingIndex;
    public int selectedLanguageIndex;
    public String selectionPrefKey;
    /**
     * Holds the same five games in the same order as gameNames, so position i refers to one game
     * in both.
     */
    public Class[] gameClasses;
    public ArrayList<String> gameNames;
    /**
     * Each instance keeps the position of its view in languageViews; that position is both the
     * highlight target and the value saved to preferences.
     */
    private class LanguageClickListener implements View.OnClickListener {
        private final int index;

        public LanguageClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            v.setBackgroundColor(Color.parseColor("#B4E7C1"));
            // Every other choice is reset to white, so only one view stays highlighted.
            for (int j = 0; j < languageViews.size(); j++) {
                if (j != index) {
                    languageViews.get(j).setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }
            TextView setButton = (TextView) findViewById(R.id.settings_change_own_vocabulary);
            setButton.setEnabled(true);
            firstLanguage = LaunchApplication.getCurrentProduct().langFrom;
            secondLanguage = LaunchApplication.getCurrentProduct().langTo;
            pendingIndex = index;
            SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
            // The index is stored as a string because onCreate reads it back with getString and
            // Integer.parseInt.
            editor.putString(selectionPrefKey, "" + index);
            editor.apply();
        }
    }
    /**
     * Both spinner callbacks are empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
// provide compatibility with old key
        final SharedPreferences sp = getPreferences(Context.MODE_PRIVATE);
        // The value is copied to the product key and the old key is removed, so this step runs
        // only once per product. apply updates the in-memory preferences at once, so the read
        // below already sees the moved value.
        if (sp.contains(LaunchApplication.getCurrentProduct().langFrom + LaunchApplication.getCurrentProduct().langTo)) {
            SharedPreferences stuff = getPreferences(Context.MODE_PRIVATE);
            String selLang = stuff.getString(LaunchApplication.getCurrentProduct().langFrom + LaunchApplication.getCurrentProduct().langTo, "0");
            SharedPreferences.Editor editor = stuff.edit();
            editor.putString(LaunchApplication.getCurrentProduct().key, selLang);
            editor.remove(LaunchApplication.getCurrentProduct().langFrom + LaunchApplication.getCurrentProduct().langTo);
            editor.apply();
        }
        String selectedLanguage = sp.getString(LaunchApplication.getCurrentProduct().key, "0");
        // A value that is not numeric makes parseInt throw. The value must be 0 to 2, because it
        // indexes languageViews further down; the default "0" selects the first choice.
        selectedLanguageIndex = Integer.parseInt(selectedLanguage);
        gamesUnlocked = LaunchApplication.getCurrentProduct().isOwned() && !LaunchApplication.isDemo();
        // This must be set before the performClick below, because the click handler writes under
        // this key.
        selectionPrefKey = LaunchApplication.getCurrentProduct().key;
        gameClasses = new Class[] { MemoryGameFragment.class,
                WordCombinatorFragment.class,
                WordPathFragment.class,
                AlphabetSoupFragment.class,
                QuizFragment.class};
        languageViews = new ArrayList<View>();
        List<Integer> levelViews = new ArrayList<Integer>();
        gameNames = new ArrayList<String>();
        gameNames.add(getResources().getString(R.string.memory));
        gameNames.add(getResources().getString(R.string.word_combinator));
        gameNames.add(getResources().getString(R.string.snake));
        gameNames.add(getResources().getString(R.string.alphabet_soup));
        gameNames.add(getResources().getString(R.string.profi_test));

        View coreView = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        getSupportActionBar().setTitle(getResources().getString(R.string.games_settings_title));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        // The full or mini layout is inflated directly into the drawer's content_frame, chosen by
        // twelveWordsMode.
        View gameRelativeContainer = getLayoutInflater().inflate(AppUtils.twelveWordsMode ? R.layout.settings_games_layout : R.layout.settings_games_layout_mini, (ViewGroup) coreView.findViewById(R.id.content_frame), true);
        setContentView(coreView);
        setupDrawer(coreView);
        gameListAdapter = new GameNameAdapter(this, gameNames);
        gamesListView = (ListView)findViewById(R.id.listgames);
        gamesListView.setAdapter(gameListAdapter);

        // size the list so that all rows fit without scrolling
        ListAdapter listAdapter = gamesListView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            // The compound assignment truncates each sum to int. For example, if row_size is 48px,
            // each row adds 49, so five rows give 245. With a divider height of 1 the list becomes
            // 250.
            for (int i = 0; i < listAdapter.getCount(); i++) {
                totalHeight += 1.0f + getResources().getDimension(R.dimen.row_size);
            }

            ViewGroup.LayoutParams params = gamesListView.getLayoutParams();
            int dividerHeight = gamesListView.getDividerHeight();
            params.height = totalHeight + (dividerHeight * (listAdapter.getCount()));
            gamesListView.setLayoutParams(params);
            gamesListView.requestLayout();
        }


        gamesListView.setOnItemClickListener(new GameItemClickListener(this));
        LinearLayout alllangs = (LinearLayout)findViewById(R.id.allgamelangs);
        View changeLang = null;
        if (AppUtils.twelveWordsMode) {
            changeLang = getLayoutInflater().inflate(R.layout.settings_changelang, null);
        } else {
            changeLang = getLayoutInflater().inflate(R.layout.settings_changelang_smart, null);
        }
        String id = LaunchApplication.getCurrentProduct().langFrom;
        String od = LaunchApplication.getCurrentProduct().langTo;
        // When the target language is "de", the two codes are swapped, so en→de and de→en both
        // look up the drawables games_de_en and games_en_de.
        if ("de".equals(od)) {
            String swap = id;
            id = od;
            od = swap;
        }
        // getIdentifier returns 0 when no drawable of that name exists, so the image keeps
        // whatever the layout defines.
        int one = getResources().getIdentifier(String.format("games_%s_%s", id, od), "drawable", getPackageName());
        if (one > 0)
            ((ImageView)changeLang.findViewById(R.id.firstlanguage)).setImageResource(one);
        int two = getResources().getIdentifier(String.format("games_%s_%s", od, id), "drawable", getPackageName());
        if (two > 0)
            ((ImageView)changeLang.findViewById(R.id.secondlanguage)).setImageResource(two);
        int both = R.drawable.bothlanguage;
        ((ImageView)changeLang.findViewById(R.id.both)).setImageResource(both);
        LinearLayout first = (LinearLayout)changeLang.findViewById(R.id.varone);
        LinearLayout second = (LinearLayout)changeLang.findViewById(R.id.vartwo);
        LinearLayout third = (LinearLayout)changeLang.findViewById(R.id.varthree);
        // Added in this order, the three views get indexes 0, 1 and 2, which are the values saved
        // as the selection.
        languageViews.add(first);
        languageViews.add(second);
        languageViews.add(third);
        alllangs.addView(changeLang);
        // The listeners must be attached before the performClick below; otherwise that click would
        // do nothing.
        for(int k = 0; k < languageViews.size(); k++) {
            languageViews.get(k).setOnClickListener(new LanguageClickListener(k));
        }
        // performClick runs LanguageClickListener on this thread. It restores the highlight, fills
        // in the language fields and saves the same index again.
        languageViews.get(selectedLanguageIndex).performClick();
        TextView setButton = (TextView) findViewById(R.id.settings_change_own_vocabulary);
        setButton.setOnClickListener(new OpenGroupsClickListener(this));
        // Only the mini layout's preview frame has its orientation set from the current
        // configuration.
        if (!AppUtils.twelveWordsMode) {
            int or = getResources().getConfiguration().orientation;
            LinearLayout frame = (LinearLayout)findViewById(R.id.layout_games_preview);
            frame.setOrientation(or);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!AppUtils.twelveWordsMode)
        {
            LinearLayout frame = (LinearLayout)findViewById(R.id.layout_games_preview);
            frame.setOrientation(newConfig.orientation);
        }
    }

    @Override
    public void onItemSelected2(ExpandableItem selectedItem) {
        getSupportActionBar().setTitle(getResources().getString(R.string.games_settings_title));
        getSupportActionBar().setSubtitle(getResources().getString(R.string.menu_settings));
    }

    @Override
    public AppProduct getItemType() {
        return AppProduct.PONS_GAMES;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends this activity at once; other keys are passed to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is recomputed on every resume, and a new GameNameAdapter is built from the same
        // gameNames after it.
        gamesUnlocked = LaunchApplication.getCurrentProduct().isOwned() && !LaunchApplication.isDemo();
        gameListAdapter = new GameNameAdapter(this, gameNames);
        gamesListView.setAdapter(gameListAdapter);
    }
}
