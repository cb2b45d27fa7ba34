/*
 * Handles taps on the language list: an available language is selected and every other visible row
 * gets a white background, while an unavailable one shows a dialog instead.
 */
package app.pelnoria.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import app.catalog.AppUtils;
import app.catalog2.Product2;

import com.torvibex.container.spell_game.PelnoRiaStartActivityCat;
import com.torvibex.dictionary.LaunchApplication;

public class WordItemClickListener implements AdapterView.OnItemClickListener  {
    public final PelnoRiaStartActivityCat activity;

    public WordItemClickListener (PelnoRiaStartActivityCat activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        if (PelnoRiaStartActivityCat.getLanguageAdapter(activity).availability.get(position)) {
            PelnoRiaStartActivityCat.selectLanguage(activity,(String) PelnoRiaStartActivityCat.getLanguages(activity).get(position),view,true);
            // Walks the list's child views rather than the adapter, so only rows currently laid
            // out are reset.
            for (int i = 0; i < PelnoRiaStartActivityCat.getLanguageList(activity).getChildCount(); ++i) {
                if (i != position) {
                    PelnoRiaStartActivityCat.getLanguageList(activity).getChildAt(i).setBackgroundColor(Color.WHITE);
                }
            }

        } else {
            // In demo mode, a language with no game in the current product gets the demo dialog;
            // in every other case the missing-sound dialog for that language is shown.
            Dialog dialog = (Product2.findGame(LaunchApplication.getCurrentProduct(), (String) PelnoRiaStartActivityCat.getLanguages(activity).get(position)) == null && LaunchApplication.isDemo()) ?
                    new AppUtils.DemoDialog(activity) :
                    new AppUtils.MissingSoundDialog(activity, (String) PelnoRiaStartActivityCat.getLanguages(activity).get(position));

            // Cancelable, so back or a tap outside can dismiss it.
            dialog.setCancelable(true);

            dialog.show();
        }
    }

}
