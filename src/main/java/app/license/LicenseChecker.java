/*
 * License policy that decides access by restoring purchases for the device's accounts through the
 * shared LicenseNotifier. The outcome comes back through LicenseCheckCallback.
 */
package app.license;

import android.content.ContextWrapper;

import app.catalog.LicenseNotifier;
import app.util.AppUtils;

public class LicenseChecker implements LicenseManager.LicensePolicy
{

    public final ContextWrapper context;

    public LicenseChecker( ContextWrapper context )
    {
        this.context = context;
    }

    @Override
    public void checkAccess( com.google.android.vending.licensing.LicenseCheckerCallback verifier )
    {
        AppUtils.AccountInfo info = AppUtils.getAccountInfo( context );
        // If accounts may be read but none exist, the check ends with application error 3, which
        // LicenseManager handles as not allowed. Without account permission, the restore still
        // runs.
        if ( info.accountsPermitted )
        {
            if ( info.accounts.length == 0 )
            {
                verifier.applicationError( 3 );
                return;
            }
        }
        LicenseNotifier.getInstance().restore( context, true, info.accounts, false, new LicenseCheckCallback( this, verifier ) );
    }

    @Override
    public void onDestroy()
    {
        // Asks the shared LicenseNotifier instance to cancel its task.
        LicenseNotifier.getInstance().cancelTask();
    }
}
