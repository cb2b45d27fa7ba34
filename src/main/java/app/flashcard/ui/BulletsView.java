/*
 * Draws one bullet image per quiz card across two rows and sets each bullet's drawable level from
 * its card's show state and answer. populate builds the images in deck order. animateBullets pairs
 * cards and images by index, so it must follow a populate for the current card count or it throws.
 * The levels are 1 for waiting, 2 for a card being shown (reached through shrink then grow), 3 for
 * a correct answer and 4 for a wrong one.
 */
package app.flashcard.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oup.elt.peu4e.R;

import java.util.ArrayList;
import java.util.List;

import app.flashcard.quiz.CardDeck;
import app.flashcard.quiz.QuizCard;

public class BulletsView {
    public final CardDeck deck;
    public final LayoutInflater inflater;
    public final Animation shrinkAnimation;
    public final Animation growAnimation;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public List<ImageView> bulletImages;

    public BulletsView(View root, CardDeck deck) {
        this.inflater = LayoutInflater.from(root.getContext());
        shrinkAnimation = AnimationUtils.loadAnimation(root.getContext(), R.anim.shrink_from_bottom);
        growAnimation = AnimationUtils.loadAnimation(root.getContext(), R.anim.grow_from_top);
        this.deck = deck;
        this.firstRow = (LinearLayout)root.findViewById(R.id.quiz_bullets_first);
        this.secondRow = (LinearLayout)root.findViewById(R.id.quiz_bullets_second);
        populate();
    }

    public final void populate() {
        int allImages = deck.quizCards.size();
        int secondRowCount = 0;
        bulletImages = new ArrayList<ImageView>(allImages);
        // Both rows are emptied first, so repeated calls rebuild the bullets rather than adding to
        // them.
        firstRow.removeAllViews();
        secondRow.removeAllViews();
        // An empty deck leaves the list empty, which still passes the size check in
        // animateBullets.
        if (allImages == 0) return;
        // Above ten cards, the second row takes half, rounded down. For example, 15 cards give 8
        // in the first row and 7 in the second, while 10 cards all go in the first.
        if(allImages > 10) {
            secondRowCount = allImages/2;
            allImages -= secondRowCount;
        }

        firstRow.setVisibility(allImages > 0 ? View.VISIBLE : View.INVISIBLE);
        for(int i = 0; i < allImages; i++) {
            View imageLayout = inflater.inflate(R.layout.mflashcard_quiz_bullet, firstRow, false);
            ImageView image = (ImageView)imageLayout.findViewById(R.id.flashcard_bullet_image_view);
            image.setImageLevel(1);
            bulletImages.add(image);
            firstRow.addView(imageLayout);
        }

        // GONE rather than INVISIBLE, so a short deck reserves no space for the second row.
        secondRow.setVisibility(secondRowCount > 0 ? View.VISIBLE : View.GONE);
        for(int i = 0; i < secondRowCount; i++) {
            View imageLayout = inflater.inflate(R.layout.mflashcard_quiz_bullet, secondRow, false);
            ImageView image = (ImageView)imageLayout.findViewById(R.id.flashcard_bullet_image_view);
            image.getDrawable().setLevel(1);
            bulletImages.add(image);
            secondRow.addView(image);
        }
    }

    public void animateBullets(Animation.AnimationListener listener) {
        int cardsSize = deck.quizCards.size();
        // Bullets and cards are paired by index; a deck that changed size since populate makes
        // this throw.
        if(bulletImages.size() != cardsSize) {
            throw new IllegalStateException("Size of bullets list not equals size of cards list. " +
                    "BulletsSize:" + bulletImages.size() + "QuizCardsSize:" + cardsSize);
        }
        if (cardsSize == 0) return;
        List<QuizCard> quizCards = deck.quizCards;
        for(int index = 0; index < quizCards.size(); index++) {
            QuizCard quizCard = quizCards.get(index);
            ImageView image = bulletImages.get(index);
            switch (quizCard.state) {
                case WAIT_FOR_SHOW:
                    image.setImageLevel(1);
                    break;
                case SHOWING_FRONT_SIDE:
                case SHOWING_BACK_SIDE:
                    // A bullet already at level 2 is not animated again unless a listener needs
                    // the end callback.
                    if (2 == image.getDrawable().getLevel() && listener == null) break;
                    shrinkAnimation.setAnimationListener(new BulletAnimationListener(this, image, 2, listener));
                    image.startAnimation(shrinkAnimation);
                    break;
                case COMPLETE:
                    // A false answer gives the wrong-answer level 4, a true one level 3.
                    if (!quizCard.answer) image.setImageLevel(4);
                    else image.setImageLevel(3);
                    break;
            }
            image.invalidate();
        }
    }
}
