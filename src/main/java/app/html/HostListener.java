/*
 * Registers a TranslationView as an AudioRecorder record listener without adding any callbacks of
 * its own.
 */
package app.html;

import app.dictionary.ui2.record.AudioRecorder;

public class HostListener implements AudioRecorder.RecordListener {
    public final TranslationView host;

    public HostListener(TranslationView host) {
        this.host = host;
    }
}
