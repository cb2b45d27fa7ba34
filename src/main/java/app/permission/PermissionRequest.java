/*
 * Shared base for runtime permission requests. Each subclass names one permission and a preference
 * key, and a boolean is loaded from the "rp" preferences under that key at construction and
 * rewritten by setGranted. Subclasses start requests in request and claim their own request codes
 * in onRequestPermissionsResult. wasGranted reads one permission's result from the system arrays.
 */
package app.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.torvibex.dictionary.LaunchApplication;

public abstract class PermissionRequest
{

    public final SharedPreferences prefs;
    public final String permission;
    // persisted under permissionKey; subclasses store whether the user denied the permission
    public boolean granted;
    public final String permissionKey;

    public PermissionRequest( String key, String permission )
    {
        this.permissionKey = key;
        this.prefs = LaunchApplication.instance.getSharedPreferences( "rp", Context.MODE_PRIVATE );
        // Defaults to false when nothing has been saved for this key.
        this.granted = prefs.getBoolean( permissionKey, false );
        this.permission = permission;
    }

    public abstract void request( PermissionHolder holder );

    /**
     * Each subclass returns true only for a request code it issued and false for any other code.
     */
    public abstract boolean onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults );

    public void setGranted( boolean granted )
    {
        this.granted = granted;
        prefs.edit().putBoolean( this.permissionKey, granted ).apply();
    }

    public boolean isGranted()
    {
        return granted;
    }

    /**
     * Finds the first entry equal to forPermission and returns whether its result is
     * PERMISSION_GRANTED. If the permission is absent, including when the arrays are empty, it
     * returns false. Example: permissions [CAMERA] with results [PERMISSION_DENIED] gives false.
     */
    public static boolean wasGranted( String[] permissions, int[] grantResults, String forPermission )
    {
        for ( int i = 0; i < permissions.length; i++ )
        {
            if ( forPermission.equals( permissions[i] ) )
            {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

}
