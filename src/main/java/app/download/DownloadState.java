/*
 * Carries one download event, built either from a download status plus event type or rebuilt from
 * a Bundle, so it can travel as broadcast extras and be read back. Both constructors end with the
 * same non-null check of base, status and type.
 */
package app.download;

import android.os.Bundle;

import app.catalog2.ComponentItem;

import app.download2.DownloadStatus;
import app.download2.DownloadListener;
import app.download2.DownloadResult;

/**
 * Download event data
 */
public class DownloadState {
    public final DownloadResult status;
    public final ComponentItem base;
    public final DownloadListener.EventType type;
    public Bundle extras;

    /**
     * @param status cannot be null
     * @param type   cannot be null
     */
    public DownloadState(DownloadStatus status, DownloadListener.EventType type) {
        // The component comes from the task's extras under the key "base"; the cast throws
        // ClassCastException if another type is stored there.
        this.base = (ComponentItem) status.task.extras.get("base");
        this.status = status.result;
        this.type = type;
        validateFields();
        // The new Bundle holds the three fields under the same keys that the Bundle constructor
        // reads back.
        extras = new Bundle();
        extras.putSerializable("base", base);
        extras.putSerializable("status", this.status);
        extras.putSerializable("type", type);
    }

    /**
     * for deserialization from a Bundle
     * @param extras Bundle cannot be null or empty
     */
    public DownloadState(Bundle extras) {
        if (extras.isEmpty())
            throw new IllegalArgumentException("Bundle is empty");
        ComponentItem base = (ComponentItem) extras.getSerializable("base");
        this.base = base;
        this.status = (DownloadResult) extras.getSerializable("status");
        this.type = (DownloadListener.EventType) extras.getSerializable("type");
        this.extras = extras;
        validateFields();
    }

    /**
     * Throws NullPointerException if any of the three fields is null. It is final, so subclasses
     * cannot replace it while the constructors call it.
     */
    public final void validateFields() {
        for (Object field : new Object[]{base, status, type}) {
            if (field == null) {
                throw new NullPointerException();
            }
        }
    }

    public boolean pending;
}
