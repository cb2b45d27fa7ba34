/*
 * Shows the end-of-game summary. It has one row per answered word, coloured by whether the answer
 * was right, each with a favourites toggle. It also has a header giving the right answers out of
 * the total, a restart button and an exit image. Rows and controls are sized from 90 percent of
 * the display, so the layout scales with the screen. Each row's icon gets its own
 * ResultFavouriteListener with its own store. The dialog's own store is used only to pick each
 * icon's starting image.
 */
package app.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.catalog.AppUtils;
import app.dictionary.DictionaryController;
import app.dictionary.ui2.BrandSpecs;
import app.folder.FavoritesStore;
import app.folder.WordListStore;
import com.torvibex.container.Utils;
import shell.app.main.wordlist.WordListManager;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;

public class ResultDialog extends Dialog {

    /**
     * answers and correctornoteng are matched by position, so correctornoteng needs at least as
     * many entries as answers. The header counts over all of correctornoteng.
     */
    public ResultDialog(final Activity activity, final ArrayList<String> answers,
                        final ArrayList<Boolean> correctornoteng, int mode) {
        super(activity, R.style.ContainerDialogTransparentTheme);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ((AppCompatActivity) activity).getSupportActionBar().hide();

        // The activity must be an AppCompatActivity for the action bar cast. A 1080 by 2000
        // display gives widthScreen 972 and heightScreen 1800.
        int widthScreen = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        int heightScreen = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.9);

        final ArrayList<View> listResultViews = new ArrayList<View>();

        View view = LayoutInflater.from(activity).inflate(R.layout.result_layout, null);

        // The width wraps the content, while the height is fixed at 90 percent of the display
        // height.
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, heightScreen));
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        final WordListStore favouriteStore;
        favouriteStore = new FavoritesStore(activity.getApplicationContext());
        favouriteStore.open();
        WordItem word;
        Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getMainDictionary();
        // Word list 0 is selected once, so every getWordItem lookup in the loop uses it.
        dictionary.setCurrentWordlist(0);

        LinearLayout listresults = (LinearLayout) findViewById(R.id.listresults);

        for (int i = 0; i < answers.size(); i++) {
            String addAnswer = answers.get(i);

            final View rowView = LayoutInflater.from(activity).inflate(R.layout.result_row, null);

            ((TextView) rowView.findViewById(R.id.answer)).setText(addAnswer);

            // Correct answers get one fixed colour and wrong answers another.
            if (correctornoteng.get(i)) {
                ((TextView) rowView.findViewById(R.id.answer))
                        .setTextColor(Color.parseColor("#13541E"));
            } else {
                ((TextView) rowView.findViewById(R.id.answer)).setTextColor(Color.parseColor("#FF0000"));
            }

            word = dictionary.getWordItem(answers.get(i), -1, false, false);

            // The starting icon offers adding when the word is not in the favourites root, and
            // removing when it is.
            if (!favouriteStore.containsInRoot(word)) {
                rowView.findViewById(R.id.icon_favourites).setBackgroundResource(R.drawable.add_to_fav);
            } else {
                rowView.findViewById(R.id.icon_favourites).setBackgroundResource(R.drawable.remove_from_fav);
            }

            // Rows are kept in a list so they can be sized and wired after all of them have been
            // added.
            listResultViews.add(rowView);

            listresults.addView(rowView);
        }

        // Rows inflated with a null parent get LinearLayout parameters only when they are added to
        // listresults, so sizing has to follow that loop. The parameters are changed in place
        // before the dialog is shown. With heightScreen 1800, each row is 120 px high, its text is
        // 63 px and its icon is 72 px square.
        for (int i = 0; i < listResultViews.size(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listResultViews.get(i)
                    .getLayoutParams();
            lp.height = (int) (heightScreen * 0.8 / 12);
            ((TextView) listResultViews.get(i).findViewById(R.id.answer))
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            (int) (heightScreen * 0.7 / 20));
            RelativeLayout.LayoutParams lpNew = (RelativeLayout.LayoutParams) listResultViews.get(i)
                    .findViewById(R.id.icon_favourites).getLayoutParams();
            lpNew.width = (int) (heightScreen * 0.6 / 15);
            lpNew.height = (int) (heightScreen * 0.6 / 15);
        }

        Button restart = (Button) view.findViewById(R.id.restart_button);
        LinearLayout.LayoutParams lpbutton = (LinearLayout.LayoutParams) restart.getLayoutParams();
        // With heightScreen 1800 and widthScreen 972, the restart button is 90 px high and 388 px
        // wide.
        lpbutton.height = (int) (heightScreen * 0.75 / 15);
        lpbutton.width = (int) (widthScreen * 0.4);

        // Each icon's listener is bound to the answer at the same position.
        for (int i = 0; i < listResultViews.size(); i++) {
            ((View) listResultViews.get(i)).findViewById(R.id.icon_favourites).setOnClickListener(new ResultFavouriteListener(activity, answers.get(i), mode));
        }

        // Counts the true flags, so seven true out of ten fills the header string with 7 and 10.
        int rightAnswers = 0;
        for (int i = 0; i < correctornoteng.size(); i++) {
            if (correctornoteng.get(i)) {
                rightAnswers = rightAnswers + 1;
            }
        }

        TextView resultsView = ((TextView) findViewById(R.id.resultview));

        resultsView.setText(activity.getResources()
                .getString(R.string.dialog_result_header, rightAnswers, correctornoteng.size()));

        restart.setOnClickListener(new RestartClickListener(this, activity, mode));

        ((ImageView) view.findViewById(R.id.exit)).setOnClickListener(
                new OpenDictionariesListener(this, activity));
    }

    /**
     * Toggles one row's word in favourites. The current state is read from the store on every
     * click using the resolved word, so repeated clicks alternate between adding and removing.
     * Failures are printed and swallowed, and the icon stays unchanged when the store call throws.
     */
    private class ResultFavouriteListener implements View.OnClickListener {
        private final Activity activity;

        private final FavoritesStore favouritesStore;
        private final String word;
        private WordItem wordItem;
        private Dictionary dictionary;
        private final DictionaryController itemConverter;

        public ResultFavouriteListener(Activity activity, String word, int mode) {
            this.activity = activity;

            // Each row's listener opens its own store instead of using the dialog's.
            this.favouritesStore = new FavoritesStore(this.activity.getApplicationContext());
            this.favouritesStore.open();

            itemConverter = LaunchApplication.instance.getDictionaryController(this.activity);

            this.word = word;

            new JNIEngine();
        }

        @Override
        public void onClick(View v) {
            dictionary = LaunchApplication.instance.getDictionaryController().getMainDictionary();
            dictionary.setCurrentWordlist(0);

            // The word is looked up again on each click, in word list 0 of the main dictionary.
            wordItem = dictionary.getWordItem(word, -1, false, false);
            boolean contains = favouritesStore.containsInRoot(itemConverter.resolveWord(wordItem));
            try {
                if (!contains) {
                    AppUtils.addToFavourites(activity, favouritesStore,
                            itemConverter.resolveWord(wordItem),
                            BrandSpecs.getInstance().getFavouritesInfoId());
                    v.setBackgroundResource(R.drawable.remove_from_fav);
                    Utils.showFavoriteToast(activity, true,
                            WordListManager.WordListType.FAVORITE);

                } else {
                    favouritesStore.removeItem(itemConverter.resolveWord(wordItem));
                    v.setBackgroundResource(R.drawable.add_to_fav);
                    Utils.showFavoriteToast(activity, false,
                            WordListManager.WordListType.FAVORITE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
