/*
 * Shared helpers for the dictionary app's screens. Status checks tell whether a current product
 * exists and whether its base is downloaded, and checks before a download warn by toast and return
 * false on failure. Translation bundles all carry a "type" entry plus the item or items, and the
 * startTranslationActivity overloads wrap that bundle in an intent. Other helpers build list
 * backgrounds, start restore and buy flows, close resources while ignoring errors, and run
 * AsyncTasks on a chosen executor.
 */
package com.torvibex.container;

import extras.store.ui.purchase.launch.PurchaseFlow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.StateSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.catalog.AppMode;
import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.ProductEntry;
import app.catalog.LicenseNotifier;
import app.catalog.StorageVolumes.StorageVolume;
import app.catalog.ToastCanceler;
import app.util.AppUtils.AccountInfo;
import shell.app.main.drawer.Analytics;
import app.drawer.AppProduct;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import shell.app.main.wordlist.WordListManager;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.MarketStore;
import app.dictionary.PreferencesStore;
import app.storage.StorageUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

public class Utils {
  public static class Debug {
    public static boolean VERBOSE = false;
  }
  
  public static String getRestorePurchasesLabel(Context context) {
    return context.getString(AppMode.Holder.INSTANCE.pick(R.string.drawer_restore_purchases,
      R.string.drawer_restore_one_purchase));
  }

  /**
   * Short-circuits in order: a current product must exist, the application must be initialized,
   * and its primary base must be downloaded or come from assets.
   */
  public static boolean isDictionaryAvailable() {
    return LaunchApplication.getCurrentProduct() != null && LaunchApplication.instance.isInitialized() && isActiveDictionaryDownloaded();
  }

  public static float getDefaultFontScale() {
    return getFontScale(true);
  }

  public static float getFontScale(boolean serif) {
    return BrandSpecs.getInstance().getScaledSize(serif, PreferencesStore.fontSize);
  }

  /**
   * Returns true when none of the items has a pending download; otherwise it shows a long toast
   * and returns false, so callers can gate opening on the result.
   */
  public static boolean checkNotDownloading(Context context, List<ComponentItem> items) {
    if (!BaseDownloadManager.hasPendingDownloads(items)) {
      return true;
    }

    Toast.makeText(context, R.string.cant_open_dictionary_active_downloading, Toast.LENGTH_LONG).show();

    return false;
  }

  /**
   * Same gate for network connectivity: true when connected, otherwise a long toast and false.
   */
  public static boolean checkNetworkAvailable(Context context) {
    if (app.util.AppUtils.isNetworkConnected(context)) {
      return true;
    } else {
      Toast.makeText(context, R.string.cant_start_download_network_unavailable, Toast.LENGTH_LONG).show();
      return false;
    }
  }

  /**
   * Byte prefixes accepted by hasXmlOrSvgHeader; they are compared in array order.
   */
  public static final byte[][] signatures = new byte[][]{
    "<?xml".getBytes(),
    "<svg".getBytes(),
  };

  /**
   * Matches the start of the data against each signature byte by byte. An input shorter than the
   * first signature (five bytes) returns false before any signature is tried. For example, "<svg
   * width..." fails the first signature at index 1 ('s' against '?') and then matches all four
   * bytes of the second, giving true.
   */
  public static boolean hasXmlOrSvgHeader(byte[] bytes) {
    if (bytes == null) return false;
    if (bytes.length < signatures[0].length) return false;

    for (int i = 0; i < signatures.length; ++i) {
      int k = 0;

      for (; k < signatures[i].length; ++k) {
        if (signatures[i][k] != bytes[k]) {
          break;
        }
      }

      if (k == signatures[i].length) {
        return true;
      }
    }

    return false;
  }

