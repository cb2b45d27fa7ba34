/*
 * Runnable that resets the controller's session when run.
 */
package app.dictionary;

public class ResetTask implements Runnable {
    public final DictionaryController controller;

    public void run() {
        controller.session.reset();
    }

    public ResetTask(DictionaryController controller) {
        this.controller = controller;
    }
}
