package app.billing;

/**
 * Takes every purchase the store reports.
 */
public class ScanAllCallback extends ScanEngine.ScanCallback {

    public ScanAllCallback(ScanEngine engine) {
        super(engine);
    }

    @Override
    public boolean accepts(ScanEngine.PurchaseResult purchase) {
        return true;
    }
}
