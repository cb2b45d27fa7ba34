/*
 * Supplies the flash-card list rows. Each row view carries its CardViewHolder as its tag. A new
 * view gets a holder built for its item, and a recycled view has its existing holder rebound to
 * the new item and position, so the holder can cancel and restart image loading. All holders share
 * one CardRenderer and the list container passed at construction.
 */
package app.flashcard.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import app.flashcard.card.CardRenderer;
import app.flashcard.card.CardViewHolder;
import app.flashcard.quiz.QuizCard;
import app.flashcard.ui.CardListFragment;

import com.oup.elt.peu4e.R;

import java.util.List;

public class CardListAdapter extends ArrayAdapter<QuizCard> {
    public final LayoutInflater inflater;
    public final FragmentActivity activity;
    public final ViewGroup parent;
    public final CardListFragment.LaunchMode mode;
    public final CardRenderer renderer;

    public CardListAdapter(FragmentActivity context, ViewGroup recyclerView, List<QuizCard> objects, CardListFragment.LaunchMode mode, CardRenderer renderer) {
        super(context, R.layout.card_layout, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = context;
        // Kept separately from getView's parent argument, because holders look up sibling rows
        // through this container in setBitmap.
        this.parent = recyclerView;
        this.mode = mode;
        this.renderer = renderer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_layout, parent, false);
        }
        // A view without a tag gets a new holder. A tagged view reuses its holder through bind.
        final CardViewHolder viewHolder = (CardViewHolder) convertView.getTag();
        if (viewHolder == null) {
            CardViewHolder holder = new CardViewHolder(activity, this.parent, convertView, getItem(position), position, mode, renderer);
            convertView.setTag(holder);
        } else {
            viewHolder.bind(getItem(position), position);
        }
        return convertView;
    }
}
