package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.catalog.BaseDownloadManager;
import app.catalog.StorageVolumes;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.license.LicenseManager;

import com.evrivo.server.SampleDownloadServer;
import com.torvibex.container.CatalogoActivity;
import com.torvibex.container.CatalogoFragment;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    static final File BASE = new File("stubs/assets/full/PEU4E.sdc");
    /** The download server's folder: the base at the catalogue's short address. */
    static final File SERVED = new File("target/downloads");

    SampleDownloadServer server;
    ServerSocket silentServer;
    volatile Socket accepted;
    Product2 product;

    /** The app's catalogue with its base on the download server and not in the app. */
    @Before
    public void serveTheBase() throws Exception {
        File served = new File(SERVED, "peu4e/PEU4E_1.sdc");
        served.getParentFile().mkdirs();
        Files.copy(BASE.toPath(), served.toPath(), StandardCopyOption.REPLACE_EXISTING);
        server = SampleDownloadServer.start(SERVED.getPath(), 8782);
        product = app.catalog2.Catalog.getInstance().getProducts().get(0);
        baseOnTheServer(product);
        freshManager();
        StorageVolumes.cachedVolumes = new LinkedList<>();
        // the device's internal storage (the folder of the first run's app, kept by the volume list) has room
        room(StorageVolumes.internalVolume.path);
    }

    /** The download manager outlives the tests: its file cache goes, and the screens of earlier ones no longer listen. */
    static void freshManager() {
        BaseDownloadManager.clearFileCache();
        BaseDownloadManager.getInstance().downloader.listeners.clear();
        BaseDownloadManager.getInstance().pendingCallbacks.clear();
    }

    /** The catalogue's base is on the download server only: the app's own copy is not taken (as in an app without it). */
    static void baseOnTheServer(Product2 product) {
        BaseDownloadManager.getInstance().baseStates.put(product.getDictionaryItem(false).url, BaseDownloadManager.BaseState.MISSED);
    }

    static void room(String path) {
        new File(path).mkdirs();
        ShadowStatFs.registerStats(path, 100000, 50000, 50000);
    }

    @After
    public void stopTheServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        if (silentServer != null) {
            silentServer.close();
            if (accepted != null) {
                accepted.close();
            }
        }
        // a download starts the licence check, whose "not licensed" outlives the test
        LicenseManager.notPurchased = false;
        LicenseManager.setCurrentActivity(null);
        ComponentItem base = product.getDictionaryItem(false);
        BaseDownloadManager.getInstance().deleteBase(product, base);
        BaseDownloadManager.getInstance().baseStates.remove(base.url);
        StorageVolumes.cachedVolumes = null;
        LaunchApplication.instance.openProduct(product, LaunchApplication.OpenMode.FULL, null);
    }

    @Test
    public void theBaseDownloadedFromTheCatalogueOpensInTheDictionary() throws Exception {
        Activity c = Start.fromLauncher();
        assertEquals(CatalogoActivity.class, c.getClass());
        tap(c, "Download dictionary (");
        waitFor(c, "Open");
        tap(c, "Open");
        Activity w = Start.started(c, WordsActivity.class);
        // the dictionary reads the downloaded file, a copy of the server's
        File file = new File(BaseDownloadManager.getInstance().getFileInfo(product.getDictionaryItem(false)).id);
        assertEquals(file.getPath(), LaunchApplication.basePath);
        assertEquals(BASE.length(), file.length());
        assertTrue(Start.rows((ListView) w.findViewById(R.id.list)).size() > 10);
    }

    @Test
    public void theLaunchersCatalogueOpensTheManagementFromTheDrawer() throws Exception {
        Activity c = Start.fromLauncher();
        ExpandableListView drawer = c.findViewById(R.id.left_drawer);
        assertEquals("Manage dictionaries", DrawerTest.rows(drawer).get(1));
        drawer.performItemClick(drawer.getChildAt(1), 1, drawer.getItemIdAtPosition(1));
        Start.showFrames(c);
        assertEquals(CatalogoFragment.Mode.MANAGE.name(), shadowOf(c).getNextStartedActivity().getStringExtra(CatalogoFragment.EXTRA_MODE));
    }

    @Test
    public void aBaseTheServerLacksIsReportedAsAFailedDownload() throws Exception {
        new File(SERVED, "peu4e/PEU4E_1.sdc").delete();
        Activity c = Start.fromLauncher();
        tap(c, "Download dictionary (");
        for (int i = 0; i < 2000 && SoundServerTest.title(c) == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("The download server is not available. Please try again later.", Tips.message(c));
        assertEquals("Download failed", lastNotification(c).extras.getString(Notification.EXTRA_TEXT));
        Tips.ok(c);
        assertEquals(BaseDownloadManager.BaseState.MISSED, BaseDownloadManager.getInstance().getBaseState(product, product.getDictionaryItem(false)));
    }

    @Test
    public void theUserChoosesTheStorageOfTheDownload() throws Exception {
        StorageVolumes.StorageVolume card = new StorageVolumes.StorageVolume(
                new File(StorageVolumes.internalVolume.path).getParent() + "/sdcard", false, true);
        StorageVolumes.cachedVolumes = new LinkedList<>(Arrays.asList(card));
        room(card.path);
        Activity c = Start.fromLauncher();
        tap(c, "Download dictionary (");
        // the SD card and the internal storage are offered
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Start.texts(dialog).toString(), Start.texts(dialog).containsAll(Arrays.asList("SD card", "Internal storage")));
        View row = find(dialog, "SD card");
        while (!(row.getTag() instanceof StorageVolumes.StorageVolume)) {
            row = (View) row.getParent();
        }
        row.performClick();
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(c, "Open");
        assertEquals(BASE.length(), new File(card.path, "PEU4E_1.sdc").length());
        assertEquals("The dictionary is ready to use.", lastNotification(c).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theProductPageShowsTheRunningDownloadUntilItIsPausedAndItsResumedFailureOnce() throws Exception {
        // a server that takes the request and sends nothing: the download stays running
        server.stop();
        server = null;
        silentServer = new ServerSocket(8782, 5, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try {
                accepted = silentServer.accept();
            } catch (Exception ignored) {
            }
        }).start();
        Activity c = Start.fromLauncher();
        Activity p = Start.tapRow(c, (ListView) c.findViewById(android.R.id.list), 0);
        tap(p, "Download dictionary (");
        waitFor(p, "Pause");
        assertTrue(Start.texts(p.findViewById(R.id.content_frame)).contains("Downloading…"));
        Notification running = lastNotification(p);
        assertEquals("Downloading…", running.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // the paused download stops; it is kept to go on later
        tap(p, "Pause");
        assertTrue(BaseDownloadManager.getInstance().downloader.running.isEmpty());
        assertEquals(app.download2.DownloadResult.PAUSED, BaseDownloadManager.getInstance().downloader.tracked.get(product.getDictionaryItem(false).url).result);
        assertTrue((lastNotification(p).flags & Notification.FLAG_ONGOING_EVENT) == 0);
        // going on from a server that no longer has the file: one error, told once
        silentServer.close();
        new File(SERVED, "peu4e/PEU4E_1.sdc").delete();
        server = SampleDownloadServer.start(SERVED.getPath(), 8782);
        tap(p, "Download dictionary (");
        for (int i = 0; i < 2000 && SoundServerTest.title(p) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The download server is not available. Please try again later.", Tips.message(p));
        assertEquals(1, ((FragmentActivity) p).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CatalogoFragment.ErrorDialog).count());
    }

    static Notification lastNotification(Activity a) {
        List<Notification> all = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.get(all.size() - 1);
    }

    static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + Start.texts(a.getWindow().getDecorView()));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Activity a, String text) throws InterruptedException {
        for (int i = 0; i < 2000 && find(a.getWindow().getDecorView(), text) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (find(a.getWindow().getDecorView(), text) == null) {
            throw new AssertionError("no " + text + " in " + Start.texts(a.getWindow().getDecorView()));
        }
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
