package app.catalog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.AccountManagerBase;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.EntryListener;
import app.catalog2.FilterManager;
import app.catalog2.Product2;
import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.dialog.IntExtraReceiver;
import app.dialog.MessageDialog;
import app.dialog.RestorePurchasesDialog;
import app.dialog.StringListDialog;
import app.dialog.SerialDialog;
import app.dialog2.DialogMessages;
import app.dialogs.MyDictionariesDialog;
import app.dictionary.DictionaryController;
import app.dictionary.Language;
import app.dictionary.WordListRegistry;
import app.dictionary.search.DictionaryEngine;
import app.dictionary.search.DictionaryOpener;
import app.dictionary.toolbar.WebViewSearchBar;
import app.dictionary.ui2.BrandSpecs;
import app.drawer.ActionDispatcher;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.drawer.FavoritesActivityOpener;
import app.drawer.FavoritesMenuAction;
import app.drawer.HistoryActivityOpener;
import app.drawer.ProductActivityOpener;
import app.favourites.ImportFavouritesDialog;
import app.folder.FavoritesStore;
import app.folder.FolderEntry;
import app.folder.ListEntry;
import app.folder.WordListStore;
import app.core.common.account.eac.response.ErrorList;
import app.core.common.account.eac.response.LoginException;
import app.core.common.account.eac.response.ServerException;
import app.folder.WordEntry;
import app.notes.NotesDbHelper;
import app.trainer.sync.model.ArticleRef;
import app.util.DictionaryUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.jni.engine.Native;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.CatalogoActivity;
import com.torvibex.container.daos_quiz.quiz_db.QuizDbHelper;
import com.torvibex.container.daos_quiz.ui.DoasQuizMainActivity;
import com.torvibex.container.evrivo_games.HangmanStartActivity;
import com.torvibex.container.games.PreviewActivity;
import com.torvibex.container.pons_games.game_settings.SettingsGamesActivity;
import com.torvibex.container.spell_game.PelnoRiaStartActivityCat;
import com.torvibex.container.CatalogoFragment;
import com.torvibex.container.ProductActivity;
import com.torvibex.container.SettingsActivity;
import com.torvibex.container.Utils;
import com.torvibex.container.WebViewInfoActivity;
import com.torvibex.container.WissenwertesActivity;
import com.torvibex.container.flashcard.ui.FCMainActivity;
import com.torvibex.container.irr_verbs.IrregularVerbsHtmlActivity;
import com.torvibex.container.NewsActivity;
import com.torvibex.container.OnStartPrivacyPolicyActivity;
import com.torvibex.dictionary.AboutActivity;
import com.torvibex.dictionary.DownloadUtilsDialog;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.NotesActivity;
import com.torvibex.dictionary.TermsOfUseActivity;
import com.torvibex.dictionary.TranslationFragment;
import com.torvibex.dictionary.WordsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The app's navigator (drawer targets and the screens they open) and its shared helpers: dialogs,
 * preferences, local broadcasts, streams and layout parameters.
 */
public class AppUtils {

    /** Two panes (word list and article side by side), as on tablets. */
    public static boolean twelveWordsMode;
    public static boolean compactMode;
    public static boolean isTablet;
    /** The word lists of the open dictionary are loaded. */
    public static boolean dataLoaded;
    /** Download progress is not reported while set. */
    public static boolean suppressNotifications;
    public static boolean skipLoginPassScreen;
    /** The product a purchase or download was started for. */
    public static Product2 cachedProduct;
    /** The product to open once its base is downloaded. */
    public static Product2 pendingProduct;
    public static NotesDbHelper notesDbHelper;

    // ---------------------------------------------------------------- navigation

    /**
     * Goes to the screen of a drawer target now, or once the drawer is closed when it is open.
     */
    public static void runOrDefer(DrawerController host, Activity activity, AppProduct target, Object payload) {
        if (host != null && host.isOpen()) {
            host.listView.setTag(new ActionDispatcher(activity, target, payload));
            host.drawer.closeDrawer(host.listView);
        } else {
            navigate(activity, target, payload);
        }
    }

    public static void navigate(DrawerController host, Activity activity, AppProduct target, Object payload) {
        if (host != null) {
            host.drawer.closeDrawer(host.listView);
        }
        navigate(activity, target, payload);
    }

