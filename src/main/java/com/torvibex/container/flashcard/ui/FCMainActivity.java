/*
 * Hosts the flashcard screen and coordinates its menu, settings and quiz fragments, its dialogs
 * and an optional upload task. AppUtils.twelveWordsMode picks the mode: when set, settings, quiz
 * and help panels are swapped into R.id.right_panel of this activity, and when clear they open as
 * separate activities or floating dialogs. Fragments placed in the panel are tagged with their
 * canonical class name, and isFragmentShown, isQuizFragmentShown and resetFragments find them by
 * that tag. Dialog results reach onDialogResult, either directly or forwarded from
 * onDialogButtonClick. uploadTask is set from the dialog handler or setLoadTask and is torn down
 * in onStop.
 */
package com.torvibex.container.flashcard.ui;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.catalog.AppUtils;
import app.account.AccountManagerBase;
import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.flashcards.FlashcardManager;
import app.flashcards.FlashcardStorage;
import app.flashcards.VocabularyUploadTask;
import app.trainer.sync.model.CardGroup;
import app.flashcard.ui.ExportResultTask;
import app.flashcard.ui.HomeItem;
import app.flashcard.ui.RefreshListener;
import app.dictionary.ui2.BrandSpecs;
import app.dialog2.DialogMessages;
import app.dialog2.IconsDialogFragment;
import app.dialog2.MessageDialogFragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.ChildDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.HashSet;

/**
 * Main Flashcard activity.
 */
