/*
 * An empty Runnable, passed as the OK callback for preview dialogs.
 */
package app.dialog;

public final class NoOpRunnable
    implements Runnable {
    @Override
    public void run() {
    }
}
