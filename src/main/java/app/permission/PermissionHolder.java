/*
 * Base class for anything waiting on a permission outcome. A permission request calls request with
 * ALREADY_GRANTED, GRANTED or DENIED. The activity is held weakly and getActivity throws once it
 * has been collected, so the activity must stay alive while a request runs.
 */
package app.permission;

import com.torvibex.ActionBarActivity;

import java.lang.ref.WeakReference;

/**
 * This class is used to use a single simple interface for releasing request result for every query to permission base
 */
public abstract class PermissionHolder {

    public enum HolderType
    {
        DEFAULT,
        IVS,
        SERIAL
    }

    public final WeakReference<ActionBarActivity> activityRef;

    public final String permissionName;

    public PermissionHolder( ActionBarActivity activity, String permissionName )
    {
        this.activityRef = new WeakReference<>( activity );
        this.permissionName = permissionName;
    }

    /**
     * Called with the outcome of a request; RecordAudioPermission calls it only on success.
     */
    public abstract void request( PermissionHolder.RequestState requestState );

    /**
     * Subclasses override this with IVS or SERIAL. ReadPhoneStatePermission chooses its request
     * code and explanation from the type and throws for DEFAULT.
     */
    public HolderType getType()
    {
        return HolderType.DEFAULT;
    }

    public enum RequestState
    {
        ALREADY_GRANTED,
        GRANTED,
        DENIED
    }

    public ActionBarActivity getActivity()
    {
        ActionBarActivity activity = activityRef.get();
        if ( activity == null )
        {
            throw new RuntimeException( "GC clear activity reference" );
        }
        return activity;
    }
}
