/*
 * Lists the flashcard manager's card groups, sorted by score or by the card comparator. Tapping a
 * group switches it between active and paused. Groups are deleted through a floating context menu
 * or a multi-select contextual action bar. The list is a sorted copy of manager.cardBoxes, rebuilt
 * when the sort choice changes, after deletions, and on start when the sizes differ. Enabled flags
 * are changed directly on the shared CardGroup objects and written by manager.save on pause. The
 * host activity must implement both listener interfaces, which onCreateView enforces; it is told
 * about selection mode changes and about an empty list.
 */
package com.torvibex.container.flashcard.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import app.catalog.AppUtils;
import app.catalog.ThemeSelector;
import app.dialog.DialogTag;
import app.flashcards.FlashcardManager;
import app.flashcards.FlashcardStorage;
import app.trainer.sync.model.CardGroup;
import app.trainer.sync.model.FlashCard;
import app.flashcard.ui.CardComparator;
import app.flashcard.ui.SettingsReceiver;
import app.flashcard.ui.ToggleMenuTask;
import app.flashcard.list.CardSettingsAdapter;
import app.util.ResourceUtils;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FCSettingsFragment extends Fragment
    implements RadioGroup.OnCheckedChangeListener
{

    /**
     * A sorted copy, so list positions index into it; onItemClick relies on this through
     * cards.get(position).
     */
    public List<CardGroup> cards;
    public ListView listView;
    public FlashcardManager manager;
    public CardSettingsAdapter adapter;
    public ActionBarOptions actionBarOptions;
    public static enum SelectionMode
    {
        NORMAL, ACTIONB_CONTEXTUAL_SELECTION;
    }
    /**
     * An activity containing this fragment must implement this listener
     */
    public interface SelectionListener
    {
    	public void onCardGroupSelected(CardGroup cardBox);
    }
    /**
     * An activity containing this fragment must implement this listener
     */
    public interface StateListener{        
    	public void onSelectionModeChanged(SelectionMode newMode);
    	/**
         * This is called when there are no cards to set on/off. It will handle this situation
         */
        public void onCardsEmpty();
    }

    /**
     * A single instance serves both as the ListView's item click listener and as the adapter's
     * click callback.
     */
    public final ItemClickListener itemClickListener = new ItemClickListener();

    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode.
     */
    public ActionMode actionMode;
    public FCSettingsFragment.SelectionMode selectionMode;

    public RadioGroup sortGroup;
    public BroadcastReceiver receiver;
    public final Comparator<? super CardGroup> scoreComparator = BrandSpecs.getInstance().getScoreComparator();
    public final Comparator<? super CardGroup> cardComparator = new CardComparator(this);
    public final Collator sorter = Collator.getInstance();

    public View rootView;
    /**
     * Set only when the options menu is inflated. It stays null when the menu is skipped, which
     * updateSelectAllItem tolerates.
     */
    public MenuItem selectAllItem;

    public FCSettingsFragment.SelectionListener selectionListener;
	public FCSettingsFragment.StateListener stateListener;


    /**
     * The sort radio buttons are enabled only in NORMAL mode, so sorting is locked during
     * contextual selection. The host is notified after the buttons have been updated.
     */
    private void setSelectionMode(SelectionMode newMode) {
        this.selectionMode = newMode;
        for(int i = 0; i < sortGroup.getChildCount(); i++) {
            sortGroup.getChildAt(i).setEnabled(selectionMode.equals(SelectionMode.NORMAL));
        }
        stateListener.onSelectionModeChanged(selectionMode);
    }

    /**
     * Sorting a copy leaves the manager's set untouched. When rb_score_sort is checked the score
     * comparator is used; any other checked id, including none (-1), uses cardComparator.
     */
    public final List<CardGroup> loadSortedCards() {
        List<CardGroup> sortedCards = new ArrayList<CardGroup>(manager.cardBoxes);
        Comparator<? super CardGroup> comparator = sortGroup.getCheckedRadioButtonId() == R.id.rb_score_sort ? scoreComparator : cardComparator;
        Collections.sort(sortedCards, comparator);
        return sortedCards;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Checked positions in an open action mode would point at different groups after
        // re-sorting, so the mode is ended before a new adapter is installed.
        cards = (loadSortedCards());
        if (actionMode != null) {
            actionMode.finish();
        }
        setupAdapter(cards);
    }
    
    /**
     * Unlike onCheckedChanged, this keeps the current adapter and only swaps its list. An empty
     * result reports onCardsEmpty, and the host activity then finishes.
     */
    public void refreshCards() {
        cards = loadSortedCards();
        adapter.cards = cards;
    	adapter.notifyDataSetChanged();
    	if(cards.isEmpty()){
            stateListener.onCardsEmpty();
        }
    }

    public final void setupAdapter(List<CardGroup> cards) {
        adapter = new CardSettingsAdapter(getActivity(), cards);
        adapter.clickCallback = itemClickListener;
        listView.setAdapter(adapter);
    }




    /**
     * Maps selectAll=true to the reset-all icon with the "select all" title, and false to the
     * select-all icon with the "clear selection" title. The icon id goes through
     * getResourceIdFromAttr before it is set.
     */
    public static void updateSelectAllItem(MenuItem item, boolean selectAll) {
        if (item == null){
            return;
        }

        item.setIcon(ResourceUtils.getResourceIdFromAttr(LaunchApplication.instance, selectAll ? R.drawable.ic_action_reset_all : R.drawable.ic_action_select_all));
        item.setTitle(selectAll ? R.string.flashcard_ab_select_all : R.string.flashcard_ab_clear_selection);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The manager is taken from the application instance's dictionary controller, and every
        // group list here is built from its cardBoxes.
        manager = LaunchApplication.instance.getDictionaryController().getTranslatorEngine();
        receiver = new SettingsReceiver(this);
        // Registered on the host activity for the storage invalidate action; onDestroy unregisters
        // it.
        getActivity().registerReceiver(receiver, new IntentFilter(FlashcardStorage.invalidateAction));

    }

    @Override
    public void onPause() {
        super.onPause();

        // Toggled enabled flags stay only in memory until this save.
        saveCards();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(selectAllItem != null) {
            // True when fewer than all groups are active. Example: 5 groups with 3 active passes
            // true.
            updateSelectAllItem(selectAllItem, manager.cardBoxes.size() == manager.countActive() ? false : true);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        applyThemeToViews();

        // Only a size difference triggers a reload, for example when a group was removed while
        // this screen was stopped.
        if (manager.cardBoxes.size() != adapter.cards.size()) {
            refreshCards();
        }
    }

    /**
     * Save all selected cards to store them active
     */
    public void saveCards(){
        manager.save();
    }

    /**
     * Applies the selected theme to the root view and the list
     */
    public final void applyThemeToViews() {
        ThemeSelector themeSelector = BrandSpecs.getInstance().getThemeSelector();
        if (themeSelector == null) {
            return;
        }
        themeSelector.applyTheme(true, rootView);
        themeSelector.applyTheme(true, listView);
    }

    /**
     * Stops at the first group whose refreshEnabled() is false. An empty list returns true.
     */
    public final boolean areAllEnabled(List<CardGroup> cardBoxes){

        for (CardGroup box : cardBoxes){
            if (!box.refreshEnabled()){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Activity activity = getActivity();
        // The activity adds its items first, and the floating delete menu is appended after them.
        activity.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.flashcard_settings_contextual_float, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            // The context menu position is resolved through the adapter, not through the cards
            // field.
            CardGroup box = adapter.getCardGroup(info.position);

            manager.removeBox(box.localId);
            // Deletion is saved at once, while toggles wait until onPause. refreshCards may then
            // report an empty list.
            manager.save();

            refreshCards();

            return true;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.select_all){
            Set<CardGroup> cardBoxes =  manager.cardBoxes;
            // If any group is inactive, all groups become enabled; if all are active, all become
            // disabled. Example: 4 groups with 4 active gives newState false.
            boolean newState = manager.countActive() != cardBoxes.size() ? true : false;

            for (CardGroup cardBox : cardBoxes) {
                cardBox.setEnabled(newState);
            }

            MenuItem selectAllItem = item;
            // After enabling all, this passes false, so the item switches to its clear-selection
            // form.
            updateSelectAllItem(selectAllItem, !newState);

            adapter.notifyDataSetChanged();

            return true;
        } else if (item.getItemId() == R.id.info){
            String title = getString(R.string.flashcard_dialog_what_to_do);
            // %breakline% markers in the brand's info text become newlines.
            String message = ResourceUtils.getStringById(BrandSpecs.getInstance().getFlashcardSettingsInfoId()).replaceAll("%breakline%", "\n");

            AppUtils.showTitledMessageWithTag(getActivity(), title, message, DialogTag.FLASHCARD_SETTINGS_INFO_DIALOG);
        }

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is skipped when back navigation cannot finish or the arguments turn the action
        // bar off; selectAllItem then stays null.
        boolean canFinish = MainNavDrawerActivity.canFinishBack(getActivity());

        if (!canFinish || !actionBarOptions.showActionBar)
        {
            return;
        }

        inflater.inflate(BrandSpecs.getInstance().getOptionsMenuId(getActivity()), menu);

        selectAllItem = menu.findItem(R.id.select_all);
        updateSelectAllItem(selectAllItem, manager.cardBoxes.size() != manager.countActive());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        // Built first, because both setHasOptionsMenu here and onCreateOptionsMenu later read
        // showActionBar.
        actionBarOptions = new ActionBarOptions(getArguments());
        if (actionBarOptions.showActionBar){
            setHasOptionsMenu(true);
        }
        rootView = inflater.inflate(R.layout.mflashcard_settings_view, null);

        sortGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_sort);
        // sortGroup must be assigned before loadSortedCards, which reads its checked button.
        sortGroup.setOnCheckedChangeListener(this);
        listView = (ListView) rootView.findViewById(R.id.list);

        Activity activity = getActivity();

        // Each missing interface throws IllegalArgumentException before any listener is stored or
        // used.
        if (!(activity instanceof FCSettingsFragment.SelectionListener))
            throw new IllegalArgumentException("Parent activity of " + FCSettingsFragment.class.getCanonicalName() + " must implements " + FCSettingsFragment.SelectionListener.class.getCanonicalName());
        else {
            this.selectionListener = (FCSettingsFragment.SelectionListener) activity;
        }

        if (!(activity instanceof FCSettingsFragment.StateListener))
            throw new IllegalArgumentException("Parent activity of " + FCSettingsFragment.class.getCanonicalName() + " must implements " + FCSettingsFragment.StateListener.class.getCanonicalName());
        else {
            this.stateListener = (FCSettingsFragment.StateListener) activity;
        }

        // Needs both manager from onCreate and sortGroup from just above.
        cards = loadSortedCards();
        setupAdapter(cards);

        // In multiple-modal mode a long press starts the contextual action mode that
        // MultiChoiceListener drives.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new MultiChoiceListener());
        listView.setOnItemClickListener(itemClickListener);

        // The content description holds the group count as text, for example "7".
        listView.setContentDescription(String.valueOf(adapter.cards.size()));
        adapter.clickCallback = itemClickListener;

        applyThemeToViews();


        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {

        public final FCSettingsFragment settingsFragment = FCSettingsFragment.this;
        public Menu menu;


        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Stored so onCheckedChanged and finishActionMode can end the mode.
            actionMode = mode;
            this.menu = menu;
            Activity activity = getActivity();
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.flashcard_settings_contextual_action_bar, menu);

            int checkedCount = listView.getCheckedItemCount();
            setTitleWithCount(mode, checkedCount);

            adapter.displayMode = SelectionMode.ACTIONB_CONTEXTUAL_SELECTION;
            // Passes true while not every row is checked.
            updateSelectAllItem(menu.findItem(R.id.select_all), listView.getCount() != checkedCount);

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            // The same NORMAL value is set on the adapter and passed to setSelectionMode, which
            // re-enables the sort buttons.
            setSelectionMode(adapter.displayMode = SelectionMode.NORMAL);

            adapter.notifyDataSetChanged();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Switches both the adapter and the sort buttons into contextual selection before the
            // rows are redrawn.
            setSelectionMode(adapter.displayMode = SelectionMode.ACTIONB_CONTEXTUAL_SELECTION);

            adapter.notifyDataSetChanged();

            return true;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public final void setTitleWithCount(ActionMode mode, int count) {
            // Produces a title such as "<delete text>: 3" for three checked rows.
            mode.setTitle(getString(R.string.flashcard_ab_delete) + ": " + count);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch(item.getItemId()) {
                case R.id.select_all: {
                    int itemCount = listView.getCount();
                    int checkedCount = listView.getCheckedItemCount();

                    // When every row is already checked, ending the mode clears the whole
                    // selection.
                    if (itemCount == checkedCount){
                        // Unselect all
                        mode.finish();
                    } else {
                        boolean doChecked;
                        // Only unchecked rows are set. With the modal mode open, each change comes
                        // back through onItemCheckedStateChanged, which updates the title.
                        for (int  i = 0; i < listView.getCount(); i++){
                            doChecked = listView.isItemChecked(i);
                            if (!doChecked){
                                listView.setItemChecked(i, true);
                            }
                        }
                    }

                    return true;
                }
                case R.id.delete: {

                    // Removal is not done here; it is handed to a ToggleMenuTask built from this
                    // listener and the mode, and runs after the brand confirmation.
                    BrandSpecs.getInstance().confirmDelete(getActivity(), new ToggleMenuTask(this, mode));

                    return true;

                }
            }

            return true;
        }

        public void removeCheckedCards() {
        	FlashcardManager manager = FCSettingsFragment.this.manager;
            // The adapter turns the list's checked item ids into group local ids, which are
            // compared with each group's localId.
            long[] checkedCardIds = adapter.toCardIds(listView.getCheckedItemIds());
            
            Iterator<CardGroup> cardBoxesIt   = manager.cardBoxes.iterator();
            // Removal goes through the iterator, so the set can change while it is walked. Each
            // group is checked against every selected id.
            for (;cardBoxesIt.hasNext();) {
                CardGroup cardBox = cardBoxesIt.next();
                long cardBoxId = cardBox.localId;

                boolean remove = false;
                for (long cardId : checkedCardIds) {
                    if (cardId == cardBoxId) {
                        remove = true;
                        break;
                    }
                }
                if (remove) {
                    cardBoxesIt.remove();
                }
            }

            // Saved first, then refreshCards rebuilds the sorted copy and may report an empty
            // list.
            manager.save();
        	refreshCards();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            int checkedCount = listView.getCheckedItemCount();
            setTitleWithCount(mode, checkedCount);

            // menu is null until onCreateActionMode has run.
            if (menu != null){
                updateSelectAllItem(menu.findItem(R.id.select_all), listView.getCount() != checkedCount);
            }
        }

    }

    public class ItemClickListener implements AdapterView.OnItemClickListener, CardSettingsAdapter.ItemClickCallback {
        public final FCSettingsFragment fragment = FCSettingsFragment.this;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CardGroup box = cards.get(position);
            // The new state is copied to each card in the group, so the cards follow the group.
            boolean newState = !box.enabled;

            box.enabled = newState;
            for (FlashCard card : box.cards) {
                card.enabled = box.enabled;
            }

            // Only the tapped row is redrawn, not the whole list.
            adapter.refreshItem(position, listView);
            // True while at least one group is inactive. selectAllItem may be null, which
            // updateSelectAllItem ignores.
            boolean enabledAll = manager.cardBoxes.size() == manager.countActive() ? false : true;
            updateSelectAllItem(selectAllItem, enabledAll);
        }

    }

    public static class ActionBarOptions {
        public boolean showActionBar = true;

        /**
         * With null args or no INFLATE_ACTION_BAR key, showActionBar stays true.
         */
        public ActionBarOptions(Bundle args){
            if (args != null){
                if (args.containsKey("INFLATE_ACTION_BAR")){
                    this.showActionBar = args.getBoolean("INFLATE_ACTION_BAR");
                }
                if (args.containsKey("INITIAL_FLASHCARD_BOX_ID")) {
                    args.getLong("INITIAL_FLASHCARD_BOX_ID", -1L);
                }
            }
        }
    }

    /**
     * These static accessors hand the fragment's fields to code that holds a fragment reference.
     */
    public static SelectionListener getGroupClickListener(FCSettingsFragment fragment) {
        return fragment.selectionListener;
    }

    public static List<CardGroup> getCardGroups(FCSettingsFragment fragment) {
        return fragment.cards;
    }

    /**
     * Replaces the list without re-sorting it or touching the adapter, and returns the same list
     * it was given.
     */
    public static List<CardGroup> setCards(FCSettingsFragment fragment, List<CardGroup> cards) {
        fragment.cards = cards;
        return cards;
    }

    public static MenuItem getToggleItem(FCSettingsFragment fragment) {
        return fragment.selectAllItem;
    }

    public static boolean isAllCardsSelected(FCSettingsFragment fragment, List<CardGroup> cardBoxes) {
        return fragment.areAllEnabled(cardBoxes);
    }

    public static ListView getListView(FCSettingsFragment fragment) {
        return fragment.listView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make a repeated onDestroy skip unregistering.
        if (receiver != null){
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

}