  /**
   * Checks a downloaded dictionary file in stages. A missing file runs onError. A NORMAL entry
   * whose length differs from item.size runs onDirty, and an UPDATE entry always runs onDirty, all
   * before the engine is opened. Either callback may be null, and any other type throws.
   */
  public static boolean verifyDictionaryFile(ComponentItem item, ProductEntry ci, Runnable onDirty, Runnable onError) {
    File dataFile = new File(ci.id);

    if (!dataFile.exists()) {
      if (onError != null) onError.run();

      return false;
    }

    // UPDATE entries never reach the version check, so they always report false.
    switch (ci.type) {
      case NORMAL:
        if (dataFile.length() != item.size) {
          if (onDirty != null) onDirty.run();
          return false;
        }
        break;

      case UPDATE:
        if (onDirty != null) onDirty.run();
        return false;

      default:
        throw new IllegalArgumentException();
    }

    JNIEngine engine = null;

    try {
      engine = new JNIEngine();
      // Opening the file through the native engine both reads its version and shows that it can be
      // parsed; any throwable here or below goes to onError.
      engine.open(dataFile.getAbsolutePath(), 0L, 0L);

      // Builds "major.minor", so a major version of 3 and a minor version of 1 give "3.1", which
      // must equal item.version exactly as a string.
      String dataVersion = engine.nativeEngine.getDictionaryMajorVersion(engine.getId()) + "."
        + engine.nativeEngine.getDictionaryMinorVersion(engine.getId());
      String itemVersion = item.version;

      if (dataVersion.equals(itemVersion)) {
        return true;
      }

      if (onDirty != null) onDirty.run();
    } catch (Throwable t) {
      t.printStackTrace();
      if (onError != null) onError.run();
    } finally {
      // The engine is closed on every path, including the early true return, and close failures
      // are ignored so they cannot replace the result.
      if (engine != null) {
        try {
          engine.close();
        } catch (Exception e) {
          // Ignore...
        }
      }
    }
    return false;
  }

  /**
   * Gives the same result as isActiveDictionaryDownloaded. A game-only product never counts as
   * downloaded, and both the DOWNLOADED and ASSETS states count as present.
   */
  public static boolean isCurrentDictionaryDownloaded() {
    if (!hasCurrentDictionary()) {
      return false;
    }

    Product2 p = LaunchApplication.getCurrentProduct();

    if (p.isGameOnly()) {
      return false;
    }

    BaseDownloadManager.BaseState bs = BaseDownloadManager.getInstance().getBaseState(p, p.getPrimaryItem());

    return bs.isOneOf(BaseDownloadManager.BaseState.DOWNLOADED, BaseDownloadManager.BaseState.ASSETS);
  }

  public static boolean hasCurrentDictionary() {
    return LaunchApplication.getCurrentProduct() != null;
  }

  public static boolean isActiveDictionaryDownloaded() {
    Product2 p = LaunchApplication.getCurrentProduct();

    if (p == null || p.isGameOnly()) {
      return false;
    }

    BaseDownloadManager.BaseState bs = BaseDownloadManager.getInstance().getBaseState(p, p.getPrimaryItem());

    return bs.isOneOf(BaseDownloadManager.BaseState.DOWNLOADED, BaseDownloadManager.BaseState.ASSETS);
  }

  /**
   * Opens the dictionary screen of the product when its base is present.
   */
  public static void openDictionary(ActionBarActivity activity, Product2 product) {
    // The base state is read here and passed on so that selectDictionary can choose its action
    // from it.
    AppUtils.selectDictionary(activity, product, BaseDownloadManager.getInstance().getBaseState(product, product.getPrimaryItem()));
  }

  /**
   * Opens the screen of the product where it is bought, downloaded and launched.
   */
  public static void showLauncher(ActionBarActivity activity, Product2 product) {
    activity.startActivity(new Intent(activity, ProductActivity.class)
        .putExtra("product_id", product.key)
        .putExtra("can_restore_purchase", true));
  }

  /**
   * Returns false and shows the insufficient-space toast when the volume at storage.path lacks
   * room for the bytes the item still needs on that storage.
   */
  public static boolean verifyDownloadedFile(
    Context context, StorageVolume storage, ComponentItem item
  ) {
    File file = new File(storage.path);
    
    if (!StorageUtils.hasFreeSpace(file, item.remainingBytes(storage))) {
      showInsufficientSpaceToast(context);
      return false;
    }

    return true;
  }

  public static void showInsufficientSpaceToast(Context context) {
    Toast.makeText(context, R.string.download_insufficient, Toast.LENGTH_LONG).show();
  }
  
  /**
   * Options are merged last with putAll, so an options entry named "type" or "item" replaces the
   * value set here.
   */
  public static Bundle wordBundle(String word, int wordlistId, int block, Bundle options) {
    Bundle bundle = new Bundle();
    
    bundle.putSerializable("type", TranslationFragment.OpenMode.WORD);
    bundle.putSerializable("item", (WordItem) new WordItem().withWord(word).withAltListId(wordlistId).setIndex(block));
    
    if (options != null) bundle.putAll(options);
    
    return bundle;
  }
  
  public static Bundle itemsBundle(LinkedList<WordItem> items) {
    Bundle bundle = new Bundle();
    
    bundle.putSerializable("type", TranslationFragment.OpenMode.ITEMS);
    bundle.putSerializable("items", items);
    
    return bundle;
  }
  
  public static Bundle wordItemBundle(WordItem item) {
    return wordItemBundle(item, null);
  }