    /**
     * Opens what a drawer target stands for. The payload is the item's value: a product, a filter, an index.
     */
    public static void navigate(Activity activity, AppProduct target, Object payload) {
        if (activity == null || target == null) {
            return;
        }
        switch (target) {
            case MY_DICTIONARIES:
            case MY_DICTIONARIES_PRODUCT:
                openProduct(activity, target, payload instanceof Product2 ? (Product2) payload : LaunchApplication.getCurrentProduct());
                break;

            case MY_DICTIONARIES_MANAGE:
            case MY_DICTIONARY_MANAGE:
                if (payload instanceof Product2) {
                    pendingProduct = (Product2) payload;
                }
                openCatalog(activity, target, CatalogoFragment.Mode.MANAGE);
                break;

            case FIND_DICTIONARY:
            case FIND_DICTIONARY_STATE:
            case CATALOGUE:
                if (payload instanceof FilterManager.FilterType) {
                    FilterManager.getInstance().setFilter((FilterManager.FilterType) payload);
                }
                openCatalog(activity, target, CatalogoFragment.Mode.NORMAL);
                break;

            case FIND_DICTIONARY_DESCRIPTION:
                if (payload instanceof Product2) {
                    launchWithAdCheck(activity, new Intent(activity, ProductActivity.class)
                            .putExtra("product_id", ((Product2) payload).key), target);
                }
                break;

            case FIND_DICTIONARY_SERIAL:
                if (activity instanceof ActionBarActivity) {
                    new SerialDialog((ActionBarActivity) activity).show();
                }
                break;

            case IVS_LOGIN:
                // the item's value is the login state: signed in, it offers to sign out
                if (activity instanceof ActionBarActivity) {
                    final Dialog account = Boolean.TRUE.equals(payload)
                            ? AccountManagerBase.instance.createInfoDialog((ActionBarActivity) activity)
                            : AccountManagerBase.instance.createDefaultDialog((ActionBarActivity) activity);
                    if (account != null) {
                        account.show();
                    }
                }
                break;

            case MY_DICTIONARIES_RESTORE:
                if (activity instanceof ActionBarActivity) {
                    Utils.restorePurchases((ActionBarActivity) activity, false, null);
                }
                break;

            case FAVORITES:
                if (BrandSpecs.getInstance().useFavouritesDialog()) {
                    new ImportFavouritesDialog(activity, new FavoritesMenuAction(activity, target)).show();
                } else {
                    new FavoritesActivityOpener(activity, target).run();
                }
                break;

            case HISTORY:
                new HistoryActivityOpener(activity, target).run();
                break;

            case NOTES:
                launchWithAdCheck(activity, new Intent(activity, NotesActivity.class), target);
                break;

            case FLASHCARD:
                launchWithAdCheck(activity, new Intent(activity, FCMainActivity.class), target);
                break;

            case GAMES_DOAS_QUIZ:
                launchWithAdCheck(activity, new Intent(activity, DoasQuizMainActivity.class), target);
                break;

            case GAMES_WORDQUIZ:
            case GAMES_PICTUREQUIZ:
                launchWithAdCheck(activity, new Intent(activity, PreviewActivity.class).putExtra(PreviewActivity.EXTRA_GAME_TYPE,
                        target == AppProduct.GAMES_WORDQUIZ ? "WORDQUIZ" : "PICTUREQUIZ"), target);
                break;

            case GAMES_HUNGMAN:
                launchWithAdCheck(activity, new Intent(activity, PreviewActivity.class).putExtra(PreviewActivity.EXTRA_GAME_TYPE,
                        "HANGMAN"), target);
                break;

            case PONS_GAMES:
                launchWithAdCheck(activity, new Intent(activity, SettingsGamesActivity.class), target);
                break;

            case HANGMAN:
                launchWithAdCheck(activity, new Intent(activity, HangmanStartActivity.class), target);
                break;

            case SPELLING_GAME:
                launchWithAdCheck(activity, new Intent(activity, PelnoRiaStartActivityCat.class), target);
                break;

            case WISSENSWERTES:
            case WISSENSWERTES_WRAPPER:
                WissenwertesActivity.launch(activity, payload instanceof Integer ? (Integer) payload : null);
                break;

            case IRREGULAR_VERBS:
                launchWithAdCheck(activity, new Intent(activity, IrregularVerbsHtmlActivity.class), target);
                break;

            case SETTINGS:
            case SETTINGS_SECTION:
                launchWithAdCheck(activity, new Intent(activity, SettingsActivity.class)
                        .putExtra("w", activity instanceof ActionBarActivity ? ((ActionBarActivity) activity).getScreenType() : null), target);
                break;

            case INFO_SOFTWARE:
            case INFO_ACKNOWLEDGEMENTS: {
                final int index = payload instanceof Integer ? (Integer) payload
                        : findInfoArticle(payload == null ? null : payload.toString());
                if (index < 0) {
                    if (target == AppProduct.INFO_ACKNOWLEDGEMENTS) {
                        // a base without such an article: the app's own page
                        launchWithAdCheck(activity, new Intent(activity, WebViewInfoActivity.class)
                                .putExtra("assets_path", "info/acknowledgements.html")
                                .putExtra("title", BrandSpecs.getInstance().getAcknowledgementsTitle(activity)), target);
                    }
                    break;
                }
                final Intent intent = BrandSpecs.getInstance().createInfoArticleIntent(activity, index);
                if (intent != null) {
                    launchWithAdCheck(activity, intent, target);
                }
                break;
            }

            case INFO_HELP: {
                // the catalogue's help names the page: an address, else a page of the app's assets
                final String help = Catalog.getInstance().getText(Catalog.getInstance().getInfo().help);
                if (!TextUtils.isEmpty(help)) {
                    launchWithAdCheck(activity, new Intent(activity, WebViewInfoActivity.class)
                            .putExtra(help.contains("://") ? "http_url" : "assets_path", help)
                            .putExtra("title", activity.getString(R.string.help)), target);
                }
                break;
            }

            case INFO_NEWS:
                launchWithAdCheck(activity, new Intent(activity, NewsActivity.class), target);
                break;

            case INFO_EULA:
                launchWithAdCheck(activity, new Intent(activity, TermsOfUseActivity.class), target);
                break;

            case INFO_REPORT_PROBLEM:
                sendMail(activity, Catalog.getInstance().getSupportText(),
                        buildMailSubject(activity, LaunchApplication.getCurrentProduct()), buildDeviceInfo(activity));
                break;

            case INFO_RATE_APP:
                app.util.AppUtils.openStorePage(activity, activity.getPackageName());
                break;

            case INFO_ADDITIONAL_BRAND_WEB: {
                final CharSequence url = Catalog.getInstance().getText(BrandSpecs.getInstance().getBrandWebKey(), true);
                if (!TextUtils.isEmpty(url)) {
                    app.util.AppUtils.openUrl(activity, url.toString());
                }
                break;
            }

            default:
                // groups, and screens of later issues
                break;
        }
    }

    /**
     * The index of the article of the dictionary's info list that has the title, or -1.
     */
    public static int findInfoArticle(String title) {
        final DictionaryController controller = LaunchApplication.instance.getDictionaryController();
        if (title == null || controller == null || controller.getCurrentDictionary() == null) {
            return -1;
        }
        final Dictionary dictionary = controller.getCurrentDictionary();
        final List<Integer> infoLists = dictionary.getManager().getAdditionalInfoIndexes();
        if (infoLists.isEmpty()) {
            return -1;
        }
        final int current = dictionary.getCurrentWordlist();
        try {
            dictionary.setCurrentWordlist(infoLists.get(0).intValue());
            for (int i = 0; i < dictionary.getWordCount(); i++) {
                if (title.equalsIgnoreCase(dictionary.getWordText(i))) {
                    return i;
                }
            }
            return -1;
        } finally {
            dictionary.setCurrentWordlist(current);
        }
    }

    /**
     * Opens the dictionary screen of a product whose base is present, else its product screen.
     */
    public static void openProduct(Activity activity, AppProduct target, Product2 product) {
        if (product == null) {
            return;
        }
        if (activity instanceof WordsActivity && product == LaunchApplication.getCurrentProduct()) {
            if (((WordsActivity) activity).dictionaryLoader == null) {
                // the base is there but does not open
                new ProductActivityOpener(activity, target).run();
            }
            return;
        }
        final BaseDownloadManager.BaseState state = BaseDownloadManager.getInstance().getBaseState(product, product.getPrimaryItem());
        if (state != null && state.isOneOf(BaseDownloadManager.BaseState.ASSETS, BaseDownloadManager.BaseState.DOWNLOADED)) {
            launchWithAdCheck(activity, new Intent(activity, WordsActivity.class)
                    .putExtras(WordsActivity.createLaunchBundle(product, -1, null)), target);
            if (activity instanceof CatalogoActivity && product.shouldShowPrivacyPolicy()) {
                // the start of the app: the policy over the dictionary
                activity.startActivity(new Intent(activity, OnStartPrivacyPolicyActivity.class));
            }
        } else {
            new ProductActivityOpener(activity, target).run();
        }
    }

