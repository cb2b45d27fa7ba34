/*
 * Ensures a local image server exists and is running for the translation dictionary's image
 * source.
 */
package app.dictionary;

public class RefreshTask implements Runnable {
    public final DictionaryController controller;

    public void run() {
        // getServer creates, binds and registers a server when none exists; the returned instance
        // is not kept.
        LocalHttpServer.getServer(controller.dictionarySet.translationDictionary.getImageStreams());
    }

    public RefreshTask(DictionaryController controller) {
        this.controller = controller;
    }
}
