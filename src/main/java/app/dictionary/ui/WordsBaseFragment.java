/*
 * Abstract base for word-list fragments. It wraps the list view in a SelectionHelper, registers a
 * settings receiver and a download listener, and sends item actions to the activity's
 * DictionaryController. Lifecycle order matters: onAttach stores the WordsActivity, onCreateView
 * creates listHelper, and onResume runs setUpSettings on the first resume. Later resumes rebind
 * the adapter while keeping the saved list state. The refreshPending flag is set through
 * SettingsReceiver2 and consumed in refreshOnResume. Subclasses supply the layout, key handling,
 * word display, mode updates, direction selection and search view.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.dictionary.ui2.BrandSpecs;
import app.html.AdditionalListLink;
import app.dictionary.DictionaryController;
import app.dictionary.ItemActionListener;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.ItemViewHolder;
import app.dictionary.view.SelectionHelper;
import app.catalog.ActivityResultHandler;
import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.LicenseNotifier;
import app.catalog.ThemeSelector;
import app.account.AccountManagerBase;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.FeatureFlag;
import app.drawer.DrawerController;
import app.core.license.trial.LicenseManager;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.WordItem;

import app.download2.DownloadListener;
import app.download2.DownloadResult;
import app.download2.DownloadStatus;

import java.util.Calendar;

abstract public class WordsBaseFragment extends androidx.fragment.app.Fragment
        implements ItemActionListener, DownloadListener, DictionaryController.WordListener {

    public WordsActivity activity;
    public SelectionHelper listHelper;
    public BroadcastReceiver settingsReceiver;
    /**
     * Set from setUpSettings' return value on the first resume. Once it is true, later resumes
     * only rebind the adapter.
     */
    public boolean initialized;
    /**
     * Set through setPendingRefresh when a watched setting changes, and cleared in
     * refreshOnResume.
     */
    public boolean refreshPending;
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper.
     */
    public final Handler handler = new Handler();

    public int getLayoutMode() {
        // Choice mode for the list: 1 in twelveWordsMode, 0 otherwise.
        return AppUtils.twelveWordsMode ? 1 : 0;
    }

    public void configureList() {
        listHelper.setChoiceMode(getLayoutMode());
        final TranslationFragment tf = activity.translationFragment;
        // Only when the activity has a translation pane does this fragment become its selection
        // callback.
        if (tf != null) {
            tf.setCallbacks(new ItemSelectionCallback(this));
        }
    }

    public boolean setUpSettings() {
        configureList();
        // Each call creates and registers a new receiver. The list text size is always watched,
        // but highlight only when there is no translation fragment. Returning true lets onResume
        // store the result in initialized.
        settingsReceiver = new SettingsReceiver2(this);
        AppUtils.registerLocalReceiver(settingsReceiver, "settings_list_text_size");
        if (activity.translationFragment == null) {
            AppUtils.registerLocalReceiver(settingsReceiver, "settings_highlight");
        }
        BaseDownloadManager.getInstance().downloader.addListener(this);
        return true;
    }

    public void refreshOnResume() {
        // The flag is cleared whether or not the list is visible. A change made while the list was
        // hidden is therefore not replayed on a later resume.
        if (refreshPending) {
            refreshPending = false;
            if (listHelper.view.getVisibility() == View.VISIBLE && getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
        // A pending OPEN_PATH drawer action is consumed here. The fragment mode is updated first,
        // then the link held as the pending pair's second element is opened.
        if (DrawerController.PendingAction.isPending(DrawerController.PendingAction.OPEN_PATH)) {
            updateFragmentMode();
            onItemReady((AdditionalListLink) DrawerController.PendingAction.consumePending().second);
        }
        // With a translation pane, this fragment becomes the controller's word listener on every
        // resume.
        if (activity.translationFragment != null) {
            activity.product.wordListener = this;
        }
    }

    public void refreshOptions() {
        final ThemeSelector selector = BrandSpecs.getInstance().getThemeSelector();
        // Without a theme selector, the list keeps its current styling.
        if (selector == null) {
            return;
        }

        selector.applyTheme(true, listHelper.view);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host must be a WordsActivity, or this cast throws.
        this.activity = (WordsActivity) activity;
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in setUpSettings.
        if (settingsReceiver != null) {
            AppUtils.unregisterLocalReceiver(settingsReceiver);
            settingsReceiver = null;
        }
        BaseDownloadManager.getInstance().downloader.removeListener(this);
        if (this.activity != null) {
            final DictionaryController controller = activity.product;
            // The listener is cleared only if it still points at this fragment, so a newer
            // fragment's registration survives.
            if (controller != null && controller.wordListener == this) {
                controller.wordListener = null;
            }
        }
        super.onDestroy();

        if(Catalog.getInstance().hasAccount()) {
            AccountManagerBase.instance.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume performs setup. Later resumes reattach the same adapter, saving the
        // list state before and restoring it after.
        if (!initialized) {
            initialized = setUpSettings();
        } else {
            final Parcelable state = listHelper.saveState();
            listHelper.setAdapter((BaseWordAdapter) listHelper.getAdapter());
            listHelper.restoreState(state);
        }
        refreshOnResume();
        // A trial message is shown on every resume while the trial is active or after it has
        // expired. For example, a trial flag of "7" inserts the day plural for 7 into the message
        // body. A non-numeric flag throws NumberFormatException.
        if (LicenseManager.instance.isTrialActive()) {
            final int dayCount = Integer.parseInt(FeatureFlag.getTrial(LaunchApplication.getCurrentProduct()));
            final String goodTitle = getString(R.string.trial_good_message_title);
            final String goodMessage = activity.getString(R.string.trial_good_message_body,
                    getResources().getQuantityString(R.plurals.quantityOfDay, dayCount, dayCount));
            AppUtils.showTitledMessage(activity, goodTitle, goodMessage);
        } else if (LicenseManager.instance.isTrialExpired()) {
            final Calendar endTime = LicenseManager.instance.getTrialEndDate();
            // The month name is taken from R.array.month, indexed by Calendar.MONTH, which runs
            // from 0 for January.
            final Resources r = activity.getResources();
            AppUtils.showTitledMessage((FragmentActivity) activity, getString(R.string.trial_good_message_title), (CharSequence) getString(R.string.trial_is_get,
                    endTime.get(Calendar.DAY_OF_MONTH),
                    r.getStringArray(R.array.month)[endTime.get(Calendar.MONTH)],
                    endTime.get(Calendar.YEAR)));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshOptions();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onEvent(final DownloadStatus job, final DownloadListener.EventType event) {

        // The "base" extra is read for every event. It is cast and dereferenced only after a
        // successful STATE event, so such tasks must carry a ComponentItem.
        final ComponentItem item = (ComponentItem) job.task.extras.get("base");

        if (event == DownloadListener.EventType.STATE && job.result == DownloadResult.SUCCESSFULL
                && (item.isOfType(ComponentItem.ComponentType.SOUND, ComponentItem.ComponentType.PICT))) {
            // Sounds and pictures are reloaded only once the whole job has completed. The adapter
            // is redrawn on each successful sound or picture state event.
            if (job.isCompleted()) {
                activity.product.loadSounds();
                activity.product.loadPictures();
            }
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    public boolean handleActivityResult(final ActionBarActivity activity, final int requestCode,
                                        final int resultCode, final Intent data) {
        boolean handled = false;
        // An unfinished license restore task sees every result first, whether or not the shared
        // handler handles it.
        final LicenseNotifier.RestoreTask restoreTask = LicenseNotifier.getInstance().currentTask;
        if (restoreTask != null && !restoreTask.completed) {
            restoreTask.onActivityResult(requestCode, resultCode, data);
        }
        final ActivityResultHandler resultHandler = ActivityResultHandler.getInstance();
        handled |= resultHandler.handleResult(activity, requestCode, resultCode, data);
        // Request 555 with result 42 re-runs setUpSettings. Because that call returns true, the
        // result counts as handled.
        if (requestCode == 555) {
            if (resultCode == 42) {
                return handled | setUpSettings();
            }
        }
        return handled;
    }

    public BaseWordAdapter getAdapter() {
        return (BaseWordAdapter) listHelper.getAdapter();
    }

    public WordItem getWordItem(
            final int position,
            final boolean swipe,
            final boolean add,
            final boolean updateQueryText) {
        return getWordItem(position, swipe, add, updateQueryText, null);
    }

    public WordItem getWordItem(
            final int position,
            final boolean swipe,
            final boolean add,
            final boolean updateQueryText,
            final WordItem.WordItemTransform transform) {
        // add selects the row only for items not in the dictionary, tested after the optional
        // transform. swipe selects the row and moves the selection even when no item is at that
        // position. updateQueryText passes the item on, which may be null.
        WordItem item = (WordItem) listHelper.getItemAt(position);
        if (item != null) {
            if (transform != null) {
                item = transform.apply(item);
            }
            if (add && !item.isInDictionary()) {
                listHelper.setSelected(position, true);
            }
        }
        if (swipe) {
            listHelper.setSelected(position, true);
            listHelper.moveSelection(position);
        }

        if (updateQueryText) {
            showWordIfNeeded(item, swipe);
        }
        return item;
    }

    public void showWordIfNeeded(
            final WordItem item,
            final boolean fromHistory) {
        // showWord runs only with a translation pane, and only for items not in the dictionary. It
        // is always called with clear set to false.
        if (activity.translationFragment != null && item != null) {
            if (!item.isInDictionary()) {
                showWord(item, false);
            }
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle dummy) {
        final View view = inflater.inflate(getLayoutResId(), container, false);
        // listHelper exists only after this runs, and most methods here depend on it.
        listHelper = SelectionHelper.wrap(view.findViewById(R.id.list));
        return view;
    }

    public abstract int getLayoutResId();

    public abstract boolean onKeyPressed(int code, KeyEvent event);

    public abstract void showWord(WordItem item, boolean clear);

    @Override
    public void onViewCreated(final View dummy, final Bundle dummy2) {
        refreshOptions();
    }

    public void onQueryChanged(final CharSequence query, final boolean textBased) {
    }

    public boolean hasWildcard(final String query) {
        // True when the query contains ? or *, for example "c?t" or "cat*". A null query throws.
        return query.contains("?") || query.contains("*");
    }

    public abstract void updateFragmentMode();

    public abstract void onDirectionSelected(MenuItem item);

    public abstract View getSearchView();

    public void onWordOpened(final WordItem item) {
    }

    @Override
    public void onWordSelected(final WordItem item) {
    }

    @Override
    public void onAction(final ItemViewHolder view, final WordItem item) {
        // The word click runs on the handler's looper after the current message, not inside this
        // call.
        handler.post(new ShowWordRunnable(this, item));
    }

    @Override
    public boolean onWordFound(final WordItem item, final String query) {
        return true;
    }

    public static class WordHolder {
        public WordItem item;
    }

    /**
     * Static setter used by SettingsReceiver2. It returns the value it stored.
     */
    public static boolean setPendingRefresh(final WordsBaseFragment owner, final boolean pendingRefresh) {
        owner.refreshPending = pendingRefresh;
        return pendingRefresh;
    }
}
