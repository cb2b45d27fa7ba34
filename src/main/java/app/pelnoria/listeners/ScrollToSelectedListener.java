/*
 * After a layout pass, reapplies the remembered language by replaying the list's item click for
 * its row, or clears the selection when that language is unavailable; the selection is refreshed
 * in every case.
 */
package app.pelnoria.listeners;

import android.view.ViewTreeObserver;

import com.torvibex.container.spell_game.PelnoRiaStartActivityCat;

public class ScrollToSelectedListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PelnoRiaStartActivityCat activity;

    public ScrollToSelectedListener(PelnoRiaStartActivityCat activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout()
    {
        if (PelnoRiaStartActivityCat.getSelectedLanguage(activity) != null) {
            // The row index is the language's position in the languages list, so list rows and
            // languages are taken to share the same order.
            int selectedWordIndex = PelnoRiaStartActivityCat.getLanguages(activity).indexOf(PelnoRiaStartActivityCat.getSelectedLanguage(activity));

            if (PelnoRiaStartActivityCat.getLanguageAdapter(activity).availability.get(selectedWordIndex)) {
                // Passes the item click listener the same arguments a real tap would: the list,
                // the child view at that index, the position and its item id.
                PelnoRiaStartActivityCat.getLanguageList(activity).
                        getOnItemClickListener().onItemClick(PelnoRiaStartActivityCat.getLanguageList(activity), PelnoRiaStartActivityCat.getLanguageList(activity).getChildAt(selectedWordIndex), selectedWordIndex, PelnoRiaStartActivityCat.getLanguageList(activity).getItemIdAtPosition(selectedWordIndex));
            } else {
                // An unavailable language cannot stay selected, so the remembered selection is
                // dropped.
                PelnoRiaStartActivityCat.setSelectedLanguage(activity, (String) null);
            }
        }

        // Runs after either branch and also when nothing was selected.
        PelnoRiaStartActivityCat.refreshSelection(activity);
    }

}
