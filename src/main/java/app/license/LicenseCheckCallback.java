/*
 * Turns the outcome of a purchase restore into a license verdict. Restored products count as
 * allowed with reason 256, and an empty restore counts as refused with reason 561, which
 * LicenseManager treats as not purchased.
 */
package app.license;

import app.catalog.LicenseNotifier;
import app.catalog2.Product2;

import java.util.HashSet;

public class LicenseCheckCallback implements LicenseNotifier.RestoreCallback
{
    public final com.google.android.vending.licensing.LicenseCheckerCallback verifier;

    /**
     * The checker argument is not kept; only the callback is stored.
     */
    public LicenseCheckCallback( LicenseChecker checker, com.google.android.vending.licensing.LicenseCheckerCallback verifier )
    {
        this.verifier = verifier;
    }

    @Override
    public void onSuccess( HashSet<Product2> result )
    {
        verifier.allow( 256 );
    }

    @Override
    public void onEmpty()
    {
        verifier.dontAllow( 561 );
    }

    @Override
    public void onRestoreFinished()
    {
    }
}
