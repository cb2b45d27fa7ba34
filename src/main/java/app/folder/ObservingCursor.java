/*
 * Wraps another cursor and hands every data, position and metadata call straight to it, so both
 * always share one position and result set. It also keeps its own list of the content observers
 * registered through it. From construction until close, it holds a local broadcast receiver that
 * is given this instance. close shuts the wrapped cursor, drops the kept observers and unregisters
 * the receiver, so an instance that is never closed keeps its receiver registered.
 */
package app.folder;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObservable;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import app.catalog.AppUtils;

/**
 * Cursor wrapper that forwards to the wrapped cursor, keeps its own set of content
 * observers and listens for a local broadcast while open.
 */
public class ObservingCursor implements Cursor {

    /**
     * Holds only the content observers registered through this wrapper; data set observers are not
     * kept here.
     */
    public final ContentObservable observers;
    public final Cursor cursor;
    public final BroadcastReceiver receiver;

    public ObservingCursor(Cursor cursor, String localReceiverAction) {
        super();
        this.observers = new ContentObservable();
        this.cursor = cursor;
        this.receiver = new ContentChangeReceiver(this);
        // The receiver is registered as soon as the cursor is built, which is why close must
        // always be called to balance it.
        AppUtils.registerLocalReceiver(this.receiver, localReceiverAction);
    }

    /**
     * Static accessor that lets holders of an instance, such as the receiver built from it, reach
     * the observable and notify the observers kept in it.
     */
    public static ContentObservable getObservers(ObservingCursor cursor) {
        return cursor.observers;
    }

    @Override // android.database.Cursor
    public void close() {
        // The wrapped cursor is closed first; unregisterAll then empties the kept list, and the
        // receiver is removed last.
        this.cursor.close();
        this.observers.unregisterAll();
        AppUtils.unregisterLocalReceiver(this.receiver);
    }

