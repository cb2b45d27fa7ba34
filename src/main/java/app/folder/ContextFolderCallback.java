/*
 * Keeps a dialog context through a weak reference, so holding this callback does not keep that
 * context alive.
 */
package app.folder;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextFolderCallback implements FolderCallback {

    public final WeakReference<Context> contextRef;

    public ContextFolderCallback(Context context) {
        super();
        this.contextRef = new WeakReference<Context>(context);
    }
}
