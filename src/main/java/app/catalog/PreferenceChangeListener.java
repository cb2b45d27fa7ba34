package app.catalog;

import android.content.SharedPreferences;

/**
 * Refreshes the product filter on preference change.
 */
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    ProductFilter.refresh();
  }
}
