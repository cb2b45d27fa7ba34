/*
 * Shows a cancelable pop-up that lists cross-reference variants as an expandable list and reports
 * the picked word through CrossRefListener. The constructor checks that all variants share one
 * alternative list, and derives the level, the first index and the count from them. It then builds
 * a CrossRefAdapter, fills the adapter's group and child caches in advance, and expands each group
 * that is in the dictionary. Clicking a child, or a group that is not in the dictionary, reports
 * that item and dismisses the dialog. Tapping the outside border only dismisses it.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import app.text.StringUtils;

import com.oup.elt.peu4e.R;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

public class CrossRefDialog extends Dialog {
    public final CrossRefListener listener;
    public final Dictionary dictionary;
    public int level;
    public int minPosition;
    public int count;
    public List<Integer> hierarchy;
    public View outsideView;
    public View contentView;

    public CrossRefDialog(Activity activity, Dictionary dictionary, List<WordItem> variants,
        List<Integer> hierarchy, CrossRefListener listener) {
        super(activity, R.style.TransparentDialogTheme);

        this.dictionary = dictionary;
        this.listener = listener;

        // Null or empty variants are rejected, because the first variant supplies the list id and
        // the starting index.
        if (variants == null || variants.isEmpty()) {
            throw new IllegalArgumentException(StringUtils.format("Word items is null or empty.", variants));
        }

        int listId = variants.get(0).getAltListId();

        // Every variant must share the first variant's alternative list id. That id becomes the
        // level used to read the dictionary.
        for (WordItem item : variants) {
            if (listId != item.getAltListId()) {
                throw new IllegalArgumentException("WordItems placed in different lists");
            }
        }

        this.level = listId;
        // The groups cover count consecutive indices, starting at the smallest variant index.
        // Example: indices 12, 10 and 11 give minPosition 10 and count 3, so the groups read
        // dictionary indices 10 to 12.
        int minPosition = variants.get(0).getIndex();

        for (WordItem item : variants) {
            minPosition = Math.min(minPosition, item.getIndex());
        }

        this.minPosition = minPosition;
        this.count = variants.size();
        this.hierarchy = hierarchy;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        LayoutInflater inflater = LayoutInflater.from(activity);

        View root = inflater.inflate(R.layout.dlg_cross_ref, null);
        contentView = root;
        outsideView = root.findViewById(R.id.border_touch_outside);
        // Clicks on the transparent border around the content count as an outside touch and
        // dismiss the dialog.
        outsideView.setOnClickListener(new OutsideTouchListener(null));
        ExpandableListView list = (ExpandableListView) root.findViewById(R.id.list);
        list.setOnChildClickListener(new ChildClickListener(null));
        list.setOnGroupClickListener(new GroupClickListener(null));

        CrossRefAdapter adapter = new CrossRefAdapter(dictionary, this.level, this.minPosition, this.count, this.hierarchy);
        // Each group and its children are read from the dictionary once, while the adapter caches
        // are still null, so the adapter's getters go to the dictionary.
        ArrayList<WordItem> newGroups = new ArrayList<WordItem>(adapter.getGroupCount());
        ArrayList<ArrayList<WordItem>> newChildren = new ArrayList<ArrayList<WordItem>>();

        for (int i = 0; i < adapter.getGroupCount(); i++) {
            newGroups.add(adapter.getGroup(i));
            WordItem groupItem = adapter.getGroup(i);
            int childrenCount = 0;

            if (groupItem.isInDictionary()) {
                childrenCount = adapter.dictionary.getHierarchyWordCount(groupItem);
            }

            ArrayList<WordItem> groupChildren = new ArrayList<WordItem>(childrenCount);
            newChildren.add(groupChildren);

            for (int j = 0; j < childrenCount; j++) {
                groupChildren.add(adapter.getChild(i, j));
            }
        }

        // The caches are installed after the loop, so every later adapter call reads these lists
        // instead of the dictionary.
        adapter.groups = newGroups;
        adapter.children = newChildren;

        list.setAdapter(adapter);

        ExpandableListAdapter expandableListAdapter = list.getExpandableListAdapter();
        // Groups in the dictionary start expanded, so their children are visible at once.
        for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
            WordItem item = (WordItem) expandableListAdapter.getGroup(i);
            if (item.isInDictionary()) {
                list.expandGroup(i);
            }
        }

        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used for both width and height.
        setContentView(root, new ViewGroup.LayoutParams(-2, -2));
    }


    /**
     * Static accessor that the inner click listeners use to reach the callback.
     */
    public static CrossRefListener getListener(CrossRefDialog crossRefDialog) {
        return crossRefDialog.listener;
    }


    private class ChildClickListener implements ExpandableListView.OnChildClickListener {
        public ChildClickListener(ListenerToken listener) {
        }

        @Override
        public boolean onChildClick(ExpandableListView exListView, View groupView, int groupIndex, int childIndex, long l) {
            ExpandableListAdapter adapter = exListView.getExpandableListAdapter();
            // With no listener the click is still consumed, but nothing is reported and the dialog
            // stays open.
            if (getListener(CrossRefDialog.this) != null) {
                WordItem selectedItem = (WordItem) adapter.getChild(groupIndex, childIndex);
                getListener(CrossRefDialog.this).onItemSelected(selectedItem);
                dismiss();
            }

            return true;
        }
    }


    private class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        public GroupClickListener(ListenerToken listener) {
        }

        @Override
        public boolean onGroupClick(ExpandableListView exListView, View groupView, int groupIndex, long l) {
            ExpandableListAdapter adapter = exListView.getExpandableListAdapter();
            if (CrossRefDialog.getListener(CrossRefDialog.this) != null) {
                WordItem selectedItem = (WordItem) adapter.getGroup(groupIndex);
                // Groups in the dictionary return false, so the list runs its default expand or
                // collapse. Other groups are picked directly, like children.
                if (!selectedItem.isInDictionary()) {
                    CrossRefDialog.getListener(CrossRefDialog.this).onItemSelected(selectedItem);
                    dismiss();
                    return true;
                }

            }

            return false;
        }
    }

    private class OutsideTouchListener implements View.OnClickListener {
        public OutsideTouchListener(ListenerToken listener) {
        }

        @Override
        public void onClick(View view) {
            dismiss();
        }

    }

    public interface CrossRefListener {
        void onItemSelected(WordItem wordItem);
    }
}
