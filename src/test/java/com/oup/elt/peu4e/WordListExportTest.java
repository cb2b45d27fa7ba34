package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordListExportTest {

    static void request(String action) {
        Context ctx = RuntimeEnvironment.getApplication();
        String name = ctx.getPackageName() + action;
        ctx.sendBroadcast(new Intent(name).putExtra("sendaction", name));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void aGameClearsTheWordFilesOfTheDictionary() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "games/PEU4E");
        request("clearjsons");
        assertEquals("[]", read(new File(dir, "words.json")));
        assertEquals("[]", read(new File(dir, "locations.json")));

        // asking for words writes the six words of the games base (stubs/assets/games/54A7.mp3) with their translations
        request("setseveralwords");
        org.json.JSONArray words = new org.json.JSONArray(read(new File(dir, "words.json")));
        assertEquals(6, words.length());
        assertEquals("after", words.getJSONObject(0).getString("word"));
        assertEquals("later than something; following it in time", words.getJSONObject(0).getJSONArray("wordtranslates").getString(0));
        assertEquals("[]", read(new File(dir, "locations.json")));
    }
}
