/*
 * Turns each spelling statistic row into a pick weight. A base score comes from the right and
 * wrong answer counts and is scaled up when the word is in the favorites or history store. The
 * result is appended as (id, weight) to a list owned by the caller.
 */
package app.dictionary.search;

import android.util.Pair;

import app.catalog.AppUtils;
import app.pelnoria.listeners.WordStat;
import app.folder.FavoritesStore;
import app.folder.HistoryStore;
import app.folder.SpellStatisticsStore;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;

public class ScoreCollector implements SpellStatisticsStore.RowCallback {
    public final WordPicker picker;
    public final FavoritesStore learnedStore;
    public final HistoryStore difficultStore;
    public final ArrayList weights;

    @Override
    public void onWord(WordStat statistic) {
        int correct = statistic.correctCount;
        int wrong = statistic.wrongCount;

        // Words with more mistakes score higher: c=4, w=0 gives 0.1; c=3, w=1 gives 1.0; c=0, w=2
        // gives 3.7; no answers counts as 1.0.
        float baseScore = (correct + wrong == 0) ? 1.0F :
                (float) (1.0D - (1.0D * (correct - (wrong * 3))) * 0.9D / (correct + wrong));

        // Outside demo mode a favorites hit sets 25 and a history hit adds 14, so both together
        // give 39 and history alone gives 15.
        int multiplier = 1;
        if (!LaunchApplication.isDemo()) {
            Dictionary dictionary = AppUtils.getDictionaryForLanguage(picker.dictionaryName);

            WordItem learnedItem = dictionary.getWordItem(statistic.word, -1, false, false);
            if (learnedStore.containsItem(learnedItem)) {
                multiplier = 25;
            }

            WordItem difficultItem = dictionary.getWordItem(statistic.word, -1, false, false);
            if (difficultStore.containsItem(difficultItem)) {
                multiplier += 14;
            }
        }

        weights.add(Pair.create(statistic.id, Float.valueOf(baseScore * multiplier)));
    }

    public ScoreCollector(WordPicker picker, FavoritesStore learnedStore, HistoryStore difficultStore, ArrayList weights) {
        this.picker = picker;
        this.learnedStore = learnedStore;
        this.difficultStore = difficultStore;
        this.weights = weights;
    }
}
