package app.license;

import app.core.common.LicenseNotifier;
import app.catalog2.Product2;

import java.util.HashSet;

public class LicenseCheckCallback implements LicenseNotifier.RestoreCallback
{
    public final c.c.a.b.a.f_2 verifier;

    public LicenseCheckCallback( LicenseChecker checker, c.c.a.b.a.f_2 verifier )
    {
        this.verifier = verifier;
    }

    @Override
    public void onResponse( HashSet<Product2> result )
    {
        verifier.a( 256 );
    }

    @Override
    public void onFailure()
    {
        verifier.c( 561 );
    }
}
