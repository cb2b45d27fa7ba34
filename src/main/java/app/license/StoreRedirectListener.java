/*
 * Handles a tap on the license snackbar. It records the click in analytics and opens the store
 * page for this app's own package, using the context the listener was created with.
 */
package app.license;

import android.content.Context;

import app.util.AppUtils;

import com.torvibex.DismissibleActivityBase;
import com.torvibex.dictionary.LaunchApplication;

import java.io.Serializable;

public final class StoreRedirectListener implements DismissibleActivityBase.ToastClickListener
{
    public final Context context;

    public StoreRedirectListener( Context ctx )
    {
        this.context = ctx;
    }

    /**
     * The id and data are ignored, so any tap opens the store.
     */
    @Override
    public void onToastClicked( int id, Serializable data )
    {
        LaunchApplication.instance.getAnalytics().logEvent( "VERIFY_PACKAGE", "GO_TO_MARKET" );
        AppUtils.openStorePage( this.context, this.context.getPackageName() );
    }
}
