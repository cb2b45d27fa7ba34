package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.LoadTaskManager;
import app.catalog.ProductFilter;
import app.catalog.StorageVolumes;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.drawer.AppProduct;
import app.util.TextFormat;

import com.evrivo.widget.SnackbarLayout;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dictionary bases the app finds on the device's storages (put there by the user, or left by other versions). */
@RunWith(RobolectricTestRunner.class)
public class StorageBasesTest {

    Product2 product;
    List<ComponentItem> items;
    StorageVolumes.StorageVolume card;

    /** The catalogue's base has no copy in the app; the device has an SD card. */
    @Before
    public void aBaseNotInTheApp() throws Exception {
        product = app.catalog2.Catalog.getInstance().getProducts().get(0);
        items = product.getItems();
        DownloadTest.baseOnTheServer(product);
        DownloadTest.freshManager();
        card = new StorageVolumes.StorageVolume(new File(StorageVolumes.internalVolume.path).getParent() + "/sdcard", false, true);
        StorageVolumes.cachedVolumes = new LinkedList<>(Arrays.asList(card));
        DownloadTest.room(card.path);
        DownloadTest.room(StorageVolumes.internalVolume.path);
        // no copy is left from other runs (the storages outlive the tests)
        BaseDownloadManager.getInstance().deleteBase(product, base());
    }

    @After
    public void forgetTheBase() {
        BaseDownloadManager.getInstance().deleteBase(product, base());
        BaseDownloadManager.getInstance().baseStates.remove(base().url);
        for (String name : Arrays.asList("PEU4E_0.sdc", "PEU4E_2.sdc", "notes.txt")) {
            new File(card.path, name).delete();
            new File(StorageVolumes.internalVolume.path, name).delete();
        }
        StorageVolumes.cachedVolumes = null;
        product.items = items;
        LaunchApplication.instance.openProduct(product, LaunchApplication.OpenMode.FULL, null);
    }

    ComponentItem base() {
        return product.getDictionaryItem(false);
    }

    File copyOnto(StorageVolumes.StorageVolume volume, String name) throws Exception {
        File file = new File(volume.path, name);
        Files.copy(DownloadTest.BASE.toPath(), file.toPath());
        return file;
    }

    @Test
    public void aBaseCopiedOntoTheSdCardOpensInTheDictionary() throws Exception {
        File copied = copyOnto(card, "PEU4E_1.sdc");
        Activity w = Start.fromLauncher();
        assertEquals(WordsActivity.class, w.getClass());
        assertEquals(copied.getPath(), LaunchApplication.basePath);
        assertTrue(Start.rows((ListView) w.findViewById(R.id.list)).size() > 10);
    }

    @Test
    public void aBaseOfAnotherVersionOrSizeIsNotTaken() throws Exception {
        copyOnto(card, "PEU4E_2.sdc");
        File cut = copyOnto(StorageVolumes.internalVolume, "PEU4E_1.sdc");
        Files.write(cut.toPath(), new byte[10]);
        assertEquals(BaseDownloadManager.BaseState.MISSED, BaseDownloadManager.getInstance().getBaseState(product, base()));
    }

    @Test
    public void deleteAllTakesTheBasesOfEveryStorageAndNoOtherFile() throws Exception {
        File onCard = copyOnto(card, "PEU4E_1.sdc");
        File older = copyOnto(StorageVolumes.internalVolume, "PEU4E_0.sdc");
        File other = new File(card.path, "notes.txt");
        Files.write(other.toPath(), "mine".getBytes());
        ManageDictionariesTest.deleteAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(onCard.exists());
        assertFalse(older.exists());
        assertTrue(other.exists());
    }

    @Test
    public void theManagedCatalogueDeletesTheBaseOfADictionaryNoLongerOwned() throws Exception {
        File onCard = copyOnto(card, "PEU4E_1.sdc");
        Activity a = Start.fromLauncher();
        // the purchase is taken back (a refund): the product is no longer owned, its base is still on the card
        TestStore.idleUntil(() -> !LoadTaskManager.getInstance().isRunning());
        // an owner of no dictionary opens its demo, which the catalogue names beside the shipped base
        JSONObject components = new JSONObject(Catalog.getInstance().catalogJson.getJSONObject("products")
                .getJSONObject(product.key).getJSONObject("components").toString());
        product.components = components.put("demo_dict", new JSONObject(components.getJSONObject("dict").toString())
                .put("size", 100).put("short_url", "PEU4E_demo.sdc"));
        product.items = null;
        ProductFilter.cache.put(product.key, ProductFilter.UNKNOWN);
        try {
            AppUtils.navigate(a, AppProduct.MY_DICTIONARY_MANAGE, null);
            Activity c = Start.launch(shadowOf(a).getNextStartedActivity());
            SnackbarLayout bar = (SnackbarLayout) Start.find(c.getWindow().getDecorView(), v -> v instanceof SnackbarLayout);
            assertEquals("Files no longer needed take up " + TextFormat.formatFileSize(DownloadTest.BASE.length()) + ".",
                    bar.getMessageView().getText().toString());
            bar.getActionView().performClick();
            TestStore.idleUntil(() -> !onCard.exists());
            assertFalse(onCard.exists());
            assertNull(Start.find(c.getWindow().getDecorView(), v -> v instanceof SnackbarLayout));
        } finally {
            ProductFilter.cache.remove(product.key);
        }
    }
}
