/*
 * Runs the app's license check and keeps its outcome. verify starts a LicenseVerifyTask, which
 * picks a policy with createPolicy on a background thread and then calls its checkAccess with a
 * new LicenseManager as callback. That callback turns allow, dontAllow and applicationError into
 * messages for its handler. The handler stores the verdict in preferences and, on refusal, sets
 * notPurchased and opens the not-purchased page in the activity last passed to setCurrentActivity.
 * Started policies are tracked weakly in callbacks so that the next verify can destroy them first.
 */
package app.license;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.catalog.PrefStore;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.MarketStore;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import com.oup.elt.peu4e.R;
import com.torvibex.DismissibleActivityBase;
import com.torvibex.DismissibleSnackbar;
import com.torvibex.OpenMarketActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LicenseManager implements LicenseCheckerCallback
{
    public static final byte[] obfuscationKey = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
    /**
     * Held weakly so a stored activity can still be collected. It is set by setCurrentActivity and
     * read when message 17 is handled.
     */
    public static WeakReference<Activity> currentActivity;
    /**
     * Set when a refusal is handled and cleared at the start of each verify. While it is true,
     * openMarketIfNeeded sends every activity except OpenMarketActivity to the not-purchased page.
     */
    public static boolean notPurchased = false;
    /**
     * Weak references to policies started by LicenseVerifyTask. verify empties this list and calls
     * onDestroy on each policy still reachable, and an empty list lets a non-forced verify run.
     */
    public static final List<WeakReference<LicensePolicy>> callbacks = new ArrayList( 1 );
    /**
     * Id for the snackbar shown by showSnackbar, allocated once in the static block.
     */
    public static final int dismissReturnMarket;
    /**
     * The no-argument Handler binds to the looper of the constructing thread. LicenseVerifyTask
     * creates the manager in onPostExecute, so messages are handled on the main thread.
     */
    public final LicenseHandler handler = new LicenseHandler();
    /**
     * Names for application error codes 1 to 6, filled in by the constructor; any other code is
     * logged as "unknown".
     */
    public final Map<Integer, String> errorCodes = new TreeMap();

    /**
     * Grants access at once with reason 256. createPolicy uses it whenever no store-backed or
     * delayed check applies.
     */
    private static class AllowAllPolicy implements LicensePolicy
    {
        @Override
        public void checkAccess( LicenseCheckerCallback verifier )
        {
            verifier.allow( 256 );
        }

        @Override
        public void onDestroy()
        {
        }
    }

    private static class LicenseHandler extends Handler
    {
        private LicenseHandler()
        {
        }

        // 0: allowed, 1: not allowed, 17: show the purchase page, -1: no change
        @Override
        public void handleMessage( Message msg )
        {
            switch ( msg.what )
            {
                case -1:
                    break;
                case 0:
                    LicenseManager.setAllowed( true );
                    break;
                // A refusal is stored and marked as not purchased, then sent on as a second
                // message 17, so the page opens in a later pass of the message loop.
                case 1:
                    LicenseManager.setAllowed( false );
                    LicenseManager.notPurchased = true;
                    obtainMessage( 17 ).sendToTarget();
                    break;
                case 17:
                {
                    // The activity may be null or already collected, and then nothing opens here.
                    // Because notPurchased stays set, setCurrentActivity opens the page when the
                    // next activity registers.
                    Activity activity = LicenseManager.currentActivity != null ? LicenseManager.currentActivity.get() : null;
                    if ( activity != null )
                    {
                        LicenseManager.openMarketIfNeeded( activity );
                    }
                    break;
                }
            }
        }
    }

    /**
     * createPolicy uses this when the signing certificate does not match. checkAccess starts a
     * DelayTask that refuses after delayMillis.
     */
    static class DelayPolicy implements LicensePolicy
    {
        public final long delayMillis;

        public DelayPolicy(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        @Override
        public void checkAccess( LicenseCheckerCallback verifier )
        {
            // DelayTask.doInBackground ignores the two null arguments.
            new DelayTask( this, verifier ).execute( new Void[] { null, null } );
        }

        @Override
        public void onDestroy()
        {
        }
    }

    /**
     * Adds the LicensePolicy interface to the library LicenseChecker, whose own checkAccess and
     * onDestroy methods satisfy it.
     */
    private static class ServerPolicy extends LicenseChecker implements LicensePolicy
    {
        public ServerPolicy( Context context, ServerManagedPolicy checker, String key )
        {
            super( context, checker, key );
        }
    }

    /**
     * Common shape for every access check. checkAccess reports through the callback, possibly
     * later and from another task, and onDestroy releases what a check holds.
     */
    public interface LicensePolicy
    {
        void checkAccess( LicenseCheckerCallback verifier );
        void onDestroy();
    }

    /**
     * Returns 0 when any signing certificate's SHA digest, Base64 encoded, equals the catalog
     * fingerprint, with surrounding whitespace ignored on both sides. It returns 1 when none
     * matches and -1 when the lookup or digest throws. Example: with two signatures where only the
     * second matches, the loop returns 0 on its second pass.
     */
    public static int checkSignature( Context context )
    {
        int i = 0;
        try
        {
            for ( Signature signature : context.getPackageManager().getPackageInfo( context.getPackageName(), 64 ).signatures )
            {
                MessageDigest md = MessageDigest.getInstance( "SHA" );
                md.update( signature.toByteArray() );
                if ( TextUtils.equals( Catalog.getInstance().fingerprint.trim(), Base64.encodeToString( md.digest(), 0 ).trim() ) )
                {
                    return i;
                }
            }
            // Reached only when no signature matched, which includes an empty signature array.
            i = 1;
            return i;
        }
        catch ( Exception e )
        {
            return -1;
        }
    }

    /**
     * Does nothing while the current activity is an OpenMarketActivity, so the page does not
     * reopen over itself. The intent action is the package name plus ".NOT_PURCHASED_PAGE", and
     * the intent is limited to this package.
     */
    public static void openMarketIfNeeded( Activity context )
    {
        if ( notPurchased && !( context instanceof OpenMarketActivity ) )
        {
            context.startActivity( new Intent( context.getPackageName() + ".NOT_PURCHASED_PAGE" ).setPackage( context.getPackageName() ).addFlags( 131072 ) );
        }
    }

    static
    {
        dismissReturnMarket = DismissibleActivityBase.allocateId();
    }

    public LicenseManager()
    {
        this.errorCodes.put( Integer.valueOf( 1 ), "invalid package name" );
        this.errorCodes.put( Integer.valueOf( 2 ), "non-matching UID" );
        this.errorCodes.put( Integer.valueOf( 3 ), "not market managed" );
        this.errorCodes.put( Integer.valueOf( 4 ), "check in progress" );
        this.errorCodes.put( Integer.valueOf( 5 ), "invalid public key" );
        this.errorCodes.put( Integer.valueOf( 6 ), "missing permission" );
    }

    @Override
    public void allow( int reason )
    {
        // The reason is ignored; any allow becomes message 0, which stores the allowed flag.
        this.handler.obtainMessage( 0 ).sendToTarget();
    }

    /**
     * Logs the error name, reports "ERROR_" plus the code to analytics, and then treats the error
     * as a refusal through message 1. Example: code 3 logs "code: not market managed" and sends
     * message 1.
     */
    @Override
    public void applicationError( int errorCode )
    {
        String error = (String) this.errorCodes.get( Integer.valueOf( errorCode ) );
        Object[] objArr = new Object[1];
        if ( error == null )
        {
            error = "unknown";
        }
        objArr[0] = error;
        Log.e( "error", String.format( "code: %s", objArr ) );
        LaunchApplication.instance.getAnalytics().logEvent( "VERIFY_PACKAGE", "ERROR_" + errorCode );
        this.handler.obtainMessage( 1 ).sendToTarget();
    }

    /**
     * Only reason 561 counts as a refusal. Any other reason sends -1, which leaves the stored flag
     * unchanged, though analytics gets "FAIL_" plus the reason either way.
     */
    @Override
    public void dontAllow( int reason )
    {
        LaunchApplication.instance.getAnalytics().logEvent( "VERIFY_PACKAGE", "FAIL_" + reason );
        this.handler.obtainMessage( reason == 561 ? 1 : -1 ).sendToTarget();
    }

    /**
     * Runs inside LicenseVerifyTask.doInBackground and chooses the check from the current store's
     * ordinal. For ordinal 0, a certificate mismatch gives a 3000 ms DelayPolicy. Otherwise a
     * premium catalog gets a server check whose ServerManagedPolicy is built from the package name
     * and the device's android_id, and anything else is allowed. For ordinal 1, a mismatch delays
     * and anything else is allowed. A checkSignature result of -1 is not treated as a mismatch.
     */
    public static LicensePolicy createPolicy( Context context, String key )
    {
        switch ( MarketStore.current.ordinal() )
        {
            case 0:
                if ( checkSignature( context ) == 1 )
                {
                    return new DelayPolicy( 3000 );
                }
                if ( Catalog.getInstance().isPremium() )
                {
                    return new ServerPolicy( context, new ServerManagedPolicy( context, new AESObfuscator( obfuscationKey, context.getPackageName(), Settings.Secure.getString( context.getContentResolver(), "android_id" ) ) ), key );
                }
                return new AllowAllPolicy();
            case 1:
                if ( checkSignature( context ) == 1 )
                {
                    return new DelayPolicy( 3000 );
                }
                return new AllowAllPolicy();
            default:
                return new AllowAllPolicy();
        }
    }

    public static boolean isAllowed()
    {
        // Defaults to true, so access counts as allowed until a check stores a refusal.
        return PrefStore.getPreferences( LaunchApplication.instance, PrefStore.ProductState, true ).getBoolean( "lvl_allow", true );
    }

    public static void setAllowed( boolean allowed )
    {
        // apply writes to disk asynchronously, but isAllowed in the same process sees the new
        // value at once.
        PrefStore.getPreferences( LaunchApplication.instance, PrefStore.ProductState, true ).edit().putBoolean( "lvl_allow", allowed ).apply();
    }

    public static String getLicenseKey()
    {
        // Takes the key from the generic variables of the first catalog product.
        return ( (Product2)Catalog.getInstance().getProducts().get( 0 ) ).genericVars.optString( "android_lvl_key" );
    }

    public static void showSnackbar( Context context )
    {
        LaunchApplication.instance.getAnalytics().logEvent( "VERIFY_PACKAGE", "SHOW_SNACKBAR" );
        // Tapping the store button goes through StoreRedirectListener, which opens this app's
        // store page.
        DismissibleSnackbar.show( context, dismissReturnMarket, context.getString( R.string.lvl_message_body ), context.getString( R.string.lvl_message_open_store ).toUpperCase(), null, new StoreRedirectListener( context ) );
    }

    /**
     * Registering an activity also opens the not-purchased page at once if a refusal is pending.
     * Passing null clears the reference.
     */
    public static void setCurrentActivity( Activity activity )
    {
        if ( activity != null )
        {
            currentActivity = new WeakReference( activity );
            openMarketIfNeeded( activity );
            return;
        }
        currentActivity = null;
    }

    /**
     * Runs only when forced or when no policy is tracked, so calls without now do nothing once a
     * policy has been recorded. Before a new check starts, every tracked policy is destroyed and
     * notPurchased is reset.
     */
    public static void verify( Context context, boolean now )
    {
        if ( now || callbacks.isEmpty() )
        {
            // Read on the calling thread, before the background task starts.
            String licenseKey = getLicenseKey();
            while ( callbacks.size() > 0 )
            {
                WeakReference r = (WeakReference) callbacks.remove( 0 );
                if ( r != null )
                {
                    LicensePolicy policy = (LicensePolicy) r.get();
                    if ( policy != null )
                    {
                        policy.onDestroy();
                    }
                }
            }
            notPurchased = false;
            new LicenseVerifyTask( context, licenseKey ).execute( new Void[0] );
        }
    }
}
