/*
 * Hands a JSON action to the translation fragment's toolbar manager, but only if, at the moment it
 * runs, the host activity is not finishing and the fragment is neither destroyed nor paused.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.TranslationFragment;

import org.json.JSONObject;

public class JsonDeliveryTask implements Runnable {
  public final TranslationViewController controller;
  public final JSONObject json;
  public JsonDeliveryTask(TranslationViewController c, JSONObject json) {
    this.controller = c;
    this.json = json;
  }

  @Override
  public void run() {
    // The state is checked again here because the task runs later on the UI thread, when it may
    // differ from what the poster saw.
    if(!controller.fragment.getHostActivity().isFinishing() &&
       !TranslationFragment.isDestroyed(controller.fragment) &&
       !TranslationFragment.isPaused(controller.fragment)) {
      controller.fragment.toolbarManager.handleAction(json);
    }
  }
}
