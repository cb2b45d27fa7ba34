/*
 * Handles the accounts permission outside the holder flow. request does nothing; callers ask the
 * system through requestPermission with code 61680 and check the current state with the static
 * hasPermission. A result for that code only saves whether the user refused, under
 * "denied_by_user_get_account".
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class GetAccountsPermission extends PermissionRequest
{
    public GetAccountsPermission()
    {
        super( "denied_by_user_get_account", android.Manifest.permission.GET_ACCOUNTS );
    }

    /**
     * Left empty, so no holder is notified for this permission.
     */
    @Override
    public void request( PermissionHolder holder )
    {
    }

    public void requestPermission( Activity activity )
    {
        androidx.core.app.ActivityCompat.requestPermissions( activity, new String[] { permission }, 61680 );
    }

    public static boolean hasPermission( Context context )
    {
        return androidx.core.content.ContextCompat.checkSelfPermission( context, android.Manifest.permission.GET_ACCOUNTS ) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults )
    {
        switch (requestCode)
        {
            case 61680:
            {
                // True is stored when the permission was refused.
                setGranted( !wasGranted( permissions, grantResults, permission ) );
                return true;
            }
        }
        return false;
    }
}
