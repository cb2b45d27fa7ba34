/*
 * Click listener that forwards its stored dialog, activity, config, language code and label to
 * AppUtils.EmptySetDialog.openSettingsGames.
 */
package app.catalog;

import android.app.Activity;
import android.view.View;

import app.ivs.activation.IvsConfig;

public class DownloadClickListener implements View.OnClickListener {

    public final AppUtils.EmptySetDialog dialog;
    public final Activity activity;
    /**
     * Holds the constructor's ivsKey argument.
     */
    public final IvsConfig info;
    public final String languageCode;
    public final String label;

    public DownloadClickListener(AppUtils.EmptySetDialog dialog, Activity activity, IvsConfig ivsKey,
                                 String languageCode, String label) {
        this.dialog = dialog;
        this.activity = activity;
        this.info = ivsKey;
        this.languageCode = languageCode;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        AppUtils.EmptySetDialog.openSettingsGames(dialog, activity, info, languageCode, label);
    }
}
