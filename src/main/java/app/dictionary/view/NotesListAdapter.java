/*
 * Lists the words that have notes attached, reading the notes from the notes database and turning
 * each one into a WordItem through the dictionary. reloadNotes rebuilds both lists, switches the
 * dictionary's current word list once per note, then restores the saved list and catalog path and
 * sorts the items by word. bindView shows each word with its note text and, for dictionary
 * products with a reverse pair, a flag image or flag text. notifyDataSetChanged reloads from the
 * database on the UI thread before the base refresh runs.
 */
package app.dictionary.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.notes.Note;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import app.catalog.AppUtils;
import app.util.ResourceUtils;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.DictionaryController;
import app.dictionary.ItemActionListener;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class NotesListAdapter extends BaseWordAdapter {
	/**
	 * Orders items by word; it is applied at the end of every reload.
	 */
	public final Comparator<WordItem> comparator = new WordItemComparator();
	/**
	 * The notes stay in database order while items is sorted, so the indexes of the two lists do
	 * not correspond and findNote matches by ids instead.
	 */
	public List<Note> notes;
	public List<WordItem> items;
	
    public NotesListAdapter(ActionBarActivity activity, Dictionary dictionary) throws SQLException {
        super(activity, dictionary);
        reloadNotes(activity, dictionary);
    }
    
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public View newView() {
        return inflater.inflate(R.layout.list_item_notes, null);
    }
    
    @Override
    public void bindView(int position, ItemViewHolder holder, WordItem item) {
        WordItem tempItem = item;
        Context context = LaunchApplication.instance.getApplicationContext();
        // A colour state list, when the brand supplies one, takes priority over a single colour.
        ColorStateList textColors = BrandSpecs.getInstance().getTextColorStateList(tempItem, context);
        if (textColors != null)
            holder.textView.setTextColor(textColors);
        else
            holder.textView.setTextColor(BrandSpecs.getInstance().getTextColor(tempItem, context));
        holder.textView.setText(BrandSpecs.getInstance().getDisplayText(tempItem));
        holder.textView.setVisibility(View.VISIBLE);
        TextView noteView = holder.text2View;
        try {
            // The note is found by its id pair rather than by position, because items are sorted
            // and notes are not.
            Note note = findNote(tempItem);
            if (note != null)
                noteView.setText(String.format("%s: %s", new Object[] { ResourceUtils.getStringByName("note"), note.getContent() }));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.text2View.setVisibility(View.VISIBLE);
        holder.rightIcon.setVisibility(View.GONE);
        holder.leftIcon.setVisibility(View.GONE);
        // A flag is shown only when the product is a dictionary type, the brand does not hide
        // folder flags and the dictionary has a reverse pair.
        boolean dictionaryType = false;
        DictionaryController.ProductType productType = DictionaryController.ProductType.current();
        boolean fullVersion = productType.isDictionaryType();
        if (fullVersion &&
                !BrandSpecs.getInstance().isFolderFlagHidden().booleanValue() &&
                dictionary.hasReversePair())
            dictionaryType = true;
        if (dictionaryType && ((item.getDetails()) != null)) {
            if (BrandSpecs.getInstance().usesFlagImages()) {
                ImageView flagImageView = BrandSpecs.getInstance().getFlagView(holder);
                // The resource name is "flag_history_" followed by the details' first.code; for
                // example, a code of en gives flag_history_en.
                int flagId = LaunchApplication.getAppResources().getIdentifier(
                        new StringBuilder("flag_history_").append(tempItem.getDetails().first.code).toString(),
                        "drawable",
                        LaunchApplication.instance.getPackageName());
                flagImageView.setImageResource(flagId);
                flagImageView.setContentDescription(item.getDetails().getDisplayName());
                flagImageView.setVisibility(View.VISIBLE);
            } else {
                holder.text1View.setText(BrandSpecs.getInstance().getFlagText(item));
                holder.text1View.setContentDescription(item.getDetails().getDisplayName());
                holder.text1View.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Deletes every note row without touching notes or items, so the list changes only after a
     * reload.
     */
    public void clearNotes(Context context) {
        try {
            AppUtils.getNotesDbHelper(context).getNoteDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    public final void reloadNotes(Context context, Dictionary dictionary) throws SQLException {
        // Both lists are null on the first call, which comes from the constructor.
        Collection<?>[] collections = { notes, items };
        for (Collection<?> c: collections) {
            if (c != null)
                c.clear();
        }
        notes = AppUtils.getNotesDbHelper(context).getNoteDao().getAllNotes();
        items = new ArrayList<WordItem>();
        List<Note> notes = this.notes;
        if (notes != null && !notes.isEmpty()) {
            // The current list and path are saved because the loop below switches the word list
            // once per note.
            int listId = dictionary.getCurrentWordlist();
            LinkedList<Integer> path = dictionary.getCurrentPath();
            for (Note note: notes) {
                dictionary.setCurrentWordlist(note.getListId());
                // Each word is looked up by its global id within the note's own list.
                items.add(dictionary.getWordItem(null, note.getGlobalId(), false));
            }
            dictionary.setCurrentWordlist(listId);
            // The catalog is reset and the saved path reapplied so that later position-based
            // lookups see the original location.
            dictionary.resetCatalog();
            dictionary.setCatalogPath(path);
        }
        Collections.sort(items, comparator);
    }
    
    /**
     * Returns the first note whose global id matches the item's and whose list id matches the
     * item's alt list id, or null when no note matches.
     */
    public final Note findNote(WordItem item) {
        for (Note n: notes)
            if (n.getGlobalId() == item.getGlobalId() && n.getListId() == item.getAltListId())
                return n;
        return null;
    }
    
    /**
     * Stores the in-memory note that findNote matches for this item.
     */
    public void saveNote(Context context, WordItem wordItem) {
        try {
            AppUtils.getNotesDbHelper(context).getNoteDao().saveNote(findNote(wordItem));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Note rows supply no item action listener.
     */
    @Override
    public ItemActionListener getSource() {
        return null;
    }
    
    @Override
    public WordItem getWordItem(int position) {
        return items.get(position);
    }
    
    @Override
    public void notifyDataSetChanged() {
        // The reload and the base refresh run together on the UI thread, so the adapter's data
        // changes on the same thread that draws the list.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    reloadNotes(activity, dictionary);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // This calls the base version directly, because calling the override here would
                // post another reload.
                NotesListAdapter.super.notifyDataSetChanged();
            }
        });
    }
    
}
