/*
 * Builds the license policy off the main thread. Then, on the main thread, it starts that policy's
 * check with a fresh LicenseManager as callback and records the policy weakly in
 * LicenseManager.callbacks, so a later verify can destroy it.
 */
package app.license;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public final class LicenseVerifyTask extends AsyncTask<Void, Void, LicenseManager.LicensePolicy>
{
    public final Context context;
    public final String packageKey;

    public LicenseVerifyTask( Context context, String packageKey )
    {
        this.context = context;
        this.packageKey = packageKey;
    }

    @Override
    public LicenseManager.LicensePolicy doInBackground( Void... params )
    {
        // The policy gets the application context rather than the caller's context.
        return LicenseManager.createPolicy( this.context.getApplicationContext(), this.packageKey );
    }

    @Override
    public void onPostExecute( LicenseManager.LicensePolicy result )
    {
        super.onPostExecute( result );
        if ( result != null )
        {
            // The new LicenseManager's handler binds to the main thread that runs onPostExecute.
            result.checkAccess( new LicenseManager() );
            LicenseManager.callbacks.add( new WeakReference( result ) );
        }
    }
}
