/*
 * Action bar view that shows the current word list's source and target languages around a
 * direction button. The constructor inflates the layout and wires the button to the given search
 * listener. updateLanguages then fills the labels from a dictionary, but only in the custom action
 * bar view mode and only when the direction switch applies.
 */
package app.dictionary.toolbar;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.dictionary.DictionaryController;
import app.dictionary.Language;
import app.dictionary.toolbar.actions.ToolbarActionHelper;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.ui2.ActionBarMode;
import app.util.DictionaryUtils;
import app.util.ResourceUtils;
import app.wordlist.WordListInfo;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

public class LanguageSwitcherView {
    public final TextView langFromView;
    public final View directionButton;
    public final TextView placeholderView;
    public final TextView langToView;

    public final View rootView;
    public final ActionBarActivity activity;
    public final DictionaryController settings;

    public LanguageSwitcherView(ActionBarActivity activity, View.OnClickListener liSearch,
                                DictionaryController settings) {
        this.activity = activity;
        this.settings = settings;
        // Inflated with no parent, so the layout parameters of the layout's root are not applied
        // until the caller adds rootView to a container.
        rootView = LayoutInflater.from(this.activity).inflate(R.layout.actionbar_in_lang_switcher, null);
        directionButton = rootView.findViewById(R.id.direction);
        directionButton.setOnClickListener(liSearch);
        langFromView = (TextView) rootView.findViewById(R.id.switcherLangFrom);
        placeholderView = (TextView) rootView.findViewById(R.id.placeholderFrom);
        langToView = (TextView) rootView.findViewById(R.id.switcherLangTo);

    }

    /**
     * Both early returns leave the views as they were, including old labels and the direction
     * button's visibility. This method can only make the button visible, never hide it.
     */
    public void updateLanguages(Dictionary dict) {
        // Languages are shown only in the custom action bar view
        if (!BrandSpecs.getInstance().getFlagDrawableProvider().getMode()
                .equals(app.tabs.FlagDrawableProvider.ButtonMode.AB_CUSTOM_VIEW)) {
            return;
        }
        if (!ToolbarActionHelper.isDirectionSwitchVisible(activity, dict, settings)) {
            return;
        }

        directionButton.setVisibility(View.VISIBLE);

        // Query dictionary
        WordListInfo info = dict.getCurrentWordListInfo();
        // Language ids from the word list pass through DictionaryUtils.reverseBytes before
        // Language.fromId looks them up.
        final Language fLang1 = Language.fromId(DictionaryUtils.reverseBytes(info.getLanguageFrom()));
        final Language fLang2 = Language.fromId(DictionaryUtils.reverseBytes(info.getLanguageTo()));
        // A missing name falls back to an empty string, which getLanguageTitle then receives.
        CharSequence from = ResourceUtils.getStringOrDefault(fLang1.nameKey, "");
        CharSequence to = ResourceUtils.getStringOrDefault(fLang2.nameKey, "");

        Pair<String, String> p = new Pair<String, String>(from.toString(), to.toString());
        langFromView.setText(BrandSpecs.getInstance().getLanguageTitle(p.first));
        // The placeholder shows the target language, the same title as langToView.
        placeholderView.setText(BrandSpecs.getInstance().getLanguageTitle(p.second));
        langToView.setText(BrandSpecs.getInstance().getLanguageTitle(p.second));
    }
}
