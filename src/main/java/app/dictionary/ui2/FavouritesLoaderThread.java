/*
 * Background thread that parses the bundled favourites/TopicSearch.xml asset with a SAX parser,
 * feeding events to a handler the presenter builds for the request's dictionary, then reports the
 * outcome through request.finish. Any failure while opening or parsing prints the stack trace and
 * finishes with false.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.content.res.AssetManager;

import com.evrivo.core.Dictionary;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class FavouritesLoaderThread extends Thread {
    public final CollocationsSettings presenter;
    public final BrandSpecs.DictionaryHost request;

    public FavouritesLoaderThread(CollocationsSettings presenter, BrandSpecs.DictionaryHost request) {
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public void run() {
        long time = System.currentTimeMillis();
        Context context = request.getContext();
        Dictionary dictionary = request.getDictionary();
        InputStream stream = null;

        try {
            stream = context.getAssets().open("favourites/TopicSearch.xml", AssetManager.ACCESS_STREAMING);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();

            parser.parse(stream, presenter.createFavouritesHandler(request, dictionary));
        } catch (Exception e) {
            e.printStackTrace();
            request.finish(false);

            return;
        } finally {
            // Runs on both paths: after finish(false) on failure, but before finish(true) on
            // success, so views are refreshed even when parsing stops part way.
            request.getDictionary().refreshViews();

            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {};
            }
        }

        request.finish(true);

        long timeStop = System.currentTimeMillis();
        // Whole seconds by integer division, e.g. 2500 ms gives 2.
        long seconds = (timeStop - time) / 1000;

        String msg = this.hashCode() + "|\tEND load favourites elapsed:" + seconds + "s";
    }
}
