/*
 * Coordinates serial-number work for catalogue products: it warns about owned serials whose
 * products ProductFilter classes as UNKNOWN, skipping those with a stored expiry mark, and runs
 * one serial verification at a time behind a progress dialog. SerialCheckTask starts a
 * SerialDialogTask through request. That task shows progress and runs the verification. Its
 * onResult stores the serial for each product, informs ProductsListeners and shows the result or
 * error, or hands it to the activity as a pending result when the activity is not resumed. The
 * shared instance's currentTask lets a new check cancel the previous one.
 */
package app.catalog;

import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.permission.PermissionHolder;
import app.license.activation.ResultLoader;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Tells the user about expired serials, runs serial verification tasks and notifies
 * listeners about products activated by a serial.
 */
public class ProductNotifier {
    public static ProductNotifier instance;

    public final HashSet<ProductsListener> listeners = new HashSet<>(2);

    public SerialTaskBase currentTask;

    /**
     * cancelled is set first so that a result arriving later is dropped by onResult. The cast
     * requires currentTask to be a SerialDialogTask whenever it is set. The verification is
     * cancelled with interruption only if not finished, and the progress dialog is closed only
     * while still showing.
     */
    public void cancelCurrentTask() {
        if (currentTask == null) {
            return;
        }
        currentTask.cancelled = true;
        SerialDialogTask dialogTask = (SerialDialogTask) currentTask;
        if (dialogTask.task.getStatus() != AsyncTask.Status.FINISHED) {
            dialogTask.task.cancel(true);
        }
        if (dialogTask.progressDialog.isShowing()) {
            dialogTask.progressDialog.dismiss();
        }
        currentTask = null;
    }

    public static ProductNotifier getInstance() {
        if (instance == null) {
            instance = new ProductNotifier();
        }

        return instance;
    }

    public void release() {
        cancelCurrentTask();
    }

    public void addListener(ProductsListener productsListener) {
        listeners.add(productsListener);
    }

    /**
     * Owned serials are split by ProductFilter. Those classed UNKNOWN are candidates for the
     * dialog. For SERIAL ones, any stored expiry mark is removed, so a serial that later turns
     * UNKNOWN again is reported anew. Returns true when a dialog was shown.
     */
    public boolean showExpiredSerialDialog(ExpiryNotifier notifier) {
        List<ProductSerial> previouslyNotified = new ArrayList<>();
        List<ProductSerial> expired = new ArrayList<>();

        for (ProductSerial productSerial : collectAllOwnedSerials()) {
            ProductFilter pf = ProductFilter.forProduct(productSerial.product);
            if (pf == ProductFilter.UNKNOWN) {
                previouslyNotified.add(productSerial);
            } else if (pf == ProductFilter.SERIAL) {
                expired.add(productSerial);
            }
        }

        notifier.clearNotified(expired);

        // leave only non-notified yet
        Iterator<ProductSerial> it = previouslyNotified.iterator();
        while (it.hasNext()) {
            ProductSerial serial = it.next();

            // A candidate is dropped when the notifier's prefs already hold its expiry key, the
            // key markNotified writes.
            if (notifier.prefs.contains(notifier.expiryKey(serial))) {
                it.remove();
            }
        }

        if (!previouslyNotified.isEmpty()) {
            String msg_text = ResourceUtils.getFormattedStringByName("enter_serial_expired_dialog",
                    notifier.buildMessage(previouslyNotified).toString());

            Spanned result = Html.fromHtml(msg_text);

            // Only for the German locale and more than one serial, the text is rebuilt from the
            // plural string resource, replacing the singular one built above.
            if ((previouslyNotified.size() > 1) && LaunchApplication.instance.getResources().getString(R.string.locale).equals("de")
                    ) {
                result = Html.fromHtml(ResourceUtils.getFormattedStringByName("enter_serial_expired_dialog_plural",
                        notifier.buildMessage(previouslyNotified).toString()));
            }

            String btnLabel = ResourceUtils.getStringById(R.string.ok);
            AppUtils.showMessageDialog(notifier.activity, null, result, false, btnLabel,
                    new ListDeliveryRunnable(notifier, previouslyNotified));
        }

        return !previouslyNotified.isEmpty();
    }

