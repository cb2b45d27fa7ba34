package app.catalog;

import app.catalog2.ComponentItem;
import app.catalog2.Product2;

import com.torvibex.dictionary.LaunchApplication;

/**
 * What a product's licence gives: the edition the user may open and the base file it opens (null when the base
 * ships in the app or is not downloaded).
 */
public class LicenseInfo {

    public final LaunchApplication.OpenMode edition;
    public final String key;

    public LicenseInfo(LaunchApplication.OpenMode edition, String key) {
        this.edition = edition;
        this.key = key;
    }

    public static LicenseInfo fromProduct(Product2 product) {
        LaunchApplication.OpenMode edition = ProductFilter.forProduct(product) == ProductFilter.UNKNOWN
                ? LaunchApplication.OpenMode.DEMO : LaunchApplication.OpenMode.FULL;
        String key = null;
        ComponentItem item = product.getDictionaryItem(edition == LaunchApplication.OpenMode.DEMO);
        if (item != null && BaseDownloadManager.getInstance().getBaseState(product, item) == BaseDownloadManager.BaseState.DOWNLOADED) {
            key = BaseDownloadManager.getInstance().getFileInfo(item).id;
        }
        return new LicenseInfo(edition, key);
    }
}
