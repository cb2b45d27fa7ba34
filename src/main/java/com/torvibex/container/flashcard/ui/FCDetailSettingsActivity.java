/*
 * Shows the cards of one existing flashcard box in a CardListFragment opened in DETAIL_SETTINGS
 * mode. On first creation the box id comes from the launching intent; after recreation it comes
 * from the saved state, which onSaveInstanceState writes. An id that the translator engine cannot
 * resolve stops creation with an exception. onDialogResult carries out a confirmed card removal:
 * the card leaves both the box and the fragment's adapter, storage is saved, and a box left
 * without cards is deleted and the screen closes. launch starts the activity for a result with
 * request code 42.
 */
package com.torvibex.container.flashcard.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import app.catalog.AppUtils;
import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.trainer.sync.model.CardGroup;
import app.trainer.sync.model.FlashCard;
import app.flashcard.quiz.QuizCard;
import app.flashcard.ui.CardListFragment;
import app.dictionary.ui2.BrandSpecs;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

/**
 * Activity for displaying of flashcard box settings in a separate screen.
 */
public class FCDetailSettingsActivity extends ActionBarActivity implements ContainerDialog.ResultListener {

// ------------------------------ FIELDS ------------------------------

    public CardGroup flashcardBox;
    /**
     * Either restored from the FragmentManager or created in onCreate. onDialogResult reaches into
     * its cardItems, box, cardAdapter and selectAllItem directly.
     */
    public CardListFragment settingsFragment;

// ------------------------ INTERFACE METHODS ------------------------


// --------------------- Interface ResultListener ---------------------

    @Override
    public void onDialogResult(DialogTag tag, int result, Bundle data) {
        // card removal confirmed
        if (tag.ordinal() == 10 && result == DialogInterface.BUTTON_POSITIVE) {
            // The result bundle must carry the QuizCard under QUIZ_CARD. indexOf then finds it in
            // the fragment's list through QuizCard equality.
            final QuizCard quizCard = (QuizCard) data.getSerializable("QUIZ_CARD");

            // A card that is no longer in the fragment's list is ignored, so nothing is removed or
            // saved for it.
            int position = settingsFragment.cardItems.indexOf(quizCard);
            if (position >= 0) {

                final FlashCard card = quizCard.card;
                // The underlying FlashCard is marked not ever enabled and dropped from the box's
                // card list, while its QuizCard wrapper is removed from the adapter and has its
                // listeners cleared.
                card.everEnabled = false;
                settingsFragment.box.cards.remove(card);
                settingsFragment.cardAdapter.remove(quizCard);
                quizCard.clearListeners();

                // When cardItems has become empty, the whole box is removed by its localId and
                // storage is saved before the host activity finishes. For example, deleting the
                // only card in a box removes the box and closes this screen.
                if (settingsFragment.cardItems.isEmpty()) {
                    LaunchApplication.instance.getDictionaryController().getTranslatorEngine().removeBox(settingsFragment.box
                            .localId);
                    LaunchApplication.instance.getDictionaryController().getTranslatorEngine().save();
                    settingsFragment.getActivity().finish();
                } else {
                    // If cards remain, storage is saved and the select-all menu item is refreshed
                    // with the negation of areAllCardsSelected.
                    LaunchApplication.instance.getDictionaryController().getTranslatorEngine().save();

                    FCSettingsFragment.updateSelectAllItem(settingsFragment.selectAllItem, !settingsFragment.areAllCardsSelected());
                }
            }
        }
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    public ActionBarActivity.ScreenType getScreenType() {
        return ActionBarActivity.ScreenType.FLASHCARDS;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        // set custom dictionary logo if the brand does not have one in drawable
        BrandSpecs specs = BrandSpecs.getInstance();
        if (!specs.hasBrandLogo(this)) {
            getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().resolveIconResId(getResources(), getPackageName()));
        }
        getSupportActionBar().setTitle(R.string.translation_select_flashcard);

        final Intent intent = getIntent();

        // Example: launch(activity, 7) puts 7 in the intent; after a rotation, onSaveInstanceState
        // has stored 7 under CURRENT_FLASHCARD_BOX_ID, so the same box is reloaded. A missing key
        // yields -1.
        long boxId = savedInstanceState != null
                ? savedInstanceState.getLong("CURRENT_FLASHCARD_BOX_ID", -1L)
                : intent.getLongExtra("INITIAL_FLASHCARD_BOX_ID", -1L);

        flashcardBox = LaunchApplication.instance.getDictionaryController().getTranslatorEngine().findBox(boxId);

        // findBox returned null for the id, including the -1 default. Creation fails here, before
        // any layout or fragment is set up.
        if (flashcardBox == null) {
            throw new IllegalArgumentException("Intent for "
                    + FCDetailSettingsActivity.class.getCanonicalName()
                    + " must contains " + CardGroup.class.getCanonicalName());
        }

        setContentView(getLayoutInflater().inflate(R.layout.mflashcard_detail_settings_activity, null));

        AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);

        // Same restore-or-create logic as the adding screen. A fragment restored by tag keeps its
        // original arguments.
        if (settingsFragment == null) {
            if (savedInstanceState != null) {
                settingsFragment = (CardListFragment) getSupportFragmentManager().findFragmentByTag(CardListFragment.class.getCanonicalName());
            }
            StringBuilder builder;
            if (settingsFragment == null) {
                CardListFragment fragment = new CardListFragment();
                Bundle arguments = new Bundle();
                // The fragment receives the resolved box's localId, not the raw intent value,
                // together with DETAIL_SETTINGS mode.
                arguments.putLong("INITIAL_FLASHCARD_BOX_ID", flashcardBox.localId);
                arguments.putSerializable("LAUNCH_MODE", CardListFragment.LaunchMode.DETAIL_SETTINGS);
                fragment.setArguments(arguments);
                settingsFragment = fragment;
                builder = new StringBuilder();
                builder.append(hashCode());
                builder.append("|\tFCDetailSettingsActivity.findDetailSettingsFragmentOrCreate create").toString();
            } else {
                builder = new StringBuilder();
                builder.append(hashCode());
                builder.append("|\tFCDetailSettingsActivity.findDetailSettingsFragmentOrCreate find success").toString();
            }
        }

        // add the fragment only if it is not attached yet
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the restored fragment is already attached under this tag, so the
        // replace is skipped.
        if (fragmentManager.findFragmentByTag(settingsFragment.getClass().getCanonicalName()) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.flashcard_detail_settings_fragment, settingsFragment, CardListFragment.class.getCanonicalName());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (handleNavigation()) {
            return true;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up only finishes. There is no separate save step, because card removals in
                // onDialogResult save storage as they happen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // flashcardBox is non-null at this point, because onCreate throws when it cannot be found.
        outState.putLong("CURRENT_FLASHCARD_BOX_ID", flashcardBox.localId);
    }

// -------------------------- STATIC METHODS --------------------------

    public static void launch(Activity activity, long itemGroupId) {
        // The caller's onActivityResult receives request code 42. FCMainActivity matches that code
        // to refresh its settings fragment after this screen closes.
        Intent intent = new Intent(activity.getApplicationContext(), FCDetailSettingsActivity.class);
        intent.putExtra("INITIAL_FLASHCARD_BOX_ID", itemGroupId);
        activity.startActivityForResult(intent, 42);
    }
}
