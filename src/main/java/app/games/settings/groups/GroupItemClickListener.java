/*
 * Handles taps on rows of a group-selection list and keeps the activity's two JSON arrays,
 * selected words and selected topics, consistent with the topic tree. Rows whose entry has
 * translations are treated as words and the rest as topics. A tap first picks a dictionary engine
 * for the language pair, and a locked row shows a demo dialog when getStateProduct() is false.
 * Otherwise selecting a row adds it, then walks up the hierarchy and records each parent topic
 * whose children are all matched. Deselecting a row covered by a selected ancestor topic replaces
 * that topic with everything on the path below it except the clicked branch; the row is then
 * coloured and the adapter receives the final arrays.
 */
package app.games.settings.groups;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import app.dictionary.Language;
import app.catalog.AppUtils;
import app.dictionary.search.WordEntry;

import com.torvibex.container.flashcard.ui.FCSettingsFragment;
import com.torvibex.container.pons_games.game_settings.SettingsGamesActivityGroups;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Supplies the language codes, the group manager, the current row list, the hierarchy path and
     * both JSON arrays; every step below reads and writes through it.
     */
    public final SettingsGamesActivityGroups groupsActivity;

    public GroupItemClickListener(SettingsGamesActivityGroups groupsActivity) {
        this.groupsActivity = groupsActivity;
    }

    /**
     * Selection toggles between green and grey on each call, depending on whether the row's
     * hierarchy is already covered by a selected topic.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Language fromLanguage = Language.fromCode(groupsActivity.getFromLanguage());
        Language toLanguage = Language.fromCode(groupsActivity.getToLanguage());
        // If no engine exists for the from→to pair, the reversed pair is tried, so a dictionary
        // stored in one direction still serves both.
        if (!groupsActivity.getGroupManager().selectEngine(fromLanguage, toLanguage))
            groupsActivity.getGroupManager().selectEngine(toLanguage, fromLanguage);

        // Appends the marker only once, so repeated taps do not keep lengthening the content
        // description.
        if (!view.getContentDescription().toString().contains("clicked"))
            view.setContentDescription(view.getContentDescription() + "clicked");

        // Locked rows stay usable when getStateProduct() is true; only the false case diverts to
        // the dialog and skips all selection changes.
        if (!groupsActivity.getStateProduct() && groupsActivity.getGroupItems().get(position).isLocked()) {
            Dialog dialog = new AppUtils.DemoDialog(groupsActivity);
            dialog.setCancelable(true);
            dialog.show();
        } else {
            // a newly selected item keeps its green state
            boolean selected = false;
            // Entries with translations are words, and the rest are topics whose children are
            // loaded by hierarchy path.
            if (this.groupsActivity.getGroupItems().get(position).hasTranslations()) {
                // word
                JSONObject selectedJsonEntry = this.groupsActivity.encodeGroup(this.groupsActivity.getGroupItems().get(position));

                // Select case: removeMatchingEntryOf returned false and no selected topic covers
                // the current hierarchy.
                if (!groupsActivity.removeMatchingEntryOf(selectedJsonEntry, SettingsGamesActivityGroups.ItemType.TYPE_WORD)
                        && !groupsActivity.getAdapter().hasMatchingHierarchy(groupsActivity.getTopicsJson(), groupsActivity.getHierarchy())) {
                    groupsActivity.getWordsJson().put(selectedJsonEntry);
                    this.groupsActivity.getAdapter().setRowState(position,
                            SettingsGamesActivityGroups.SelectionState.STATE_GREEN, true);

                    // Works on a copy so popping levels below leaves the activity's own hierarchy
                    // untouched.
                    List<Integer> hierarchyList = new ArrayList<>();
                    hierarchyList.addAll(groupsActivity.getHierarchy());
                    // Climbs while the level is fully matched. For example, from [1,3], selecting
                    // the last open word at that level adds topic 3 under [1] and moves to [1]; if
                    // [1] is now complete, topic 1 under the root is added and the list empties.
                    while (groupsActivity.matchesAllChildren(groupsActivity.getWordsJson(), groupsActivity.getTopicsJson(), hierarchyList, true) ||
                            groupsActivity.matchesAllChildren(groupsActivity.getWordsJson(), groupsActivity.getTopicsJson(), hierarchyList, false)) {
                        // An empty path has no parent topic to add, so the climb must stop here
                        // instead of reading index -1.
                        if (hierarchyList.size() == 0)
                            break;

                        FCSettingsFragment.updateSelectAllItem(groupsActivity.getSelectMenuItem(), false);

                        // Refreshes the activity's rows with the entries at the level being
                        // promoted.
                        groupsActivity.setGroupItems(groupsActivity.getGroupManager().loadEntries(hierarchyList));
                        // get parent hierarchy
                        List<Integer> parentHierarchy = new ArrayList<>();
                        for (int i = 0; i < hierarchyList.size() - 1; i++)
                            parentHierarchy.add(hierarchyList.get(i));

                        // The last path index is this level's position among its parent's entries,
                        // so siblings.get(index) is the topic that now covers it.
                        int index = hierarchyList.get(hierarchyList.size() - 1);
                        List<WordEntry> siblings = new ArrayList<>();
                        siblings.addAll(groupsActivity.getGroupManager().loadEntries(parentHierarchy));
                        groupsActivity.getTopicsJson().put(groupsActivity.encodeGroup(siblings.get(index)));
                        hierarchyList.remove(hierarchyList.size() - 1);
                    }
                    // Only this branch and its topic counterpart keep the row green; every other
                    // path ends grey.
                    selected = true;
                } else if (!groupsActivity.removeMatchingEntryOf(selectedJsonEntry, SettingsGamesActivityGroups.ItemType.TYPE_WORD)
                        && groupsActivity.getAdapter().hasMatchingHierarchy(groupsActivity.getTopicsJson(), groupsActivity.getHierarchy())) {
                    // Deselect case: the word sits under a selected topic, which must be split
                    // back into individual selections.
                    FCSettingsFragment.updateSelectAllItem(groupsActivity.getSelectMenuItem(), true);

                    List<Integer> topicsToRemove = new ArrayList();
                    // break all sets
                    String currentWordHierarchyString = AppUtils.joinIndexes(groupsActivity.getHierarchy());
                    // Iterates backwards so removing item i never shifts entries still to be
                    // visited.
                    for (int i = groupsActivity.getTopicsJson().length() - 1; i > -1; i--) {
                        try {
                            JSONArray hierarchy = groupsActivity.getTopicsJson().getJSONObject(i).getJSONArray("ierarhy");
                            // A topic covers the word when its joined path is a string prefix of
                            // the current path; its path indexes are collected to learn how far up
                            // the split must go.
                            if (currentWordHierarchyString.startsWith(AppUtils.joinJsonArray(hierarchy))) {
                                groupsActivity.setTopicsJson(AppUtils.removeJsonItem(groupsActivity.getTopicsJson(), i));
                                for (int x = 0; x < hierarchy.length(); x++)
                                    topicsToRemove.add(hierarchy.getInt(x));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    List<Integer> fromHierarchy = new ArrayList<>();
                    List<Integer> clonedHierarchy = new ArrayList<>();

                    for (int i = 0; i < groupsActivity.getHierarchy().size(); i++)
                        clonedHierarchy.add(groupsActivity.getHierarchy().get(i));

                    fromHierarchy.addAll(clonedHierarchy);

                    // The first level skips the clicked row itself, and each higher level skips
                    // the index of the level just left.
                    int exceptIndex = position;
                    // Stops one level above the removed topic's depth. For example, with hierarchy
                    // [2,5] and covering topic [2], topicsToRemove has size 1: [2,5] adds every
                    // word except position, [2] adds every topic except index 5, and the loop
                    // stops at the empty path.
                    while (fromHierarchy.size() != topicsToRemove.size() - 1) {
                        List<WordEntry> siblings = new ArrayList<>();
                        siblings.addAll(groupsActivity.getGroupManager().loadEntries(fromHierarchy));

                        for (int i = 0; i < siblings.size(); i++) {
                            // The first sibling decides the kind, so a whole level goes into
                            // wordsJson or into topicsJson.
                            if (i != exceptIndex)
                                if (siblings.get(0).hasTranslations())
                                    groupsActivity.getWordsJson().put(groupsActivity.encodeGroup(siblings.get(i)));
                                else
                                    groupsActivity.getTopicsJson().put(groupsActivity.encodeGroup(siblings.get(i)));
                        }

                        // Takes the index before popping, because it names the branch to skip one
                        // level up.
                        exceptIndex = fromHierarchy.get(fromHierarchy.size() - 1);
                        fromHierarchy.remove(fromHierarchy.size() - 1);
                    }
                } else
                    FCSettingsFragment.updateSelectAllItem(groupsActivity.getSelectMenuItem(), true);
            } else {
                // topic
                JSONObject selectedJsonEntry = groupsActivity.encodeGroup(groupsActivity.getGroupItems().get(position));

                // Topic select case, under the same conditions as the word branch.
                if (!groupsActivity.removeMatchingEntryOf(selectedJsonEntry, SettingsGamesActivityGroups.ItemType.TYPE_TOPIC)
                        && !groupsActivity.getAdapter().hasMatchingHierarchy(groupsActivity.getTopicsJson(), groupsActivity.getHierarchy())) {
                    // Runs before the topic is added, so the new topic entry is in place only
                    // after the pruning step for this row.
                    groupsActivity.pruneChildrenOf(position);

                    groupsActivity.getTopicsJson().put(selectedJsonEntry);
                    groupsActivity.getAdapter().setRowState(position,
                            SettingsGamesActivityGroups.SelectionState.STATE_GREEN, true);

                    List<Integer> hierarchyList = new ArrayList<>();
                    hierarchyList.addAll(groupsActivity.getHierarchy());
                    // Passes false to the select-all item when this level is complete or already
                    // covered, before any climbing happens.
                    if (groupsActivity.matchesAllChildren(groupsActivity.getWordsJson(), groupsActivity.getTopicsJson(), hierarchyList, true) ||
                            groupsActivity.matchesAllChildren(groupsActivity.getWordsJson(), groupsActivity.getTopicsJson(), hierarchyList, false) ||
                            groupsActivity.getAdapter().hasMatchingHierarchy(groupsActivity.getTopicsJson(), groupsActivity.getHierarchy()))
                        FCSettingsFragment.updateSelectAllItem(groupsActivity.getSelectMenuItem(), false);

                    while (groupsActivity.matchesAllChildren(groupsActivity.getWordsJson(), groupsActivity.getTopicsJson(), hierarchyList, true) ||
                            groupsActivity.matchesAllChildren(groupsActivity.getWordsJson(), groupsActivity.getTopicsJson(), hierarchyList, false)) {
                        if (hierarchyList.size() == 0)
                            break;

                        FCSettingsFragment.updateSelectAllItem(groupsActivity.getSelectMenuItem(), false);
                        // When the activity itself sits at the root, no parent topic exists, so
                        // the loop only pops the copied path until the empty-path check stops it.
                        if (groupsActivity.getHierarchy().size() != 0) {
                            groupsActivity.setGroupItems(groupsActivity.getGroupManager().loadEntries(hierarchyList));
                            // get parent hierarchy
                            List<Integer> parentHierarchy = new ArrayList<>();
                            for (int i = 0; i < hierarchyList.size() - 1; i++)
                                parentHierarchy.add(hierarchyList.get(i));

                            int index = hierarchyList.get(hierarchyList.size() - 1);
                            List<WordEntry> siblings = new ArrayList<>();
                            siblings.addAll(groupsActivity.getGroupManager().loadEntries(parentHierarchy));
                            groupsActivity.getTopicsJson().put(groupsActivity.encodeGroup(siblings.get(index)));
                        }
                        hierarchyList.remove(hierarchyList.size() - 1);
                    }
                    selected = true;
                } else if (!groupsActivity.removeMatchingEntryOf(selectedJsonEntry, SettingsGamesActivityGroups.ItemType.TYPE_TOPIC)
                        && groupsActivity.getAdapter().hasMatchingHierarchy(groupsActivity.getTopicsJson(), groupsActivity.getHierarchy())) {
                    // Topic deselect under a selected ancestor follows the same split as words,
                    // except every re-added sibling goes into topicsJson.
                    FCSettingsFragment.updateSelectAllItem(groupsActivity.getSelectMenuItem(), true);

                    String hierarchyString = AppUtils.joinIndexes(groupsActivity.getHierarchy());
                    List<Integer> topicsToRemove = new ArrayList();
                    // Iterates backwards, as in the word branch, so indexes stay valid while
                    // matching topics are removed.
                    for (int i = groupsActivity.getTopicsJson().length() - 1; i > -1; i--) {
                        try {
                            JSONArray hierarchy = groupsActivity.getTopicsJson().getJSONObject(i).getJSONArray("ierarhy");
                            if (hierarchyString.startsWith(AppUtils.joinJsonArray(hierarchy))) {
                                groupsActivity.setTopicsJson(AppUtils.removeJsonItem(groupsActivity.getTopicsJson(), i));
                                for (int x = 0; x < hierarchy.length(); x++)
                                    topicsToRemove.add(hierarchy.getInt(x));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    List<Integer> clonedHierarchy = new ArrayList<>();

                    for (int i = 0; i < groupsActivity.getHierarchy().size(); i++)
                        clonedHierarchy.add(groupsActivity.getHierarchy().get(i));

                    List<Integer> parentHierarchy = new ArrayList<>();
                    parentHierarchy.addAll(clonedHierarchy);

                    int exceptIndex = position;
                    // Same stop rule as for words: one level above the depth of the removed
                    // topics.
                    while (parentHierarchy.size() != topicsToRemove.size() - 1) {
                        List<WordEntry> siblings = new ArrayList<>();
                        siblings.addAll(groupsActivity.getGroupManager().loadEntries(parentHierarchy));
                        for (int y = 0; y < siblings.size(); y++) {
                            if (y != exceptIndex)
                                groupsActivity.getTopicsJson().put(groupsActivity.encodeGroup(siblings.get(y)));
                        }

                        exceptIndex = parentHierarchy.get(parentHierarchy.size() - 1);
                        parentHierarchy.remove(parentHierarchy.size() - 1);
                    }
                } else
                    FCSettingsFragment.updateSelectAllItem(groupsActivity.getSelectMenuItem(), true);
            }

            // Grey covers deselection, the locked-free fall-through branches, and a repeated tap
            // on an already selected row.
            if (!selected)
                this.groupsActivity.getAdapter().setRowState(position,
                        SettingsGamesActivityGroups.SelectionState.STATE_GREY, true);
            // Reassigned on every unlocked tap because setTopicsJson may have installed a
            // different array object, and the adapter must colour rows from the current ones.
            groupsActivity.getAdapter().catalog = groupsActivity.getTopicsJson();
            groupsActivity.getAdapter().words = groupsActivity.getWordsJson();
        }
    }
}
