package com.torvibex.container.flashcard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import app.account.AccountManagerBase;
import app.catalog.AppUtils;
import app.catalog.importer.FileImporter;
import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.dialog.MessageDialog;
import app.dictionary.ui2.BrandSpecs;
import app.flashcard.ui.HomeItem;
import app.flashcard.ui.MainFragmentListener;
import app.flashcards.FlashcardTransferHandler;

import com.oup.elt.peu4e.R;
import com.torvibex.container.HelpItemsActivity;
import com.torvibex.container.SettingsFragment;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;

/**
 * The flashcards home menu: the brand's items (start the quiz, settings, how to make cards, ...), each
 * handed to the hosting activity's {@link FlashcardCallback} when clicked; its options import and export
 * a flashcard file and send the cards to the vocabulary trainer.
 */
public class FCMainFragment extends Fragment {

    /**
     * An activity hosting this fragment must implement this callback.
     */
    public interface FlashcardCallback {
        void onAction(HomeItem item);
    }

    public FlashcardCallback callback;
    public final FlashcardCallback itemListener = new MainFragmentListener(this);
    public LinearLayout itemsLayout;
    public ArrayList<SettingsFragment.SettingsItem> items = new ArrayList<>();
    public boolean itemsEnabled = true;
    // the file chooser's and the share screen's results come back through the activity (onActivityResult)
    public final FileImporter fileImporter = new FileImporter(new FlashcardTransferHandler());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        if (!(activity instanceof FlashcardCallback)) {
            throw new IllegalArgumentException("Parent activity of " + FCMainFragment.class.getCanonicalName()
                    + " must implement " + FlashcardCallback.class.getCanonicalName());
        }
        callback = (FlashcardCallback) activity;
        BrandSpecs.getInstance().onFragmentAttached(itemListener, activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        itemsLayout = new LinearLayout(inflater.getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(itemsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh(true);
        return scrollView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.flashcard_main, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.setGroupVisible(R.id.export_group,
                !LaunchApplication.instance.getDictionaryController().getTranslatorEngine().cardBoxes.isEmpty());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.import_cards) {
            fileImporter.chooseFile(getActivity());
        } else if (id == R.id.export_cards) {
            fileImporter.exportData(getActivity());
        } else if (id == R.id.export_vocabulary_trainer) {
            exportToTrainer((FCMainActivity) getActivity());
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fileImporter.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    /**
     * Asks a signed-in user to confirm the upload of the cards to the vocabulary trainer, others to sign in
     * first (or to read the user guide, where the brand has one); the activity hears the answer by the tag.
     */
    public static void exportToTrainer(FCMainActivity activity) {
        if (AccountManagerBase.instance.isLoggedIn(activity)) {
            AppUtils.showTaggedConfirmation(activity, activity.getString(R.string.vokabeltrainer_export_confirm),
                    DialogTag.TAG_FLASHCARDS_DIALOG_VOKABELTRAINER_EXPORT);
            return;
        }
        final MessageDialog.MessageArgs args = AppUtils.messageArgs(null, activity.getString(R.string.vokabeltrainer_signin));
        final ContainerDialog.DialogButton signIn = ContainerDialog.DialogButton.positiveText(activity.getString(R.string.vokabeltrainer_signin_button));
        if (HelpItemsActivity.pageFor(BrandSpecs.getInstance().getUserGuide()) != null) {
            args.setButtons(signIn, ContainerDialog.DialogButton.neutralRes(R.string.vokabeltrainer_user_guide), ContainerDialog.DialogButton.CANCEL);
        } else {
            args.setButtons(signIn, ContainerDialog.DialogButton.CANCEL);
        }
        AppUtils.showDialog(activity, args, DialogTag.TAG_FLASHCARDS_DIALOG_VOKABELTRAINER_SIGNIN, null);
    }

    /**
     * Updates the menu; with {@code rebuild} the items are made anew from the brand.
     */
    public void refresh(boolean rebuild) {
        if (itemsLayout == null) {
            return;
        }
        if (rebuild || items.isEmpty()) {
            itemsLayout.removeAllViews();
            items = BrandSpecs.getInstance().buildSettingsItems(itemsLayout.getContext(), itemsLayout, itemListener);
        }
        setItemsEnabled(itemsEnabled);
    }

    /**
     * Brings the menu back to its first state, as after the activity started.
     */
    public void reset() {
        itemsEnabled = true;
        refresh(true);
        if (getActivity() instanceof FCMainActivity) {
            BrandSpecs.getInstance().checkFlashcards((FCMainActivity) getActivity(), (FCMainActivity) getActivity());
        }
    }

    public void setItemsEnabled(boolean enabled) {
        itemsEnabled = enabled;
        for (SettingsFragment.SettingsItem item : items) {
            if (item.rootView != null) {
                item.rootView.setEnabled(enabled);
                item.rootView.setAlpha(enabled ? 1.0f : 0.5f);
            }
        }
    }

    /**
     * Hands a clicked item to the hosting activity, while the items are enabled.
     */
    public static void forwardCard(FCMainFragment fragment, HomeItem item) {
        if (fragment.itemsEnabled && fragment.callback != null) {
            fragment.callback.onAction(item);
        }
    }

    /**
     * Shows the brand's flashcards user guide.
     */
    public static void openUserGuide(FCMainActivity activity) {
        HelpItemsActivity.showPage(activity, HelpItemsActivity.pageFor(BrandSpecs.getInstance().getUserGuide()));
    }
}
