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

        // PEU ships no word base for the games: asking for words leaves the files as they are
        request("setseveralwords");
        assertEquals("[]", read(new File(dir, "words.json")));
    }
}