    /**
     * Serial ids come from a string set, and each serial is read from serialPrefix + "_" + id. Ids
     * with an empty or missing serial, or with no catalogue product, are skipped, so the result
     * may be shorter than the id set.
     */
    private List<ProductSerial> collectAllOwnedSerials() {
        SharedPreferences prefs = ProductFilter.serialPrefs;

        Set<String> ids = prefs.getStringSet(ProductFilter.serialIdsKey, new HashSet<String>());
        List<ProductSerial> serials = new ArrayList<>(ids.size());
        for (String id : ids) {
            String serial = prefs.getString(ProductFilter.serialPrefix + "_" + id, "");

            if (TextUtils.isEmpty(serial)) {
                continue;
            }

            Product2 product = Catalog.getInstance().findProductById(id);
            if (product != null) {
                serials.add(new ProductSerial(product, serial));
            }
        }

        return serials;
    }

    public static class ProductSerial {
        public final Product2 product;
        public final String serial;

        public ProductSerial(Product2 product, String serial) {
            this.product = product;
            this.serial = serial;
        }
    }

    /**
     * Keeps the activity that shows the expiry dialog and a completion callback. It also uses a
     * separate preference store where each notified serial has a key "exp-" plus the serial,
     * holding the time it was marked.
     */
    public static class ExpiryNotifier {
        public final FragmentActivity activity;
        public final SharedPreferences prefs;
        public final Runnable onDone;

        public ExpiryNotifier(FragmentActivity activity, Runnable onDone) {
            this.activity = activity;
            this.onDone = onDone;
            this.prefs = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.SerialExpNotifier);
        }

        public void clearNotified(List<ProductSerial> serials) {
            for (ProductSerial serial : serials) {
                if (prefs.contains(expiryKey(serial))) {
                    prefs.edit().remove(expiryKey(serial)).apply();
                }
            }
        }

        /**
         * Example: products with summaries A and B give "<b>A</b><br/><b>B</b><br/><br/>". The
         * delimiter is empty before the first item and a line break after it, and the two trailing
         * breaks end the list with a blank line.
         */
        public final StringBuilder buildMessage(List<ProductSerial> previouslyNotified) {
            StringBuilder result = new StringBuilder();
            String delim = "";
            for (ProductSerial productSerial : previouslyNotified) {
                result
                        .append(delim)
                        .append("<b>")
                        .append(productSerial.product.getSummaryWithSeparator(" ", false))
                        .append("</b>");
                if (delim.isEmpty()) {
                    delim = "<br/>";
                }
            }

            result.append("<br/>");
            result.append("<br/>");

            return result;
        }

        /**
         * Keyed by serial text only, so two products sharing a serial share one mark.
         */
        public final String expiryKey(ProductSerial expired) {
            StringBuilder result = new StringBuilder();

            result.append("exp-");
            result.append(expired.serial);

            return result.toString();
        }

