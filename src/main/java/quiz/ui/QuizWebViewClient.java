/*
 * Intercepts every URL the quiz WebView tries to load and handles it in the app, keyed by its
 * scheme. "link" opens a dictionary entry's translation screen, "sound" plays an entry's audio and
 * "extsnd" shows an external sound, while any other scheme is ignored. Through the answered flag,
 * the first link without a fragment raises the stored full-entry view count and shows any
 * achievements unlocked for entry views.
 */
package quiz.ui;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.html.TranslationView;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.container.daos_quiz.quiz_db.QuizParam;
import com.torvibex.container.daos_quiz.ui.DoasQuizFragment;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;

import java.sql.SQLException;

public class QuizWebViewClient extends WebViewClient {

    private final DoasQuizFragment fragment;
    /**
     * Only ever set to true, so after the first counted link, later links open entries without
     * counting again.
     */
    private boolean answered = false;

    public QuizWebViewClient(DoasQuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // The first path segment gives the dictionary id, the id query parameter gives the entry
        // id, and the fragment, if present, carries a title.
        final Uri uri = Uri.parse(url);
        String protocol = uri.getScheme();
        String binding  = uri.getFragment();

        int dictId = 0;
        int entryId = 0;

        // Parse failures are swallowed and leave any value not yet parsed at 0, so a URL with no
        // path segments gives dictId 0 and entryId 0.
        try {
            dictId = Integer.parseInt(uri.getPathSegments().get(0));
            entryId = Integer.parseInt(uri.getQueryParameter("id"));
        }catch(Exception e) {}

        // A switch on a null String throws NullPointerException, so a missing scheme becomes the
        // empty string.
        if(protocol == null){ protocol = ""; }
        switch (protocol) {
            case "link":
                final WordItem language2 = fragment.dictionary.getItemByIndex(dictId, entryId);
                // A link with a fragment never counts and sets the fragment as the entry's title;
                // once answered is true, every link takes this else branch with whatever binding
                // it has.
                if(!answered && binding == null) {
                    QuizParam params = fragment.quizParamDao.getParam();
                    params.setQtySeeFullEntry(params.getQtySeeFullEntry() + 1);
                    try {
                        fragment.quizParamDao.update(params);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    fragment.showAchievements(fragment.quizController.unlockForEntryViews());
                    answered = true;
                }else{
                    language2.withTitle(binding);
                }
                Utils.startTranslationActivity(fragment.getActivity(), language2);
                break;
            case "sound":
                TranslationView.playSound((ActionBarActivity) fragment.getActivity(), LaunchApplication.instance.getDictionaryController(), dictId, Integer.valueOf(uri.getQueryParameter("id")), uri.getQueryParameter("lang"));
                break;
            case "extsnd":
                TranslationView.showExternalSound((ActionBarActivity) fragment.getActivity(), LaunchApplication.instance.getDictionaryController(), uri, dictId, uri.getQueryParameter("extDixtId"));
                break;
        }
        // Returning true stops the WebView from loading the URL itself, for every scheme.
        return true;
    }
}
