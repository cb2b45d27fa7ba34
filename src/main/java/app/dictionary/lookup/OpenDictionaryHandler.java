package app.dictionary.lookup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;

import app.dictionary.brands.BrandSelector;
import app.html.TranslationEventHandler;
import dict.markup.DictionaryMarkup;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.remote.OpenDictionaryAPIService;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.LinkedList;

/**
 * Answers the requests of the Open Dictionary API's clients one after the other. A request's data names the
 * client library's "version", the "request" ("translate" or "morphology"), the "word" and, to translate, the
 * "mode": "text" (the word and its article's text) or "image" (the article drawn "width" by "height").
 */
public class OpenDictionaryHandler extends Handler {

    /** The oldest client library the service answers. */
    public static final int MIN_VERSION = 1;

    public final OpenDictionaryAPIService service;
    public final DictionaryLookup lookup;
    public final LinkedList<Message> queue = new LinkedList<Message>();
    /** No request is being answered: the next one may start. */
    public boolean ready = true;

    public OpenDictionaryHandler(OpenDictionaryAPIService service) {
        super(Looper.getMainLooper());
        this.service = service;
        this.lookup = new DictionaryLookup(service);
    }

    @Override
    public void handleMessage(Message msg) {
        queue.add(Message.obtain(msg));
        if (ready) {
            processNextMessage();
        }
    }

    /** Answers the next request waiting, if any. */
    public void processNextMessage() {
        Message message = queue.poll();
        if (message == null) {
            ready = true;
            return;
        }
        ready = false;
        try {
            answer(message);
        } catch (RuntimeException e) {
            service.logInternalError(message, "Request failed", e);
        }
    }

    public final void answer(Message message) {
        Bundle data = message.getData();
        int version = data.getInt("version", 0);
        if (version < MIN_VERSION) {
            service.sendVersionError(message, version, MIN_VERSION);
            return;
        }
        if (!service.ready) {
            service.sendDatabaseUnavailable(message, "The dictionary base could not be opened");
            return;
        }
        String word = data.getString("word");
        if (TextUtils.isEmpty(word)) {
            service.logBadParameters(message, "\"word\" param must not be empty", null);
            return;
        }
        Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getCurrentDictionary();
        if ("morphology".equals(data.getString("request"))) {
            service.sendMorphology(message, dictionary.searchWordEntry(word, false, false));
            return;
        }
        DictionaryLookup.LookupResult result = DictionaryLookup.lookupWord(service, dictionary, word);
        if (!result.found) {
            service.sendError(message, "Word not found", result.dictionaryName != null
                    ? "\"" + word + "\" is in the dictionary " + result.dictionaryName : "\"" + word + "\"");
            return;
        }
        String mode = data.getString("mode", "text");
        if ("image".equals(mode)) {
            DictionarySession session = new DictionarySession(service, dictionary);
            session.showWord(result.item);
            post(new RenderTask(lookup, data.getInt("width", 480), data.getInt("height", 800), session, message,
                    LaunchApplication.getCurrentProduct().key));
        } else {
            service.sendTextTranslation(message, mode, result.word, translate(dictionary, result));
        }
    }

    /** The text of the found word's article. */
    public final String translate(Dictionary dictionary, DictionaryLookup.LookupResult result) {
        DictionaryMarkup markup = new DictionaryMarkup(dictionary);
        JNIEngine engine = dictionary.getEngine();
        synchronized (engine) {
            BrandSelector sink = engine.settings.chainedSink;
            engine.settings.chainedSink = new TranslationEventHandler(service, markup);
            dictionary.translateWord(result.item.getIndex());
            engine.settings.chainedSink = sink;
        }
        Spanned text = markup.getText();
        return text == null ? "" : text.toString().trim();
    }
}
