/*
 * Scroll listener that toggles the board's left and right arrows from the scroll offset. It uses a
 * fixed screen width, with no margin and no orientation check.
 */
package app.game.board;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.oup.elt.peu4e.R;

public class ScrollArrowListener implements ViewTreeObserver.OnScrollChangedListener {

    public final WordPathFragment board;
    public final HorizontalScrollView scrollView;

    public ScrollArrowListener(WordPathFragment board, HorizontalScrollView scrollView) {
        this.board = board;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged() {
        int scrollX = scrollView.getScrollX();
        // The right arrow hides when the layout fits within the screen width plus the offset. For
        // example, layout 1500, screen 1080 and scrollX 420 give 1500 ≤ 1500, so it hides.
        if (WordPathFragment.getGameLayout(board).getWidth()
                <= WordPathFragment.getScreenWidth(board) + scrollX) {
            WordPathFragment.findViewByIdOf(board, R.id.goRight).setVisibility(View.INVISIBLE);
        } else {
            WordPathFragment.findViewByIdOf(board, R.id.goRight).setVisibility(View.VISIBLE);
        }
        // At offset zero nothing lies to the left, so the left arrow hides.
        if (scrollX == 0) {
            WordPathFragment.findViewByIdOf(board, R.id.goLeft).setVisibility(View.INVISIBLE);
        } else {
            WordPathFragment.findViewByIdOf(board, R.id.goLeft).setVisibility(View.VISIBLE);
        }
    }

}
