package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evrivo.translation.ShddJSEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
