package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.flashcards.FlashcardManager;

import com.torvibex.container.flashcard.ui.FCMainActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashcardFilesTest {

    static FlashcardManager cards() {
        return LaunchApplication.instance.getDictionaryController().getTranslatorEngine();
    }

    /** Answers the file chooser the menu's "Import flashcards" opened with the file. */
    static void importFile(FCMainActivity home, File file) throws Exception {
        shadowOf(home).clickMenuItem(R.id.import_cards);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("*/*", pick.getType());
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Waits until the import has ended and its progress is gone. */
    static void imported(FCMainActivity home) throws InterruptedException {
        for (int i = 0; i < 200 && home.menuFragment.fileImporter.importTask.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File gzipped(File dir, String name, byte[] data) throws Exception {
        File file = new File(dir, name);
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void theCardsAreExportedAsAFileToShare() throws Exception {
        Start.freshFileProvider();
        FCMainActivity home = FlashcardsTest.home(FlashcardsTest.articleWithCard(1));
        shadowOf(home).clickMenuItem(R.id.export_cards);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.oup.elt.peu4e.export", uri.getAuthority());

        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(home.getContentResolver().openInputStream(uri))) {
            in.transferTo(text);
        }
        JSONObject json = new JSONObject(text.toString("UTF-8"));
        assertEquals(cards().product.key, json.getString("product"));
        assertEquals("about to", json.getJSONArray("mCardBoxes").getJSONObject(0)
                .getJSONObject("mParentArticle").getString("mHeadword"));
    }

    @Test
    public void aChosenFlashcardFileBringsItsCardsBack() throws Exception {
        FCMainActivity home = FlashcardsTest.home(FlashcardsTest.articleWithCard(1));
        // a file of the cards (as the export writes it), then the cards deleted
        File file = gzipped(home.getCacheDir(), "cards.bin",
                cards().toJson(cards().cardBoxes).toString().getBytes(StandardCharsets.UTF_8));
        FlashcardsTest.tapItem(home, "Delete all flashcards?");
        HistoryTest.answerYes(home);
        FlashcardsTest.written();
        assertTrue(cards().cardBoxes.isEmpty());

        importFile(home, file);
        imported(home);
        assertEquals("The flashcards have been imported.", ShadowToast.getTextOfLatestToast());
        FlashcardsTest.written();
        FlashcardManager stored = new FlashcardManager(cards().product, cards().dictionary);
        assertEquals(1, stored.cardBoxes.size());
        assertEquals("about to", stored.cardBoxes.iterator().next().parentArticle.headword);
    }

    @Test
    public void aFileWithoutFlashcardsIsRefused() throws Exception {
        FCMainActivity home = FlashcardsTest.home(FavouritesTest.article(1));
        File file = new File(home.getCacheDir(), "notes.txt");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write("just some notes".getBytes(StandardCharsets.UTF_8));
        }
        importFile(home, file);
        imported(home);
        assertEquals(Arrays.asList("This file holds no flashcards.", "OK"), FlashcardsTest.dialogTexts(home));
        assertTrue(cards().cardBoxes.isEmpty());
    }
}
