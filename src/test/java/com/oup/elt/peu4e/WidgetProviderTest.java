package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    /** The definition column as the widget reads it: a parcelled CharSequence, in Base64. */
    static String definition(Cursor c) {
        byte[] bytes = Base64.decode(c.getString(c.getColumnIndexOrThrow("definition")), Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        CharSequence text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return text.toString();
    }

    @Test
    public void theWidgetGetsAWordWithItsDefinitionAndLink() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // the first dictionary list, its word number 4 (the Index in order: a and an, about to, above and over,
        // across and through, actually)
        Cursor c = resolver.query(Uri.parse("content://com.oup.elt.peu4e.widget/0/4"), null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("actually", c.getString(c.getColumnIndexOrThrow("title")));
        assertTrue(c.getString(c.getColumnIndexOrThrow("dict_uri")).matches("dict:/\\d+\\?id=4"));
        // the article's text without its headword
        String def = definition(c);
        assertTrue(def, def.startsWith("Actually means in fact or really."));
        c.close();

        // with no word named, the widget gets a word of the list
        c = resolver.query(Uri.parse("content://com.oup.elt.peu4e.widget"), null, null, null, null);
        assertTrue(c.moveToFirst());
        assertTrue(c.getString(c.getColumnIndexOrThrow("title")).length() > 0);
        assertTrue(definition(c).length() > 0);
        c.close();
    }
}
