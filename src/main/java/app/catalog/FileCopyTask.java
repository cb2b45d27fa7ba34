/*
 * Copies one base component's asset file to storage on a background thread.
 */
package app.catalog;

import android.content.Context;
import android.os.AsyncTask;

import app.catalog2.ComponentItem;
import app.util.AssetUtils;

import java.io.File;

/**
 * Copies asset files.
 * <p/>
 * See also: {@link AssetUtils#copyAssetToFile}
 */
public final class FileCopyTask extends AsyncTask<String, Void, Object> {

  public final Context context;

  public final ComponentItem base;

  public FileCopyTask(Context context, ComponentItem base) {
    this.context = context;
    this.base = base;
  }

  @Override
  public Object doInBackground(String... params) {
    // The source path is assetName, a separator, then fileName. The target is versionedFileName
    // inside the directory params[0], which must be passed to execute. The copy's return value
    // becomes the task result.
    return AssetUtils.copyAssetToFile(context, base.assetName() + File.separator + base.fileName(), new File(params[0], base.versionedFileName()), true);
  }
}
