/*
 * Asks the dictionary controller to show a popup at the given page coordinates; JsBridge.showPopup
 * posts it to the main-thread handler.
 */
package app.html;

import app.html.WebViewController.JsBridge;

public class ShowPopupRunnable implements Runnable {

  public final JsBridge bridge;
  public final int posX, posY;

  public ShowPopupRunnable(final JsBridge bridge, final int posX, final int posY) {
    this.bridge = bridge;
    this.posX = posX;
    this.posY = posY;
  }

  @Override
  public void run() {
    bridge.webViewController.controller.sendPopup(null, posX, posY, null);
  }
}
