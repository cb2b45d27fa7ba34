/*
 * Background thread that parses the bundled favourites/TopicSearch.xml asset with a SAX handler
 * that the OaldSettingsProvider creates for the host and its dictionary, then reports the outcome
 * through host.finish. Any exception while opening or parsing prints a stack trace and finishes
 * with false; otherwise finish gets true. The dictionary's views are refreshed in both cases.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.content.res.AssetManager;

import com.evrivo.core.Dictionary;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

public class FavouritesLoader extends Thread
{
    public final OaldSettingsProvider handler;
    public final BrandSpecs.DictionaryHost host;

    public FavouritesLoader(
        OaldSettingsProvider handler,
        BrandSpecs.DictionaryHost host
    )
    {
        super();
        this.handler = handler;
        this.host = host;
    }

    @Override
    public void run()
    {
        long startTime = System.currentTimeMillis();
        Context context = host.getContext();
        Dictionary dict = host.getDictionary();
        InputStream file = null;
        try {
            file = context
                .getAssets()
                .open("favourites/TopicSearch.xml", AssetManager.ACCESS_STREAMING)
            ;
            SAXParserFactory.newInstance().newSAXParser().parse(
                file,
                handler.createFavouritesHandler(host, dict)
            );
        } catch (Exception e) {
            e.printStackTrace();
            host.finish(false);
            return;
        } finally {
            // Runs before host.finish in either path, because the finally block completes before
            // the catch's return takes effect.
            host.getDictionary().refreshViews();
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e2) {
                    /* ignore */
                }
            }
        }
        host.finish(true);
        // Whole seconds, by integer division, so 2500 ms gives 2.
        long timeCost = (System.currentTimeMillis() - startTime) / 1000;
        String threadName = hashCode() + "|";
        String logMsg = threadName + "\tEND load favourites elapsed:" + timeCost + "s"
        ;
    }
}
