package app.download;

import android.os.Bundle;

import app.catalog2.ComponentItem;

import app.download2.c_2;
import app.download2.d_2;
import app.download2.l;

/**
 * Download event data
 */
public class DownloadState {
    public final l status;
    public final ComponentItem base;
    public final d_2.a_2 type;
    public Bundle extras;

    /**
     * @param status cannot be null
     * @param type   cannot be null
     */
    public DownloadState(c_2 status, d_2.a_2 type) {
        this.base = (ComponentItem) status.a.k.get("base");
        this.status = status.w;
        this.type = type;
        validateFields();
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
        this.status = (l) extras.getSerializable("status");
        this.type = (d_2.a_2) extras.getSerializable("type");
        this.extras = extras;
        validateFields();
    }

    public final void validateFields() {
        for (Object field : new Object[]{base, status, type}) {
            if (field == null) {
                throw new NullPointerException();
            }
        }
    }

    public boolean pending;
}