        public final void markNotified(List<ProductSerial> serials) {
            long now = System.currentTimeMillis();

            for (ProductSerial expired : serials) {
                prefs.edit().putLong(expiryKey(expired), now).apply();
            }
        }

    }
    /**
     * Runs one verification with a cancelable progress dialog; task and progressDialog are set
     * only in start, so cancelCurrentTask relies on start having run.
     */
    static class SerialDialogTask extends SerialTaskBase {
        public AsyncTask<Void, Void, Object> task;
        public ProgressDialog progressDialog;

        public SerialDialogTask(ActionBarActivity activity, Dialog dialog, LinkedList<Product2> products, String serial) {
            super(activity, dialog, products, serial);
        }

        @Override
        public void start() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.enter_serial_progress_text));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new ProgressCancelListener(this));
            progressDialog.show();

            task = new SerialVerifyTask(this);
            Utils.executeParallel(task);
        }


        public final ResultLoader createLoader(final Context context) {
            return new SerialLoader(this, context);
        }
    }

    /**
     * Holds what a serial check needs: the activity for showing results, the dialog to close on
     * success, the products the serial covers and the serial text; cancelled is set by
     * cancelCurrentTask.
     */
    static abstract class SerialTaskBase {
        public final ActionBarActivity activity;
        public final Dialog dialog;
        public final LinkedList<Product2> products;
        public final String serial;

        public boolean cancelled;

        public SerialTaskBase(ActionBarActivity activity, Dialog dialog, LinkedList<Product2> products,
            String serial) {
            this.activity = activity;
            this.dialog = dialog;
            this.products = products;
            this.serial = serial;
        }

        public abstract void start();

        public final void onResult(Pair<RestoreResult, String[]> result) {
            ProductNotifier productNotifier = ProductNotifier.getInstance();
            // currentTask is cleared only when it still points at this task, so a result from an
            // older task does not drop a newer one that replaced it.
            if (productNotifier.currentTask == this) {
                productNotifier.currentTask = null;
            }

            // Checked after clearing, so a cancelled task still releases currentTask but stores,
            // notifies and shows nothing.
            if (cancelled) {
                return;
            }

            switch (result.first) {
                // On success result.second must hold at least two entries, used as the dialog's
                // first two texts. A third, present only when the length is exactly 3, is stored
                // with each product's serial.
                case SUCCESS:
                    for (Product2 product : products) {
                        ProductFilter.storeSerial(product, serial, result.second.length == 3
                                ? result.second[2] : null);
                    }

                    for (ProductsListener productsListener : ProductNotifier.getInstance().listeners) {
                        productsListener.onProductsChanged(products);
                    }

                    // When the activity is not resumed, the outcome is sent as pending result 6666
                    // instead of shown. The entry dialog is dismissed on success either way, while
                    // on error it stays open.
                    if (activity.isActivityResumed()) {
                        AppUtils.showDictionaryDialog(activity, result.second[0], result.second[1], products.toArray(new Product2[products.size()]));
                    } else {
                        sendPendingResult(6666, result, products);
                    }
                    dialog.dismiss();
                    break;

                case ERROR:
                    if (activity.isActivityResumed()) {
                        AppUtils.showErrorMessage(activity, result.second[0]);
                    } else {
                        sendPendingResult(5555, result, products);
                    }
                    break;
                default:
                    // Any other RestoreResult value is rejected.
                    throw new IllegalArgumentException();
            }
        }

        /**
         * The intent's action includes the current time, so each call builds a distinct intent.
         * The code is passed to createPendingResult as its request code, which returns the data to
         * the activity's onActivityResult. 5555 carries only the result strings, while 6666 adds
         * the product keys, and a failure to send is ignored.
         */
        public final void sendPendingResult(int resultCode, Pair<RestoreResult, String[]> result, LinkedList<Product2> products) {
            Intent intent = new Intent("PENDING_SERIAL" + "_" + System.currentTimeMillis());
            Bundle extras = new Bundle();
            switch (resultCode) {
                case 5555:
                    extras.putSerializable("RESULT_SERIAL", result.second);
                    break;
                case 6666:
                    ArrayList<String> ids = new ArrayList<>();
                    for (Product2 product : products) {
                        ids.add(product.key);
                    }
                    extras.putSerializable("RESULT_SERIAL", result.second);
                    extras.putSerializable("PRODUCT_IDS", ids);
                    break;
            }

            intent.putExtras(extras);

            PendingIntent pi = activity.createPendingResult(resultCode, intent, 0);

            try {
                pi.send();
            } catch (Exception e) {
                // empty
            }
        }
    }

    public interface ProductsListener {
        void onProductsChanged(LinkedList<Product2> newProducts);
    }

    public interface ProductListener {
        void onProductChanged(Product2 product);
    }

    /**
     * Ties a serial check to the READ_PHONE_STATE permission through PermissionHolder. request
     * replaces any running check with a new SerialDialogTask and starts it, so at most one
     * verification is tracked at a time.
     */
    public static class SerialCheckTask extends PermissionHolder {

        public final Dialog dialog;
        public final LinkedList<Product2> products;
        public final String serial;

        public SerialCheckTask(ActionBarActivity activity, Dialog container, LinkedList<Product2> products, String serial) {
            super(activity, Manifest.permission.READ_PHONE_STATE);
            this.dialog = container;
            this.products = products;
            this.serial = serial;
        }

        @Override
        public void request(RequestState requestState) {
            ProductNotifier notifier = ProductNotifier.getInstance();
            ActionBarActivity activity = getActivity();
            Dialog dialog = this.dialog;
            LinkedList<Product2> products = this.products;
            String serial = this.serial;

            notifier.cancelCurrentTask();

            notifier.currentTask = new SerialDialogTask(activity, dialog, products, serial);
            notifier.currentTask.start();
        }

        @Override
        public HolderType getType() {
            return HolderType.SERIAL;
        }
    }
}
