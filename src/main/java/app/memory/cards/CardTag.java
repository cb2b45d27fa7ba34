/*
 * Card state kept in a view's tag: flipped, matched and its view.
 */
package app.memory.cards;

import android.view.View;

public class CardTag {
    public boolean flipped;
    public boolean matched = false;
    public final View cardView;

    public CardTag(int id, String text, View cardView) {
        this.cardView = cardView;
    }
}
