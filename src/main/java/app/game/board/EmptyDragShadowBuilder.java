/*
 * Drag shadow that keeps the cell's size from the base builder but draws nothing, so a drag shows
 * no image under the finger.
 */
package app.game.board;

import android.graphics.Canvas;
import android.view.View;

public class EmptyDragShadowBuilder extends View.DragShadowBuilder {

    public EmptyDragShadowBuilder(WordPathFragment board, View cell) {
        super(cell);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
    }

}
