package com.oup.elt.peu4e;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import app.drawer.AppProduct;

import com.evrivo.server.SampleDownloadServer;
import com.torvibex.dictionary.TermsOfUseActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsOfUseTest {

    static final File DOCUMENT = new File("stubs/downloads/terms_of_use.pdf");

    SampleDownloadServer server;

    @After
    public void stopTheServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theTermsDocumentIsDownloadedAndHandedToAViewer() throws Exception {
        server = SampleDownloadServer.start("stubs/downloads", 8782);
        Activity terms = openTerms();
        ListView list = (ListView) ((ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Arrays.asList("Terms of use"), Start.rows(list));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        assertViewerShowsTheDocument(terms);
    }

    @Test
    public void aFailedDownloadIsToldAndTriedAgain() throws Exception {
        File dir = Files.createTempDirectory("terms").toFile();
        server = SampleDownloadServer.start(dir.getPath(), 8782);
        Activity terms = openTerms();
        ListView list = (ListView) ((ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        // the server lacks the document
        for (int i = 0; i < 1000 && !"Error".equals(title(terms)); i++) {
            Thread.sleep(10);
        }
        assertEquals("The download server is not available. Please try again later.", Tips.message(terms));
        Files.copy(DOCUMENT.toPath(), new File(dir, DOCUMENT.getName()).toPath());
        Tips.ok(terms);
        assertViewerShowsTheDocument(terms);
    }

    /** PEU's drawer has no terms of use (the brand lists no EULA files): the drawer item's own target. */
    static Activity openTerms() throws Exception {
        Start.freshFileProvider();
        return HelpTest.openHiddenTarget("Terms of use", AppProduct.INFO_EULA, TermsOfUseActivity.class);
    }

    static String title(Activity a) {
        try {
            return Tips.title(a);
        } catch (AssertionError | RuntimeException noErrorYet) {
            return null;
        }
    }

    static void assertViewerShowsTheDocument(Activity terms) throws Exception {
        Intent viewer = null;
        for (int i = 0; i < 1000 && viewer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            viewer = shadowOf(terms).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // the viewer is another app: it gets a content address granted to it, not a path in the private cache
        assertEquals("content", viewer.getData().getScheme());
        try (InputStream in = terms.getContentResolver().openInputStream(viewer.getData())) {
            assertArrayEquals(Files.readAllBytes(DOCUMENT.toPath()), in.readAllBytes());
        }
        // one tap starts one viewer
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(terms).getNextStartedActivity());
    }
}
