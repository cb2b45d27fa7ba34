/*
 * Asks the host activity to rebuild its options menu; TranslationViewController posts it to the UI
 * thread, and it is skipped if the fragment is destroyed or the activity is finishing when it
 * runs.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.TranslationFragment;

public class RefreshActivityRunnable implements Runnable {
  public final TranslationViewController controller;

  public RefreshActivityRunnable(TranslationViewController owner) {
    this.controller = owner;
  }

  @Override
  public void run() {
    if((!TranslationFragment.isDestroyed(controller.fragment))
        && (!controller.fragment.getHostActivity().isFinishing())) {
      controller.fragment.getHostActivity().invalidateOptionsMenu();
    }
  }
}
