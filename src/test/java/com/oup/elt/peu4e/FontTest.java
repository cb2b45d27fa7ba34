package com.oup.elt.peu4e;

import static org.junit.Assert.assertNotNull;

import android.graphics.Typeface;

import app.util.FontManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontTest {

    @Test
    public void theStartLoadsTheBrandsFontFromTheAssets() throws Exception {
        FontManager.typefaceCache.clear();
        Start.fromLauncher();
        // PEU's theme puts Source Sans Pro in place of the serif typeface (a placeholder face ships in assets/fonts)
        Typeface regular = FontManager.typefaceCache.get("SourceSansPro-Regular.ttf");
        assertNotNull(regular);
    }
}
