/*
 * Row adapter for the picture grid that reports its PictureGridFragment as the item action
 * listener and renders each row through createLoadingView.
 */
package app.dictionary.search2;

import android.content.Context;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import app.dictionary.ItemActionListener;
import app.dictionary.view.AbstractWordListAdapter;

public class ListDictAdapter extends AbstractWordListAdapter {

    public final PictureGridFragment owner;
    public final Context context;

    public ListDictAdapter(PictureGridFragment owner, ActionBarActivity activity, Dictionary dictionary,
                           int list, int listSize, boolean resultList) {
        super(activity, dictionary, list, listSize, resultList);
        this.owner = owner;
        context = inflater.getContext();
    }

    @Override
    public View getViewForItem(int position, WordItem item, View convertView) {
        // convertView is not reused; each row comes from createLoadingView, using the context
        // taken from the inflater at construction.
        return createLoadingView(context, position, item);
    }

    @Override
    public ItemActionListener getSource() {
        return owner;
    }
}
