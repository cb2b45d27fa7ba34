/*
 * Supplies a dialog whose content is the download layout, looked up by name and inflated without
 * being attached to the container.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ResourceUtils;

public class DownloadFragment extends ContainerDialog {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(ResourceUtils.getLayoutId("mpenreader_download"), container, false);
    }
}
