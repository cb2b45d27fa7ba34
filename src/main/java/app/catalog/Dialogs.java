package app.catalog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import app.catalog2.Product2;
import app.folder.FavoritesStore;

import com.evrivo.core.WordItem;
import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import shell.app.main.wordlist.WordListManager;

/**
 * Dialogs of the games (the spelling trainer's and a game's results) and of the catalogue.
 */
public class Dialogs {

    /**
     * Asks whether to clear the spelling statistics of a language; "yes" clears them and closes the statistics.
     */
    public static class ClearStatisticsDialog extends Dialog {
        public ClearStatisticsDialog(Activity activity, String language, ListView list) {
            super(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_clear_statistics, null);
            view.findViewById(R.id.yes).setOnClickListener(new ClearStatsClickListener(this, activity, language, list));
            view.findViewById(R.id.no).setOnClickListener(new DismissClickListener2(this));
            setContentView(view);
        }
    }

    /**
     * Asks whether to leave the spelling game; "yes" closes it.
     */
    public static class ExitPelnoRiaDialog extends Dialog {
        public ExitPelnoRiaDialog(Activity activity) {
            super(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_exit_from_game, null);
            view.findViewById(R.id.yes).setOnClickListener(new FinishClickListener(this, activity));
            view.findViewById(R.id.no).setOnClickListener(v -> dismiss());
            setContentView(view);
        }
    }

    /**
     * The trial offer of the open product: its buy button, and the progress of the trial's start. While shown it
     * follows the reloads of the catalogue: once the product is owned the offer is over.
     */
    public static class TrialDialog extends ProgressDialog implements LoadTaskManager.LoadListener {
        public final ActionBarActivity activity;
        public Button buyButton;

        public TrialDialog(ActionBarActivity activity) {
            super(activity);
            this.activity = activity;
            setOnShowListener(new DialogShowListener(this));
            setOnDismissListener(new DialogDismissListener(this));
        }

        @Override
        public void onStart() {
            super.onStart();
            buyButton = getButton(BUTTON_POSITIVE);
        }

        @Override
        public void onCatalogReloaded(boolean rebuild) {
            Product2 product = LaunchApplication.getCurrentProduct();
            if (product != null && product.isOwned()) {
                dismiss();
            }
        }
    }

    /**
     * The results of a game, a row a word: its star adds the word to the favourites or takes it off.
     */
    public static class ResultDialog extends Dialog {
        public final FavoritesStore favourites;

        public ResultDialog(Activity activity, FavoritesStore favourites) {
            super(activity);
            this.favourites = favourites;
            setOnDismissListener(new CloseOnDismissListener(this, favourites));
        }

        /** Whether the star would add a word of the dictionary (index in its list; -1: none), one not yet a favourite. */
        public static boolean isFavouriteWord(ResultDialog dialog, WordItem item, int index) {
            return index >= 0 && !dialog.favourites.containsItem(item);
        }

        public static void toggleFavourite(ResultDialog dialog, Activity activity, FavoritesStore store, WordItem item, ImageView icon) {
            final boolean add = !store.containsItem(item);
            if (add) {
                store.addItem(item);
            } else {
                store.removeItem(item);
            }
            icon.setImageResource(add ? R.drawable.icn_add_favorites_dis : R.drawable.icn_add_favorites);
            Utils.showFavoriteToast(activity, add, WordListManager.WordListType.FAVORITE);
        }
    }
}
