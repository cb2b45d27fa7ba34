package app.catalog;

import android.content.Intent;

import app.catalog2.Product2;

import com.torvibex.ActionBarActivity;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Waits for the result of an activity started for a product (a purchase, a registration)
 * and tells the listeners when the product changed through it.
 */
public class ActivityResultHandler {

    public interface ChangeListener {
        void onChanged(Product2 product);
    }

    public interface ResultCallback {
        /**
         * @return the product the result changed, or null
         */
        Product2 onResult(ActionBarActivity activity, int resultCode, Intent data);
    }

    public static ActivityResultHandler instance;

    public final Set<ChangeListener> listeners = new CopyOnWriteArraySet<ChangeListener>();

    public ResultCallback pendingCallback;

    public int pendingRequestCode;

    public static ActivityResultHandler getInstance() {
        if (instance == null) {
            instance = new ActivityResultHandler();
        }
        return instance;
    }

    public void expectResult(int requestCode, ResultCallback callback) {
        pendingRequestCode = requestCode;
        pendingCallback = callback;
    }

    public boolean handleResult(ActionBarActivity activity, int requestCode, int resultCode, Intent data) {
        ResultCallback callback = pendingCallback;
        if (callback == null || requestCode != pendingRequestCode) {
            return false;
        }
        pendingCallback = null;
        Product2 changed = callback.onResult(activity, resultCode, data);
        if (changed != null) {
            notifyChanged(changed);
        }
        return true;
    }

    public void notifyChanged(Product2 product) {
        for (ChangeListener listener : listeners) {
            listener.onChanged(product);
        }
    }

    public void release() {
        pendingCallback = null;
        listeners.clear();
    }
}
