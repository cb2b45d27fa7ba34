/*
 * Receives the broadcast from the explanation dialog. When the positive button was pressed, it
 * asks the system for the owner's permission using the request code chosen by
 * ReadPhoneStatePermission, so the result reaches that class through the activity.
 */
package app.permission;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.dialog.ContainerDialog;

public class PermissionReceiver extends BroadcastReceiver
{

    public final Activity activity;
    public final ReadPhoneStatePermission owner;
    public final int requestCode;

    public PermissionReceiver( ReadPhoneStatePermission owner, Activity activity, int requestCode )
    {
        this.owner = owner;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onReceive( Context context, Intent data )
    {
        if ( data.hasExtra( ContainerDialog.BUTTON_TYPE_KEY ) )
        {
            // The default value is never used, because the extra's presence was checked above. Any
            // other button leaves the permission unrequested.
            int buttonId = data.getIntExtra( ContainerDialog.BUTTON_TYPE_KEY, 100 );
            if ( buttonId == DialogInterface.BUTTON_POSITIVE )
            {
                androidx.core.app.ActivityCompat.requestPermissions( activity, new String[] { owner.permission }, requestCode );
            }
        }

    }
}
