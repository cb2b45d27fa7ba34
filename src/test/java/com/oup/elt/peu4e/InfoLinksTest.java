package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import com.evrivo.translation.ShddJSEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class InfoLinksTest {

    @Test
    public void reportAProblemWritesAMailWithTheDeviceDetails() throws Exception {
        Activity info = AboutTest.openAcknowledgements();
        String html = AboutTest.page(info);
        Start.tapLink(info, html, Start.link(html, "mailto:[^']*"));
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // to the catalogue's support address
        assertEquals("mailto:support@publisher.example", mail.getDataString());
        assertEquals("Practical English Usage (1.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App: com.oup.elt.peu4e 1.0\nDevice: "));
    }

    @Test
    public void rateThisAppOpensTheAppsStorePage() throws Exception {
        Activity info = AboutTest.openAcknowledgements();
        String html = AboutTest.page(info);
        // the link's script calls the page's app interface
        assertEquals("javascript:_shdd_js_engine.goMarket()", Start.link(html, "javascript:[^']*"));
        WebView web = info.findViewById(R.id.translate_web);
        ((ShddJSEngine) shadowOf(web).getJavascriptInterface("_shdd_js_engine")).goMarket();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // not installed from the store app: its web page
        assertEquals("http://market.android.com/details?id=com.oup.elt.peu4e", store.getDataString());
    }

    @Test
    public void tellAFriendWritesAMailWithTheAppsAddress() throws Exception {
        Activity help = HelpTest.openHelp();
        Matcher link = Pattern.compile("javascript:_shdd_js_engine.mailTo\\('([^']*)', '([^']*)'\\)").matcher(AboutTest.page(help));
        assertTrue(link.find());
        engine(help).mailTo(link.group(1), link.group(2));
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Practical English Usage, a guide to English usage: http://market.android.com/details?id=com.oup.elt.peu4e",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App: com.oup.elt.peu4e 1.0\nDevice: "));
    }

    @Test
    public void theCompanionAppOpensOrItsStorePageWhenMissing() throws Exception {
        Activity help = HelpTest.openHelp();
        Matcher link = Pattern.compile("javascript:_shdd_js_engine.openApp\\('([^']*)'\\)").matcher(AboutTest.page(help));
        assertTrue(link.find());
        engine(help).openApp(link.group(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://market.android.com/details?id=com.example.companion", shadowOf(help).getNextStartedActivity().getDataString());
        // installed: its launcher screen
        ComponentName main = new ComponentName("com.example.companion", "com.example.companion.Main");
        shadowOf(help.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(help.getPackageManager()).addIntentFilterForActivity(main, launcher);
        engine(help).openApp(link.group(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main, shadowOf(help).getNextStartedActivity().getComponent());
    }

    static ShddJSEngine engine(Activity info) {
        WebView web = info.findViewById(R.id.translate_web);
        return (ShddJSEngine) shadowOf(web).getJavascriptInterface("_shdd_js_engine");
    }
}