  public static Drawable createItemBackground(Context context, int baseColor) {
    return createItemBackground(context, baseColor, ItemStyle.NormalItem);
  }

  /**
   * StateListDrawable uses the first state set that matches, so the pressed or focused drawable is
   * added before the wildcard color. Otherwise the base color would always win.
   */
  public static Drawable createItemBackground(Context context, int baseColor, ItemStyle styleType) {
    StateListDrawable backgrounds = new StateListDrawable();

    int resId = -1;
    int attr = 0;

    if (styleType == ItemStyle.NormalItem) {
      resId = R.drawable.list_item_interactive;
      attr = android.R.attr.state_pressed;
    } else if (styleType == ItemStyle.SubItem) {
      resId = R.drawable.list_subitem_interactive;
      attr = android.R.attr.state_pressed;
    } else if (styleType == ItemStyle.InputEdit) {
      resId = R.drawable.edit_interactive;
      attr = android.R.attr.state_focused;
    }

    backgrounds.addState(new int[]{attr}, context.getResources().getDrawable(resId));
    backgrounds.addState(StateSet.WILD_CARD, new ColorDrawable(baseColor));

    return backgrounds;
  }

  public static enum ItemStyle {
    NormalItem, SubItem, InputEdit
  }

  /**
   * Like wordBundle, options are merged after "type" and "item" and can override them.
   */
  public static Bundle wordItemBundle(WordItem item, Bundle options) {
    Bundle bundle = new Bundle();
    
    bundle.putSerializable("type", TranslationFragment.OpenMode.ITEM);
    bundle.putSerializable("item", item);
    
    if (options != null) bundle.putAll(options);
    
    return bundle;
  }
  
  public static interface Condition {
    public boolean check();
  }

  /**
   * Branches on the ordinal of the current market store. For ordinal 0 it shows a titled error and
   * returns when accounts are permitted but none exist, or when there is no network; otherwise it
   * restores with the found accounts. Ordinal 1 restores with null accounts and no prior checks.
   * Any other ordinal throws.
   */
  public static void restorePurchases(ActionBarActivity activity, boolean cancelable, LicenseNotifier.RestoreCallback callback) {
    int mode = MarketStore.current.ordinal();
    if (mode == 0) {
      AccountInfo accountInfo = app.util.AppUtils.getAccountInfo(activity);

      if (accountInfo.accountsPermitted && accountInfo.accounts.length == 0) {
        String sub = activity.getString(AppMode.Holder.INSTANCE.pick(
          R.string.restore_purchasing_no_account,
          R.string.restore_purchasing_no_account_standalone));

        AppUtils.showTitledMessage(activity, activity.getString(R.string.shdd_error), sub);

        return;
      }

      if (!app.util.AppUtils.isNetworkConnected(activity)) {
        String sub = activity.getString(AppMode.Holder.INSTANCE.pick(
          R.string.restore_purchasing_no_network_connection,
          R.string.restore_purchasing_no_network_connection_standalone));

        AppUtils.showTitledMessage(activity, activity.getString(R.string.shdd_error), sub);

        return;
      }

      LicenseNotifier.getInstance().restore(activity, false, accountInfo.accounts, cancelable, callback);
    } else if (mode == 1) {
      LicenseNotifier.getInstance().restore(activity, false, null, cancelable, callback);
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Brands that open the catalog log the buy intent and navigate there instead of buying.
   * Otherwise the brand's handleBuy gets the first chance, and the purchase flow starts only when
   * that returns false.
   */
  public static void buyProduct(ActionBarActivity activity, Product2 product) {
    if (BrandSpecs.getInstance().opensCatalogOnBuy()) {
      Analytics.Event.log(Analytics.Event.INITIATE_BUY_PRODUCT, product);
      AppUtils.navigate(null, activity, AppProduct.FIND_DICTIONARY_STATE, null);
    } else if (!BrandSpecs.getInstance().handleBuy(product, activity)) {
      // Products that belong to a parent are bought through the parent
      PurchaseFlow.start(activity, product.hasParent() ? product.parent : product);
    }
  }

  public static interface Transformer<T, R> {
    public R apply(T value);
  }

  /**
   * One shared list instance returned wherever an empty item list is needed.
   */
  @SuppressWarnings("unchecked")
  public static final LinkedList<?> emptyItems = new LinkedList<Object>();

  /**
   * Unchecked wrapper so that loadClass callers need no try block for a missing class.
   */
  static final class ClassLookupError extends Error {
    public static final long serialVersionUID = 1L;

    public ClassLookupError(Throwable copy) {
      super(copy);
    }
  }

  public static Class<?> loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new ClassLookupError(e);
    }
  }

