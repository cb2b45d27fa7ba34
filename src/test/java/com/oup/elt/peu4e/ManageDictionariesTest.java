package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Pair;
import android.view.DragEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.StorageVolumes;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.drawer.AppProduct;

import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ManageDictionariesTest {

    Product2 product;
    File downloaded;

    /** The base was downloaded earlier into the internal storage (the app has no copy of its own). */
    @Before
    public void downloadedBase() throws Exception {
        product = app.catalog2.Catalog.getInstance().getProducts().get(0);
        DownloadTest.baseOnTheServer(product);
        DownloadTest.freshManager();
        StorageVolumes.cachedVolumes = new LinkedList<>();
        DownloadTest.room(StorageVolumes.internalVolume.path);
        downloaded = BaseDownloadManager.fileFor(base(), StorageVolumes.internalVolume);
        Files.copy(DownloadTest.BASE.toPath(), downloaded.toPath());
    }

    @After
    public void forgetTheBase() {
        BaseDownloadManager.getInstance().deleteBase(product, base());
        BaseDownloadManager.getInstance().baseStates.remove(base().url);
        StorageVolumes.cachedVolumes = null;
        LaunchApplication.instance.openProduct(product, LaunchApplication.OpenMode.FULL, null);
    }

    ComponentItem base() {
        return product.getDictionaryItem(false);
    }

    /** The manage target (drawer "My dictionaries" / the article's link), then the row's "Manage". */
    Activity manageDialog() throws Exception {
        Activity a = Start.fromLauncher();
        AppUtils.navigate(a, AppProduct.MY_DICTIONARY_MANAGE, null);
        Activity c = Start.launch(shadowOf(a).getNextStartedActivity());
        DownloadTest.tap(c, "Manage");
        return c;
    }

    @Test
    public void deleteOneBase() throws Exception {
        Activity c = manageDialog();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Start.texts(dialog).contains("Internal storage"));
        View row = baseRow(dialog);
        row.findViewById(R.id.delete).performClick();
        Tips.ok(c);
        assertFalse(downloaded.exists());
        assertEquals(BaseDownloadManager.BaseState.MISSED, BaseDownloadManager.getInstance().getBaseState(product, base()));
    }

    /** The managed catalogue's menu: Delete all, confirmed. */
    static void deleteAll() throws Exception {
        Activity a = Start.fromLauncher();
        AppUtils.navigate(a, AppProduct.MY_DICTIONARY_MANAGE, null);
        Activity c = Start.launch(shadowOf(a).getNextStartedActivity());
        Menu menu = shadowOf(c).getOptionsMenu();
        c.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.delete_all));
        Tips.ok(c);
    }

    @Test
    public void deleteAllDownloads() throws Exception {
        deleteAll();
        for (int i = 0; i < 1000 && downloaded.exists(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(downloaded.exists());
    }

    @Test
    public void aBaseDraggedToTheSdCardMovesThere() throws Exception {
        StorageVolumes.StorageVolume card = new StorageVolumes.StorageVolume(
                new File(StorageVolumes.internalVolume.path).getParent() + "/sdcard", false, true);
        StorageVolumes.cachedVolumes = new LinkedList<>(Arrays.asList(card));
        DownloadTest.room(card.path);
        manageDialog();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View row = baseRow(dialog);
        View cardRow = DownloadTest.find(dialog, "SD card");
        while (cardRow.getTag() != card) {
            cardRow = (View) cardRow.getParent();
        }
        // the base's row is dropped on the SD card's
        DragEvent drop = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP);
        ReflectionHelpers.setField(drop, "mLocalState", new Pair<>(StorageVolumes.internalVolume, row));
        View.OnDragListener target = ReflectionHelpers.getField(ReflectionHelpers.getField(cardRow, "mListenerInfo"), "mOnDragListener");
        assertTrue(target.onDrag(cardRow, drop));
        File moved = BaseDownloadManager.fileFor(base(), card);
        for (int i = 0; i < 1000 && downloaded.exists(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(downloaded.exists());
        assertEquals(DownloadTest.BASE.length(), moved.length());
    }

    static View baseRow(View v) {
        return Start.find(v, r -> r.getTag() instanceof ComponentItem);
    }
}
