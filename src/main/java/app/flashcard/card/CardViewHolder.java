/*
 * Binds one flash-card list row to a QuizCard and shows the card's back face as an image. If the
 * card holds a cached PNG path, the file is decoded in the background. Otherwise the row hides
 * itself and asks the card for back-side content; onContent then asks the shared CardRenderer to
 * render it, and the bitmap arrives in onRendered. bind lets a recycled row switch cards,
 * cancelling the old decode and detaching from the old card. Selection state and the
 * correct-answer percentage come from the card's FlashCard state.
 */
package app.flashcard.card;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.flashcard.quiz.ContentListener;
import app.flashcard.quiz.QuizCard;
import app.flashcard.ui.CardListFragment;
import app.trainer.sync.model.FlashCard;

import com.oup.elt.peu4e.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class CardViewHolder implements ContentListener, CardRenderer.RenderCallback {
    static final String QUIZ_CARD = "QUIZ_CARD";
    static final String FC_HOLDER_ITEM = "FC_HOLDER_ITEM";

    public final CardRenderer renderer;
    public final ViewGroup parent;
    /**
     * Held weakly so a row kept by the adapter does not keep a finished activity alive.
     */
    public final WeakReference<FragmentActivity> activityRef;
    public final CardListFragment.LaunchMode mode;
    public FlashCard cardState;
    /**
     * Kept so that bind can cancel a decode that belongs to the previous card.
     */
    public AsyncTask<String, Void, Bitmap> loadTask;
    public int position;
    public QuizCard quizCard;
    public final View view;
    public final ImageView bitmapView;

    public CardViewHolder(FragmentActivity activity, ViewGroup recyclerView, View convertView, QuizCard quizCard, int position, CardListFragment.LaunchMode mode, CardRenderer renderer) {
        super();
        this.parent = recyclerView;
        this.mode = mode;
        view = convertView;
        bitmapView = view.findViewById(R.id.bitmap_cache);
        this.renderer = renderer;
        activityRef = new WeakReference<>(activity);

        // bind needs bitmapView and renderer to be set first, because it clears the image and
        // calls load.
        bind(quizCard, position);
        View removeButton = view.findViewById(R.id.card_remove);
        // In ADD_CARDS mode the remove button stays in the layout but is hidden and gets no click
        // listener.
        if (mode == CardListFragment.LaunchMode.ADD_CARDS) {
            removeButton.setVisibility(View.INVISIBLE);
        } else {
            removeButton.setOnClickListener(new RemoveCardClickListener(this));
        }
        view.setOnClickListener(new OpenCardClickListener(this));
    }

    /**
     * Set correct percent to text and correct color level to background
     * Layout should have text_view with id R.id.flash_card_percent_text_view
     * with specified shape of background drawable
     *
     * @param percent - percent of correct answers
     */
    public final void setPercent(byte percent) {
        TextView textView = (TextView) view.findViewById(R.id.flash_card_percent_text_view);
        textView.setVisibility(cardState.everEnabled ? View.VISIBLE : View.INVISIBLE);
        textView.setText(String.valueOf(percent) + "%");
        // The background drawable's level is the raw percent value; for example, 75% sets level
        // 75.
        textView.getBackground().setLevel(percent);
    }

    @Override
    public int hashCode() {
        return 31 * quizCard.card.hashCode() + quizCard.deck.hashCode();
    }

    public final void load() {
        // Locks the renderer, the same monitor that render and finishRender hold.
        synchronized (renderer) {
            if (TextUtils.isEmpty(quizCard.cachedText) || !new File(quizCard.cachedText).exists()) {
                // The row stays hidden until content arrives. bind reloads a row that is still
                // hidden when it is rebound to the same card.
                view.setVisibility(View.INVISIBLE);
                quizCard.requestBack(this);
            } else {
                loadFile(quizCard.cachedText);
            }
        }
    }

    /**
     * Called back with the requested side's HTML. The cache is checked again because a save may
     * have written the file in the meantime.
     */
    @Override
    public void onContent(String html, QuizCard.Side side, QuizCard quizCard, boolean success) {
        if (TextUtils.isEmpty(quizCard.cachedText) || !new File(quizCard.cachedText).exists()) {
            // The render is keyed by the card's backSide, with this holder as callback and its
            // list position as queue priority.
            renderer.render(html, quizCard, quizCard.card.backSide, position, this);
        } else {
            loadFile(quizCard.cachedText);
        }
    }

    public final void setSelected(boolean isSelected) {
        cardState.enabled = isSelected;
        view.findViewById(R.id.checkmark_is_card_selected).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.flash_card_view_with_bg).setEnabled(cardState.enabled);
        view.findViewById(R.id.right_gradient).setEnabled(cardState.enabled);
        view.findViewById(R.id.bottom_gradient).setEnabled(cardState.enabled);
    }

    /**
     * If this row's view is no longer inside the parent, the bitmap is also forwarded to the first
     * child row whose holder shares the same FlashCard state object.
     */
    public final void setBitmap(Bitmap bitmap) {
        bitmapView.setImageBitmap(bitmap);
        setSelected(cardState.enabled);
        setPercent((byte) cardState.correctPercent());

        if (parent.indexOfChild(view) == -1) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Every child of parent is expected to carry a CardViewHolder tag.
                final CardViewHolder viewHolder = (CardViewHolder) parent.getChildAt(i).getTag();
                if (viewHolder.cardState == cardState) {
                    viewHolder.setBitmap(bitmap);
                    break;
                }
            }
        }
    }

    public void bind(QuizCard card, int position) {
        synchronized (this) {
            if (card == null) {
                throw new IllegalArgumentException("quizCard should not be null");
            }
            this.position = position;
            // Rebinding to an equal card keeps the current image and any outstanding request.
            if (!card.equals(quizCard)) {
                if (quizCard != null) {
                    // Detaching means content for the old card no longer reaches this holder.
                    quizCard.releaseListener(this);
                }
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
                cardState = card.card;
                quizCard = card;
                bitmapView.setImageDrawable(null);
                load();
            } else {
                if (view.getVisibility() != View.VISIBLE) {
                    load();
                }
            }
            setSelected(cardState.enabled);
            setPercent((byte) cardState.correctPercent());
        }
    }

    /**
     * Ignores the bitmap if this holder was rebound to a different card while the render was
     * pending.
     */
    public void onRendered(QuizCard quizCard, Bitmap cards) {
        synchronized (this) {
            if (this.quizCard.equals(quizCard)) {
                view.setVisibility(View.VISIBLE);
                setBitmap(cards);
            }
        }
    }

    /**
     * Makes the row visible at once and starts a background decode. The result arrives through
     * setBitmap.
     */
    public final void loadFile(String path) {
        synchronized (this) {
            view.setVisibility(View.VISIBLE);
            loadTask = new CardBitmapLoadTask(this).execute(path);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final CardViewHolder holder = (CardViewHolder) other;
        return this.quizCard.equals(holder.quizCard);
    }
}
