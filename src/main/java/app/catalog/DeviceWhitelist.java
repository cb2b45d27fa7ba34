package app.catalog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeviceWhitelist {
    public static String cachedDeviceId;
    public static boolean deviceVerified;

    public static final List<String> knownDeviceIds =
            Arrays.asList("351554050690123", "353328056231267", "351565051102702", "353918053763898", "355167058865062", "358239052830900", "355167054556863","bc:20:a4:76:29:34","353469060337524","353469060330560","353469060330586","866584029344492","866584029344518","358588054073046","d0:22:be:51:a9:2a","fe80::20c:29ff:fe8c:4a06","fe80::20c:29ff:fef7:4345");

    public static boolean isKnownDevice(Context context) {
        if (cachedDeviceId == null) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                cachedDeviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (cachedDeviceId == null) {
                    WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = manager.getConnectionInfo();
                    cachedDeviceId = info.getMacAddress();
                }
            } else {
                cachedDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // Fall back to the address of the eth0 interface
            if (cachedDeviceId == null) {
                String IPAddr = "";
                try {
                    for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        if (intf.getDisplayName().equals("eth0")){
                            List<InterfaceAddress> addrs = intf.getInterfaceAddresses();
                            InterfaceAddress ia = addrs.get(0);
                            IPAddr =  ia.toString();
                            IPAddr = IPAddr.substring(1,IPAddr.indexOf('%') < 0 ? IPAddr.indexOf('/', 1) : IPAddr.indexOf('%'));
                            break;
                        }
                    }
                }catch (SocketException ex) {
                    ex.printStackTrace();
                }
                cachedDeviceId = IPAddr;
            }
        }
        return knownDeviceIds.contains(cachedDeviceId);
    }

    /**
     * Adds three almost invisible buttons that follow the first three shdd links of the page.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void installHiddenLinks(Context context, WebView webView) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setContentDescription("linearLayout");
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        Button button1 = new Button(context);
        button1.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        Button button2 = new Button(context);
        button2.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        Button button3 = new Button(context);
        button3.setLayoutParams(new LinearLayout.LayoutParams(1, 1));

        button1.setAlpha(0.01f);
        button2.setAlpha(0.01f);
        button3.setAlpha(0.01f);

        linearLayout.addView(button1);
        linearLayout.addView(button2);
        linearLayout.addView(button3);
        button1.setContentDescription("openArticleFirst");
        button2.setContentDescription("openArticleSecond");
        button3.setContentDescription("openArticleThird");
        button1.setOnClickListener(new FirstShddLinkClicker(webView));
        button2.setOnClickListener(new SecondShddLinkClicker(webView));
        button3.setOnClickListener(new ThirdShddLinkClicker(webView));
        webView.addView(linearLayout);
    }
}
