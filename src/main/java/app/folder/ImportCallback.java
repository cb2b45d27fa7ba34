/*
 * Runs on the importer's Handler thread. When the dictionary controller is ready, it applies the
 * pending language pass using the controller's dictionary set; otherwise it does nothing.
 */
package app.folder;

import com.torvibex.dictionary.LaunchApplication;

public class ImportCallback implements Runnable {

    public final DictionaryImporter importer;

    public ImportCallback(DictionaryImporter importer) {
        this.importer = importer;
    }

    @Override
    public void run() {
        if (LaunchApplication.instance.getDictionaryController().isReady()) {
            DictionaryImporter.importPending(DictionaryImporter.getContext(importer), LaunchApplication.instance.getDictionaryController().dictionarySet);
        }
    }
}
