/*
 * Runs the shared lifecycle of the app's screens. On creation it registers the permission
 * handlers, logs an analytics screen, styles the action bar from BrandSpecs and drains stored
 * activity results. Start and stop add and remove the account listener, and start also registers
 * the license listener. Resume shows the startup dialogs: unknown products, the expiry notice,
 * trial messages, or a drawer refresh. Static state is shared by all screens: `instance` tracks
 * the newest created, started or resumed screen, `activities` keeps weak references in creation
 * order, and `wasStarted` and `exitWarningShown` hold process-wide flags. Results from
 * onActivityResult wait in pendingIntents until onPostResume, and a back press on the task root
 * can first show an exit warning toast.
 */
package com.torvibex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.core.ActivityAccountListener;
import app.core.ActivityLifecycleListener;
import app.core.ExitWarningRunnable;
import app.core.ExpiryDoneCallback;
import app.core.ResumeRunnable;
import app.core.StartRefreshRunnable;
import app.catalog.ActivityResultHandler;
import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.PrefStore;
import app.catalog.ProductFilter;
import app.catalog.LicenseNotifier;
import app.catalog.ProductNotifier;
import app.catalog.AppMode;
import app.catalog.ThemeSelector;
import app.account.AccountListener;
import app.account.AccountListeners;
import app.account.AccountManagerBase;
import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.dialog.MessageDialog;
import app.dialog.SerialDialog;
import app.drawer.AppProduct;
import app.drawer.DrawerAdapter;
import app.drawer.DrawerController;
import app.drawer.ExpandableItem;
import app.catalog2.Catalog;
import app.catalog2.FeatureFlag;
import app.catalog2.Product2;
import app.catalog2.FilterManager;
import app.util.DeviceWorkarounds;
import app.core.license.trial.LicenseManager;
import app.permission.CameraPermission;
import app.permission.PermissionHolder;
import app.permission.PermissionRequest;
import app.permission.ReadPhoneStatePermission;
import app.permission.RecordAudioPermission;
import app.analytics.AnalyticsAction;
import app.analytics.AnalyticsEvent;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.ui2.ShowPolicy;
import app.dictionary.toolbar.NoSearchBar;
import app.dictionary.toolbar.ToolbarHost;
import app.history.migration.OldDataMigration;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Note, onBackPressed() is overiden and will attempt to exit
 * but there is controlled logic to warn the user in special
 * cases which can be configured by changing {@link BrandSpecs#getExitPolicy()}
 * to # {@link ShowPolicy}
 */
public class ActionBarActivity extends AppCompatActivity implements LicenseManager.LicenseListener, ContainerDialog.ResultListener {

    /**
     * Listeners registered through addListener are called from onConfigurationChanged, one by one
     * in registration order, and the default method does nothing.
     */
    public interface ActivityListener {
        default void saveRotationState(Configuration newConfig) {
        }
    }

    public interface ActivityVisitor {
        /**
         * Call back for {@link ActionBarActivity#onMenuAction(ActivityVisitor)}
         *
         * @param position the stack position of the activity
         * @param otherActivity the weak ref to the activity at that position
         * @return true to continue iterating or false to stop.
         */
        boolean visit(int position, WeakReference<Activity> otherActivity);
    }

    /**
     * getScreenType reads this from the launching intent's "w" extra, and an absent extra counts
     * as UNSPECIFIED.
     */
    public enum ScreenType {
        CONTAINER, PRODUCT, UNSPECIFIED, FLASHCARDS, API, SHARE;

        public boolean isProduct() {
            return this == PRODUCT;
        }

        /**
         * Linear scan that stops at the first match, so an empty argument list gives false. For
         * example, PRODUCT.isOneOf(CONTAINER, PRODUCT) matches at index 1 and returns true.
         */
        public boolean isOneOf(ScreenType... types) {
            boolean isOneOf = false;

            for (int index = 0; index < types.length; index++) {
                if (types[index] == this) {
                    isOneOf = true;
                    break;
                }
            }

            return isOneOf;
        }
    }

    /**
     * Static and filled in onCreate in creation order, so onMenuAction can walk it from the newest
     * entry down. Weak references keep the list from holding finished screens in memory, so get()
     * can return null for old entries.
     */
    public static final List<WeakReference<Activity>> activities = new ArrayList<>();

    /**
     * Still false during the first onStart of the process, which is why that start passes true to
     * refreshAccount and StartRefreshRunnable. Every later start passes false.
     */
    public static boolean wasStarted;

    /**
     * Set again in onCreate, onStart and onResume, and cleared in onDestroy only if it still
     * points at the destroyed screen. isCurrentActivity compares against it, and
     * checkDictionaryState does nothing on a screen that is not current.
     */
    public static ActionBarActivity instance;

    /**
     * Returns the referent, which is null once it has been collected, or null for a null
     * reference.
     */
    @SuppressWarnings("unused")
    public static Activity getActivity(WeakReference<Activity> ref) {

        ActionBarActivity activity = null;

        if (ref != null) {
            return ref.get();
        }

        return activity;
    }

    /**
     * The dictionary state is refreshed only when showPendingDialog reports that no expiry dialog
     * went up.
     */
    public static void refreshIfNoPendingDialog(ActionBarActivity activity) {
        if (!activity.showPendingDialog()) {
            activity.refreshState();
        }
    }

    public static void checkDictionaryStateOf(ActionBarActivity activity) {
        activity.checkDictionaryState();
    }

    public static Dialog getShownDialog(ActionBarActivity activity) {
        return activity.shownDialog;
    }

    /**
     * Returns the dialog it stores, so a caller can assign and use it in one expression.
     */
    public static Dialog setShownDialog(ActionBarActivity activity, Dialog dialog) {
        activity.shownDialog = dialog;
        return dialog;
    }

    /**
     * True from onCreate or onPostResume until onStop or the state save.
     */
    public boolean isActivityResumed() {
        return resumed;
    }

    /*
     * Receives account state changes while the activity is started.
     */
    public final AccountListener stateListener = new ActivityAccountListener(this);

    /**
     * Filled with three handlers in onCreate. A permission result goes to the first handler that
     * claims it, while a request goes to every handler whose permission name matches.
     */
    public final List<PermissionRequest> resultHandlers = new ArrayList<>();

    /**
     * Keyed by request code, so a second result with the same code replaces the first before it is
     * shown. onActivityResult fills it for every code except 1122, and handlePendingResults
     * empties it.
     */
    public final HashMap<Integer, Intent> pendingIntents = new HashMap<Integer, Intent>();

    public final List<ActivityListener> configListeners = new ArrayList<>();

    /**
     * Held weakly: the caller must keep its own strong reference, or onPause may find it already
     * collected and run nothing.
     */
    public WeakReference<Runnable> pendingRunnable;

    /**
     * handleNavigation reads this to block actions while the dialog is on screen.
     */
    public Dialog shownDialog;

    /** The search bar of the action bar; screens without one keep a bar that does nothing. */
    public ToolbarHost toolbarHost = new NoSearchBar();

    public boolean resumed;

    /**
     * Static, so one warning covers all screens in the process. Under the ONCE policy it is
     * reloaded from preferences on each back press.
     */
    public static boolean exitWarningShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resultHandlers.add(new ReadPhoneStatePermission());
        resultHandlers.add(new RecordAudioPermission());
        resultHandlers.add(new CameraPermission());
        // A new screen counts as resumed at once; onStop and the state save clear this, and
        // onPostResume sets it again.
        resumed = true;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0f);
        }

        instance = this;

        // Product screens log with the current product and a PROMO or DEMO action, unless the app
        // says to skip product analytics. Every other case logs only the screen's class name.
        if (LaunchApplication.getCurrentProduct() != null && !LaunchApplication.skipsProductAnalytics()) {

            Product2 product = LaunchApplication.getCurrentProduct();
            AnalyticsEvent event = new AnalyticsEvent(product);

            final AnalyticsAction action = LaunchApplication.isPromo() ? AnalyticsAction.PROMO : AnalyticsAction.DEMO;

            LaunchApplication.instance.getAnalytics().logProductScreen(getActivityName(), event, action);

        } else {
            LaunchApplication.instance.getAnalytics().logScreen(getActivityName());
        }

        // This lifecycle listener then receives every configuration change of this screen.
        addListener(new ActivityLifecycleListener(this));
        activities.add(new WeakReference<Activity>(this));
        applyActionBarStyle();
        DeviceWorkarounds.disablePermanentMenuKey(this);
        handlePendingResults();
    }

    /**
     * Handles each stored result by its request code and ignores unknown codes. Code 5555 shows
     * the first element of the RESULT_SERIAL extra as an error. Code 6666 shows a dictionary
     * dialog built from two RESULT_SERIAL strings and the products looked up from PRODUCT_IDS.
     * Code 7777 shows the restore success message for listProductIds.
     */
    public final void handlePendingResults() {

        Set<Map.Entry<Integer, Intent>> newEntries = pendingIntents.entrySet();

        for (Map.Entry<Integer, Intent> pending : newEntries) {

            switch (pending.getKey()) {
                case 5555: {
                    String[] warningString = (String[]) pending.getValue().getSerializableExtra("RESULT_SERIAL");
                    String message = warningString[0];
                    AppUtils.showTitledMessage(this, getString(R.string.shdd_error), message);

                } break;

                case 6666: {

                    String[] serialDictioanryPair = (String[]) pending.getValue().getSerializableExtra("RESULT_SERIAL");
                    @SuppressWarnings("unchecked") ArrayList<String> productIdList = (ArrayList<String>) pending.getValue().getSerializableExtra("PRODUCT_IDS");
                    ArrayList<Product2> productList = new ArrayList<>();

                    for (String productId : productIdList) {
                        // Each id is looked up in the Catalog, and the result is added as
                        // returned, whether or not a product was found.
                        productList.add(Catalog.getInstance().findProductById(productId));
                    }
                    AppUtils.showDictionaryDialog(this, serialDictioanryPair[0], serialDictioanryPair[1], productList.toArray(new Product2[productList.size()]));

                } break;

                case 7777: {

                    @SuppressWarnings("unchecked") ArrayList<String> productIds = (ArrayList<String>) pending.getValue().getSerializableExtra("listProductIds");

                    // AppMode picks one of the two message resources; the product id list is
                    // passed along unchanged.
                    AppUtils.showRestoreSuccess(this,
                            AppMode.Holder.INSTANCE.pick(R.string.restore_purchasing_success,
                                    R.string.restore_purchasing_success_single_product),
                            productIds);
                } break;

                default:
                    break;
            }
        }

        // The map is cleared only after the loop, because removing entries while iterating
        // entrySet with for-each would throw ConcurrentModificationException. Clearing it means
        // each result is shown once.
        pendingIntents.clear();
    }

    /**
     * Reloads the brand settings and paints the action bar in the selector's color resource. It
     * returns early when there is no selector or no action bar, and it runs again on resume and on
     * every configuration change.
     */
    public void applyActionBarStyle() {

        BrandSpecs.getInstance().reload();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0f);
        }

        ThemeSelector selector = BrandSpecs.getInstance().getThemeSelector();

        if (selector == null || getSupportActionBar() == null) {
            return;
        }

        final ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(selector.getColorRes())));
        final boolean isTitleShown = (actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0;
        // Turns the title option to the opposite value and then back, so the bar ends with the
        // same title setting it had before.
        actionBar.setDisplayShowTitleEnabled(!isTitleShown);
        actionBar.setDisplayShowTitleEnabled(isTitleShown);
    }

    @Override
    public void onDialogResult(DialogTag tag, int which, Bundle extras) {
        // Switches on the tag's enum position rather than on named constants, so reordering the
        // DialogTag constants changes which branch runs.
        switch (tag.ordinal()) {
            case 32: {
                // Starts the trial with the argument true, then checks the dictionary state again
                // so the screen follows the new license.
                LicenseManager.instance.tryStartTrial(true);
                checkDictionaryState();
            } break;

            case 33: {
                // Only the positive button opens dictionary management; any other button just
                // closes the dialog.
                if (which == Dialog.BUTTON_POSITIVE) {
                    AppUtils.runOrDefer(null, this, AppProduct.MY_DICTIONARIES_MANAGE , null);
                } break;
            }
        }
    }

    @Override
    public void showTrialExpiredDialog() {

        if (LicenseManager.instance.isTrialExpired()) {

            // just need the exit button
            MessageDialog.MessageArgs helper = new MessageDialog.MessageArgs();
            helper.setTitleRes(R.string.trial_sad_message_title);
            helper.cancelable = false;
            helper.messageRes = R.string.trial_sad_message_body;

            DialogTag tag = DialogTag.TAG_TRIAL_IS_OVER;
            new MessageDialog().show(this, helper, tag, null);
        }
    }

    /**
     * Returns true when something was shown or started, and only CONTAINER, PRODUCT and FLASHCARDS
     * screens take part. The checks run in order and stop at the first that applies: unknown
     * account products, the pending expiry dialog, then the one-time startup messages. The startup
     * messages also require no license notifier running, no pending result callback, and a current
     * product that is not game-only.
     */
    public boolean showStartupDialogs() {

        boolean isShowingOtherDialog = false;

        ScreenType type = getScreenType();

        if (!type.isOneOf(ScreenType.CONTAINER, ScreenType.PRODUCT, ScreenType.FLASHCARDS)) {
            return isShowingOtherDialog;
        }

        if (!isFinishing()) {

            if (AccountManagerBase.instance.checkUnknownProducts()) {
                isShowingOtherDialog = true;
            } else if (showPendingDialog()){
                isShowingOtherDialog = true;
            } else if (!LicenseNotifier.getInstance().isRunning()
                    && ActivityResultHandler.getInstance().pendingCallback == null
                    && LaunchApplication.getCurrentProduct() != null
                    && !LaunchApplication.getCurrentProduct().isGameOnly()
                    && LaunchApplication.canShowStartupDialogs()) {

                // Marked as shown before anything is displayed, so a later resume does not repeat
                // the messages. The method returns true even when the drawer branch below shows
                // nothing.
                LaunchApplication.instance.markStartupDialogsShown();
                isShowingOtherDialog = true;

                if (getScreenType().isProduct()) {

                    if (LicenseManager.instance.isTrialActive()) {

                        // The trial flag is parsed as a decimal day count, and a non-numeric value
                        // throws NumberFormatException. For "7", the plural resource is asked for
                        // the quantity 7 and formats the number 7 into the message.
                        int trialDays = Integer.parseInt(FeatureFlag.getTrial(LaunchApplication.getCurrentProduct()));

                            AppUtils.showTitledMessage(
                                this,
                                getString(R.string.trial_good_message_title),
                                getString(R.string.trial_good_message_body, getResources().getQuantityString(R.plurals.quantityOfDay, trialDays, trialDays)));

                    } else if (LicenseManager.instance.isTrialExpired()) {

                        // Formats the end date as day, month name and year. Calendar.MONTH counts
                        // from 0, so March (value 2) picks the third entry of the month array.
                        Calendar expireDay = LicenseManager.instance.getTrialEndDate();
                        Resources res = getResources();
                        AppUtils.showTitledMessage(
                            this,
                            getString(R.string.trial_good_message_title),
                            getString(
                                R.string.trial_is_get,
                                expireDay.get(Calendar.DAY_OF_MONTH),
                                res.getStringArray(R.array.month)[expireDay.get(Calendar.MONTH)],
                                expireDay.get(Calendar.YEAR)));
                    } else {

                        // If a trial could be started, false is returned and no message is shown.
                        // Otherwise the app's launch intent is started in a fresh task; the flags
                        // clear every existing activity from that task.
                        if (LicenseManager.instance.tryStartTrial(false)) {
                            return false;
                        }

                        Intent contIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        contIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(contIntent);
                    }
                } else if (MainNavDrawerActivity.class.isAssignableFrom(getClass())) {
                    DrawerController state = ((MainNavDrawerActivity)this).getDrawerState();
                    if (null != state) {
                        DrawerAdapter adapter = state.adapter;

                        boolean containsExceptions = false;

                        AppProduct[] ignoreCats = {
                                AppProduct.HISTORY,
                                AppProduct.FAVORITES,
                                AppProduct.FLASHCARD
                        };

                        for (ExpandableItem parent : adapter.groups) {

                            if (parent.category.isOneOf(ignoreCats)) {
                                containsExceptions = true;
                                break;
                            }

                            for (ExpandableItem child : parent.children) {

                                if (child.category.isOneOf(ignoreCats)) {
                                    containsExceptions = true;
                                    break;
                                }
                            }
                        }

                        if (containsExceptions) {
                            state.refreshDrawer();
                        }
                    }
                }
            }
        }

        return isShowingOtherDialog;
    }

    /**
     * Request 1122 with result 3344 restores purchases without a callback. Every other request
     * code is stored for handlePendingResults, which runs in onPostResume because results arrive
     * before onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1122) {
            if (resultCode == 3344) {
                Utils.restorePurchases(this, false, (LicenseNotifier.RestoreCallback)null);
            }

        } else {
            pendingIntents.put(requestCode, data);
        }

        // Request 5567 is also stored above, but here it is handled at once as well. When the
        // register dialog is still attached, the "result_key" string is checked as a serial, and
        // the dialog closes only if the check passes.
        if (requestCode == 5567) {
            if (resultCode == Activity.RESULT_OK) {
                ContainerDialog dialog = (ContainerDialog) getSupportFragmentManager().findFragmentByTag(DialogTag.PD_REGISTER_DIALOG_TAG.name());
                if (dialog != null) {
                    Dialog registerDialog = dialog.getDialog();
                    if (registerDialog != null) {
                        String validationResult = data.getExtras().getString("result_key");
                        if (AppUtils.validateSerial(this, registerDialog, validationResult)) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared only if it still points here, so a newer screen that already took over keeps its
        // reference.
        if (instance == this) {
            instance = null;
        }

        // Matches the addListener call in onStart.
        LicenseManager.instance.removeListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ActivityListener listener : configListeners) {
            listener.saveRotationState(newConfig);
        }
        applyActionBarStyle();
    }

    /**
     * Dispatches the result to the requesting fragment the way FragmentActivity
     * does, then offers it to the permission handlers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // super dispatches the result to the fragments first. The loop then stops at the first
        // handler that reports it handled the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (PermissionRequest handler : resultHandlers) {
            if (handler.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                break;
            }
        }
    }

    @Override
    public void onResume() {
        // Makes this screen current for the static instance and for app.license.LicenseManager,
        // which onPause sets back to null. ResumeRunnable is posted so it runs after the current
        // main-thread message finishes.
        super.onResume();
        instance = this;
        app.license.LicenseManager.setCurrentActivity(this);
        showStartupDialogs();
        new Handler().post(new ResumeRunnable(this));
        applyActionBarStyle();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * instance is set again so a screen coming back in front becomes current before onResume.
     */
    @Override
    public void onStart() {
        super.onStart();

        instance = this;

        /**
         * Listen for when account state changes
         */
        if (Catalog.getInstance().hasAccount()) {
            AccountListeners listeners = AccountManagerBase.instance.accountListeners;
            if (listeners.accountListeners != null) {
                listeners.accountListeners.add(stateListener);
            }

            if (getScreenType().isOneOf(
                    ScreenType.CONTAINER,
                    ScreenType.PRODUCT,
                    ScreenType.FLASHCARDS)) {
                AccountManagerBase.instance.refreshAccount(getApplicationContext(), !wasStarted);
                new Handler().post(new StartRefreshRunnable(this, !wasStarted));
            }
        }

        // The sound offer is made at most once, on a product screen. The preference is written
        // before looking at the first catalog product, so it is never offered again even when
        // nothing was left to download.
        if(Catalog.getInstance().isPremium()) {

            String offer = "sound_offered";

            // made on the dictionary's screen: the launcher's catalogue goes on to it at the start
            if (getScreenType().isProduct() && !PrefStore.getPreferences(this, PrefStore.Bases).contains(offer)) {
                PrefStore.getPreferences(this, PrefStore.Bases).edit().putBoolean(offer, true).apply();

                if (Catalog.getInstance().getProducts().get(0).hasUndownloadedSound()) {
                    MessageDialog.MessageArgs offerDownload = new MessageDialog.MessageArgs();
                    offerDownload.setHtmlMessage(getResources().getString(R.string.offer_download));
                    offerDownload.contentType = 2;
                    offerDownload.setButtons(ContainerDialog.DialogButton.positiveText(getResources().getString(R.string.yes_offer)), ContainerDialog.DialogButton.negativeText(getResources().getString(R.string.no_offer)));
                    new MessageDialog().show(this, offerDownload, DialogTag.TAG_OFFER_DOWNLOAD, null);
                }
            }

            // Runs only below API 23 (Build.VERSION_CODES.M) and only until the "nothingDelete"
            // key exists. It shows the old-data dialog for both DialogTag.Base and
            // DialogTag.Sound, then writes the key so they appear once.
            if (!OldDataMigration.getPrefs().contains("nothingDelete") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                OldDataMigration.showOldDataDialog(this, DialogTag.Base);
                OldDataMigration.showOldDataDialog(this, DialogTag.Sound);
                OldDataMigration.getPrefs().edit().putString("nothingDelete", "really nothing").apply();
            }
        }

        LicenseManager.instance.addListener(this);
        // Set last, so the account refresh above still saw whether this is the process's first
        // start.
        wasStarted = true;
    }

    public boolean isCurrentActivity() {
        return this == instance;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cleared before the account listener is removed, so isActivityResumed reports false from
        // the stop onward.
        resumed = false;

        if (Catalog.getInstance().hasAccount()) {
            AccountListeners listeners = AccountManagerBase.instance.accountListeners;
            if (listeners.accountListeners != null) {
                listeners.accountListeners.remove(stateListener);
            }
        }
    }

    /**
     * Returns whether ProductNotifier actually showed an expired-serial dialog. When the brand
     * turns the expiry dialog off, it returns false without asking.
     */
    public final boolean showPendingDialog() {
        boolean hasPending = false;

        if (BrandSpecs.getInstance().shouldShowExpiryDialog()) {
            ProductNotifier.ExpiryNotifier expiryNotifier = new ProductNotifier.ExpiryNotifier(this, new ExpiryDoneCallback(this));
            hasPending = ProductNotifier.getInstance().showExpiredSerialDialog(expiryNotifier);
        }

        return hasPending;
    }

    public void refreshState() {
        checkDictionaryState();
    }

    /**
     * Does nothing on a screen that is not current, or when the current product is null or
     * game-only. A base in assets or already downloaded selects the dictionary. Any other state
     * invalidates the drawer list and defers FIND_DICTIONARY_STATE with the ALL filter.
     */
    public final void checkDictionaryState() {

        Product2 product = LaunchApplication.getCurrentProduct();

        if (!isCurrentActivity()) {
            return;
        }

        if (product != null && !product.isGameOnly()) {

            BaseDownloadManager delegate = BaseDownloadManager.getInstance();
            // The dictionary item is requested with true only when ProductFilter classifies the
            // product as UNKNOWN.
            BaseDownloadManager.BaseState state = delegate.getBaseState(product,
                    product.getDictionaryItem(ProductFilter.forProduct(product) == ProductFilter.UNKNOWN));

            // If we have an assets BaseD or downloaded one we can play with it.
            if (state != null
                    && state.isOneOf(
                    BaseDownloadManager.BaseState.ASSETS,
                    BaseDownloadManager.BaseState.DOWNLOADED)) {
                AppUtils.selectDictionary(this, product, state);
             } else {
                // On screens that are not drawer screens, or that have no drawer state, the cast
                // or lookup throws; the catch swallows it and the deferred lookup still runs.
                try {
                    ((MainNavDrawerActivity)this).getDrawerState().adapter.notifyDataSetInvalidated();
                } catch (Exception ignore) {
                }
                AppUtils.runOrDefer(null, this, AppProduct.FIND_DICTIONARY_STATE, FilterManager.FilterType.ALL);
            }
        }
    }

    public String getActivityName() {
        return getClass().getSimpleName();
    }

    /**
     * Swallows menu and navigation actions while the activity is leaving or a dialog is up.
     *
     * @return true when the action must not be handled now
     */
    public boolean handleNavigation() {
        return isFinishing() || (shownDialog != null && shownDialog.isShowing());
    }

    public ToolbarHost getToolbarHost() {
        return toolbarHost;
    }

    /**
     * @return whether the action bar shows the back (up) button
     */
    public boolean showsBackButton() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar != null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /**
     * Get ContentView for custom position or positioning
     * @return the ContentView
     */
    public ViewGroup getContentView() {
        // android.R.id.content is the frame that holds the layout given to setContentView. A null
        // result means no such view was found or it is not a ViewGroup.
        View view = findViewById(android.R.id.content);
        if (view instanceof ViewGroup) {
            return (ViewGroup) view;
        }

        return null;
    }

    /**
     * Notify Activity that dialogs require to be updated
     *
     * @param dialog a reference to the {@link Dialog} shown
     */
    public void onDialogShown(Dialog dialog) {
    }

    /**
     * The serial dialog was closed: it no longer follows rotations, and the dictionary state is checked again.
     */
    public void retryIfNotCompleted(SerialDialog dialog) {
        removeListener(dialog);
        if (!isFinishing()) {
            refreshState();
        }
    }

    /**
     * Hands the request to every handler whose permission equals the holder's name, and to none
     * when nothing matches.
     */
    public void dispatchToFragments(PermissionHolder holder) {
        for (PermissionRequest handler : resultHandlers) {
            if (handler.permission.equals(holder.permissionName)) {
                handler.request(holder);
            }
        }
    }

    public ScreenType getScreenType() {
        ScreenType type = null;
        if (getIntent() != null) {
            type = (ScreenType) getIntent().getSerializableExtra("w");
        }

        return (type == null) ? ScreenType.UNSPECIFIED : type;
    }

    /**
     * Visits the started activities from the top of the stack down
     * until the visitor returns false.
     */
    public void onMenuAction(ActivityVisitor visitor) {
        // The visitor receives the weak reference itself, which can already be empty for a
        // destroyed screen.
        int size = activities.size();
        for (int pos = size - 1; pos >= 0; pos--) {
            if (!visitor.visit(pos, activities.get(pos))) {
                break;
            }
        }
    }

    public void addListener(ActivityListener listener) {
        configListeners.add(listener);
    }

    /**
     * Set the current pending runnable that we should call
     * when the activity pauses.
     *
     * @param runnable the runnable to reference
     */
    public void setPendingRunnable(Runnable runnable) {
        // For a null argument the field still ends up as a reference whose get() returns null, so
        // onPause runs nothing.
        if (runnable == null) {
            pendingRunnable = null;
        }

        pendingRunnable = new WeakReference<>(runnable);
    }

    public void removeListener(ActivityListener listener) {
        configListeners.remove(listener);
    }

    public void onRefresh() {
        checkDictionaryState();
    }

    @Override
    public void onBackPressed() {

        // NO skips the warning, and so does a screen that is not the task root. Otherwise the
        // first back press shows a toast and the next one exits. ONCE keeps the flag in
        // preferences under "exit_wrn_shown", so the warning appears only once per install. ALWAYS
        // posts ExitWarningRunnable 5000 ms after the warning.
        final ShowPolicy policy = BrandSpecs.getInstance().getExitPolicy();
        SharedPreferences prefs = AppUtils.getDefaultPreferences();

        if (policy == ShowPolicy.ONCE) {
            exitWarningShown = prefs.getBoolean("exit_wrn_shown", false);
        }

        if (isTaskRoot() && policy != ShowPolicy.NO) {
            if (!exitWarningShown) {

                AppUtils.showToast(this, getString(R.string.leave_warning));
                exitWarningShown = true;

                if (policy == ShowPolicy.ONCE) {
                    prefs.edit().putBoolean("exit_wrn_shown", true).apply();
                }

                if (policy == ShowPolicy.ALWAYS) {
                    new Handler().postDelayed(new ExitWarningRunnable(this), 5000);
                }

            } else {
                super.onBackPressed();
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        // Undoes the registration made in onResume. Then the pending runnable runs if its referent
        // has not been collected.
        app.license.LicenseManager.setCurrentActivity(null);

        if (pendingRunnable != null) {
            Runnable runnable = pendingRunnable.get();
            if (runnable != null) {
                runnable.run();
            }
        }

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onPostResume() {
        super.onPostResume();
        resumed = true;
        // Results stored by onActivityResult, which comes before onResume, are shown here once the
        // screen is fully resumed.
        handlePendingResults();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // resumed is cleared before the state is saved, so isActivityResumed reports false until
        // the next onPostResume.
        resumed = false;
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