  /**
   * Collects the values of declared fields whose type is primitive int; Integer fields are
   * skipped. getInt(null) reads static values, and fields that refuse access are skipped silently.
   */
  public static LinkedList<Integer> getIntConstants(Class componentClass) {
    LinkedList<Integer> list = new LinkedList<Integer>();

    for (Field field : componentClass.getDeclaredFields()) {
      if (field.getType() != int.class) continue;

      try {
        int value = field.getInt(null);
        list.add(value);
      } catch (IllegalAccessException e) {
        // Ignore...
      }
    }

    return list;
  }

  public static void startTranslationActivity(
    Activity activity, Bundle bundle
  ) {
    activity.startActivity(new Intent(activity, TranslationActivity.class).putExtras(bundle));
  }

  public static void startTranslationActivity(
    Activity activity, WordItem item
  ) {
    startTranslationActivity(activity, wordItemBundle(item));
  }
  
  /**
   * The nested "flags" bundle carries a title and the calling activity's class name, and it
   * reaches the translation screen beside "type" and "item".
   */
  public static void startTranslationActivityWithFlag(
    Activity activity, WordItem item, String flag
  ) {
    Bundle options = new Bundle();
    
    Bundle flags = new Bundle();
    flags.putString("flag_title", flag);
    flags.putString("flag_from", activity.getClass().getName());
    options.putBundle("flags", flags);
    
    startTranslationActivity(activity, Utils.wordItemBundle(item, options));
  }

  /**
   * Only FAVORITE and SPELLING set the message text; any other list type leaves the text as
   * inflated.
   */
  public static void showFavoriteToast(Activity activity, boolean isAdd, WordListManager.WordListType wordlistName) {
    LayoutInflater inflater = activity.getLayoutInflater();
    View layout = inflater.inflate(
        R.layout.toast_add_to_fav,
        (ViewGroup) activity.findViewById(R.id.toast_layout_root));

    ImageView image = (ImageView) layout.findViewById(R.id.image);
    image.setImageResource(R.drawable.icon_toast);
    TextView text = (TextView) layout.findViewById(R.id.text);

    switch (wordlistName) {
      case FAVORITE: {
        text.setText(isAdd ? R.string.word_added_to_fav : R.string.word_remove_from_fav);
        break;
      }

      case SPELLING: {
        text.setText(isAdd ? R.string.word_added_to_spell : R.string.word_remove_from_spell);
        break;
      }
    }

    Toast toast = new Toast(activity);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(layout);
    toast.show();

    // The Handler is bound to the calling thread's looper, so this must run on a thread that has
    // one. The ToastCanceler is run with the toast after 500 ms.
    new Handler().postDelayed(new ToastCanceler(toast), 500L);
  }

  /**
   * When the brand asks for it, sets both horizontal margins to the same dimension. The casts
   * require homeView to be an ImageView inside a FrameLayout.
   */
  public static void applyHomeMargin(
    View homeView,
    ActionBarActivity activity
  ) {
    if (BrandSpecs.getInstance().hasHomeMargin()) {
      ImageView imageView = (ImageView) homeView;
      FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) imageView.getLayoutParams());
      params.leftMargin = params.rightMargin = (int)activity.getResources().getDimension(R.dimen.actionbar_home_marginleft);
      imageView.setLayoutParams(params);
    }
  }

  /**
   * The closeQuietly overloads accept null and swallow any exception from close, so they can be
   * used in finally blocks without masking an earlier result.
   */
  public static void closeQuietly(Cursor cursor) {
    if (cursor == null) {
      return;
    }

    try {
      cursor.close();
    } catch (Exception e) {
      // Ignore...
    }
  }

  public static void closeQuietly(InputStream in) {
    if (in == null) {
      return;
    }

    try {
      in.close();
    } catch (Exception e) {
      // Ignore...
    }
  }

  public static void closeQuietly(Reader reader) {
    if (reader == null) {
      return;
    }

    try {
      reader.close();
    } catch (Exception e) {
      // Ignore...
    }
  }

  public static void closeQuietly(OutputStream out) {
    if (out == null) {
      return;
    }

    try {
      out.close();
    } catch (Exception e) {
      // Ignore...
    }
  }

  /**
   * The thread pool executor lets tasks run concurrently with other AsyncTasks.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static <Params, Progress, Result> void executeParallel(
      AsyncTask<Params, Progress, Result> task, Params... params
  ) {
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
  }

  /**
   * The serial executor runs tasks one at a time in submission order.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static <Params, Progress, Result> void executeSerial(
      AsyncTask<Params, Progress, Result> task, Params... params
  ) {
    task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
  }
}
