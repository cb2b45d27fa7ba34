/*
 * Background thread that SAX-parses one asset file into a dictionary's favourites through a
 * handler from DictionaryAppConfig2.createSaxHandlerFor, then reports the outcome to the host. On
 * success the views are refreshed first and finish(true) follows; on any exception finish(false)
 * is called from the catch, before the finally block refreshes the views. The asset stream is
 * closed in every case, with close errors ignored.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.content.res.AssetManager;

import com.evrivo.core.Dictionary;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class FavouritesLoader3 extends Thread{

    public final BrandSpecs.DictionaryHost callback;

    public final String assetPath;

    public final DictionaryAppConfig2 owner;

    public FavouritesLoader3(DictionaryAppConfig2 config2, BrandSpecs.DictionaryHost dictionaryHost, String assetPath){
        this.owner = config2;
        this.callback = dictionaryHost;
        this.assetPath = assetPath;
    }

    @Override
    public void run() {
        final long time = System.currentTimeMillis();
        Context c = callback.getContext();
        Dictionary d = callback.getDictionary();
        InputStream input = null;
        boolean success;
        try{
            // ACCESS_STREAMING opens the asset for sequential reading, which is all the SAX parser
            // needs.
            input = c.getAssets().open(assetPath, AssetManager.ACCESS_STREAMING);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            DefaultHandler handler = DictionaryAppConfig2.createSaxHandlerFor(owner, callback, d);
            parser.parse(input, handler);
            success = true;
        }catch(Exception ex){
            ex.printStackTrace();
            success = false;
            callback.finish(success);
            // The return still runs the finally block, so views refresh and the stream closes
            // after the failure report.
            return;
        } finally {
            callback.getDictionary().refreshViews();
            if(input != null){
                try{input.close();}catch(Exception ex){}
            }
        }
        callback.finish(success);
        // Whole seconds by integer division: 2500 ms gives 2.
        long elapsed = (System.currentTimeMillis() - time)/1000;
        String info = hashCode()+"|\tEND load favourites elapsed:"+(elapsed)+"s";
    }
}
