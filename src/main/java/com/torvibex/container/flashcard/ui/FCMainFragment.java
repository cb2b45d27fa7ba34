package com.torvibex.container.flashcard.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import app.dictionary.ui2.BrandSpecs;
import app.flashcard.ui.HomeItem;
import app.flashcard.ui.MainFragmentListener;

import com.torvibex.container.HelpItemsActivity;
import com.torvibex.container.SettingsFragment;

import java.util.ArrayList;

/**
 * The flashcards home menu: the brand's items (start the quiz, settings, how to make cards, ...), each
 * handed to the hosting activity's {@link FlashcardCallback} when clicked.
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
