/*
 * Backs a list screen of word groups and words for choosing which ones the games use. The
 * constructor loads the entries at the level given by groupIndexes from a DictionaryEngine.
 * getView builds a fresh row per position, records it in rowViews, and styles it through
 * setRowState after checking the row against the saved selection held in the words and catalog
 * JSON arrays. Tapping a group row's arrow reloads the level, then either shows a demo dialog for
 * a locked entry or appends the position to groupIndexes and restarts the screen one level deeper.
 */
package app.games.settings.groups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.dictionary.search.DictionaryEngine;
import app.dictionary.search.DictionaryOpener;
import app.dictionary.search.TranslatedWordEntry;
import app.dictionary.search.WordEntry;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.pons_games.game_settings.SettingsGamesActivity;
import com.torvibex.container.pons_games.game_settings.SettingsGamesActivityGroups;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adapter that handles and displays the word catalog
 */
public class GameCatalogAdapter extends BaseAdapter{
    /**
     * Entries at the current level, loaded once in the constructor; positions in getView and
     * setRowState index into this list.
     */
    public final List<WordEntry> items;
    public final LayoutInflater inflater;
    public final String langFrom;
    public final String langTo;
    /**
     * Path of group positions from the root to the level shown, empty at the root.
     * RowClickListener appends to this same list before opening the next level.
     */
    public final ArrayList<Integer> groupIndexes;
    public final Context context;
    public final boolean freeAccess;
    public final int sampleType;
    /**
     * Row views by position, filled by storeRowView so setRowState can find a row; slots for
     * positions not yet bound hold null.
     */
    public final ArrayList<View> rowViews;

    //JSON entries of single words (globalindex, word, ierarhy)
    public JSONArray words;

    //JSON entries of catalog groups (globalindex, name, ierarhy)
    public JSONArray catalog;


