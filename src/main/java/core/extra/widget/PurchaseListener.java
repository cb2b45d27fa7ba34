package core.extra.widget;

import app.store.panel.PurchasePanel;

/**
 * Goes on to buying the product of a purchase panel once the user agreed to it.
 */
public class PurchaseListener implements Runnable {

    public final PurchasePanel panel;

    public PurchaseListener(PurchasePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.buttons.buyButton.performClick();
    }
}
