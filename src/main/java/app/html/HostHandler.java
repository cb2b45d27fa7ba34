package app.html;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

/**
 * Dispatches the messages of the translation view on the given looper.
 */
public class HostHandler extends Handler {
    public final TranslationView.TranslationJsInterface host;

    /**
     * Every message is handled on the thread of the given looper, in the order it was sent.
     */
    public HostHandler(final TranslationView.TranslationJsInterface host, Looper looper) {
        super(looper);
        this.host = host;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleMessage(final Message message) {

        // Messages are dropped while the listener is inactive; without a listener they are handled.
        final TranslationView.TranslationCallbacks controller = this.host.translation.listener;
        if (controller != null && !controller.isActive()) {
            return;
        }

        // Codes 0, 3, 5, 6 and 7 need a Runnable in obj, or the cast throws ClassCastException.
        // Unknown codes are ignored.
        switch (message.what) {
            // Post the Runnables here.
            case 0:
            case 3:
            case 5:
            case 6:
            case 7:
                ((Runnable) message.obj).run();
                break;
            case 1:
                this.host.translation.onViewReady();
                break;
            case 2:
                this.host.translation.onPageReady();
                break;
            case 4:
                Utils.showLauncher(this.host.translation.activity, LaunchApplication.getCurrentProduct());
                break;
            case 8:
                this.host.translation.onStop();
                break;
            case 9:
                this.host.translation.refresh();
                break;
            default:
                // Do nothing
                break;
        }
    }

}
