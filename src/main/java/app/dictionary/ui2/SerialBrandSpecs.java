/*
 * BrandSpecs variant with fixed settings. Offline use is allowed, and the serial type and package
 * suffix are constant strings. Keys are normalized by stripping accents, and network access uses
 * the SslSockets default factory with a constant base URL. Pop-up text is suppressed for
 * additional-info word lists.
 */
package app.dictionary.ui2;

import android.content.Context;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import app.catalog.AppUtils;
import ext.network.tls.socket.factory.SslSockets;

import javax.net.ssl.SSLSocketFactory;

public class SerialBrandSpecs extends BrandSpecs {
    @Override
    public boolean isOfflineAllowed() {
        return true;
    }

    @Override
    public String getSerialType() {
        return "serial";
    }

    @Override
    public String getShddPackageSuffix() {
        return "psg.shdd:drofa";
    }

    @Override
    public String getPopupText(Dictionary dictionary, ActionBarActivity activity, WordItem item) {
        // Returns null when the current word list is of type ADDITIONAL_INFO. Other lists fall
        // back to the BrandSpecs text.
        return dictionary.getCurrentWordListInfo().getType() == JNIEngine.eWordListType.ADDITIONAL_INFO ?
            null : super.getPopupText(dictionary, activity, item);
    }

    @Override
    public String getMyName(Context context) {
        return context.getString(R.string.ivs_my);
    }

    @Override
    public String normalizeKey(String key) {
        return AppUtils.stripAccents(key);
    }

    @Override
    public SSLSocketFactory getSslSocketFactory() {
        return SslSockets.getDefault();
    }

    @Override
    public String getBaseUrl() {
        return "https://dictionary-service.example/application/";
    }
}
