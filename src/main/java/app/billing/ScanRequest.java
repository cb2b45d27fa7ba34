package app.billing;

import java.util.ArrayList;

/**
 * Asks which of the catalogue's product keys the store reports as purchased.
 */
public class ScanRequest extends ScanEngine.ScanCallback {

    public final ArrayList<String> keys;

    public ScanRequest(ScanEngine engine, ArrayList<String> keys) {
        super(engine);
        this.keys = keys;
    }

    @Override
    public boolean accepts(ScanEngine.PurchaseResult purchase) {
        return keys.contains(purchase.itemId);
    }
}
