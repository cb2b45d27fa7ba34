/*
 * Writes JSON text to a file and, only when the write reports success, sends an ordered broadcast
 * of the flashcard invalidation action within the app's package, tagged with the current process
 * id.
 */
package app.flashcards;

import android.app.Application;
import android.content.Intent;

import app.catalog.AppUtils;

import com.torvibex.dictionary.LaunchApplication;

public final class WriteAndBroadcastTask implements Runnable {

    public final String json;
    public final String path;

    public WriteAndBroadcastTask(String json, String path) {
        this.json = json;
        this.path = path;
    }

    @Override
    public void run() {
        boolean result = AppUtils.writeTextFile(json, path);
        if (result) {
            Application application = LaunchApplication.instance;
            // Unlike notifyAvailability, this broadcast carries no product, availability or box
            // ids.
            Intent intent = new Intent(FlashcardStorage.invalidateAction)
                    .setPackage(application.getPackageName())
                    .putExtra("PROCESS_ID", LaunchApplication.instance.getProcessId());
            application.sendOrderedBroadcast(intent, null);
        }
    }
}
