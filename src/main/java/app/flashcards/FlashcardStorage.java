/*
 * Maps a product and an availability to a JSON file under the app's flashcards directory, and
 * reads and writes that file. Loads and saves both run on one shared single-thread executor, so a
 * load submitted after a save runs after it. loadJson blocks its caller until the read finishes. A
 * missing or malformed file, or one that fails to read, loads as an empty JSONObject.
 */
package app.flashcards;

import app.catalog.AppUtils;
import app.catalog2.Product2;

import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashcardStorage {

    /**
     * Action of the broadcasts sent by WriteAndBroadcastTask and
     * FlashcardManager.notifyAvailability.
     */
    public static final String invalidateAction = LaunchApplication.instance.getPackageName() + ".INVALIDATE_FLASHCARDS";

    public enum Availability {
        UNAVAILABLE, REGULAR
    }

    /**
     * A single thread keeps every read and write in submission order.
     */
    public final static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static String getFilePath(Product2 product, Availability unavailable) {

        File filesDir = LaunchApplication.instance.getFilesDir();
        File dir = new File(filesDir, "flashcards");
        // Created on demand; mkdir creates only this last directory level.
        if (!dir.isDirectory()) {
            dir.mkdir();
        }

        String fileName;
        fileName = "cards_product_" + product.key + ".json";

        // For a product key "en", this gives cards_product_en.json, or
        // unavailable_cards_product_en.json for the unavailable set.
        if (unavailable == Availability.UNAVAILABLE) {
            fileName = "unavailable_" + fileName;
        }

        File jsonFile = new File(dir, fileName);
        return jsonFile.getAbsolutePath();
    }

    private static class LoadTask implements Callable<JSONObject> {
        public final Product2 product;
        public final Availability availability;

        public LoadTask(Product2 product, Availability what) {
            this.product = product;
            this.availability = what;
        }

        @Override
        public JSONObject call() throws Exception {
            final String jsonPath = FlashcardStorage.getFilePath(product, availability);
            final File jsonFile = new File(jsonPath);
            if (!jsonFile.exists()) {
                return new JSONObject();
            } else {
                final String jsonText = AppUtils.readFileAsString(jsonFile);
                try {
                    return new JSONObject(jsonText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return new JSONObject();
        }
    }

    public static void saveJson(JSONObject json, Product2 product, Availability what) {
        String filePath = getFilePath(product, what);
        // The text is taken now with toString, so later changes to json do not affect the write.
        // The call returns without waiting for the write.
        executor.submit(new WriteAndBroadcastTask(json.toString(), filePath));
    }

    public static JSONObject loadJson(Product2 product, Availability what) {
        LoadTask loadTask = new LoadTask(product, what);
        Future<JSONObject> job = executor.submit(loadTask);
        try {
            // Must not be called from a task already on this executor, or get would wait on a job
            // queued behind itself.
            return job.get();
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

}
