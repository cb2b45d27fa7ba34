/*
 * Static Android helpers for the app: pinning a product shortcut to the home screen, opening store
 * pages and URLs, showing and hiding the soft keyboard, deriving a device identifier, and reading
 * network, store-app and account state. deviceUuid and highlightColor are process-wide caches that
 * are filled on first use. Store-specific paths branch on the ordinal of MarketStore.current.
 * Several helpers use LaunchApplication.instance as their context, so that instance must exist
 * before they run.
 */
package app.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.catalog2.Product2;
import app.dictionary.MarketStore;
import app.dictionary.ui2.BrandSpecs;

import app.main.catalog.keys.ExtraKeys;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

public class AppUtils {

    /**
     * Filled by getDeviceUuid and kept for the life of the process, so a random fallback changes
     * with each new process.
     */
    public static UUID deviceUuid;
    /**
     * 0 means the color has not been read yet, so a read value of 0 is read again on every call.
     */
    public static int highlightColor;

    /**
     * Relaunches this app's own launcher activity with the product's launch bundle and a shortcut
     * marker extra. NEW_TASK plus CLEAR_TASK starts a fresh task instead of resuming the old one.
     * The brand label is both the visible name and, from API 26, the shortcut id, so two products
     * with the same label share one id.
     */
    public static void addHomeShortcut(ActionBarActivity activity, Product2 product) {
        final Bundle bundleIntent = WordsActivity.createLaunchBundle(product, -1, null);
        final Intent shortCutIntent = activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName());

        shortCutIntent.putExtras(bundleIntent)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        shortCutIntent.putExtra(ExtraKeys.SHORTCUT_KEY, true);
        final String brandLabel = BrandSpecs.getInstance().getShortcutName(activity, product);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(activity, brandLabel);
            builder.setShortLabel(brandLabel);
            builder.setIcon(Icon.createWithResource(LaunchApplication.instance, product.getIconResId()));
            builder.setIntent(shortCutIntent);

            ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
            shortcutManager.requestPinShortcut(builder.build(), null);
            return;
        }

        // Before API 26 the launcher's INSTALL_SHORTCUT broadcast carries the target intent, the
        // name and the icon resource as extras.
        final Intent shortcut = new Intent();

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, brandLabel);
        shortcut.putExtra(
                Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(LaunchApplication.instance, product.getIconResId())
        );
        shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        activity.sendBroadcast(shortcut);
    }

    /**
     * Below API 26 this is always true, because addHomeShortcut uses the broadcast there.
     */
    public static boolean isShortcutSupported(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
                context.getSystemService(ShortcutManager.class).isRequestPinShortcutSupported();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected(LaunchApplication.instance);
    }

    /**
     * NEW_TASK lets the store intents start from a non-activity context. The id is appended to
     * each store's details prefix. Case 1 returns right after its samsungapps intent, so it never
     * reaches openUrl.
     */
    public static void openStorePage(Context context, String uri) {
        // Other stores, and the first one without its store app, fall back to the web page
        switch (MarketStore.current.ordinal()) {
            case 0: {
                if (AppUtils.isInstalledFromStore(context)) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
            }
            break;
            case 1: {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return;
        }
        openUrl(context, "http://market.android.com/details?id=" + uri);
    }

    public static void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * The same ANDROID_ID always yields the same name-based (MD5) UUID. A null id, the fixed value
     * compared here, or any exception gives a random UUID that differs on every call.
     */
    @SuppressLint("HardwareIds")
    public static UUID createAndroidIdUuid(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            if (androidId == null || "9774d56d682e549c".equals(androidId))
                return UUID.randomUUID();
            return UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
        } catch (Exception e) {
            return UUID.randomUUID();
        }
    }

    /**
     * When no app can handle the URL, this shows the string resource app_not_find_error as a short
     * toast instead of throwing.
     */
    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, ResourceUtils.getStringByName("app_not_find_error"), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * SHOW_FORCED asks for the keyboard to stay open until it is hidden explicitly. Nothing
     * happens if the view is null or refuses focus.
     */
    public static void showKeyboard(final View v) {
        if (v != null && v.requestFocus()) {
            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }

    public static String getApkPath(Context context) {
        PackageManager manager = context.getPackageManager();
        String dir = null;
        try {
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), 0);
            dir = info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return dir;
    }

    /**
     * Sources are tried in order: the telephony device id (this needs READ_PHONE_STATE and must be
     * non-empty and not the fixed string checked here), then the Wi-Fi MAC, then
     * createAndroidIdUuid. A missing WifiManager or missing connection info also leads to
     * createAndroidIdUuid, and any exception sets a random UUID. Each chosen string becomes a
     * name-based UUID, which stays stable as long as its source does.
     */
    public static String getDeviceUuid(Context context) {
        if (deviceUuid == null) {
            String deviceId = null;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
            try {
                if (deviceId != null && !deviceId.equals("0000000000000") && !TextUtils.isEmpty(deviceId)) {
                    deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                } else {
                    final WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
                    if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
                        deviceUuid = createAndroidIdUuid(context);
                    } else {
                        final String wifiMac = wifiManager.getConnectionInfo().getMacAddress();
                        if (wifiMac != null) {
                            deviceUuid = UUID.nameUUIDFromBytes(wifiMac.getBytes("utf8"));
                        } else {
                            deviceUuid = createAndroidIdUuid(context);
                        }
                    }
                }
            } catch (Exception e) {
                deviceUuid = UUID.randomUUID();
            }
        }
        return deviceUuid.toString();
    }

    /**
     * Uses reflection to copy the initial value of TextView's private mHighlightColor field from a
     * freshly built view. On any failure it prints the error and caches the fixed fallback color.
     */
    public static int getHighlightColor(Context context) {
        if (highlightColor == 0) {
            try {
                final TextView tv = new TextView(context);
                Field field = TextView.class.getDeclaredField("mHighlightColor");
                field.setAccessible(true);
                highlightColor = (Integer) field.get(tv);
            } catch (Exception e) {
                e.printStackTrace();
                highlightColor = 0xffffff66;
            }
        }
        return highlightColor;
    }

    public static boolean isInstalledFromStore(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo("com.android.vending", 0);
            final String packageName = "com.android.vending";
            List<ResolveInfo> list = pm.queryIntentActivities(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())), 0);
            if (list == null || list.size() == 0)
                return false;
            return packageName.equals(list.get(0).activityInfo.packageName);
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Lets callers tell no accounts apart from no GET_ACCOUNTS permission. A null array becomes an
     * empty one, so accounts is never null.
     */
    public static class AccountInfo {
        public final Account[] accounts;
        public final boolean accountsPermitted;

        public AccountInfo(Account[] accounts, boolean accountsPermitted) {
            this.accounts = accounts == null ? new Account[0] : accounts;
            this.accountsPermitted = accountsPermitted;
        }
    }

    /**
     * The permission is checked before brand support, so the flag is still reported when the brand
     * has no account support and the list is empty. Accounts of the queried type are fetched only
     * when both the permission and brand support are present.
     */
    public static AccountInfo getAccountInfo(Context context) {
        // Accounts are only supported for the first store
        if (MarketStore.current.ordinal() != 0) {
            throw new IllegalArgumentException();
        }
        final boolean accountsPermitted = ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
        if (!BrandSpecs.getInstance().isAccountsSupported()) {
            return new AccountInfo(new Account[0], accountsPermitted);
        }
        final Account[] accounts = accountsPermitted ? ((AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE)).getAccountsByType("com.google") : new Account[0];
        return new AccountInfo(accounts, accountsPermitted);
    }
}
