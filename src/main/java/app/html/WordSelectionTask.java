/*
 * Forwards a selected character range to the host's sendPopup, passing null for its other two
 * arguments.
 */
package app.html;

public class WordSelectionTask implements Runnable {

    /**
     * The start and end are passed on unchanged, with no range check here.
     */
    public final int selectionStart;
    public final int selectionEnd;
    public final TranslationView.TranslationJsInterface holder;

    @Override
    public void run() {
        holder.translation.host.sendPopup(null, selectionStart, selectionEnd, null);
    }

    public WordSelectionTask(TranslationView.TranslationJsInterface translationJsInterface, int selectionStart, int selectionEnd) {
        this.holder = translationJsInterface;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
    }
}
