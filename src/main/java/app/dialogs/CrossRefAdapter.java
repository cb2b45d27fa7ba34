/*
 * Feeds an ExpandableListView with dictionary word items. The groups are consecutive items of one
 * list level under a fixed path, and each group that is in the dictionary has its hierarchy words
 * as children. Items come from the groups and children lists when those are set; otherwise each
 * call reads them from the Dictionary. bindItemView reuses row views and lets BrandSpecs fill
 * them, and the group and child view methods adjust the spacer and arrow icons.
 */
package app.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import app.dictionary.view.ItemViewHolder;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CrossRefAdapter extends BaseExpandableListAdapter {
    public final Dictionary dictionary;
    /**
     * Optional caches of groups and children by position. While they are null, getGroup and
     * getChild query the dictionary instead.
     */
    public ArrayList<WordItem> groups;
    public ArrayList<ArrayList<WordItem>> children;
    public final int groupCount;
    /**
     * Offset added to each group position when a group is read from the dictionary.
     */
    public final int minLevel;
    public final int level;
    /**
     * Dictionary path of the parent that holds the groups. getChild works on a copy of it.
     */
    public final List<Integer> path;

    public CrossRefAdapter(Dictionary dictionary, int level, int minLevel, int groupCount, List<Integer> path) {
        this.groupCount = groupCount;
        this.minLevel = minLevel;
        this.level = level;
        this.dictionary = dictionary;
        this.path = path;
    }

    public final View bindItemView(View convertView, WordItem wordItem, Context context) {
        LayoutInflater layInflater = LayoutInflater.from(context);
        // A new row stores its ItemViewHolder as the view tag, so a recycled row skips inflation
        // and view lookup.
        if (convertView == null) {
            convertView = layInflater.inflate(R.layout.dlg_cross_ref_list_item, null);
            ItemViewHolder holder = new ItemViewHolder(context, convertView);
            convertView.setTag(holder);
        }

        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        // Text sizes are reapplied on every bind, so a recycled row picks up the current settings.
        holder.applyTextSizes();
        BrandSpecs.getInstance().bindItem(holder, wordItem, null, dictionary);

        return convertView;
    }

    @Override
    public WordItem getChild(int groupPosition, int childPosition) {
        if (children != null) {
            return children.get(groupPosition).get(childPosition);
        }

        WordItem group = getGroup(groupPosition);

        if (group.isInDictionary()) {
            // The path is copied so that adding the group index leaves the shared path field
            // unchanged. Example: with path [3] and group index 7, the child is read under [3, 7]
            // at this level.
            List<Integer> childPath = new LinkedList<Integer>(path);
            childPath.add(group.getIndex());
            return dictionary.getItemAtPath(level, childPath, childPosition);
        }

        // Groups that are not in the dictionary have no hierarchy. getChildrenCount returns 0 for
        // them, so the list has no child positions to request.
        throw new IllegalStateException("Try get child for group without hierarchy; "
            + groupPosition + ","
            + childPosition + ","
            + group.getWord() + " "
            + group.getPartOfSpeech());
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        WordItem item = getChild(groupPosition, childPosition);

        View view = bindItemView(convertView, item, parent.getContext());
        view.findViewById(R.id.icon_right).setVisibility(View.GONE);
        // Only children show the left spacer, which indents them under their group. Children never
        // show an arrow.
        view.findViewById(R.id.left_spacer).setVisibility(View.VISIBLE);
        view.findViewById(R.id.arrow).setVisibility(View.GONE);

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        WordItem wItem = getGroup(groupPosition);

        // The count always comes from the dictionary, even when children are cached, so it must
        // match the length of the cached child list.
        if (wItem.isInDictionary())
            return dictionary.getHierarchyWordCount(wItem);

        return 0;
    }

    @Override
    public WordItem getGroup(int groupPosition) {
        if (groups != null) {
            return groups.get(groupPosition);
        }

        // Example: with minLevel 10, group position 2 reads the dictionary item at index 12 of the
        // path at this level.
        return dictionary.getItemAtPath(level, path, groupPosition + minLevel);
    }

    @Override
    public int getGroupCount() {
        // The count is fixed at construction; filling the caches does not change it.
        return groupCount;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        WordItem wItem = getGroup(groupPosition);

        View view = bindItemView(convertView, wItem, parent.getContext());

        view.findViewById(R.id.icon_right).setVisibility(View.GONE);
        view.findViewById(R.id.left_spacer).setVisibility(View.GONE);
        // Only groups in the dictionary can expand, so only they show an arrow. The arrow icon
        // switches between the collapse and expand drawables as the group's state changes.
        int nArrow = wItem.isInDictionary() ? View.VISIBLE : View.GONE;
        view.findViewById(R.id.arrow).setVisibility(nArrow);

        ((ImageView) view.findViewById(R.id.arrow)).setImageResource(
            isExpanded ? R.drawable.drawer_navigation_collapse : R.drawable.drawer_navigation_expand
        );

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