public class FCMainActivity extends ChildDrawerActivity implements
        DrawerController.DrawerItemListener,
        FCMainFragment.FlashcardCallback,
        FCSettingsFragment.SelectionListener,
        ContainerDialog.ResultListener,
        FCSettingsFragment.StateListener, MessageDialogFragment.DialogClickListener {

// ------------------------------ FIELDS ------------------------------

    public FCMainFragment menuFragment;
    /**
     * Stays null in single-pane mode until the quiz is opened, and can also be null after a
     * restore when no quiz fragment was found under its tag.
     */
    public FCQuizFragment quizFragment;
    public FCSettingsFragment settingsFragment;

    // running upload task, kept to be cancelled in onStop
    public VocabularyUploadTask uploadTask;

// -------------------------- INSTANCE METHODS --------------------------

    public final FCQuizFragment findOrCreateQuizFragment() {
        if (quizFragment == null) {
            quizFragment = new FCQuizFragment();
        }
        return quizFragment;
    }

    /**
     * On restore, reuses the fragment the manager kept under the class-name tag, so a recreated
     * activity does not add a second settings fragment. A new instance is created only when the
     * field is null and no tagged fragment exists.
     */
    public final FCSettingsFragment findOrCreateSettingsFragment(Bundle savedInstanceState) {
        if (settingsFragment == null) {
            if (savedInstanceState != null) {
                settingsFragment = (FCSettingsFragment) getSupportFragmentManager().findFragmentByTag(FCSettingsFragment.class.getCanonicalName());
            }
            if (settingsFragment == null) {
                settingsFragment = new FCSettingsFragment();
            }
        }
        return settingsFragment;
    }

    /**
     * Looks the fragment up by its class's canonical name, so it finds only fragments added under
     * that tag, not by instance identity.
     */
    public final boolean isFragmentShown(Fragment fragment) {
        return getSupportFragmentManager().findFragmentByTag(fragment.getClass().getCanonicalName()) != null;
    }

// ------------------------ INTERFACE METHODS ------------------------


// --------------------- Interface DrawerItemListener ---------------------

    @Override
    public AppProduct getItemType() {
        return AppProduct.FLASHCARD;
    }

// --------------------- Interface ResultListener ---------------------

    @Override
    public void onDialogResult(DialogTag tag, int result, Bundle data) {
        // Any result other than positive ends here. The neutral button opens the user guide, but
        // only for the trainer sign-in dialog.
        if (result != DialogInterface.BUTTON_POSITIVE) {
            if (result == DialogInterface.BUTTON_NEUTRAL && DialogTag.TAG_FLASHCARDS_DIALOG_VOKABELTRAINER_SIGNIN == tag) {
                FCMainFragment.openUserGuide(this);
            }
            return;
        }

        // The tag's ordinal is matched against fixed positions, so reordering the DialogTag
        // constants changes which branch runs.
        switch (tag.ordinal()) {
            case 15:
                finish();
                break;

            case 16: {
                // remove all card boxes and mark them as unavailable
                FlashcardManager storage = LaunchApplication.instance.getDictionaryController().getTranslatorEngine();
                // Box ids are collected before the list is cleared, because after clear() there is
                // nothing left to report as unavailable. The cleared state is saved first, then
                // listeners are notified.
                HashSet<Long> boxIds = storage.collectBoxIds(new HashSet<>());
                storage.cardBoxes.clear();
                storage.save();
                FlashcardManager.notifyAvailability(boxIds, storage.product,
                        FlashcardStorage.Availability.UNAVAILABLE);
                resetFragments();
                break;
            }

            case 18:
                showPanel(settingsFragment);
                break;

            case 19: {
                // Always builds a fresh quiz fragment and replaces the panel, unlike showPanel,
                // which does nothing when a fragment with the same tag is already shown.
                quizFragment = new FCQuizFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.right_panel, quizFragment, quizFragment.getClass().getCanonicalName());
                transaction.commit();
                break;
            }

            case 20:
                AccountManagerBase.instance.createDefaultDialog(this).show();
                break;

            case 21:
                // Without a network connection only a toast is shown and no task starts.
                if (!app.util.AppUtils.isNetworkAvailable()) {
                    Toast.makeText(LaunchApplication.instance, R.string.ivs_check_connection,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Kept in uploadTask so onStop can cancel it. Running on the thread pool
                    // executor lets it run in parallel instead of on the serial default executor.
                    uploadTask = new ExportResultTask(this, this);
                    uploadTask
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;

            case 22: {
                String trainerPackageName = "com.example.vocabtrainer";

                Intent launchIntent = getPackageManager()
                        .getLaunchIntentForPackage(trainerPackageName);
                // If the trainer package is installed, it is launched in a new task. A null launch
                // intent means it is absent, so its store page is opened instead.
                if (launchIntent != null) {
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                } else {
                    app.util.AppUtils.openStorePage(this, trainerPackageName);
                }
                break;
            }

            case 23:
                showReasonDialog(DialogMessages.DialogReason.HOW_MAKE_CARDS);
                break;

            case 24:
                showImportDialog();
                break;

            default:
                break;
        }
    }

// --------------------- Interface FlashcardCallback ---------------------

    @Override
    public void onCardGroupSelected(CardGroup cardGroup) {
        FCDetailSettingsActivity.launch(this, cardGroup.localId);
    }

// --------------------- Interface DialogClickListener ---------------------

    @Override
    public void onDialogButtonClick(MessageDialogFragment dialog, DialogMessages.DialogButton button) {
        // Buttons are disabled first so repeated taps cannot trigger the action twice while it
        // runs.
        dialog.setButtonsEnabled(false);
        // Only buttons whose type equals 250 are handled; any other button just leaves the
        // dialog's buttons disabled.
        if (250 == button.type) {
            final DialogMessages.DialogReason reason = dialog.messages.type;
            // HOW_MAKE_CARDS and NO_CARDS_ADDED close the activity through the else branch. Other
            // reasons are handled by the nested checks, and reasons not listed there do nothing.
            if (DialogMessages.DialogReason.HOW_MAKE_CARDS != reason && DialogMessages.DialogReason.NO_CARDS_ADDED != reason) {
                if (DialogMessages.DialogReason.CANT_START_QUIZ == reason) {
                    if (AppUtils.twelveWordsMode) {
                        showPanel(settingsFragment);
                    } else {
                        FCSettingsActivity.launch(this);
                    }
                } else if (DialogMessages.DialogReason.FORCE_STOP_QUIZ == reason || DialogMessages.DialogReason.DELETE_ALL_CARDS == reason) {
                    // The confirmation is replayed through onDialogResult as a positive result
                    // with null data, so it follows the same path as a direct dialog answer.
                    // Nothing happens when the message carries no DialogTag.
                    Object tag = dialog.messages.tag;
                    if (tag instanceof DialogTag) {
                        onDialogResult((DialogTag) tag, DialogInterface.BUTTON_POSITIVE, null);
                    }
                }
            } else {
                finish();
            }
        }
    }

// --------------------- Interface SelectionListener ---------------------

    @Override
    public void onSelectionModeChanged(FCSettingsFragment.SelectionMode mode) {
        // Menu items are enabled only in NORMAL mode and disabled in every other selection mode.
        menuFragment.setItemsEnabled(mode.equals(FCSettingsFragment.SelectionMode.NORMAL));
    }

// --------------------- Interface StateListener ---------------------

    @Override
    public void onCardsEmpty() {
        resetFragments();
    }

    /**
     * Called when the quiz ended because its last card box was deleted.
     */
    public void onQuizCompleted() {
        resetFragments();
    }

// -------------------------- OTHER METHODS --------------------------

    public final boolean isQuizFragmentShown() {
        // The null check comes first because quizFragment may be null after a restore or in
        // single-pane mode.
        return quizFragment != null &&
                getSupportFragmentManager().findFragmentByTag(quizFragment.getClass().getCanonicalName()) != null;
    }

    public final void showFragment(Fragment fragment, String tag) {
        // Checks only the class-name tag, so a fragment added under a different tag is not seen as
        // already shown.
        if (isFragmentShown(fragment)) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.right_panel, fragment, tag);
        transaction.commit();
    }

    public final void showPanel(Fragment fragment) {
        showFragment(fragment, fragment.getClass().getCanonicalName());
    }

    /**
     * Shows dialog for the given tag.
     *
     * @param dialogTag dialog to show
     */
    public final void showDialog(DialogTag dialogTag) {
        BrandSpecs.getInstance().showDialogTag(this, dialogTag);
    }

    public final void showImportDialog() {
        // In twelveWordsMode the dialog fragment is embedded in the right panel like any other
        // panel; otherwise it floats over the activity.
        DialogFragment importCardsDialog = new IconsDialogFragment();
        if (AppUtils.twelveWordsMode) {
            showFragment(importCardsDialog, IconsDialogFragment.class.getCanonicalName());
        } else {
            importCardsDialog.show(getSupportFragmentManager(), IconsDialogFragment.class.getCanonicalName());
        }
    }

    public void showReasonDialog(DialogMessages.DialogReason reason) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        // The reason's config is applied with a null second argument. The fragment is then tagged
        // with the reason's name, not its class name.
        AppUtils.buildDialogConfig(reason, null).applyTo(fragment);
        if (AppUtils.twelveWordsMode) {
            showFragment(fragment, reason.toString());
        } else {
            fragment.show(getSupportFragmentManager(), reason.toString());
        }
    }

