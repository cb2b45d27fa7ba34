package app.license;

import android.os.AsyncTask;

public class DelayTask extends AsyncTask<Void, Void, Void>
{
    public final LicenseManager.DelayPolicy policy;
    public final c.c.a.b.a.f_2 verifier;

    public DelayTask( LicenseManager.DelayPolicy policy, c.c.a.b.a.f_2 verifier )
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
        this.verifier.c( 561 );
    }
}