    public static void openCatalog(Activity activity, AppProduct target, CatalogoFragment.Mode mode) {
        final String shown = activity instanceof CatalogoActivity ? activity.getIntent().getStringExtra(CatalogoFragment.EXTRA_MODE) : "";
        // the launcher's catalogue (no mode asked for) shows the brand's default mode
        if (mode.name().equals(shown == null ? BrandSpecs.getInstance().getDefaultMode().name() : shown)) {
            // the catalogue is on screen already
            return;
        }
        launchWithAdCheck(activity, new Intent(activity, CatalogoActivity.class)
                .putExtra(CatalogoFragment.EXTRA_MODE, mode.name()), target);
    }

    /**
     * Adds the article on screen to the favourites. The article stays in a translation fragment's arguments, so that
     * the refreshed or re-created fragment shows it again; the states of its blocks stay with the brand.
     */
    public static void runOrDefer(Activity activity, Bundle arguments, WordItem item, List<Integer> savedIndices) {
        if (item == null) {
            return;
        }
        final FavoritesStore store = new FavoritesStore(activity).open();
        if (!store.containsInRoot(item)) {
            store.addItem(item);
        }
        if (arguments != null) {
            arguments.putSerializable("type", TranslationFragment.OpenMode.ITEM);
            arguments.putSerializable("item", item);
        }
    }

    /**
     * Makes the product the open dictionary: its dictionary screen opens when its base is present.
     */
    public static void selectDictionary(ActionBarActivity activity, Product2 product, BaseDownloadManager.BaseState state) {
        if (state == null || !state.isOneOf(BaseDownloadManager.BaseState.ASSETS, BaseDownloadManager.BaseState.DOWNLOADED)) {
            navigate(activity, AppProduct.FIND_DICTIONARY_STATE, FilterManager.FilterType.ALL);
            return;
        }
        if (product == LaunchApplication.getCurrentProduct()
                && activity.getScreenType() != ActionBarActivity.ScreenType.CONTAINER) {
            // a screen of this dictionary is on top already
            return;
        }
        openProduct(activity, AppProduct.MY_DICTIONARIES_PRODUCT, product);
    }