    public GameCatalogAdapter(Context context, ArrayList<Integer> groupIndexes,
                              JSONArray wordsData, JSONArray catalogData,
                              String langFrom, String langTo, boolean freeAccess, int sampleType) {
        this.context = context;
        this.langFrom = langFrom;
        this.langTo = langTo;
        this.freeAccess = freeAccess;
        this.groupIndexes = groupIndexes;
        this.words = wordsData;
        this.catalog = catalogData;
        this.sampleType = sampleType;
        // The engine is opened only for loading and closed right after; if it cannot be opened,
        // the adapter shows an empty list instead of failing.
        final DictionaryEngine engine = DictionaryOpener.openLanguagePair(this.langFrom, this.langTo);
        if (null != engine) {
            items = engine.loadEntries(this.groupIndexes);
            engine.close();
        } else {
            items = new ArrayList<WordEntry>();
        }

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowViews = new ArrayList<View>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    /**
     * Pads the list with nulls up to the position so set() is in range; for example, position 3 on
     * an empty list adds four nulls and then fills index 3.
     */
    private void storeRowView(int position, View view) {
        while (rowViews.size() <= position) {
            rowViews.add(null);
        }
        rowViews.set(position, view);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so each bound
        // position gets its own view in rowViews.
        final WordEntry entry = items.get(position);
        View view = null;
        SettingsGamesActivityGroups.SelectionState selectionState;

        if (entry.hasTranslations()) {
            final TranslatedWordEntry translatedWordEntry = (TranslatedWordEntry) entry;
            //inflate the main view
            view = inflater.inflate(R.layout.settings_wordlist_item, parent, false);
            // Must run before setRowState below, which reads the row from rowViews and would
            // otherwise miss this view or go out of range.
            storeRowView(position, view);
            //set word
            if(!translatedWordEntry.tertiaryWord.equals(""))  {
                ((TextView) view.findViewById(R.id.wordname)).setText(String.format("%s (%s)", entry.word, translatedWordEntry.tertiaryWord));
            }else{
                ((TextView) view.findViewById(R.id.wordname)).setText(entry.word);
            }
            //set translation
            StringBuilder translation = new StringBuilder();
            // Joins translations with " - " between them and none after the last: ["a", "b", "c"]
            // becomes "a - b - c", a single translation stays as is, and none gives an empty text.
            for (int i = 0; i < translatedWordEntry.translations.size(); ++i) {
                if (i != translatedWordEntry.translations.size() - 1) {
                    translation.append(translatedWordEntry.translations.get(i));
                    translation.append(" - ");
                }
                else {
                    translation.append(translatedWordEntry.translations.get(i));
                }

            }
            ((TextView) view.findViewById(R.id.textView9)).setText(translation.toString());
            //set word difficulty
            final TextView textView10 = (TextView) view.findViewById(R.id.textView10);
            // Any secondaryWord containing the character 1 is shown as basic; every other value
            // falls to advanced.
            if (translatedWordEntry.secondaryWord.contains("1")){
                textView10.setText(LaunchApplication.instance.getResources().getString(R.string.word_difficulty_basic));
                textView10.setTextColor(Color.parseColor("#81d797"));
            } else {
                textView10.setText(LaunchApplication.instance.getResources().getString(R.string.word_difficulty_advanced));
                textView10.setTextColor(Color.parseColor("#6c8fa8"));
            }
            //set the state
            boolean res = false;
            // Linear scan of the saved words: a row counts as selected when both its globalIndex
            // and its word match one entry. globalindex is stored as a string and parsed; a
            // JSONException skips only that entry, while a value parseInt rejects throws
            // NumberFormatException, which this catch does not handle.
            for (int i = 0; i < words.length(); ++i){
                try {
                    if (translatedWordEntry.globalIndex == Integer.parseInt(words.getJSONObject(i).getString("globalindex"))
                            && translatedWordEntry.word.equals(words.getJSONObject(i).getString("word"))){
                        res = true;
                        break;
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }

            // hasMatchingHierarchy gets the adapter's groupIndexes, not this row's path, so it
            // gives the same answer for every row at this level: when the current level lies under
            // a saved group, all rows show as selected.
            if (res || hasMatchingHierarchy(catalog, this.groupIndexes)){
                selectionState = SettingsGamesActivityGroups.SelectionState.STATE_GREEN;
            } else {
                selectionState = SettingsGamesActivityGroups.SelectionState.STATE_GREY;
            }
            // false keeps setRowState from calling notifyDataSetChanged while a row is being
            // bound, which would start another round of getView calls.
            setRowState(position, selectionState, false);

        } else { //this state represents a group of words

            view = inflater.inflate(R.layout.settings_catalog_row, parent, false);
            storeRowView(position, view);
            ((TextView) view.findViewById(R.id.settings_game_catalog_name)).setText(entry.word);

            //set row state
            boolean res = false;
            // Group rows match saved catalog entries by globalindex and name, the way word rows
            // match by globalindex and word.
            for (int i = 0; i < catalog.length(); ++i){
                try {
                    if (entry.globalIndex == Integer.parseInt(catalog.getJSONObject(i).getString("globalindex"))
                            && entry.word.equals(catalog.getJSONObject(i).getString("name"))){
                        res = true;
                        break;
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }
            if (res || hasMatchingHierarchy(catalog, this.groupIndexes)){
                selectionState = SettingsGamesActivityGroups.SelectionState.STATE_GREEN;
            } else {
                // Not selected itself, so the row is marked partly selected when some saved group
                // or word lies beneath it.
                int groupSize = 0;
                final ArrayList<Integer> hypotheticalGroup = new ArrayList<Integer>();
                for (int k = 0; k < groupIndexes.size(); ++k){
                    hypotheticalGroup.add(groupIndexes.get(k));
                }
                // The row's own path is the current path plus its position; with groupIndexes [2]
                // and position 5 the path is [2, 5], joined by AppUtils.joinIndexes into the
                // prefix tested below.
                hypotheticalGroup.add(position);
                final String header = AppUtils.joinIndexes(hypotheticalGroup);

                //yellow when some entry lies inside this group
                int tempSize = 0;
                // Both loops only record whether any hierarchy starts with the prefix; tempSize is
                // 0 or 1, not a count, and stays 1 once set.
                for (int i = 0; i < catalog.length(); ++i){
                    try {
                        final String ienstr = AppUtils.joinJsonArray(catalog.getJSONObject(i).getJSONArray("ierarhy"));
                        if (ienstr.startsWith(header)){
                            tempSize = 1;
                        }
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                for (int i = 0; i < words.length(); ++i){
                    try {
                        final String ienstr = AppUtils.joinJsonArray(words.getJSONObject(i).getJSONArray("ierarhy"));
                        if (ienstr.startsWith(header)){
                            tempSize = 1;
                        }
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                groupSize = tempSize;

                if (groupSize != 0){
                    selectionState = SettingsGamesActivityGroups.SelectionState.STATE_YELLOW;
                } else {
                    selectionState = SettingsGamesActivityGroups.SelectionState.STATE_GREY;
                }
            }

            setRowState(position, selectionState, false);
            ((ImageView) view.findViewById(R.id.settings_go_to_subcatalog))
                    .setOnClickListener(new RowClickListener(position, view));
        }

        // Runs after the state was set, so a locked entry without free access is always shown grey
        // and disabled whatever its selection; only group rows have the arrow that gets the lock
        // icon.
        if (!freeAccess && entry.isLocked()) {
            setRowState(position, SettingsGamesActivityGroups.SelectionState.STATE_GREY, false);
            view.setEnabled(false);
            if (!entry.hasTranslations())
                ((ImageView) view.findViewById(R.id.settings_go_to_subcatalog)).setBackgroundResource(R.drawable.icon_lock);
            view.setContentDescription("locked");
        } else {
            view.setContentDescription("unlocked");
        }

        return view;
    }

    // true if some entry's hierarchy equals or is a prefix of the given index path
    public final boolean hasMatchingHierarchy(JSONArray dataArray, List<Integer> referenceHierarchy)
    {
        // Appends each index followed by a dot, so [3, 0] becomes "3.0."; the capacity is only a
        // size hint.
        final StringBuilder builder = new StringBuilder((referenceHierarchy.size() + 1) * 2);
        for (Integer hierarchyIndex : referenceHierarchy) {
            builder.append(hierarchyIndex.toString());
            builder.append(".");
        }
        String dataHierarchy;

        for (int i = 0; i < dataArray.length(); ++i)
        {
            try
            {
                dataHierarchy = AppUtils.joinJsonArray(dataArray.getJSONObject(i).getJSONArray("ierarhy"));
                // Matching on either the whole path or a leading part of it means a saved ancestor
                // group covers every level below it; a JSONException skips that entry.
                if (builder.toString().equals(dataHierarchy) ||
                        builder.toString().startsWith(dataHierarchy))
                    return true;

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Styles a row already stored by getView; once the list is non-empty, pos must be below
     * rowViews.size() or get() throws. A null slot or an empty list makes the call do nothing.
     */
    public void setRowState(int pos, SettingsGamesActivityGroups.SelectionState state, boolean needToInvalidate){
        View row;
        if (rowViews == null || rowViews.isEmpty()){
            row = null;
        } else {
            row = rowViews.get(pos);
        }
        if (row != null){
            ImageView statusView = (ImageView) row.findViewById(R.id.settings_game_catalog_status);
            // Each handled state sets both the status icon and the row background; STATE_LOCKED,
            // like any unhandled value, leaves the row as it is.
            if (state == SettingsGamesActivityGroups.SelectionState.STATE_GREY){
                statusView.setImageResource(R.drawable.state_grey);
                row.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (state == SettingsGamesActivityGroups.SelectionState.STATE_GREEN){
                statusView.setImageResource(R.drawable.state_green);
                row.setBackgroundColor(Color.parseColor("#d9f3e0"));
            } else if (state == SettingsGamesActivityGroups.SelectionState.STATE_LOCKED){

            } else if (state == SettingsGamesActivityGroups.SelectionState.STATE_YELLOW){
                statusView.setImageResource(R.drawable.state_yellow);
                row.setBackgroundColor(Color.parseColor("#fffdf0"));
            }
            // Only callers outside getView should pass true; the rebind that follows recomputes
            // each row's state from the JSON arrays.
            if (needToInvalidate){
                this.notifyDataSetChanged();
            }
        }
    }

    private class RowClickListener implements View.OnClickListener
    {

        public final int position;

        public RowClickListener(int position, View view) {
            this.position = position;
        }


        @Override
        public void onClick(View view) {
            // Reloads the current level from a fresh engine on each tap instead of reading items.
            final DictionaryEngine engine = DictionaryOpener.openLanguagePair(langFrom, langTo);
            final ArrayList<WordEntry> words = new ArrayList<WordEntry>();
            words.addAll(engine.loadEntries(groupIndexes));
            // A locked entry without free access only shows the demo dialog.
            if (!freeAccess && words.get(position).isLocked()) {
                Dialog textDialog = new AppUtils.DemoDialog((ActionBarActivity)context);
                textDialog.setCancelable(true);
                textDialog.show();
            }
            else if(!words.get(0).hasTranslations())
            {
                // Extends the shared path in place, then builds the intent for the next level from
                // it; the tapped row's word goes along as the screen header.
                groupIndexes.add(position);

                final Intent intent = SettingsGamesActivityGroups.createIntent(
                        context, groupIndexes, langFrom, langTo, freeAccess, sampleType);
                intent.putExtra("nameheader", words.get(position).word);
                ((Activity)context).finish();
                // This activity is finished before the next level starts, so it leaves the back
                // stack; overridePendingTransition after startActivity sets the slide animation.
                context.startActivity(intent);
                selectTransition(SettingsGamesActivity.Transition.SlideLeft);
                ((Activity)context).overridePendingTransition(R.anim.settings_slide_left_in, R.anim.settings_slide_left_out);
            }
        }
    }

    /**
     * Returns its argument unchanged; the slide actually played is set by the
     * overridePendingTransition call that follows each use.
     */
    public static SettingsGamesActivity.Transition selectTransition(SettingsGamesActivity.Transition animSelect) {
        return animSelect;
    }

}
