package com.torvibex.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.oup.elt.peu4e.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.ui.DrawerToggleListener;
import app.dictionary.ui.ShareChildClickListener;
import app.dictionary.ui.ShareFavouriteCallback;
import app.dictionary.ui.ShareGroupClickListener;
import app.dictionary.ui.ShareProductHandler;
import app.dictionary.ui.ShareWordsFragment;
import app.dictionary.ui.SlidePanelIconListener;
import app.html.AdditionalListLink;
import app.wordlist2.WordRelevanceComparator;
import app.wordlist2.WordSearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows a text shared to the app (ACTION_SEND, or the text selection's PROCESS_TEXT) with the dictionary's words
 * marked; a tapped word's article slides up from the bottom. The drawer lets the user pick the dictionary.
 */
public class ShareActivity extends TranslationActivity {

    public ShareWordsFragment shareFragment;
    public SlidingUpPanelLayout panel;
    public ImageView toggleButton;
    public DrawerLayout drawerLayout;
    public ExpandableListView drawerContainer;
    public DrawerAdapter adapter;
    public DrawerToggleListener drawerToggle;
    public DrawerClickHandler clickHandler;
    public boolean pendingAction;

    /** An entry of the drawer: the item it stands for and what selecting it does. */
    public static class ChildItem {
        public final Object item;
        public final ChildHandler handler;

        public ChildItem(Object item, ChildHandler handler) {
            this.item = item;
            this.handler = handler;
        }
    }

    public interface ChildHandler {
        void onSelect(ChildItem child);
    }

    /** Closes the drawer once one of its entries is picked; the entry's closing action then runs. */
    public static class DrawerClickHandler {
        public final DrawerLayout layout;

        public DrawerClickHandler(DrawerLayout layout) {
            this.layout = layout;
        }

        public void handle(View drawer) {
            layout.closeDrawer(drawer);
        }
    }

    /** The dictionaries of the drawer: one group, a child for each product. */
    public static class DrawerAdapter extends BaseExpandableListAdapter {
        public final LayoutInflater inflater;
        public final List<ChildItem> children = new ArrayList<>();

        public DrawerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getGroupCount() {
            return 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return children.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return children;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return children.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View v = convertView != null ? convertView : inflater.inflate(R.layout.drawer_group_item, parent, false);
            ((TextView) v.findViewById(R.id.drawer_group_item_title)).setText(R.string.drawer_my_dictionaries);
            return v;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View v = convertView != null ? convertView : inflater.inflate(R.layout.drawer_child_item, parent, false);
            Product2 product = (Product2) getChild(groupPosition, childPosition).item;
            ((TextView) v.findViewById(R.id.drawer_child_item_title)).setText(product.getName());
            v.setActivated(product == LaunchApplication.getCurrentProduct());
            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // the article opens when a word is shown, not from the shared intent's extras
        fragment.arguments = null;
        fragment.setCallbacks(new ShareFavouriteCallback(this));

        String text = getSharedText(getIntent());
        if (TextUtils.isEmpty(text)) {
            finish();
            return;
        }

        panel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        panel.setPanelSlideListener(new SlidePanelIconListener(this));
        toggleButton = (ImageView) findViewById(R.id.slide_toggle);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panel.setPanelState(panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                        ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
        panel.setDragView(toggleButton);

        drawerLayout = (DrawerLayout) findViewById(R.id.share_drawer_layout);
        drawerContainer = (ExpandableListView) findViewById(R.id.share_drawer);
        adapter = new DrawerAdapter(getLayoutInflater());
        ShareProductHandler handler = new ShareProductHandler(this);
        for (Product2 product : Catalog.getInstance().getProducts()) {
            adapter.children.add(new ChildItem(product, handler));
        }
        drawerContainer.setAdapter(adapter);
        drawerContainer.expandGroup(0);
        drawerContainer.setOnGroupClickListener(new ShareGroupClickListener(this));
        drawerContainer.setOnChildClickListener(new ShareChildClickListener(this));
        clickHandler = new DrawerClickHandler(drawerLayout);
        drawerToggle = new DrawerToggleListener(this, this, drawerLayout, R.string.drawer_my_dictionaries, R.string.drawer_my_dictionaries);
        drawerLayout.addDrawerListener(drawerToggle);

        shareFragment = (ShareWordsFragment) getSupportFragmentManager().findFragmentByTag("SHARE_WORDS_FRAGMENT");
        if (shareFragment == null) {
            shareFragment = new ShareWordsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.share_words_fragment,
                    shareFragment, "SHARE_WORDS_FRAGMENT").commit();
        }
        // the last character is shrunk by the words view: a line end after the text
        shareFragment.text = text + "\n";
        shareFragment.items = findWords(text);
    }

    public static String getSharedText(Intent intent) {
        CharSequence text = null;
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        } else if (Intent.ACTION_PROCESS_TEXT.equals(intent.getAction())) {
            text = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        }
        return text == null ? null : text.toString().trim();
    }

    /** The words of the text in order; each with the dictionary's entries of that word (none when it has none). */
    public final LinkedList<WordSearchResult> findWords(String text) {
        LinkedList<WordSearchResult> found = new LinkedList<WordSearchResult>();
        Dictionary dictionary = ((LaunchApplication) getApplication()).getDictionaryController(this).getCurrentDictionary();
        for (String word : text.split("[^\\p{L}\\p{M}'\\-]+")) {
            if (word.isEmpty()) {
                continue;
            }
            LinkedList<WordItem> entries = new LinkedList<WordItem>();
            WordRelevanceComparator comparator = new WordRelevanceComparator(false, dictionary, word, 1);
            if (dictionary != null) {
                int index = dictionary.findWordIndex(word);
                int count = dictionary.getWordCount();
                for (int i = index; i >= 0 && i < count && dictionary.compareIgnoreCase(word, dictionary.getWordText(i)) == 0; i++) {
                    WordItem item = dictionary.getWordItem(null, i, false);
                    if (item != null) {
                        entries.add(item);
                    }
                }
                Collections.sort(entries, comparator);
            }
            found.add(new WordSearchResult(word, entries, comparator));
        }
        return found;
    }

    /** Slides up the article of the word's first entry (the panel opens when the user tapped the word). */
    public void showEntry(WordSearchResult entry, boolean fromClick) {
        panel.setPanelState(fromClick ? SlidingUpPanelLayout.PanelState.EXPANDED : SlidingUpPanelLayout.PanelState.COLLAPSED);
        fragment.applyArguments(Utils.wordItemBundle(entry.results.getFirst()));
    }

    public void showNothingFound() {
        panel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        Toast.makeText(this, R.string.share_nothing_found, Toast.LENGTH_LONG).show();
    }

    /** The shared text alone is on screen: the article's panel is down. */
    public boolean isShareMode() {
        return panel == null || panel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    @Override
    public View createContentView() {
        return getLayoutInflater().inflate(R.layout.share_activity, null);
    }

    public void setupActionBar() {
        configureActionBar();
    }

    public void handleLink(AdditionalListLink link) {
        fragment.onItemReady(link);
    }

    @Override
    public void onBackPressed() {
        if (panel != null && panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            panel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public int getDrawerCount() {
        return drawerLayout == null ? 0 : 1;
    }

    @Override
    public DrawerLayout getDrawerLayout(int index) {
        return drawerLayout;
    }

    @Override
    public View getDrawerView(int index) {
        return drawerContainer;
    }

    @Override
    public ActionBarDrawerToggle getDrawerToggle(int index) {
        return drawerToggle;
    }

    public static Dictionary getDictionary(ActionBarActivity activity) {
        if (activity instanceof ShareActivity) {
            return ((ShareActivity) activity).fragment.getDictionaryController().getCurrentDictionary();
        }
        return null;
    }

    public static ShareWordsFragment getShareFragment(ShareActivity activity) {
        return activity.shareFragment;
    }

    public static ImageView getToggleButton(ShareActivity activity) {
        return activity.toggleButton;
    }

    public static DrawerAdapter getAdapter(ShareActivity activity) {
        return activity.adapter;
    }

    public static DrawerClickHandler getClickHandler(ShareActivity activity) {
        return activity.clickHandler;
    }

    public static View getDrawerContainer(ShareActivity activity) {
        return activity.drawerContainer;
    }

    /** Brings the drawer's dictionaries up to date before it shows. */
    public static void prepareDrawer(ShareActivity activity) {
        activity.adapter.notifyDataSetChanged();
        activity.drawerContainer.expandGroup(0);
    }

    public static void setPendingAction(ShareActivity activity, boolean pending) {
        activity.pendingAction = pending;
    }

    public static void clearPendingAction(ShareActivity activity) {
        activity.pendingAction = false;
    }

    /** Marks the words of the shared text again, in the dictionary now open. */
    public void refreshWords() {
        shareFragment.items = findWords(shareFragment.text.trim());
        shareFragment.renderWords();
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.SHARE;
    }

    @Override
    public String getActivityName() {
        return "Share";
    }
}
