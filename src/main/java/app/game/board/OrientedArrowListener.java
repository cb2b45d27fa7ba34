/*
 * Scroll listener that shows or hides the board's left and right scroll arrows as its horizontal
 * scroll view moves. The visible width it uses follows the current screen orientation.
 */
package app.game.board;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.oup.elt.peu4e.R;

public class OrientedArrowListener implements ViewTreeObserver.OnScrollChangedListener {

    public final WordPathFragment board;
    public final HorizontalScrollView scrollView;

    public OrientedArrowListener(WordPathFragment board, HorizontalScrollView scrollView) {
        this.board = board;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged() {
        int scrollX = scrollView.getScrollX();
        // The visible width is the short screen side in portrait and the long side otherwise, so
        // the check stays right after rotation.
        int screenWidth =
                WordPathFragment.getHostActivity(board).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? WordPathFragment.getScreenShort(board)
                : WordPathFragment.getScreenLong(board);
        // The right arrow hides once the visible span, minus a win margin on each side, reaches
        // the layout's end. For example, scrollX 200, width 1080 and margin 40 give 1200, which
        // hides it for a 1200-wide layout.
        if (scrollX + screenWidth - (WordPathFragment.getWinMargin(board) * 2)
                >= WordPathFragment.getGameLayout(board).getWidth()) {
            WordPathFragment.findViewByIdOf(board, R.id.goRight).setVisibility(View.INVISIBLE);
        } else {
            WordPathFragment.findViewByIdOf(board, R.id.goRight).setVisibility(View.VISIBLE);
        }
        // The left arrow shows only when the view is scrolled away from the start.
        if (scrollX == 0) {
            WordPathFragment.findViewByIdOf(board, R.id.goLeft).setVisibility(View.INVISIBLE);
        } else {
            WordPathFragment.findViewByIdOf(board, R.id.goLeft).setVisibility(View.VISIBLE);
        }
    }
}
