/*
 * Asks for microphone permission for one holder. request reports ALREADY_GRANTED when the
 * permission is held, or else asks the system with code 64160. The result path notifies the holder
 * only on a grant; a refusal returns without calling the holder and without changing the stored
 * flag.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.torvibex.dictionary.LaunchApplication;

public class RecordAudioPermission extends PermissionRequest
{
    /**
     * Set by each request and read when the result arrives; a granted result with no holder
     * throws.
     */
    public PermissionHolder holder;

    public RecordAudioPermission()
    {
        super( "denied_by_user_record_audio", Manifest.permission.RECORD_AUDIO );
    }

    @Override
    public void request( PermissionHolder holder )
    {
        this.holder = holder;
        Context context = LaunchApplication.instance.getApplicationContext();
        if ( !( androidx.core.content.ContextCompat.checkSelfPermission( context, Manifest.permission.RECORD_AUDIO ) == PackageManager.PERMISSION_GRANTED ) )
        {
            androidx.core.app.ActivityCompat.requestPermissions( this.holder.getActivity(), new String[] { permission }, 64160 );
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
            case 64160:
            {
                // On a refusal the method still returns true, but the holder is not called.
                if ( wasGranted( permissions, grantResults, permission ) )
                {
                    if ( this.holder == null )
                    {
                        throw new IllegalStateException( "Cant find 'translate' instance after runtime permission request" );
                    }
                    holder.request( PermissionHolder.RequestState.GRANTED );
                }
                return true;
            }
        }
        return false;
    }
}
