/*
 * Supplies the server connection settings the login code passes to ApiClient. The timeouts are
 * fixed at 5000 and 20000, while URL, socket factory and secure flag come from the BrandSpecs
 * singleton. It also opens the "ivs-component" preference store, which LoginTask writes saved
 * credentials into.
 */
package app.ivs.activation;

import android.content.Context;
import android.content.SharedPreferences;

import app.dictionary.ui2.BrandSpecs;
import app.serials.ServerConfig;

import javax.net.ssl.SSLSocketFactory;

public class IvsConfig implements ServerConfig {

    public static String prefsName;

    public final Context context;
    public final SharedPreferences prefs;

    public IvsConfig(Context context) {
        this.context = context;
        // With multi-process mode, each new IvsConfig reloads the store from disk, so it can see
        // writes made by other processes.
        this.prefs = this.context.getSharedPreferences("ivs-component", Context.MODE_MULTI_PROCESS);
    }

    @Override
    public int getConnectTimeout() {
        return 5000;
    }

    @Override
    public int getReadTimeout() {
        return 20000;
    }

    @Override
    public String getServerUrl() {
        return BrandSpecs.getInstance().getServerAddress();
    }

    @Override
    public SSLSocketFactory getSocketFactory() {
        return BrandSpecs.getInstance().getSslSocketFactory();
    }

    @Override
    public boolean isSecureConnection() {
        return BrandSpecs.getInstance().useSecureConnection();
    }
}
