package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.torvibex.dictionary.TranslationImageActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrossReferenceTest {

    @Test
    public void followingACrossReferenceOpensItsEntryAndAPictureOpensFullScreen() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        ((EditText) words.findViewById(R.id.search_input)).setText("across");
        shadowOf(Looper.getMainLooper()).idle();
        Activity article = Start.tapRow(words, list, list.getSelectedItemPosition());
        String html = Start.article(article, null);

        Start.tapLink(article, html, Start.link(html, "link:[^']*#above%20and%20over"));
        String over = Start.article(article, html);
        assertTrue(over.contains("<span class=\"S1\">above</span>"));
        assertTrue(over.matches("(?s).*<a href='image://localhost:\\d+/0.jpg'><img src='http://localhost:\\d+/0.jpg' width='160' height='100' border='0'/></a>.*"));

        Start.tapLink(article, over, Start.link(over, "image://[^']*"));
        Intent image = shadowOf(article).getNextStartedActivity();
        assertEquals(TranslationImageActivity.class.getName(), image.getComponent().getClassName());
        String url = image.getStringExtra("url");
        Activity picture = Start.launch(image);
        assertTrue(shadowOf((WebView) picture.findViewById(R.id.webImage)).getLastLoadDataWithBaseURL().data
                .contains("<img style='width: auto; height:auto;' src=\"" + url + "\">"));

        // the article's local server hands out the base's picture
        try (InputStream in = new URL(url).openStream()) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            byte[] png = in.readAllBytes();
            BitmapFactory.decodeByteArray(png, 0, png.length, size);
            assertEquals(160, size.outWidth);
            assertEquals(100, size.outHeight);
        }
    }
}
