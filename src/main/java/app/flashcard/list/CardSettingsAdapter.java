/*
 * Lists card groups on the flash-card settings screen. getView and refreshItem share one rule: a
 * row view is reused only when its tag is a CardSettingsViewHolder made for the same group type.
 * Otherwise a layout for that type is inflated, and MANY_CARDS_FOR_ARTICLE groups get the details
 * layout. Binding is delegated to BrandSpecs together with the display mode, the position and one
 * shared click listener.
 */
package app.flashcard.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.dictionary.ui2.BrandSpecs;
import app.dictionary.view.ItemViewHolder;
import app.trainer.sync.model.CardGroup;

import com.oup.elt.peu4e.R;
import com.torvibex.container.flashcard.ui.FCSettingsFragment;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;

import java.util.List;

public class CardSettingsAdapter extends BaseAdapter {
    public List<CardGroup> cards;
    public ItemClickCallback clickCallback;
    /**
     * One listener instance serves every row and resolves the row from the clicked view's tag.
     */
    public final View.OnClickListener onClickListener = new SettingsItemClickListener(this);
    public final LayoutInflater inflater;
    public final Context context;
    public final Dictionary dictionary;
    /**
     * Starts as NORMAL. It is passed to every bind, so a change shows on rows as they are next
     * bound.
     */
    public FCSettingsFragment.SelectionMode displayMode;

    public CardSettingsAdapter(Context context, List<CardGroup> cards) {
        this.cards = cards;
        displayMode = FCSettingsFragment.SelectionMode.NORMAL;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        dictionary = LaunchApplication.instance.getDictionaryController().dictionarySet.dictionary;
    }

    /**
     * Treats each input value as a position in cards and returns the localId found there, keeping
     * input order. For example, [2, 0] gives [cards[2].localId, cards[0].localId]. A value outside
     * the list throws.
     */
    public long[] toCardIds(long[] cardIds) {
        long[] newCardIds = new long[cardIds.length];

        int i = 0;
        for (long cardId : cardIds) {
            newCardIds[i] = cards.get((int) cardId).localId;
            i++;
        }
        return newCardIds;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        return cards.get(i);
    }

    public CardGroup getCardGroup(int i) {
        return cards.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an id follows an item only while the list keeps its order.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final CardGroup.GroupType groupType = cards.get(i).type;
        CardSettingsViewHolder holder;
        // A type mismatch forces a fresh inflate because the two group types use different
        // layouts.
        if ((convertView == null) ||
                !(convertView.getTag() instanceof CardSettingsViewHolder) ||
                !groupType.equals(((CardSettingsViewHolder) convertView.getTag()).cardMode)) {
            convertView = CardGroup.GroupType.MANY_CARDS_FOR_ARTICLE.equals(groupType) ?
                    inflater.inflate(R.layout.mflashcard_settings_item_details, viewGroup, false) :
                    inflater.inflate(BrandSpecs.getInstance().getSettingsItemLayout(), viewGroup, false);

            holder = new CardSettingsViewHolder(context, convertView, groupType);
            convertView.setTag(holder);
        } else {
            holder = (CardSettingsViewHolder) convertView.getTag();
        }
        CardGroup card = cards.get(i);
        BrandSpecs.getInstance().bindSettingsItem(context, holder, card, dictionary, displayMode, i, onClickListener);
        return holder.rootView;
    }

    /**
     * Rebinds one visible row in place. The adapter position becomes a child index by subtracting
     * the first visible position; for example, first visible 10 and pos 12 give child 2.
     */
    public void refreshItem(int pos, ListView listView) {
        int firstVisible = listView.getFirstVisiblePosition();
        View convertView = listView.getChildAt(pos - firstVisible);
        CardSettingsViewHolder holder;
        final CardGroup.GroupType groupType = cards.get(pos).type;
        // An off-screen position gives a null child and takes the inflate branch.
        if ((convertView == null) ||
                !(convertView.getTag() instanceof CardSettingsViewHolder) ||
                !groupType.equals(((CardSettingsViewHolder) convertView.getTag()).cardMode)) {
            convertView = CardGroup.GroupType.MANY_CARDS_FOR_ARTICLE.equals(groupType) ?
                    inflater.inflate(R.layout.mflashcard_settings_item_details, listView, false) :
                    inflater.inflate(BrandSpecs.getInstance().getSettingsItemLayout(), listView, false);

            holder = new CardSettingsViewHolder(context, convertView, groupType);
            convertView.setTag(holder);
        } else {
            holder = (CardSettingsViewHolder) convertView.getTag();
        }
        CardGroup card = cards.get(pos);
        BrandSpecs.getInstance().bindSettingsItem(context, holder, card, dictionary, displayMode, pos, onClickListener);
    }

    /**
     * cardMode records the group type the layout was inflated for, and the adapter's reuse check
     * compares against it.
     */
    public static class CardSettingsViewHolder extends ItemViewHolder {
        public final View rootView;
        public final ImageView detailsIcon;
        public final CardGroup.GroupType cardMode;
        public final ImageView markerIcon;
        public final TextView percentageText;
        public final ImageView selectionIcon;

        public CardSettingsViewHolder(Context context, View v, CardGroup.GroupType cardMode) {
            super(context, v);
            rootView = v;

            detailsIcon = (ImageView) rootView.findViewById(R.id.iv_details);
            // The details icon exists only in some layouts and always starts hidden.
            if (detailsIcon != null) {
                final int trackInvisible = View.INVISIBLE;
                detailsIcon.setVisibility(trackInvisible);
            }
            this.cardMode = cardMode;
            markerIcon = v.findViewById(R.id.iv_marker);
            percentageText = v.findViewById(R.id.tv_percentage);
            selectionIcon = v.findViewById(R.id.iv_contextual_selection);
        }

        @Override
        public void applyTextSizes() {
            // Null entries in textViews are skipped, but percentageText must exist in the layout
            // or this throws.
            for (TextView textView : textViews) {
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }
            percentageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

    }

    /**
     * SettingsItemClickListener casts any value stored here to
     * FCSettingsFragment.ItemClickListener.
     */
    public interface ItemClickCallback {
    }
}
