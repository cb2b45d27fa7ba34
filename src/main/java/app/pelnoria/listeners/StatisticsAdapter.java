/*
 * Lists per-word spelling statistics for one language: the constructor loads every stats row for
 * that language, sorts it with WordComparator and hands the list to ArrayAdapter. getView reuses
 * rows through a view holder, and bindView fills in the name, the score percent and its colour,
 * the selection marker and, outside game-only mode, secondary text and a favourite highlight. The
 * activity and language are static fields shared by all instances; the activity is set before
 * loading so the comparator can open an engine. sortBy, allSelected and copyItems work on the
 * adapter's current items.
 */
package app.pelnoria.listeners;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.dictionary.ui2.BrandSpecs;
import app.dictionary.DictionaryLoader;
import app.folder.FavoritesStore;
import app.folder.SpellStatisticsStore;
import app.folder.SpellStatisticsStore.SortOrder;
import app.folder.WordListStore;
import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.spell_game.StatisticsActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StatisticsAdapter
    extends ArrayAdapter<WordStat>
{

    private static class WordComparator
        implements Comparator
    {

        public final SortOrder order;
        public JNIEngine engine;

        public int compare(Object obj1, Object obj2)
        {
            int result;
            WordStat word1;
            WordStat word2;
            word1 = (WordStat)obj1;
            word2 = (WordStat)obj2;

            // Ordinal 0 compares word keys with the engine's case-insensitive comparison; ordinal
            // 1 sorts by ascending percent, e.g. 40 before 75; any other ordinal throws.
            switch(order.ordinal())
            {
            case 0:
                result = engine.compareIgnoreCase(BrandSpecs.getInstance().getWordKey(0, word1.word),
                        BrandSpecs.getInstance().getWordKey(0, word2.word));
                break;
            case 1:
                // Percents lie between 0 and 100, so the difference cannot overflow.
                result = word1.percent - word2.percent;
                break;
            default:
                throw new IllegalStateException("Unsupported order type");
            }
            return result;
        }

        public WordComparator(SortOrder order, String selectedLanguage)
        {

            // With a full dictionary the comparator uses the dictionary's engine; in game-only
            // mode it opens one through DictionaryLoader with the static activity, which must
            // already be set.
            if (!LaunchApplication.instance.isGameOnly()) {
                engine = AppUtils.getDictionaryForLanguage(selectedLanguage).getEngine();
            } else {
                try {
                    engine = DictionaryLoader.openEngine(StatisticsAdapter.activity, selectedLanguage);
                    engine.setCurrentWordlist(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.order = order;
        }
    }

    /**
     * Caches a row's child views in the row's tag, so each inflated row is searched for its
     * children only once.
     */
    private static class WordViewHolder
    {

        public TextView nameView;
        public TextView accuracyView;
        public TextView secondaryView;
        public ImageView markerView;

        public WordViewHolder()
        {
        }
    }


    /**
     * Static, so the latest constructor call sets the activity and language used by every instance
     * and by each new WordComparator.
     */
    public static StatisticsActivity activity;
    public static String language;
    public final LayoutInflater inflater;
    public final FavoritesStore favourites;

    /**
     * Sets the static activity inside the super(...) argument, because the comparator built in
     * loadWords needs it before the constructor body runs.
     */
    private static SpellStatisticsStore withActivity(StatisticsActivity activity, SpellStatisticsStore statistics) {
        StatisticsAdapter.activity = activity;
        return statistics;
    }

    private static ArrayList<WordStat> loadWords(SpellStatisticsStore statistics, String lang, SortOrder order) {
        // The language is placed in quotes inside the selection string; no sort order is passed,
        // since the list is sorted in memory afterwards.
        Cursor r = statistics.queryStats("language=\"" + lang + '"', null);
        Comparator words_comparator = new WordComparator(order, lang);
        ArrayList<WordStat> words = new ArrayList<WordStat>();

        r.moveToFirst();

        // The body runs once before moveToNext is checked, so the first row is read
        // unconditionally.
        do {
            words.add(SpellStatisticsStore.entryFromCursor(r));
        } while (r.moveToNext());

        r.close();

        Collections.sort(words, words_comparator);

        return words;
    }

    public StatisticsAdapter(StatisticsActivity activity, SpellStatisticsStore statistics, FavoritesStore favourites, String lang, SortOrder order) {
        super(activity, R.layout.spell_game_settings_worditem, loadWords(withActivity(activity, statistics), lang, order));

        StatisticsAdapter.activity = activity;
        inflater = (LayoutInflater)StatisticsAdapter.activity.getSystemService("layout_inflater");
        this.favourites = favourites;
        language = lang;
    }

    public final void bindView(View listItem, Context context, int i)
    {
        WordStat stat = (WordStat)getItem(i);
        WordViewHolder vh = (WordViewHolder)listItem.getTag();
        TextView textView = vh.nameView;
        String wrd = stat.word;
        // Shows the first decoded field of the stored word, falling back to the raw word when
        // decoding yields null.
        String wordText = WordListStore.decodeField(wrd, 0);
        if(wordText == null) wordText = wrd;
        textView.setText(wordText);
        // Byte.valueOf boxes the byte for %d, so a percent of 75 shows as "75%".
        vh.accuracyView.setText(String.format("%d%%", new Object[] {
            Byte.valueOf(stat.percent)
        }));
        vh.accuracyView.setTextColor(AppUtils.getScoreColor(context, stat.percent));
        // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned.
        vh.markerView.setVisibility(stat.selected ? View.VISIBLE : View.INVISIBLE);
        if(!LaunchApplication.instance.isGameOnly())
        {
            // The dictionary item is fetched from the activity by the same position as the
            // statistic.
            WordItem word = activity.getWordItem(i, false);
            vh.secondaryView.setVisibility(word.getSecondaryText() != null? View.VISIBLE : View.GONE);
            if(word.getSecondaryText() != null)
                vh.secondaryView.setText(word.getSecondaryText().toLowerCase());


            if(favourites != null)
            {
                boolean fvTrue = favourites.containsItem(word);
                // Favourites get the active background and other words a transparent one, which
                // also clears a highlight left on a reused row.
                listItem.setBackgroundColor(activity.getResources().getColor(fvTrue ? R.color.list_item_active : android.R.color.transparent));
            }
        }
    }

    public void sortBy(SortOrder order)
    {
        // ArrayAdapter.sort reorders the items in place and notifies the list.
        sort(new WordComparator(order, language));
    }

    public boolean allSelected()
    {
        // Returns true for an empty adapter, since the loop has nothing to reject.
        for(int i = 0; i < getCount(); i++)
            if(!((WordStat)getItem(i)).selected)
                return false;

        return true;
    }

    public ArrayList<WordStat> copyItems()
    {
        // Holds the items in their current order; the list is new but the WordStat objects are the
        // same ones the adapter holds.
        ArrayList copy = new ArrayList();
        for(int i = 0; i < getCount(); i++)
            copy.add(getItem(i));

        return copy;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        // A null view means there is no recycled row, so one is inflated and given a holder;
        // recycled rows keep their holder in the tag.
        if(view == null)
        {
            view = inflater.inflate(R.layout.spell_game_settings_worditem, viewGroup, false);
            WordViewHolder vh = new WordViewHolder();
            vh.nameView = (TextView)view.findViewById(R.id.word_name);
            vh.accuracyView = (TextView)view.findViewById(R.id.word_accuracy);
            vh.secondaryView = (TextView)view.findViewById(R.id.word_name_secondary);
            vh.markerView = (ImageView)view.findViewById(R.id.select_marker);
            view.setTag(vh);
        }
        // The static activity serves as the context for the score colours.
        bindView(view, activity, position);
        return view;
    }
}