    @Override // android.database.Cursor
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        this.cursor.copyStringToBuffer(columnIndex, buffer);
    }

    @Override // android.database.Cursor
    @Deprecated
    public void deactivate() {
        // The deprecated deactivate and requery calls are passed through unchanged; the kept
        // observers and the receiver are not touched.
        this.cursor.deactivate();
    }

    @Override // android.database.Cursor
    public byte[] getBlob(int columnIndex) {
        return this.cursor.getBlob(columnIndex);
    }

    @Override // android.database.Cursor
    public int getColumnCount() {
        return this.cursor.getColumnCount();
    }

    @Override // android.database.Cursor
    public int getColumnIndex(String columnName) {
        return this.cursor.getColumnIndex(columnName);
    }

    @Override // android.database.Cursor
    public int getColumnIndexOrThrow(String columnName)
            throws IllegalArgumentException {
        return this.cursor.getColumnIndexOrThrow(columnName);
    }

    @Override // android.database.Cursor
    public String getColumnName(int columnIndex) {
        return this.cursor.getColumnName(columnIndex);
    }

    @Override // android.database.Cursor
    public String[] getColumnNames() {
        return this.cursor.getColumnNames();
    }

    @Override // android.database.Cursor
    public int getCount() {
        // Row count and column lookups all come from the wrapped cursor; the wrapper adds no rows
        // or columns.
        return this.cursor.getCount();
    }

    @Override // android.database.Cursor
    public double getDouble(int columnIndex) {
        return this.cursor.getDouble(columnIndex);
    }

    @Override // android.database.Cursor
    public Bundle getExtras() {
        return this.cursor.getExtras();
    }

    @Override // android.database.Cursor
    public float getFloat(int columnIndex) {
        return this.cursor.getFloat(columnIndex);
    }

    @Override // android.database.Cursor
    public int getInt(int columnIndex) {
        return this.cursor.getInt(columnIndex);
    }

    @Override // android.database.Cursor
    public long getLong(int columnIndex) {
        return this.cursor.getLong(columnIndex);
    }

    @Override // android.database.Cursor
    @SuppressLint(value = {"NewApi"})
    public Uri getNotificationUri() {
        return this.cursor.getNotificationUri();
    }

    @Override // android.database.Cursor
    public int getPosition() {
        return this.cursor.getPosition();
    }

    @Override // android.database.Cursor
    public short getShort(int columnIndex) {
        return this.cursor.getShort(columnIndex);
    }

    @Override // android.database.Cursor
    public String getString(int columnIndex) {
        return this.cursor.getString(columnIndex);
    }

    @Override // android.database.Cursor
    public int getType(int columnIndex) {
        return this.cursor.getType(columnIndex);
    }

    @Override // android.database.Cursor
    public boolean getWantsAllOnMoveCalls() {
        return this.cursor.getWantsAllOnMoveCalls();
    }

    @Override // android.database.Cursor
    public boolean isAfterLast() {
        return this.cursor.isAfterLast();
    }

    @Override // android.database.Cursor
    public boolean isBeforeFirst() {
        return this.cursor.isBeforeFirst();
    }

    @Override // android.database.Cursor
    public boolean isClosed() {
        return this.cursor.isClosed();
    }

    @Override // android.database.Cursor
    public boolean isFirst() {
        return this.cursor.isFirst();
    }

    @Override // android.database.Cursor
    public boolean isLast() {
        return this.cursor.isLast();
    }

    @Override // android.database.Cursor
    public boolean isNull(int columnIndex) {
        return this.cursor.isNull(columnIndex);
    }

    @Override // android.database.Cursor
    public boolean move(int offset) {
        // Every move call shifts the wrapped cursor's own position, and its boolean result is
        // returned as is.
        return this.cursor.move(offset);
    }

    @Override // android.database.Cursor
    public boolean moveToFirst() {
        return this.cursor.moveToFirst();
    }

    @Override // android.database.Cursor
    public boolean moveToLast() {
        return this.cursor.moveToLast();
    }

    @Override // android.database.Cursor
    public boolean moveToNext() {
        return this.cursor.moveToNext();
    }

    @Override // android.database.Cursor
    public boolean moveToPosition(int position) {
        return this.cursor.moveToPosition(position);
    }

    @Override // android.database.Cursor
    public boolean moveToPrevious() {
        return this.cursor.moveToPrevious();
    }

    @Override // android.database.Cursor
    public void registerContentObserver(ContentObserver observer) {
        // Each content observer is added to both the wrapped cursor and the kept list, so
        // notifying the kept list reaches it even without the wrapped cursor.
        this.cursor.registerContentObserver(observer);
        this.observers.registerObserver(observer);
    }

    @Override // android.database.Cursor
    public void registerDataSetObserver(DataSetObserver observer) {
        // Data set observers go only to the wrapped cursor and are not removed by this wrapper's
        // close.
        this.cursor.registerDataSetObserver(observer);
    }

    @Override // android.database.Cursor
    @Deprecated
    public boolean requery() {
        return this.cursor.requery();
    }

    @Override // android.database.Cursor
    public Bundle respond(Bundle extras) {
        // respond and the extras calls are forwarded unchanged, so any bundle returned belongs to
        // the wrapped cursor.
        return this.cursor.respond(extras);
    }

    @Override // android.database.Cursor
    @SuppressLint(value = {"NewApi"})
    public void setExtras(Bundle extras) {
        this.cursor.setExtras(extras);
    }

    @Override // android.database.Cursor
    public void setNotificationUri(ContentResolver cr, Uri uri) {
        // The notification URI is set on the wrapped cursor only; the wrapper itself does not
        // watch it.
        this.cursor.setNotificationUri(cr, uri);
    }

    @Override // android.database.Cursor
    public void unregisterContentObserver(ContentObserver observer) {
        this.cursor.unregisterContentObserver(observer);
        // The kept list is already cleared once the cursor is closed, and ContentObservable throws
        // IllegalStateException when removing an observer it does not hold. So after close, only
        // the wrapped cursor is asked to remove the observer.
        if (!this.cursor.isClosed()) {
            this.observers.unregisterObserver(observer);
        }
    }

    @Override // android.database.Cursor
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Data set observers are removed from the wrapped cursor only, matching how they were
        // registered.
        this.cursor.unregisterDataSetObserver(observer);
    }
}
