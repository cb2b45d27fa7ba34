/*
 * Requests phone state permission for two kinds of holder, IVS and SERIAL, each with its own
 * request code and remembered holder so a result returns to the right one. When the permission is
 * still needed, request builds an explanation and shows a dialog. The dialog's OK button, through
 * PermissionReceiver, triggers the system request, and onRequestPermissionsResult then passes the
 * outcome to handleResult. Otherwise the holder gets ALREADY_GRANTED at once.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.dialog.MessageDialog;
import app.util.ResourceUtils;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

public class ReadPhoneStatePermission extends PermissionRequest {

    /**
     * Kept between request and the result for code 65520. Each SERIAL request overwrites it, so
     * only the latest holder is answered.
     */
    public PermissionHolder serialHolder;
    /**
     * Kept between request and the result for code 65521, and overwritten by each IVS request.
     */
    public PermissionHolder ivsHolder;

    public ReadPhoneStatePermission()
    {
        super( "denied_by_user_read_phone_state", Manifest.permission.READ_PHONE_STATE );
    }

    @Override
    public void request( PermissionHolder holder )
    {
        final int requestId;
        String explanation;
        PermissionHolder.HolderType type = holder.getType();

        switch (type)
        {
            case IVS:
            {
                requestId = 65521;
                ivsHolder = holder;
                Context serviceContext = LaunchApplication.instance.getApplicationContext();
                SharedPreferences preference = LaunchApplication.instance.getApplicationContext().getSharedPreferences( "ivs-component", Context.MODE_MULTI_PROCESS );

                String clientId = preference.getString( "deviceId", null );

                // The dialog is skipped when a device id is already stored in the "ivs-component"
                // preferences, when the flag saved by handleResult is true, or when the system
                // already grants the permission. All three cases report ALREADY_GRANTED.
                if ( clientId == null && !granted && androidx.core.content.ContextCompat.checkSelfPermission( serviceContext, permission ) != PackageManager.PERMISSION_GRANTED )
                {
                    StringBuilder builder = new StringBuilder();
                    // The "%ivs_my%" placeholder in the first string is replaced with the brand's
                    // name, and the two parts are joined by a blank line.
                    builder.append( ResourceUtils.getStringById( R.string.explanation_read_phone_state_for_ivs_1 )
                                                 .replace( "%ivs_my%", BrandSpecs.getInstance().getMyName( serviceContext ) ) )
                           .append( "\n\n" )
                           .append( ResourceUtils.getStringById( R.string.explanation_read_phone_state_for_ivs_2 ) );
                    explanation = builder.toString();
                }
                else
                {
                    ivsHolder.request( PermissionHolder.RequestState.ALREADY_GRANTED );
                    return;
                }
                break;
            }
            case SERIAL:
            {
                requestId = 65520;
                serialHolder = holder;
                // Same test as the IVS case, without the stored device id.
                if ( !granted && androidx.core.content.ContextCompat.checkSelfPermission( LaunchApplication.instance.getApplicationContext(), permission ) != PackageManager.PERMISSION_GRANTED )
                {
                    StringBuilder builder = new StringBuilder();
                    builder.append( ResourceUtils.getStringById( R.string.explanation_read_phone_state_for_serial_1 ) )
                           .append( "\n\n" )
                           .append( ResourceUtils.getStringById( R.string.explanation_read_phone_state_for_serial_2 ) );
                    explanation = builder.toString();
                }
                else
                {
                    serialHolder.request( PermissionHolder.RequestState.ALREADY_GRANTED );
                    return;
                }
                break;
            }
            default:
            {
                // DEFAULT, or any other type, has no request code here and ends in an exception.
                throw new IllegalArgumentException( "Undefined behaviour for holder with sender type : " + type );
            }
        }

        // The request code goes to PermissionReceiver, which uses it for the system request.
        showExplanation( (ActionBarActivity)holder.getActivity(), explanation, requestId );
    }

    @Override
    public boolean onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults )
    {
        // Computed before the code is checked; the value is unused for codes this class does not
        // own.
        boolean granted = wasGranted( permissions, grantResults, permission );
        PermissionHolder holder = null;
        switch (requestCode)
        {
            case 65520:
            {
                holder = serialHolder;
                break;
            }
            case 65521:
            {
                holder = ivsHolder;
                break;
            }
            default:
                return false;
        }
        handleResult( granted, holder );
        return true;
    }

    /**
     * Saves the inverse of the result, so the flag is true after a refusal, and then reports
     * GRANTED or DENIED. A null holder throws.
     */
    public final void handleResult( boolean result, PermissionHolder holder )
    {
        setGranted( !result );
        if ( holder == null )
        {
            throw new IllegalStateException( "Cant find serial dialog after runtime permission request" );
        }
        holder.request( result ?
                        PermissionHolder.RequestState.GRANTED :
                        PermissionHolder.RequestState.DENIED );
    }

    /**
     * cancelable is off and OK is the only button. The message is set as HTML, and the receiver
     * carries the request code on to the system request.
     */
    public final void showExplanation( ActionBarActivity activity, String message, int requestCode )
    {
        MessageDialog.MessageArgs messageArgs = new MessageDialog.MessageArgs();
        messageArgs.cancelable = false;
        messageArgs.setHtmlMessage( (CharSequence) message );
        messageArgs.setButtons( new ContainerDialog.DialogButton[] { ContainerDialog.DialogButton.OK } );
        new MessageDialog().show( activity, messageArgs, DialogTag.PHONE_STATE_EXPLANATION_TAG, new PermissionReceiver( this, activity, requestCode ) );
    }

}
