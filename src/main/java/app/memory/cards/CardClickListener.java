/*
 * Closes open cards when the game's background is tapped. While input is enabled and two cards are
 * open, it clears both flipped flags, moves the two cards into the fragment's mismatched slots,
 * clears the current-turn slots and returns the state to GAME_ALL_CLOSED. It then starts the
 * shared flip animation on each non-null slot, and the fragment's onAnimationEnd switches those
 * cards to their back faces. All state belongs to the fragment and is reached through its static
 * accessors.
 */
package app.memory.cards;

import android.view.View;

public class CardClickListener implements View.OnClickListener {
    public final MemoryGameFragment fragment;

    public CardClickListener(MemoryGameFragment memoryGameFragment) {
        this.fragment = memoryGameFragment;
    }

    @Override
    public void onClick(View view) {
        if (MemoryGameFragment.isInputEnabled(this.fragment)) {
            // In any other state nothing changes here, and only slots that are still set get
            // animated.
            if (MemoryGameFragment.getState(this.fragment) == MemoryGameFragment.GameState.GAME_2_CARDS_OPEN) {
                ((CardTag) MemoryGameFragment.getFirstCard(this.fragment).getTag()).flipped = false;
                ((CardTag) MemoryGameFragment.getSecondCard(this.fragment).getTag()).flipped = false;
                MemoryGameFragment memoryGameFragment = this.fragment;
                MemoryGameFragment.setMismatchedCardA(memoryGameFragment, MemoryGameFragment.getFirstCard(memoryGameFragment));
                MemoryGameFragment memoryGameFragment2 = this.fragment;
                MemoryGameFragment.setMismatchedCardB(memoryGameFragment2, MemoryGameFragment.getSecondCard(memoryGameFragment2));
                MemoryGameFragment.setFirstCard(this.fragment, (View) null);
                MemoryGameFragment.setSecondCard(this.fragment, (View) null);
                // Clearing cardToFlip means only the two closing cards are animated.
                MemoryGameFragment.setCardToFlip(this.fragment, (View) null);
                MemoryGameFragment.setState(this.fragment, MemoryGameFragment.GameState.GAME_ALL_CLOSED);
            }
            if (MemoryGameFragment.getCardToFlip(this.fragment) != null) {
                MemoryGameFragment.getCardToFlip(this.fragment).startAnimation(MemoryGameFragment.getFlipAnimation(this.fragment));
            }
            if (MemoryGameFragment.getMismatchedCardA(this.fragment) != null) {
                MemoryGameFragment.getMismatchedCardA(this.fragment).startAnimation(MemoryGameFragment.getFlipAnimation(this.fragment));
            }
            if (MemoryGameFragment.getMismatchedCardB(this.fragment) != null) {
                MemoryGameFragment.getMismatchedCardB(this.fragment).startAnimation(MemoryGameFragment.getFlipAnimation(this.fragment));
            }
        }
    }
}
