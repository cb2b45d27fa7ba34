/*
 * Asks for camera permission on behalf of a holder and passes the outcome back to it. request
 * stores the holder and either reports ALREADY_GRANTED or asks the system with code 61938. The
 * activity must then route the result to onRequestPermissionsResult, which saves the outcome and
 * calls the holder. The saved flag lives under "denied_by_user_camera" and is true after a
 * refusal.
 */
package app.permission;

import androidx.core.content.PermissionChecker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torvibex.dictionary.LaunchApplication;

public class CameraPermission extends PermissionRequest {

    /**
     * Set by request and needed when the result arrives; a result with no holder throws.
     */
    public PermissionHolder holder;

    public CameraPermission()
    {
        super( "denied_by_user_camera", Manifest.permission.CAMERA );
    }

    @Override
    public void request( PermissionHolder holder )
    {
        this.holder = holder;
        if ( !hasPermission() )
        {
            androidx.core.app.ActivityCompat.requestPermissions( this.holder.getActivity(), new String[] { permission }, 61938 );
        }
        else
        {
            holder.request( PermissionHolder.RequestState.ALREADY_GRANTED );
        }
    }

    @Override
    public boolean onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults )
    {
        switch (requestCode)
        {
            case 61938:
            {
                // Stores the negated result, so the saved flag means the user denied the camera.
                setGranted( !wasGranted( permissions, grantResults, permission ) );
                if ( holder == null )
                {
                    throw new IllegalStateException( "Cant find launch button QR scanner after runtime permission request" );
                }
                // The holder receives GRANTED or DENIED from the same grant result.
                holder.request( wasGranted( permissions, grantResults, permission ) ? PermissionHolder.RequestState.GRANTED : PermissionHolder.RequestState.DENIED );
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the check method by the app's target SDK: ContextCompat from M upward,
     * PermissionChecker below that. It uses the application context so no activity is needed, and
     * it returns false if the package lookup fails.
     */
    public boolean hasPermission()
    {
        boolean result = false;
        Context context = LaunchApplication.instance.getApplicationContext();
        try
        {
            result = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M ?
                     androidx.core.content.ContextCompat.checkSelfPermission( context, Manifest.permission.CAMERA ) == PackageManager.PERMISSION_GRANTED :
                     PermissionChecker.checkSelfPermission( context, Manifest.permission.CAMERA ) == PackageManager.PERMISSION_GRANTED;
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
