package app.catalog;

import android.content.Context;
import android.util.Pair;

import app.license.activation.ResultLoader;

import com.evrivo.jni.engine.Native;
import com.oup.elt.peu4e.R;

/**
 * Checks a serial for the products of a serial dialog task: the engine checks its form, then the activation
 * server must accept it. The activation server can't be reached from this build, so no serial is accepted.
 */
public class SerialLoader implements ResultLoader {

    public final ProductNotifier.SerialDialogTask task;
    public final Context context;

    public SerialLoader(ProductNotifier.SerialDialogTask task, Context context) {
        this.task = task;
        this.context = context;
    }

    public Pair<RestoreResult, String[]> load() {
        if (task.serial == null || !Native.isSerialCorrect(task.serial)) {
            return new Pair<>(RestoreResult.ERROR, new String[]{context.getString(R.string.enter_serial_invalid)});
        }
        return new Pair<>(RestoreResult.ERROR, new String[]{context.getString(R.string.enter_serial_no_network_connection)});
    }
}
