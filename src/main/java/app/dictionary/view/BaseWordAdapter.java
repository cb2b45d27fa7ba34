/*
 * Base list adapter that maps dictionary positions to word rows and recycles row views. getView
 * fetches a WordItem and passes it to getViewForItem. That method creates a row through the
 * subclass's newView or reuses a recycled one, then calls the subclass's bindView and applies a
 * background from BrandSpecs. The public fields useCache, sortOrder, resetHolders and listType are
 * read or set by subclasses and callers. createLoadingView instead returns an empty layout that an
 * ItemCardPoster fills after a delay.
 */
package app.dictionary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.dictionary.ItemActionListener;
import app.dictionary.SearchType;
import app.dictionary.ui2.BrandSpecs;
import app.util.FontManager;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.widget.HalfSelectionAwareLinearLayout;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseWordAdapter extends BaseAdapter {

    public final ActionBarActivity activity;
    public final Dictionary dictionary;
    public final LayoutInflater inflater;

    public enum ListType {
        UNDEFINED,
        SIMPLE_DICT,
        FTS,
        CUSTOM_LIST, WILDCARD_SIMILAR_ANAGRAM
    }

    public boolean useCache;
    public SearchType sortOrder = SearchType.Undefined;

    public boolean resetHolders = true;

    public ListType listType = ListType.UNDEFINED;

    /**
     * Puts a custom typeface span and a StyleSpan over the whole text. A Spannable input is
     * changed in place; any other text is wrapped in a new SpannableString. The typeface flag
     * selects italic and the style flag bold, so typeface=true, style=false gives ITALIC and both
     * true give BOLD_ITALIC. getTypeface receives the two flags in the order (style, typeface).
     */
    public static Spannable applyStyles(CharSequence input, Context context, boolean typeface, boolean style) {
        final Spannable result;
        if (input instanceof Spannable) {
            result = (Spannable) input;
        } else {
            result = new SpannableString(input);
        }

        List<Object> spannables = new ArrayList<Object>(2);
        spannables.add(new FontManager.CustomTypefaceSpan(FontManager.getTypeface(context, style, typeface)));

        final int styleInt;
        if (typeface) {
            if (style) {
                styleInt = Typeface.BOLD_ITALIC;
            } else {
                styleInt = Typeface.ITALIC;
            }
        } else {
            if (style) {
                styleInt = Typeface.BOLD;
            } else {
                styleInt = Typeface.NORMAL;
            }
        }
        spannables.add(new StyleSpan(styleInt));

        for (Object spannable : spannables) {
            // With EXCLUSIVE_EXCLUSIVE, text later inserted at either end does not take these
            // spans.
            result.setSpan(spannable,  0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    public BaseWordAdapter(ActionBarActivity activity, Dictionary dictionary) {
        this.activity = activity;
        this.dictionary = dictionary;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // useCache starts true, so getWordItem asks the dictionary for cached items unless a
        // caller clears the flag.
        useCache = true;
    }

    public abstract View newView();

    public abstract void bindView(int position,  ItemViewHolder holder, WordItem wordItem);

    /**
     * A given convertView is reused, and its ItemViewHolder is read from the tag, so any recycled
     * view must have been built by this method. Otherwise a row is made with newView and a new
     * holder is stored as its tag. When resetHolders is set, text sizes are reapplied on every
     * call. A null wordItem returns the row without binding or changing its background.
     */
    public View getViewForItem(final int position, WordItem wordItem, View convertView) {

        View ret;
        ItemViewHolder holder;
        if (convertView == null) {
            ret = newView();
            holder = new ItemViewHolder(activity, ret);
            ret.setTag(holder);
        } else {
            ret = convertView;
            holder = (ItemViewHolder) convertView.getTag();
        }
        if (resetHolders) {
            holder.applyTextSizes();
        }

        if (wordItem != null) {
            bindView(position, holder, wordItem);
            setItemBackground(ret, wordItem, position);
        }

        return ret;
    }

    // the card content is built later, delayed in proportion to the position
    public View createLoadingView(Context context, int position, WordItem wordItem) {
        ViewGroup parent = new HalfSelectionAwareLinearLayout(context);
        // The delay is 7 ms times the position, so position 0 is queued at once and position 10
        // after 70 ms.
        parent.postDelayed(new ItemCardPoster(this, context, parent, wordItem, position), 7 * position);
        return parent;
    }

    public void setItemBackground(View view, WordItem item, int position) {
        Drawable bg = BrandSpecs.getInstance().getItemBackground(item, activity, dictionary, position, this);
        view.setBackgroundDrawable(bg);
    }

    public abstract ItemActionListener getSource();

    @Override
    public int getCount() {
        return dictionary.getWordCount();
    }

    @Override
    public Object getItem(int position) {
        return getWordItem(position);
    }

    public WordItem getWordItem(int position) {
        return dictionary.getWordItem(null, position, false, useCache);
    }

    public long getItemId(int i) {
        // The row id is the position itself, so ids move when rows shift.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final WordItem item = getWordItem(i);
        return getViewForItem(i, item, view);
    }
}
