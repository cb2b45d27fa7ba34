/*
 * Decides whether a licence held by another installed app can be carried over, and records the
 * outcome in the static purchased map. scanInstalledPackages first inspects the purchase result;
 * if any purchase maps to a catalog product in state "0", it finishes at once. Otherwise it keeps
 * each listed package that targets the current store, is installed, carries the expected first
 * signature and declares a service ending in DrmInformerService. The kept packages are queued for
 * the inherited checkNextPackage, and onResult stores each answer and continues until the queue is
 * empty. hasPurchased reads the map, and both it and onResult lock on DrmChecker.class.
 */
package app.drm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import app.billing.ScanEngine;
import app.catalog.AppUtils;
import app.catalog.LicenseNotifier;
import app.catalog.ScanResultHandler;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.MarketStore;
import app.drm2.LicenseResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class DrmChecker extends LicenseNotifier.DrmScanner {
    /**
     * Maps a package name to whether its licence was confirmed. The static block seeds every known
     * package with false, so hasPurchased returns false until onResult stores a true value.
     */
    public static final HashMap<String, Boolean> purchased;

    /**
     * Immutable description of one package to probe: its name, the expected signature in the
     * character form compared by scanInstalledPackages, and the store it belongs to.
     */
    private static class DrmPackage {
        public final String signature;
        public final String packageName;
        public final MarketStore store;

        public DrmPackage(final String packageName, final String signature, final MarketStore store) {
            this.signature = signature;
            this.packageName = packageName;
            this.store = store;
        }

        @Override
        public boolean equals(final Object o) {
            return super.equals(o) && o instanceof DrmPackage
                && TextUtils.equals(((DrmPackage) o).signature, signature)
                && TextUtils.equals(((DrmPackage) o).packageName, packageName)
                && AppUtils.equalsNullSafe(((DrmPackage) o).store, store);
        }
    }

    /**
     * Fixed list of packages that scanInstalledPackages probes; HashSet iteration gives them no
     * defined order.
     */
    public static final Set<DrmPackage> packages;
    static {
        purchased = new HashMap<>();
        packages = new HashSet<>();
        packages.add(new DrmPackage("com.evrivo.oald",
            "3082026f308201d8a003020102020449461c61300d06092a864886f70d0101050500307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d3020170d3038313231353038353931335a180f32303633303931383038353931335a307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d30819f300d06092a864886f70d010101050003818d0030818902818100984c7f0af06f9c9b8626ae3b2fb1065183985205901afa67e337d4a69b1a666b4450df1f9ad93b18b37b389c185ed399e2b22f48cd2545395853e9a2892ab8fba65de56e9713d8376180e5955ece5d4910c4f56e391cd2b63117f90042cafb11f48a5cb3f0e27851f62b04279abb9408713d3ef1dc25cc8585e536709fbf78830203010001300d06092a864886f70d0101050500038181007a7f68fb57bbabf77fa66b47ac35c2086cea7942b3fd93956fc0cb4480c230adf236e56126a46221e4ea911f93100c6c4156399728aa3e1367fccb9da2a135859b5e09f8db686e96783762ae4d3faec0e2222b6af763f19a64a68977801a6b1a8bc328bd9c4fc7f308390ccc4e17935656bc2d3b211ccb545079f7f79a0f448a",
            MarketStore.GOOGLE
        ));
        packages.add(new DrmPackage("com.oxford.oald.common.gp",
            "3082026f308201d8a003020102020449461c61300d06092a864886f70d0101050500307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d3020170d3038313231353038353931335a180f32303633303931383038353931335a307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d30819f300d06092a864886f70d010101050003818d0030818902818100984c7f0af06f9c9b8626ae3b2fb1065183985205901afa67e337d4a69b1a666b4450df1f9ad93b18b37b389c185ed399e2b22f48cd2545395853e9a2892ab8fba65de56e9713d8376180e5955ece5d4910c4f56e391cd2b63117f90042cafb11f48a5cb3f0e27851f62b04279abb9408713d3ef1dc25cc8585e536709fbf78830203010001300d06092a864886f70d0101050500038181007a7f68fb57bbabf77fa66b47ac35c2086cea7942b3fd93956fc0cb4480c230adf236e56126a46221e4ea911f93100c6c4156399728aa3e1367fccb9da2a135859b5e09f8db686e96783762ae4d3faec0e2222b6af763f19a64a68977801a6b1a8bc328bd9c4fc7f308390ccc4e17935656bc2d3b211ccb545079f7f79a0f448a",
            MarketStore.GOOGLE
        ));
        // Seeds purchased so that every probed name already has a key before any check runs.
        for (final DrmPackage pack : packages) {
            purchased.put(pack.packageName, false);
        }
    }

    public DrmChecker(final Context context, final LicenseNotifier.DrmScanner.ScanListener callback) {
        super(context, callback);
    }

    @Override
    public void scanInstalledPackages(final ScanEngine.ScanResult result, final HashSet<Product2> gplayItems) {
        final HashSet<Product2> installedItems = new HashSet<Product2>();
        // Collects catalog products from the purchase result; the purchase id is turned into a
        // string for the catalog lookup, and ids the catalog does not know are skipped.
        for (final ScanEngine.PurchaseResult purchaseResult : result.items) {
            final String purchaseProductId = String.valueOf(purchaseResult.productId);
            final Product2 item = Catalog.getInstance().findProductById(purchaseProductId);
            if (item == null) continue;
            // Only purchaseState "0" counts; other states leave the product out.
            if ("0".equals(purchaseResult.purchaseState)) installedItems.add(item);
        }
        // For example, a result holding one known product in state "0" ends the scan here with an
        // empty map and list, and the package manager is never queried.
        if (!installedItems.isEmpty()) {
            ((ScanResultHandler) callback).onScanFinished(new HashMap<Product2, Boolean>(), new LinkedList<String>());
            return;
        }
        final PackageManager pm = context.getPackageManager();
        final Set<String> resultPackages = new HashSet<String>();
        for (final DrmPackage pack : packages) {
            // Packages for another store are skipped, so only entries whose store equals
            // MarketStore.current are probed.
            if (!MarketStore.current.equals(pack.store)) continue;
            final PackageInfo pi;
            try {
                // Services and signatures are requested because the two checks below need them;
                // any exception, such as the package not being installed, skips that package.
                pi = pm.getPackageInfo(pack.packageName, PackageManager.GET_SERVICES | PackageManager.GET_SIGNATURES);
            } catch (final Exception e) {
                Log.e("shdd", "Check drm. Package '" + pack.packageName + "' not found ");
                continue;
            }
            Log.e("shdd", "Check drm. Package '" + pack.packageName + "' exist ");
            // A null expected signature skips this check; otherwise the first installed signature,
            // turned into its hex character form, must match the stored string exactly.
            if (pack.signature != null && (pi.signatures.length == 0 || pi.signatures[0] == null || !pack.signature.equals(pi.signatures[0].toCharsString()))) {
                Log.e("shdd", "Check drm. Package '" + pack.packageName + "' is invalid ");
                continue;
            }
            // A package that declares no services cannot take part in the licence exchange.
            if (pi.services == null || pi.services.length == 0) {
                Log.e("shdd", "Check drm. Package '" + pack.packageName + "' does not support migration (1)");
                continue;
            }
            for (final ServiceInfo si : pi.services) {
                // Service names are fully qualified class names, so the suffix test accepts the
                // service under any package path; the first match is enough.
                if (si.name.endsWith("DrmInformerService")) {
                    resultPackages.add(pack.packageName);
                    break;
                }
            }
            if (!resultPackages.contains(pack.packageName)) {
                Log.e("shdd", "Check drm. Package '" + pack.packageName + "' does not support migration (2)");
            }
        }
        // When nothing qualifies, the scan finishes with an empty result instead of starting any
        // licence check.
        if (resultPackages.isEmpty()) {
            ((ScanResultHandler) callback).onScanFinished(new HashMap<Product2, Boolean>(), new LinkedList<String>());
        } else {
            // Queues the qualifying names; each licence response is then handled by onResult
            // below, which keeps pulling from the same queue.
            pendingPackages.addAll(resultPackages);
            checkNextPackage();
        }
    }

    /**
     * Returns true as soon as any stored value is true. The lock matches the one in onResult, so
     * the map is not read while a result is being written.
     */
    public static Boolean hasPurchased() {
        synchronized (DrmChecker.class) {
            for (final String name : purchased.keySet()) {
                if (purchased.get(name)) return true;
            }
        }
        return false;
    }

    @Override
    public void onResult(final LicenseResponse response) {
        // Once the scan is cancelled, responses are ignored, so neither the map nor the queue
        // advances.
        if (cancelled) return;
        Log.e("shdd", "Check drm '" + currentCheck.packagePrefix + "' is purchased '" + response.licensed + "'");
        synchronized (DrmChecker.class) {
            // Stores the answer under currentCheck.packagePrefix; a later true for any key makes
            // hasPurchased return true.
            purchased.put(currentCheck.packagePrefix, response.licensed);
        }
        // check next one or handle
        if (pendingPackages.isEmpty()) {
            ((ScanResultHandler) callback).onScanFinished(new HashMap<Product2, Boolean>(), new LinkedList<String>());
        } else {
            // More packages remain, so the next check starts; onScanFinished is reached only after
            // the queue drains.
            checkNextPackage();
        }
    }
}
