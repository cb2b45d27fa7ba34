package app.billing;

import java.util.ArrayList;

/**
 * Takes the purchases of the given product ids.
 */
public class ScanIdsCallback extends ScanEngine.ScanCallback {

    public final ArrayList<String> productIds;

    public ScanIdsCallback(ScanEngine engine, ArrayList<String> productIds) {
        super(engine);
        this.productIds = productIds;
    }

    @Override
    public boolean accepts(ScanEngine.PurchaseResult purchase) {
        return productIds.contains(purchase.itemId);
    }
}
