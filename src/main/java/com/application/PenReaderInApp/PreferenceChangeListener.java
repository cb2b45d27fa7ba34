/*
 * Reacts to a change of any shared preference, whatever its key, by asking the PenReader view to
 * recheck its settings with a null argument.
 */
package com.application.PenReaderInApp;

import android.content.SharedPreferences;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public PenReaderView view;

    public PreferenceChangeListener(PenReaderView view1) {
        this.view = view1;
    }

    @Override
    public final void onSharedPreferenceChanged (SharedPreferences prefs, String key) {
        this.view.checkPenReaderSettings(null);
    }
}
