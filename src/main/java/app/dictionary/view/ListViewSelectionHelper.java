/*
 * Implements selection over an AbsListView by using the list's checked-item state. Setting,
 * clearing and reading a selection all go through the list's choice API. Listeners are wrapped so
 * that callbacks receive this helper.
 */
package app.dictionary.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import app.dictionary.ui2.BrandSpecs;

/**
 * Delegates to ListView
 */
public class ListViewSelectionHelper extends SelectionHelper {
    public final AbsListView listView;

    public ListViewSelectionHelper(AbsListView listView) {
        super(listView);
        this.listView = listView;
        // A transparent selector drawn behind the rows means that pressing or focusing a row draws
        // nothing from the list itself.
        this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.listView.setDrawSelectorOnTop(false);
    }

    @Override
    public void selectPosition(int position) {
    }

    @Override
    public void clearSelection() {
        listView.clearChoices();
    }

    @Override
    public void setSelected(int position, boolean selected) {
        listView.setItemChecked(position, selected);
    }

    @Override
    public int getSelectedPosition() {
        // AbsListView reports a checked position only in single-choice mode. In other modes this
        // returns -1 (INVALID_POSITION), which updateSelectionState treats as no selection.
        return listView.getCheckedItemPosition();
    }

    @Override
    public void restoreState(Parcelable parcelable) {
        listView.onRestoreInstanceState(parcelable);
    }

    @Override
    public void setOnItemClickListener(ItemClickListener listener) {
        listView.setOnItemClickListener(new ItemClickAdapter(this, listener));
    }

    @Override
    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        listView.setOnItemLongClickListener(new ItemLongClickAdapter(this, listener));
    }

    @Override
    public void setOnScrollListener(ScrollListener listener) {
        listView.setOnScrollListener(new ScrollListenerAdapter(this, listener));
    }

    @Override
    public void setAdapter(BaseWordAdapter adapter) {
        listView.setAdapter(adapter);
        // BrandSpecs is notified only after the list holds the adapter.
        BrandSpecs.getInstance().onAdapterAttached(adapter);
    }

    @Override
    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    @Override
    public void setEmptyView(View emptyView) {
        listView.setEmptyView(emptyView);
    }

    @Override
    public void setChoiceMode(int choiceMode) {
        listView.setChoiceMode(choiceMode);
    }

    @Override
    public boolean isSelectionMode() {
        // Only multiple-choice mode counts as selection mode; single choice and no choice do not.
        return listView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE;
    }

    @Override
    public void moveSelection(int position) {
        // Scrolls the list so that the row at position is shown; the checked row does not change.
        listView.setSelection(position);
    }

    @Override
    public ViewGroup getContainer() {
        return listView;
    }

    @Override
    public Parcelable saveState() {
        // Paired with restoreState, which passes the same Parcelable back to the list.
        return listView.onSaveInstanceState();
    }
}
