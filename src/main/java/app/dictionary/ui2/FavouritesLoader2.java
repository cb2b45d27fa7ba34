/*
 * Loads the bundled favourites XML into a session's dictionary with two SAX passes over the same
 * asset. The first pass, with a MeasuringParser, counts items and passes the count to
 * session.setProgress. The second pass feeds the handler built by the FavouritesImporter. The
 * session must supply its context and dictionary when run is called. Each run ends with
 * finish(false) after any exception, or with finish(true) after both passes.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.content.res.AssetManager;

import app.favourites.MeasuringParser;

import com.evrivo.core.Dictionary;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class FavouritesLoader2 implements Runnable {
    /**
     * Supplies the second-pass handler; only its createFavouritesHandler is called.
     */
    public final FavouritesImporter parserFactory;
    public final BrandSpecs.DictionaryHost session;

    public FavouritesLoader2(final FavouritesImporter parserFactory,
                             final BrandSpecs.DictionaryHost session) {
        this.parserFactory = parserFactory;
        this.session = session;
    }

    @Override
    public void run() {
        final String tag = hashCode() + "|\t" + "WordsActivity.onCreateLongOperations; BEGIN load favourites";
        final long start = System.currentTimeMillis();

        final Context ctx = session.getContext();
        final Dictionary dict = session.getDictionary();
        InputStream is = null;
        try {
            is = ctx.getAssets().open("favourites/TopicSearch.xml", AssetManager.ACCESS_STREAMING);
            final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            final SAXParser parser = saxParserFactory.newSAXParser();
            final MeasuringParser.MeasuringListener listener = new MeasuringParser.MeasuringListener();
            final MeasuringParser measuringParser = new MeasuringParser(listener, dict);
            parser.parse(is, measuringParser);
            // The progress total is set from the first-pass count before the second pass starts.
            session.setProgress(listener.count);
            final String measuredReport = hashCode() + "|\t" + "OLTSpecs"
                    + ".measure items complete: " + listener.count;

            // reopen
            is = ctx.getAssets().open("favourites/TopicSearch.xml", AssetManager.ACCESS_STREAMING);
            // A fresh parser reads the reopened stream, because the first pass consumed the
            // earlier one.
            SAXParserFactory.newInstance().newSAXParser().parse(is, parserFactory.createFavouritesHandler(session, dict));
        } catch (final Exception e) {
            e.printStackTrace();
            session.finish(false);
            return;
        } finally {
            // refreshViews runs in finally, so views refresh on success and failure alike: after
            // finish(false) on failure, and before finish(true) on success.
            session.getDictionary().refreshViews();
            if (is != null) {
                try {
                    is.close();
                } catch (final Exception ignore) {
                }
            }
        }
        session.finish(true);

        final long end = System.currentTimeMillis();
        final long interval = (end - start) / 1000;
        String report = hashCode() + "|\t" + "WordsActivity.onCreateLongOperations; END load favourites elapsed:" + (interval) + "s";
    }
}