// ////////////////
// listener methods
// ////////////////

    /**
     * Refresh settings fragment.
     */
    public void refreshSettingsFragment() {
        // Does nothing in single-pane mode. If settings are already visible, only their cards are
        // reloaded; otherwise the fragment is found or created from the intent extras and shown.
        if (AppUtils.twelveWordsMode) {
            if (settingsFragment != null && isFragmentShown(settingsFragment)) {
                settingsFragment.refreshCards();
            } else {
                settingsFragment = findOrCreateSettingsFragment(getIntent().getExtras());
                showPanel(settingsFragment);
            }
        }
    }

    /**
     * Removes the detail panels and checks flashcards again, or resets the menu in single pane mode.
     **/
    public void resetFragments() {
        // In twelveWordsMode, only panels currently found by tag are removed, and each removal
        // uses a separate transaction. checkFlashcards then decides what to show next. In
        // single-pane mode only the menu is reset.
        if (AppUtils.twelveWordsMode) {
            if (getSupportFragmentManager().findFragmentByTag(FCSettingsFragment.class.getCanonicalName()) != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Removes the instance held in the field, which is assumed to be the one
                // registered under the settings tag.
                transaction.remove(settingsFragment);
                transaction.commit();
            }
            if (getSupportFragmentManager().findFragmentByTag(FCQuizFragment.class.getCanonicalName()) != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(quizFragment);
                transaction.commit();
            }
            BrandSpecs.getInstance().checkFlashcards(this, this);
        } else {
            menuFragment.reset();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called first so the base activity still receives every result.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 42:
                if (settingsFragment != null) {
                    settingsFragment.refreshCards();
                }
                break;

            case 4242:
                // fall through
            case 1:
                // For request codes 4242 and 1, fragments are reset only when no card boxes
                // remain; otherwise nothing changes.
                if (!LaunchApplication.instance.getDictionaryController().getTranslatorEngine().cardBoxes.isEmpty()) {
                    break;
                }
                resetFragments();
                break;
            case 1122:
                // fall through
            case 666:
                // Request codes 1122 and 666 are passed to the menu fragment, which handles those
                // results.
                menuFragment.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while an embedded quiz is in progress; the stop-quiz dialog is
        // shown instead. Returning true consumes the key, so the activity does not close.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isQuizFragmentShown() && FCQuizFragment.FragmentState.IN_PROGRESS == quizFragment.getState()) {
            showDialog(DialogTag.TAG_FLASHCARDS_DIALOG_STOP_QUIZ_BACK_PRESSED);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only for configuration changes the activity handles itself, without being
        // recreated, so the spacer weights must be applied again here.
        super.onConfigurationChanged(newConfig);

        AppUtils
                .applyPanelWeights(
                        this,
                        AppUtils.twelveWordsMode ? R.dimen.left_right_spacer_weight_twopanes
                                : R.dimen.left_right_spacer_weight_center);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The string is built but not stored or logged anywhere.
        StringBuilder logString = new StringBuilder();
        logString.append(hashCode());
        logString.append("|\tFCMainActivity.onCreate ; savedInstanceState : ");
        logString.append(String.valueOf(savedInstanceState != null));
        logString.toString();

        // Create menu and detail containers
        View rootView = getLayoutInflater().inflate(R.layout.mdrawer_layout,
                null);
        // The layout chosen by twelveWordsMode is inflated into the drawer's content frame, and
        // attachToRoot is true, before the root becomes the content view.
        getLayoutInflater().inflate(
                AppUtils.twelveWordsMode
                        ? R.layout.mflashcard_main_activity_twopanes
                        : R.layout.mflashcard_main_activity,
                (ViewGroup) rootView.findViewById(R.id.content_frame),
                true);

        setContentView(rootView);

        // set custom dictionary logo if the brand does not have one in drawable
        BrandSpecs specs = BrandSpecs.getInstance();
        if (!specs.hasBrandLogo(this)) {
            getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().resolveIconResId(getResources(), getPackageName()));
        }

        AppUtils
                .applyPanelWeights(
                        this,
                        AppUtils.twelveWordsMode ? R.dimen.left_right_spacer_weight_twopanes
                                : R.dimen.left_right_spacer_weight_center);

        // The menu fragment comes from the inflated layout by id, so it exists after
        // setContentView in both modes.
        menuFragment = (FCMainFragment) getSupportFragmentManager().findFragmentById(R.id.flashcard_menu_fragment);

        // Called directly so the action bar icon and drawer refresh listener are set up at
        // creation, not only when the drawer opens.
        onDrawerOpened2(rootView);

        // check if it started from import file
        if (getIntent()
                .hasExtra("import_Need_Launch")
                && getIntent()
                .getBooleanExtra("import_Need_Launch", false)) {
            FCMainFragment.openUserGuide(this);
        }

        // Settings and quiz fragments are prepared only in twelveWordsMode and only when the brand
        // reports flashcards as available.
        if (!AppUtils.twelveWordsMode) {
            return;
        }

        if (!BrandSpecs.getInstance().hasFlashcardsAvailable()) {
            return;
        }

        settingsFragment = findOrCreateSettingsFragment(savedInstanceState);
        if (quizFragment == null) {
            // On restore, the quiz fragment is taken from the manager by tag and may be null. On
            // first launch a new one is created but not shown.
            quizFragment = savedInstanceState != null
                    ? (FCQuizFragment) getSupportFragmentManager().findFragmentByTag(FCQuizFragment.class.getCanonicalName())
                    : findOrCreateQuizFragment();
        }

        // The brand's initial dialog is shown only on a fresh start, not after recreation.
        if (null == savedInstanceState) {
            showDialog(BrandSpecs.getInstance().getInitialDialogTag());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (uploadTask != null) {
            // The task's activity reference is cleared before cancelling, and its progress dialog
            // is dismissed. The field is then nulled, so a later onStop skips this block.
            uploadTask.activity = null;
            uploadTask.progressDialog.dismiss();
            uploadTask.cancel(true);
            uploadTask = null;
        }
    }

    @Override
    public void onDrawerOpened2(View view) {
        super.onDrawerOpened2(view);

        // A child activity only gets the product icon when the brand has no logo. Otherwise, once
        // a settings fragment exists, a RefreshListener is installed on the drawer state.
        if (isChildActivity()) {
            // set custom dictionary logo if the brand does not have one in drawable
            if (!BrandSpecs.getInstance().hasBrandLogo(this)) {
                getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getIconResId());
            }
        } else if (settingsFragment != null) {
            getDrawerState().stateListener = new RefreshListener(this);
        }
    }

    @Override
    public void onAction(HomeItem item) {
        // If handleNavigation reports that it handled the action, the item itself is ignored.
        if (handleNavigation()) {
            return;
        }

        // Like onDialogResult, this matches on the HomeItem ordinal, so the branches depend on the
        // order of the enum constants.
        switch (item.ordinal()) {
            case 3:
                // Stops early when the brand does not allow settings. In twelveWordsMode, a
                // running quiz must first be confirmed stopped through a dialog.
                if (!BrandSpecs.getInstance().canOpenSettings(this)) {
                    return;
                }

                if (!AppUtils.twelveWordsMode) {
                    FCSettingsActivity.launch(this);
                } else {
                    if (isQuizFragmentShown() && quizFragment.getState() == FCQuizFragment.FragmentState.IN_PROGRESS) {
                        showDialog(DialogTag.TAG_FLASHCARDS_DIALOG_STOP_QUIZ_SHOW_SETTINGS);
                    } else {
                        showPanel(settingsFragment);
                    }
                }
                break;
            case 4:
                // show what to do dialog
                if (AppUtils.twelveWordsMode && isQuizFragmentShown() && quizFragment.getState() == FCQuizFragment.FragmentState.IN_PROGRESS) {
                    showDialog(DialogTag.TAG_FLASHCARDS_DIALOG_STOP_QUIZ_SHOW_HOW_MAKE_CARD);
                    return;
                }
                showReasonDialog(DialogMessages.DialogReason.HOW_MAKE_CARDS);
                break;
            case 1:
                // A quiz that is already shown is restarted with a fresh fragment unless it is
                // still in progress, in which case the user must confirm. If no quiz is shown, the
                // existing instance is reused or a new one is created.
                if (!BrandSpecs.getInstance().canStartQuiz(this)) {
                    return;
                }

                if (!AppUtils.twelveWordsMode) {
                    FCQuizActivity.launch(this);
                } else {
                    if (isQuizFragmentShown()) {
                        if (FCQuizFragment.FragmentState.IN_PROGRESS == quizFragment.getState()) {
                            showDialog(DialogTag.TAG_FLASHCARDS_DIALOG_STOP_QUIZ_FOR_RESTART);
                        } else {
                            quizFragment = new FCQuizFragment();
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.right_panel, quizFragment, quizFragment.getClass().getCanonicalName());
                            transaction.commit();
                        }
                    } else {
                        if (quizFragment == null) {
                            quizFragment = new FCQuizFragment();
                        }
                        showPanel(quizFragment);
                    }
                }
                break;
            case 2:
                // show delete all dialog
                BrandSpecs.getInstance().showWarningDialog(this, DialogTag.TAG_FLASHCARDS_DIALOG_DELETE_ALL);
                break;
            case 5:
                // The same stop-quiz guard is used as for the help item; otherwise the import
                // dialog opens directly.
                if (AppUtils.twelveWordsMode && isQuizFragmentShown() && quizFragment.getState() == FCQuizFragment.FragmentState.IN_PROGRESS) {
                    showDialog(DialogTag.TAG_FLASHCARDS_DIALOG_STOP_QUIZ_SHOW_ICONS_HELP);
                    return;
                }
                showImportDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public ActionBarActivity.ScreenType getScreenType() {
        return ActionBarActivity.ScreenType.FLASHCARDS;
    }

    /**
     * Static accessor that returns the activity's field and may return null.
     */
    public static FCSettingsFragment getSettingsFragment(FCMainActivity activity) {
        return activity.settingsFragment;
    }

    @TargetApi(11)
    public void updateSettingsView() {
        if (settingsFragment != null) {
            settingsFragment.refreshCards();
        }
    }

    /**
     * Stores the task so onStop can cancel it, then returns the same instance.
     */
    public static VocabularyUploadTask setLoadTask(FCMainActivity activity,
                                                   VocabularyUploadTask vocabularyLoaderTask) {
        activity.uploadTask = vocabularyLoaderTask;
        return activity.uploadTask;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button gets the same in-progress quiz guard as the back key, but only when this
        // is a child activity.
        if (android.R.id.home == item.getItemId() && isChildActivity() && isQuizFragmentShown()
                && FCQuizFragment.FragmentState.IN_PROGRESS == quizFragment.getState()) {
            showDialog(DialogTag.TAG_FLASHCARDS_DIALOG_STOP_QUIZ_BACK_PRESSED);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