    /**
     * Starts a screen the way the brand opens it (in place of the current screen or above it).
     */
    public static void launchWithAdCheck(Activity activity, Intent intent, AppProduct target) {
        final Class<?> screen = intent.getComponent() == null ? null : Utils.loadClass(intent.getComponent().getClassName());
        final BrandSpecs.LaunchMode mode = BrandSpecs.getInstance().getActivityLaunchMode(target, activity, false, screen);
        activity.startActivity(intent);
        if (mode == BrandSpecs.LaunchMode.REPLACE_CURRENT_ACTIVITY && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Starts the screen, closing the screens above it where it is already open.
     */
    public static void startActivityClearTop(Context context, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public static boolean validateSerial(ActionBarActivity activity, Dialog dialog, String serial) {
        if (TextUtils.isEmpty(serial) || !Native.isSerialCorrect(serial)) {
            showErrorMessage(activity, activity.getString(R.string.enter_serial_invalid));
            return false;
        }
        final LinkedList<Product2> products = Catalog.getInstance().findProductsFor(serial);
        if (products == null || products.isEmpty()) {
            showErrorMessage(activity, activity.getString(R.string.enter_serial_invalid));
            return false;
        }
        new ProductNotifier.SerialCheckTask(activity, dialog, products, serial)
                .request(app.permission.PermissionHolder.RequestState.GRANTED);
        return true;
    }

    // ---------------------------------------------------------------- dialogs

    /** Whether a sub-words state says the word has sub-words (1: hidden, 2: shown). */
    public static boolean isOneOrTwo(int state) {
        return state == 1 || state == 2;
    }

    /** Puts the text in the field with the cursor after it. */
    public static void setTextWithCursor(EditText field, String text) {
        field.setText(text);
        field.setSelection(field.getText().length());
    }

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static MessageDialog.MessageArgs messageArgs(String title, CharSequence message) {
        final MessageDialog.MessageArgs args = new MessageDialog.MessageArgs();
        args.setMessage(title);
        args.setHtmlMessage(message);
        return args;
    }

    public static ContainerDialog showDialog(FragmentActivity activity, ContainerDialog.Args args, DialogTag tag, Runnable onPositive) {
        final ContainerDialog dialog = new MessageDialog();
        dialog.show(activity, args, tag, onPositive == null ? null : new IntExtraReceiver(DialogInterface.BUTTON_POSITIVE, onPositive));
        return dialog;
    }

    public static void showMessage(FragmentActivity activity, CharSequence message) {
        showDialog(activity, messageArgs(null, message), DialogTag.TAG_MESSAGE, null);
    }

    public static void showTitledMessage(FragmentActivity activity, String title, CharSequence message) {
        showDialog(activity, messageArgs(title, message), DialogTag.TAG_TITLED_MESSAGE, null);
    }

    public static void showErrorMessage(FragmentActivity activity, String message) {
        showDialog(activity, messageArgs(activity.getString(R.string.shdd_error), message), DialogTag.TAG_ERROR, null);
    }

    public static void showTitledMessageWithTag(FragmentActivity activity, String title, CharSequence message, DialogTag tag) {
        showDialog(activity, messageArgs(title, message), tag, null);
    }

    public static void showTitledMessageWithButton(FragmentActivity activity, String title, CharSequence message,
                                                   boolean cancelable, String button, Runnable onButton) {
        final MessageDialog.MessageArgs args = messageArgs(title, message);
        args.cancelable = cancelable;
        showDialog(activity, args.setButtons(ContainerDialog.DialogButton.positiveText(button)), DialogTag.TAG_MESSAGE_WITH_BUTTON, onButton);
    }

    public static void showDialogWithActions(FragmentActivity activity, boolean cancelable, String title, CharSequence message,
                                             String button, DialogTag tag, Runnable onButton) {
        final MessageDialog.MessageArgs args = messageArgs(title, message);
        args.cancelable = cancelable;
        showDialog(activity, args.setButtons(ContainerDialog.DialogButton.positiveText(button)), tag, onButton);
    }

    public static void showNetworkError(FragmentActivity activity, Runnable retry, String message) {
        showDialogWithActions(activity, true, activity.getString(R.string.shdd_error), message,
                activity.getString(R.string.try_again), DialogTag.DOWNLOAD_DIALOG_ERROR_TAG, retry);
    }

    /**
     * Downloads a file from the address in a progress dialog; the receiver hears the file's path or the error.
     */
    public static void startDownload(FragmentActivity activity, String url, File file, long size, DownloadUtilsDialog.Receiver receiver) {
        final DownloadUtilsDialog.DownloadArgs args = new DownloadUtilsDialog.DownloadArgs();
        args.url = url;
        args.file = file;
        args.fileSize = size;
        new DownloadUtilsDialog().show(activity, args.setButtons(), DialogTag.UNKNOWN, receiver);
    }

    public static void showMessageDialog(FragmentActivity activity, String title, CharSequence message,
                                         boolean cancelable, String button, Runnable onButton) {
        final MessageDialog.MessageArgs args = messageArgs(title, message);
        args.cancelable = cancelable;
        showDialog(activity, args.setButtons(ContainerDialog.DialogButton.positiveText(button)), DialogTag.TAG_MESSAGE_DIALOG, onButton);
    }

    /**
     * A message with OK and Cancel; the task runs on OK.
     */
    public static void showTaggedMessage(FragmentActivity activity, String message, Runnable onConfirm) {
        showDialog(activity, messageArgs(null, message).setButtons(ContainerDialog.DialogButton.OK, ContainerDialog.DialogButton.CANCEL),
                DialogTag.TAG_CONFIRM, onConfirm);
    }

    /**
     * A message under a tag; the activity hears the button as a ContainerDialog.ResultListener.
     */
    public static ContainerDialog showTaggedMessage(FragmentActivity activity, String message, DialogTag tag) {
        return showDialog(activity, messageArgs(null, message), tag, null);
    }

    public static ContainerDialog showTaggedConfirmation(FragmentActivity activity, String message, DialogTag tag) {
        return showDialog(activity, messageArgs(null, message).setButtons(ContainerDialog.DialogButton.OK, ContainerDialog.DialogButton.CANCEL),
                tag, null);
    }

    /**
     * The confirmation that belongs to a tag (stopping a quiz, deleting all cards, clearing progress).
     */
    public static ContainerDialog showTaggedMessage(FragmentActivity activity, DialogTag tag) {
        final int message;
        switch (tag) {
            case TAG_FLASHCARDS_DIALOG_DELETE_ALL:
                message = R.string.flashcard_main_delete_all;
                break;
            case TAG_CLEARPROGRESS:
                message = R.string.quiz_clear_progress_confirm;
                break;
            case TAG_STOP_QUIZ_BACK_PRESSED:
            case TAG_STOP_QUIZ_FOR_RESTART:
            case TAG_STOP_QUIZ_FOR_ACHIEVEMENTBADGES:
            case TAG_STOP_QUIZ_FOR_CLEARPROGRESS:
            case TAG_FLASHCARDS_DIALOG_STOP_QUIZ_BACK_PRESSED:
            case TAG_FLASHCARDS_DIALOG_STOP_QUIZ_FOR_RESTART:
            case TAG_FLASHCARDS_DIALOG_STOP_QUIZ_SHOW_HOW_MAKE_CARD:
            case TAG_FLASHCARDS_DIALOG_STOP_QUIZ_SHOW_ICONS_HELP:
            case TAG_FLASHCARDS_DIALOG_STOP_QUIZ_SHOW_SETTINGS:
                message = R.string.quiz_stop_confirm;
                break;
            default:
                message = R.string.are_you_sure;
                break;
        }
        return showTaggedConfirmation(activity, activity.getString(message), tag);
    }

    public static void showMessageRunnable(FragmentActivity activity, String message, Runnable onConfirm) {
        showDialog(activity, messageArgs(null, message).setButtons(ContainerDialog.DialogButton.OK, ContainerDialog.DialogButton.CANCEL),
                DialogTag.TAG_MESSAGE_RUNNABLE, onConfirm);
    }

    public static void showConfirmation(FragmentActivity activity, String message, Runnable onConfirm) {
        showDialog(activity, messageArgs(null, message).setButtons(ContainerDialog.DialogButton.OK, ContainerDialog.DialogButton.CANCEL),
                DialogTag.TAG_DELETE_BASES, onConfirm);
    }

    public static void showMessageWithOk(FragmentActivity activity, String message, Runnable onOk) {
        showDialog(activity, messageArgs(null, message), DialogTag.TAG_MESSAGE_WITH_OK, onOk);
    }

    public static void showYesNoDialog(FragmentActivity activity, String title, CharSequence message, Runnable onYes) {
        showDialog(activity, messageArgs(title, message).setButtons(
                ContainerDialog.DialogButton.positiveText(activity.getString(R.string.yes)),
                ContainerDialog.DialogButton.negativeText(activity.getString(R.string.no))), DialogTag.TAG_YES_NO, onYes);
    }

    /**
     * The dictionaries a serial or a purchase activated.
     */
    public static void showDictionaryDialog(ActionBarActivity activity, String title, String message, Product2[] products) {
        final MyDictionariesDialog.MyDictionariesBuilder builder = new MyDictionariesDialog.MyDictionariesBuilder();
        builder.setDictionaries(products);
        builder.setHtmlMessage(message);
        builder.setMessage(title);
        new MyDictionariesDialog().show(activity, builder, DialogTag.TAG_DICTIONARY_ACTIVATED, null);
    }

    public static void showPurchasedItemsDialog(ActionBarActivity activity, int messageRes, ArrayList<CharSequence> productKeys) {
        showProductsDialog(activity, messageRes, productKeys, DialogTag.TAG_PURCHASED_ITEMS_DIALOG);
    }

    public static void showRestoreSuccess(ActionBarActivity activity, int messageRes, ArrayList<String> productKeys) {
        showProductsDialog(activity, messageRes, new ArrayList<CharSequence>(productKeys), DialogTag.TAG_RESTORE_SUCCESS);
    }

    public static void showProductsDialog(ActionBarActivity activity, int messageRes, ArrayList<CharSequence> productKeys, DialogTag tag) {
        final ArrayList<Product2> products = new ArrayList<Product2>();
        for (CharSequence key : productKeys) {
            final Product2 product = Catalog.getInstance().findProductById(key.toString());
            if (product != null) {
                products.add(product);
            }
        }
        final RestorePurchasesDialog.RestorePurchasesDialogBuilder builder = new RestorePurchasesDialog.RestorePurchasesDialogBuilder();
        builder.setProducts(products.toArray(new Product2[products.size()]));
        builder.setShowMoreInfoButton(true);
        builder.messageRes = messageRes;
        new RestorePurchasesDialog().show(activity, builder, tag, null);
    }

    /**
     * Nothing to restore: the message, and a second button that explains more when given.
     */
    public static void showRestoreEmptyDialog(FragmentActivity activity, boolean cancelable, String title, String message,
                                              String moreInfo, DialogTag tag, BroadcastReceiver receiver) {
        final MessageDialog.MessageArgs args = messageArgs(title, message);
        args.cancelable = cancelable;
        if (TextUtils.isEmpty(moreInfo)) {
            args.setButtons(ContainerDialog.DialogButton.OK);
        } else {
            args.setButtons(ContainerDialog.DialogButton.OK, ContainerDialog.DialogButton.neutralText(moreInfo));
        }
        new MessageDialog().show(activity, args, tag, receiver);
    }

    public static void showTutorialDialog(ActionBarActivity activity) {
        showDialog(activity, messageArgs(activity.getString(R.string.enter_serial), activity.getString(R.string.enter_serial_tutorial)),
                DialogTag.TAG_TUTORIAL, null);
    }

    public static Object findPurchasedDialog(FragmentActivity activity) {
        final Fragment purchased = activity.getSupportFragmentManager().findFragmentByTag(DialogTag.TAG_PURCHASED_ITEMS_DIALOG.name());
        return purchased != null ? purchased : ContainerDialog.findDialog(activity, DialogTag.TAG_DICTIONARY_ACTIVATED);
    }

    /**
     * The texts and buttons of the flashcard message dialogs.
     */
    public static DialogMessages buildDialogConfig(DialogMessages.DialogReason reason, DialogTag tag) {
        final Resources res = LaunchApplication.instance.getResources();
        final DialogMessages messages;
        final ArrayList<DialogMessages.DialogButton> buttons = new ArrayList<DialogMessages.DialogButton>();
        switch (reason) {
            case HOW_MAKE_CARDS:
                messages = new DialogMessages(reason, res.getString(R.string.flashcard_how_make_card));
                // numbered steps: the dialog draws their icons
                messages.numerations = new String[]{res.getString(R.string.flashcard_how_make_cards_0),
                        res.getString(R.string.flashcard_how_make_cards), res.getString(R.string.flashcard_how_make_cards_2)};
                buttons.add(new DialogMessages.DialogButton(250, res.getString(android.R.string.ok)));
                break;
            case NO_CARDS_ADDED:
                messages = new DialogMessages(reason, res.getString(R.string.flashcard_no_cards_added));
                buttons.add(new DialogMessages.DialogButton(250, res.getString(android.R.string.ok)));
                break;
            case CANT_START_QUIZ:
                messages = new DialogMessages(reason, res.getString(R.string.flashcard_cant_start_quiz));
                buttons.add(new DialogMessages.DialogButton(250, res.getString(R.string.flashcard_main_settings)));
                buttons.add(new DialogMessages.DialogButton(251, res.getString(android.R.string.cancel)));
                break;
            case EMPTY_FAVOURITES:
                messages = new DialogMessages(reason, res.getString(R.string.no_favorites));
                messages.cancelable = false;
                break;
            case FORCE_STOP_QUIZ:
                messages = new DialogMessages(reason, res.getString(R.string.quiz_stop_confirm));
                buttons.add(new DialogMessages.DialogButton(250, res.getString(R.string.yes)));
                buttons.add(new DialogMessages.DialogButton(251, res.getString(R.string.no)));
                break;
            default:
                messages = new DialogMessages(reason, res.getString(R.string.flashcard_main_delete_all));
                buttons.add(new DialogMessages.DialogButton(250, res.getString(R.string.yes)));
                buttons.add(new DialogMessages.DialogButton(251, res.getString(R.string.no)));
                break;
        }
        messages.buttons = buttons;
        messages.tag = tag;
        return messages;
    }

    /**
     * A progress spinner without text.
     */
    public static class ProgressOnlyDialog extends ProgressDialog {
        public ProgressOnlyDialog(ActionBarActivity activity) {
            super(activity);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setIndeterminate(true);
        }
    }

    /**
     * A progress spinner with a message.
     */
    public static class MessageProgressDialog extends ProgressDialog {
        public MessageProgressDialog(ActionBarActivity activity, CharSequence message) {
            super(activity);
            setMessage(message);
            setIndeterminate(true);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Tells that this is part of the full version.
     */
    public static class DemoDialog extends Dialog {
        public DemoDialog(Activity activity) {
            super(activity, R.style.ContainerDialogTheme);
            setContentView(R.layout.dialog_empty_set);
            ((android.widget.TextView) findViewById(R.id.message)).setText(R.string.games_empty_set_locked);
            findViewById(R.id.download).setVisibility(View.GONE);
            findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Tells that a game has too few words in the chosen set; the download button goes to the games' settings.
     */
    public static class EmptySetDialog extends Dialog {
        public final String firstLanguage;
        public final String secondLanguage;
        public final boolean locked;
        public final int gameIndex;
        public final int setIndex;

        public EmptySetDialog(Activity activity, String firstLanguage, String secondLanguage, boolean locked, int gameIndex, int setIndex) {
            super(activity, R.style.ContainerDialogTheme);
            this.firstLanguage = firstLanguage;
            this.secondLanguage = secondLanguage;
            this.locked = locked;
            this.gameIndex = gameIndex;
            this.setIndex = setIndex;
            setContentView(R.layout.dialog_empty_set);
            ((android.widget.TextView) findViewById(R.id.message)).setText(locked
                    ? R.string.games_empty_set_locked : R.string.games_empty_set);
            findViewById(R.id.download).setOnClickListener(new DownloadClickListener(this, activity,
                    new app.ivs.activation.IvsConfig(activity), firstLanguage, secondLanguage));
            findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
        }

        public static void openSettingsGames(EmptySetDialog dialog, Activity activity, app.ivs.activation.IvsConfig config,
                                             String languageCode, String label) {
            dialog.dismiss();
            final Intent intent = new Intent().setClassName(activity,
                    "com.torvibex.container.pons_games.game_settings.SettingsGamesActivity")
                    .putExtra("changedLangTo", languageCode)
                    .putExtra("changedLangFrom", label);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * The word base of a spelling-game language is not downloaded: the dialog offers its download (or the product's
     * page when the product has none for the language); once it is in, the product's audio follows.
     */
    public static class MissingSoundDialog extends Dialog {
        public MissingSoundDialog(ActionBarActivity activity, String language) {
            super(activity, R.style.ContainerDialogTheme);
            final Product2 product = LaunchApplication.getCurrentProduct();
            setContentView(R.layout.dialog_empty_set);
            ((android.widget.TextView) findViewById(R.id.message)).setText(activity.getString(R.string.missing_sound_download,
                    activity.getString(app.util.ResourceUtils.getStringId(Language.fromCode(language).nameKey))));
            findViewById(R.id.download).setOnClickListener(new ProductClickListener(this, Product2.findGame(product, language),
                    activity, product));
            findViewById(R.id.cancel).setOnClickListener(new DismissClickListener(this));
        }

        /** Downloads the component afresh, to the storage the user picks. */
        public static void downloadComponent(MissingSoundDialog dialog, ActionBarActivity activity, Product2 product, ComponentItem item) {
            new ProductOpenRunnable(product, item, activity).run();
        }

        /** The game's base is in: the product's audio not yet downloaded follows. */
        public static void downloadSound(MissingSoundDialog dialog, ActionBarActivity activity, ComponentItem base) {
            final Product2 product = LaunchApplication.getCurrentProduct();
            for (ComponentItem sound : product.getItemsOfType(ComponentItem.ComponentType.SOUND)) {
                if (BaseDownloadManager.getInstance().getBaseState(product, sound) == BaseDownloadManager.BaseState.MISSED) {
                    downloadComponent(dialog, activity, product, sound);
                }
            }
            dialog.dismiss();
        }
    }

    // ---------------------------------------------------------------- preferences, broadcasts

    public static SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(LaunchApplication.instance);
    }

    public static boolean getPrefBoolean(String key, boolean defaultValue) {
        return getDefaultPreferences().getBoolean(key, defaultValue);
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, String action) {
        LocalBroadcastManager.getInstance(LaunchApplication.instance).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(LaunchApplication.instance).unregisterReceiver(receiver);
    }

    public static void sendLocalBroadcast(String action) {
        LocalBroadcastManager.getInstance(LaunchApplication.instance).sendBroadcast(new Intent(action));
    }

    public static NotesDbHelper getNotesDbHelper(Context context) {
        if (notesDbHelper == null) {
            notesDbHelper = OpenHelperManager.getHelper(context, NotesDbHelper.class);
        }
        return notesDbHelper;
    }

    /**
     * Adds a word to the favourites' root; a brand's note (a string resource, 0: none) tells where it went.
     */
    public static void addToFavourites(Activity activity, WordListStore store, WordItem item, int infoId) {
        if (item != null && store.addItem(item) && infoId != 0) {
            Toast.makeText(activity, infoId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The activity's window as it is drawn now.
     */
    public static Bitmap captureScreen(Activity activity) {
        final View root = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A box blur of the bitmap: each pixel the mean of the square of the given radius around it.
     */
    public static Bitmap blurBitmap(Bitmap source, int radius) {
        final int w = source.getWidth();
        final int h = source.getHeight();
        final int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        final int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = Math.max(0, y - radius); dy <= Math.min(h - 1, y + radius); dy++) {
                    for (int dx = Math.max(0, x - radius); dx <= Math.min(w - 1, x + radius); dx++) {
                        final int c = pixels[dy * w + dx];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    public static QuizDbHelper getQuizDbHelper(Context context) {
        if (QuizDbHelper.instance == null) {
            QuizDbHelper.instance = new QuizDbHelper(context.getApplicationContext());
        }
        return QuizDbHelper.instance;
    }

    // ---------------------------------------------------------------- mail, device

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return whether the activity shows a dictionary (its word list or its about page), so a mail names its product
     */
    public static boolean isWordsOrAboutActivity(Activity activity) {
        return activity instanceof WordsActivity || activity instanceof AboutActivity;
    }

    // the parameters of an analytics event (the keys the other trackers send too)

    public static void putLabel(Bundle params, String label) {
        if (!TextUtils.isEmpty(label)) {
            params.putString("label", label);
        }
    }

    public static void putReferredUri(Bundle params, String referredUri) {
        if (!TextUtils.isEmpty(referredUri)) {
            params.putString("referred_uri", referredUri);
        }
    }

    public static void putProductInfo(Bundle params, app.analytics.AnalyticsEvent event) {
        params.putString("product_id", event.productId);
        params.putString("product_name", event.productName);
        params.putString("brand_name", event.brand);
    }

    /** How the product is reached: its description, its demo, a promotion or the purchase. */
    public static String accessTypeOf(app.analytics.AnalyticsAction action) {
        return action == null ? null : action.name().toLowerCase(Locale.US);
    }

    public static String buildMailSubject(Context context, Product2 product) {
        final StringBuilder subject = new StringBuilder(Catalog.getInstance().getAppName());
        if (product != null) {
            subject.append(" - ").append(product.getName());
        }
        return subject.append(" (").append(getVersionName(context)).append(")").toString();
    }

    public static String buildDeviceInfo(Context context) {
        return new StringBuilder()
                .append("\n\n---\n")
                .append("App: ").append(context.getPackageName()).append(' ').append(getVersionName(context)).append('\n')
                .append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n')
                .append("Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n")
                .append("Locale: ").append(Locale.getDefault()).append('\n')
                .toString();
    }

    public static Intent buildMailIntent(String recipient, String subject, String body) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (recipient == null ? "" : recipient)))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
    }

    public static void sendMail(Context context, String recipient, String subject, String body) {
        final Intent intent = buildMailIntent(recipient, subject, body);
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // ---------------------------------------------------------------- streams, files, json

    public static String readStream(InputStream in) throws IOException {
        return readStream(false, in);
    }

    /**
     * Reads a UTF-8 stream into a string and closes it; line breaks are kept when asked (scripts need them).
     */
    public static String readStream(boolean keepLineBreaks, InputStream in) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            final StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                if (keepLineBreaks) {
                    sb.append('\n');
                }
            }
            return sb.toString();
        } finally {
            reader.close();
        }
    }

    public static String readFileAsString(File file) throws IOException {
        return readStream(true, new FileInputStream(file));
    }

    /** The size of the file or content a uri names, -1 when it is not known. */
    public static long getFileSize(ContentResolver resolver, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            final File file = new File(uri.getPath());
            return file.exists() ? file.length() : -1;
        }
        final Cursor cursor = resolver.query(uri, new String[] {OpenableColumns.SIZE}, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : -1;
        } finally {
            Utils.closeQuietly(cursor);
        }
    }

    /**
     * The word list files the games read for a dictionary: its words and their locations, as JSON.
     */
    /** The folder of the app's temporary files, in its own external files. */
    public static File getTmpDir() {
        return LaunchApplication.getPrimaryExternalDir("tmp");
    }

    public static Pair<String, String> getDictionaryFiles(String dictionary) {
        final File dir = new File(new File(LaunchApplication.instance.getFilesDir(), "games"), dictionary);
        return new Pair<String, String>(new File(dir, "words.json").getPath(), new File(dir, "locations.json").getPath());
    }

    public static boolean writeTextFile(String text, String path) {
        final File file = new File(path);
        final File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            final Writer writer = new OutputStreamWriter(out, "UTF-8");
            writer.write(text);
            writer.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            Utils.closeQuietly(out);
        }
    }

    /**
     * The JSON arrays of a games' word list files (see getDictionaryFiles): the words and their locations; empty
     * arrays for a file that is not there or does not read.
     */
    public static Pair<JSONArray, JSONArray> loadWordsAndTopics(Pair<String, String> paths) {
        return new Pair<JSONArray, JSONArray>(readJsonArray(paths.first), readJsonArray(paths.second));
    }

    /**
     * The games' word files of a dictionary, made from its games base when there are none yet: every word of the
     * base's first level that holds words.
     */
    public static Pair<JSONArray, JSONArray> syncAndLoadFiles(String dictionary, String langFrom, String langTo) {
        final Pair<String, String> paths = getDictionaryFiles(dictionary);
        if (!new File(paths.first).exists() && !new File(paths.second).exists()) {
            final DictionaryEngine engine = DictionaryOpener.openLanguagePair(langFrom, langTo);
            if (engine != null) {
                final ArrayList<Integer> path = new ArrayList<Integer>();
                List<app.dictionary.search.WordEntry> entries = engine.loadEntries(path);
                while (entries != null && !entries.isEmpty() && !entries.get(0).hasTranslations()) {
                    path.add(0);
                    entries = engine.loadEntries(path);
                }
                engine.close();
                final JSONArray words = new JSONArray();
                for (int i = 0; entries != null && i < entries.size(); i++) {
                    words.put(entries.get(i).toJson(langFrom, langTo));
                }
                writeTextFile(words.toString(), paths.first);
                writeTextFile(new JSONArray().toString(), paths.second);
            }
        }
        return loadWordsAndTopics(paths);
    }

    /**
     * The words of the games: the chosen single words and every word under the chosen groups (their "ierarhy" is the
     * path of indexes to them in the games base).
     */
    public static List<app.dictionary.search.WordEntry> buildWordTree(JSONArray words, JSONArray topics, String langFrom, String langTo) {
        final List<app.dictionary.search.WordEntry> result = new ArrayList<app.dictionary.search.WordEntry>();
        final DictionaryEngine engine = DictionaryOpener.openLanguagePair(langFrom, langTo);
        if (engine == null) {
            return result;
        }
        for (int i = 0; i < topics.length(); i++) {
            collectWords(engine, toIndexList(topics.optJSONObject(i).optJSONArray("ierarhy")), result);
        }
        for (int i = 0; i < words.length(); i++) {
            final List<Integer> path = toIndexList(words.optJSONObject(i).optJSONArray("ierarhy"));
            if (path.isEmpty()) {
                continue;
            }
            final int index = path.remove(path.size() - 1);
            final List<app.dictionary.search.WordEntry> level = engine.loadEntries(path);
            if (level != null && index < level.size() && level.get(index).hasTranslations()) {
                result.add(level.get(index));
            }
        }
        engine.close();
        return result;
    }

    public static void collectWords(DictionaryEngine engine, List<Integer> path, List<app.dictionary.search.WordEntry> result) {
        final List<app.dictionary.search.WordEntry> level = engine.loadEntries(path);
        for (int i = 0; level != null && i < level.size(); i++) {
            if (level.get(i).hasTranslations()) {
                result.add(level.get(i));
            } else {
                final List<Integer> child = new ArrayList<Integer>(path);
                child.add(i);
                collectWords(engine, child, result);
            }
        }
    }

    public static List<Integer> toIndexList(JSONArray array) {
        final List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }

    public static JSONArray readJsonArray(String path) {
        final File file = new File(path);
        try {
            return file.exists() ? new JSONArray(readFileAsString(file)) : new JSONArray();
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * A copy of the array without its item at the index.
     */
    public static JSONArray removeJsonItem(JSONArray array, int index) {
        final JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (i != index) {
                result.put(array.opt(i));
            }
        }
        return result;
    }

    public static List<String> toStringList(JSONArray array) {
        final List<String> list = new ArrayList<String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public static void forEachKey(JSONObject json, EntryListener listener) {
        if (json == null) {
            return;
        }
        final Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            listener.onEntry(keys.next(), json);
        }
    }

    public static Calendar parseDate(String format, String value) {
        try {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(format, Locale.US).parse(value));
            return calendar;
        } catch (ParseException e) {
            throw new IllegalArgumentException(value, e);
        }
    }

    /** A path of indexes as the games compare them: each index followed by a dot ("2.0."). */
    public static String joinIndexes(List<Integer> indexes) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; indexes != null && i < indexes.size(); i++) {
            sb.append(indexes.get(i)).append('.');
        }
        return sb.toString();
    }

    public static String joinJsonArray(JSONArray indexes) {
        return joinIndexes(toIndexList(indexes));
    }

    // ---------------------------------------------------------------- words and dictionaries

    /**
     * Loads the history and favourites of the controller's dictionary, as when the dictionary opens.
     */
    public static void loadHistoryAndFavorites(DictionaryController controller) {
        app.folder.HistoryStore.preloadHistory(controller.context, controller.dictionarySet, false);
        FavoritesStore.preloadFavorites(controller.context, controller.dictionarySet, false);
    }

    /**
     * The open dictionary whose current list is in the language.
     */
    public static Dictionary getDictionaryForLanguage(String language) {
        final DictionaryController controller = LaunchApplication.instance.getDictionaryController();
        final WordListRegistry set = controller == null ? null : controller.dictionarySet;
        if (set == null) {
            return null;
        }
        for (Dictionary d : new Dictionary[]{set.dictionary, set.secondDictionary, set.translationDictionary, set.searchDictionary}) {
            if (d != null && d.getLanguageCode(d.getCurrentWordlist()) == Language.fromCode(language).id) {
                return d;
            }
        }
        return null;
    }

    public static List<String> getDictionaryLanguages(Context context) {
        final List<String> languages = new ArrayList<String>();
        final DictionaryController controller = LaunchApplication.instance.getDictionaryController();
        final WordListRegistry set = controller == null ? null : controller.dictionarySet;
        if (set != null && set.dictionaryGroup != null) {
            languages.addAll(set.dictionaryGroup.dictionaries.keySet());
        }
        return languages;
    }

    /**
     * The languages of the product's game components (the word sets of the spelling games).
     */
    public static List<String> getDictionaryProductNames(Product2 product, Dictionary dictionary) {
        final List<String> names = new ArrayList<String>();
        if (product == null) {
            return names;
        }
        for (ComponentItem item : product.getItemsOfType(ComponentItem.ComponentType.GAME)) {
            final Language language = Language.fromCode(item.getLang());
            if (language != null) names.add(language.code);
        }
        return names;
    }

    public static boolean isComponentAvailable(Product2 product, ComponentItem item) {
        final BaseDownloadManager.BaseState state = BaseDownloadManager.getInstance().getBaseState(product, item);
        return state != null && state.isOneOf(BaseDownloadManager.BaseState.ASSETS, BaseDownloadManager.BaseState.DOWNLOADED);
    }

    public static WordItem findWordItem(Dictionary dictionary, String word, String language) {
        final int index = dictionary.getWordByText(word);
        return index < 0 ? null : dictionary.getWordItem(null, index, false, false);
    }

    /**
     * The index of the first word of the list found in the dictionary (spelled exactly, when asked).
     */
    public static int findWordIndex(Dictionary dictionary, List<String> words, boolean exact) {
        for (String word : words) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            final int index = dictionary.getWordByText(word);
            if (index < 0) {
                continue;
            }
            if (!exact) {
                return index;
            }
            final WordItem item = dictionary.getWordItem(null, index, false, false);
            if (item != null && word.equals(item.getWord())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The word without the soft hyphens and hidden or doubled spaces of the base.
     */
    public static String stripSpacesFromWord(WordItem item, Dictionary dictionary) {
        final String word = item.getWord();
        if (word == null) {
            return null;
        }
        return word.replace("\u00ad", "").replace("\u200b", "").replace('\u00a0', ' ').replaceAll("\\s+", " ").trim();
    }

    /**
     * Whether the article a reference points at is a demo article: one a demo opens to the user (a full base has none).
     */
    public static boolean applyWordFlags(ArticleRef ref, Dictionary dictionary) {
        if (ref == null || dictionary == null || !LaunchApplication.isDemo()) {
            return false;
        }
        final WordItem item = dictionary.getItemForArticleRef(ref);
        return item != null && !item.isLocked();
    }

    /**
     * The entry of a row of a word list table (favourites, history): a folder or a word.
     */
    public static ListEntry wordFromCursor(Cursor cursor) {
        final String id = cursor.getString(cursor.getColumnIndex("_id"));
        final String word = cursor.getString(cursor.getColumnIndex("word"));
        final long time = cursor.getLong(cursor.getColumnIndex("time"));
        final int folderFlag = cursor.getColumnIndex("folder_flag");
        if (folderFlag >= 0 && cursor.getInt(folderFlag) == 1) {
            return new FolderEntry(id, word, time);
        }
        final int wordId = cursor.getColumnIndex("id");
        return new WordEntry(id,
                optString(cursor, "language"),
                word,
                optString(cursor, "path"),
                time,
                cursor.getInt(cursor.getColumnIndex("list")),
                wordId < 0 || cursor.isNull(wordId) ? null : Integer.valueOf(cursor.getInt(wordId)),
                optBlob(cursor, "engine"),
                optString(cursor, "sort_key"),
                optString(cursor, "extras_key"));
    }

    public static String optString(Cursor cursor, String column) {
        final int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static byte[] optBlob(Cursor cursor, String column) {
        final int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? new byte[0] : cursor.getBlob(index);
    }

    /**
     * @return the text without its accents and other combining marks
     */
    public static String stripAccents(String text) {
        return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    public static boolean isPunctuation(char c) {
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }

    public static boolean isInRangeZeroToTwo(int value) {
        return value >= 0 && value <= 2;
    }

    public static boolean equalsNullSafe(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // ---------------------------------------------------------------- SOAP calls of the account server

    public static SoapObject addSoapElement(SoapObject parent, String namespace, String name) {
        SoapObject element = new SoapObject(namespace, name);
        parent.addSoapObject(element);
        return element;
    }

    public static void addSoapAttribute(SoapObject element, String namespace, String name, String value) {
        element.addProperty(name, value == null ? "" : value);
    }

    public static SoapSerializationEnvelope createSoapCall(SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
        envelope.setOutputSoapObject(request);
        return envelope;
    }

    public static HttpTransportSE createTrialServer() {
        return new HttpTransportSE(LaunchApplication.instance.getString(R.string.eac_server));
    }

    /** Sends the call and gives the answer's element of that name; a SOAP Fault is a ServerException. */
    public static SoapObject sendSoapRequest(HttpTransportSE server, SoapSerializationEnvelope envelope, String responseName)
            throws IOException, XmlPullParserException, ServerException {
        try {
            server.call(((SoapObject) envelope.bodyOut).getName(), envelope);
        } catch (SoapFault fault) {
            throw new ServerException(fault);
        }
        SoapObject response = (SoapObject) envelope.bodyIn;
        if (response == null || !responseName.equals(response.getName())) {
            throw new ServerException(new SoapFault("Client", "Unexpected answer: " + (response == null ? null : response.getName())));
        }
        return response;
    }

    /** An answer that lists errors means the server refused the request (as for wrong credentials). */
    public static void checkSoapError(SoapObject response) throws LoginException {
        Object errors = response.getPropertySafely("errors", null);
        if (errors instanceof SoapObject) {
            ErrorList list = new ErrorList();
            list.messages = new ArrayList<String>();
            SoapObject items = (SoapObject) errors;
            for (int i = 0; i < items.getPropertyCount(); i++) {
                list.messages.add(String.valueOf(items.getProperty(i)));
            }
            throw new LoginException(TextUtils.join("\n", list.messages));
        }
    }

    public static int getScoreColor(Context context, int percent) {
        if (percent >= 80) {
            return context.getResources().getColor(R.color.score_good);
        }
        if (percent >= 50) {
            return context.getResources().getColor(R.color.score_medium);
        }
        return context.getResources().getColor(R.color.score_bad);
    }

    // ---------------------------------------------------------------- views and layout

    public static int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                LaunchApplication.instance.getResources().getDisplayMetrics()));
    }

    public static void requireNonNull(View view) {
        if (view == null) {
            throw new NullPointerException("view not found in the layout");
        }
    }

    public static void assertNotNull(Object value) {
        if (value == null) {
            throw new IllegalStateException("missing value");
        }
    }

    public static void setVisibilityByTag(View root, String tag, int visibility) {
        if (root == null) {
            return;
        }
        if (tag.equals(root.getTag())) {
            root.setVisibility(visibility);
        }
        if (root instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                setVisibilityByTag(group.getChildAt(i), tag, visibility);
            }
        }
    }

    public static LinearLayout.LayoutParams linearWeightParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
    }

    public static LinearLayout.LayoutParams linearWrapParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static ActionBar.LayoutParams actionBarWrapParams() {
        return new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static ActionBar.LayoutParams fillParentParams() {
        return new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Gives the side spacers of a centred screen (ids left_spacer / right_spacer) the weight of the dimension.
     */
    public static void applyPanelWeights(Activity activity, int weightDimen) {
        applyWeights(activity.findViewById(android.R.id.content), weightOf(activity.getResources(), weightDimen));
    }

    /**
     * The side spacers of the word list screen: centred on a phone, narrower with two panes.
     */
    public static void applyScreenWeights(Resources resources, ViewGroup root) {
        applyWeights(root, weightOf(resources, twelveWordsMode
                ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center));
    }

    /**
     * A weight kept as a float item, or as a plain dimension.
     */
    public static float weightOf(Resources resources, int id) {
        final TypedValue value = new TypedValue();
        resources.getValue(id, value, true);
        return value.type == TypedValue.TYPE_FLOAT ? value.getFloat() : TypedValue.complexToFloat(value.data);
    }

    public static void applyWeights(View root, float side) {
        if (root == null) {
            return;
        }
        for (int id : new int[]{R.id.left_spacer, R.id.right_spacer}) {
            final View spacer = root.findViewById(id);
            if (spacer != null && spacer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) spacer.getLayoutParams()).weight = side;
                spacer.requestLayout();
            }
        }
    }

    /**
     * The search bar takes the width left by the article toolbar while it is shown.
     */
    public static void applyPanelWidth(WebViewSearchBar bar, boolean searchVisible) {
        final ViewGroup.LayoutParams params = bar.rootView.getLayoutParams();
        if (params != null) {
            params.width = searchVisible ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            bar.rootView.setLayoutParams(params);
        }
    }
}
