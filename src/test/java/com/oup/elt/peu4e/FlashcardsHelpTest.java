package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog2.IconsDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.dictionary.ui2.HowToMakeCardTask;
import app.dictionary.ui2.IconsHelpAction;
import app.flashcard.ui.ExportResultTask;

import com.torvibex.container.flashcard.ui.FCMainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlashcardsHelpTest {

    /** The shown dialog fragment of the type. */
    static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " is shown");
    }

    @Test
    public void howToMakeCardsShowsTheStepsAndOkGoesBackToTheDictionary() throws Exception {
        FCMainActivity home = FlashcardsTest.home(FavouritesTest.article(1));
        // the "how to make a flashcard" item is on the home of a brand with flashcards, not on PEU's: its task runs
        assertFalse(Start.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.flashcard_how_make_card)));
        new HowToMakeCardTask(null, home.menuFragment.itemListener).run();

        MessageDialogFragment dialog = shown(home, MessageDialogFragment.class);
        List<String> texts = Start.texts(dialog.getDialog().getWindow().getDecorView());
        assertEquals(Arrays.asList("How to make a flashcard", "1. Open an entry of the dictionary.",
                "2. Tap $ to make a flashcard from it.", "3. Come back here and start the quiz.", "OK"), texts);
        TextView icon = dialog.contentView.findViewById(R.id.msg_num_1);
        assertEquals(1, ((android.text.Spanned) icon.getText()).getSpans(0, icon.length(), android.text.style.ImageSpan.class).length);
        ((TextView) dialog.contentView.findViewById(R.id.btn_ok)).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theIconsHelpNamesTheIconsOfTheCards() throws Exception {
        FCMainActivity home = FlashcardsTest.home(FavouritesTest.article(1));
        new IconsHelpAction(null, home.menuFragment.itemListener).run();
        IconsDialogFragment icons = shown(home, IconsDialogFragment.class);
        assertEquals(Arrays.asList(home.getString(R.string.fc_icons_title), home.getString(R.string.fc_icons_msg_0),
                home.getString(R.string.fc_icons_msg_1), home.getString(R.string.fc_icons_msg_2)),
                Start.texts(icons.getDialog().getWindow().getDecorView()));
    }

    @Test
    public void theTrainerExportSendsASignedOutUserToTheSignIn() throws Exception {
        FCMainActivity home = FlashcardsTest.home(FlashcardsTest.articleWithCard(1));
        shadowOf(home).clickMenuItem(R.id.export_vocabulary_trainer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(home.getString(R.string.vokabeltrainer_signin), "Cancel", "Sign in"),
                FlashcardsTest.dialogTexts(home));
        HistoryTest.answerYes(home);
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.ivs.session.login.LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSignedInUsersTrainerExportEndsOnTheErrorOfTheUnreachableService() throws Exception {
        FCMainActivity home = FlashcardsTest.home(FlashcardsTest.articleWithCard(1));
        // an account kept from an earlier sign-in (the sign-in stand-ins refuse every new one)
        new app.ivs.activation.IvsConfig(home).prefs.edit().putString("mLogin", "reader").putString("mPassHash", "0f").commit();
        shadowOf(home).clickMenuItem(R.id.export_vocabulary_trainer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(home.getString(R.string.vokabeltrainer_export_confirm), "Cancel", "OK"),
                FlashcardsTest.dialogTexts(home));
        HistoryTest.answerYes(home);
        for (int i = 0; i < 200 && home.uploadTask != null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("Error", home.getString(R.string.ivs_error), "OK"), FlashcardsTest.dialogTexts(home));
    }

    @Test
    public void openingTheTrainerAppThatIsNotInstalledOpensItsStorePage() throws Exception {
        FCMainActivity home = FlashcardsTest.home(FlashcardsTest.articleWithCard(1));
        // the dialog after an upload the trainer service took (no such service answers here)
        ExportResultTask upload = new ExportResultTask(home, home);
        upload.onPreExecute();
        upload.onPostExecute(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Your flashcards have been exported.", "Stay here", "Open trainer"),
                FlashcardsTest.dialogTexts(home));
        HistoryTest.answerYes(home);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains("id=com.example.vocabtrainer"));
    }
}
