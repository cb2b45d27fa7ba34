/*
 * Opens the current product's dictionary from the bridge's activity; JsBridge.buyApp posts it to
 * the main-thread handler.
 */
package app.html;

import app.html.WebViewController.JsBridge;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

public class LaunchAppRunnable implements Runnable {

  public final JsBridge bridge;

  public LaunchAppRunnable(final JsBridge bridge) {
    this.bridge = bridge;
  }

  @Override
  public void run() {
    Utils.openDictionary(bridge.webViewController.activity, LaunchApplication.getCurrentProduct());
  }
}
