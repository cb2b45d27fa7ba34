/*
 * Waits a fixed time off the main thread, then reports a refusal to the given license callback.
 * When the signing certificate does not match, access is therefore denied only after a pause.
 */
package app.license;

import android.os.AsyncTask;

public class DelayTask extends AsyncTask<Void, Void, Void>
{
    public final LicenseManager.DelayPolicy policy;
    public final com.google.android.vending.licensing.LicenseCheckerCallback verifier;

    public DelayTask( LicenseManager.DelayPolicy policy, com.google.android.vending.licensing.LicenseCheckerCallback verifier )
    {
        this.policy = policy;
        this.verifier = verifier;
    }

    @Override
    public Void doInBackground( Void... params )
    {
        try
        {
            Thread.sleep( this.policy.delayMillis );
        }
        catch ( Exception e )
        {
        }
        return null;
    }

    @Override
    public void onPostExecute( Void result )
    {
        super.onPostExecute( result );
        // This runs on the main thread after the sleep. Reason 561 is the one value that
        // LicenseManager.dontAllow turns into its not-allowed message.
        this.verifier.dontAllow( 561 );
    }
}
