package com.torvibex.container.pons_games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * This FrameLayout intercepts touch events when the game is over to avoid touch events passing to the buttons.
 *
 */
public class GameLayout extends FrameLayout {

  public boolean gameOver;

  public GameLayout(Context context) {
    super(context);
  }

  public GameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Returning true routes every event to this layout's own onTouchEvent, so no child button
   * receives it.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // intercept all touch events when the game is over to avoid touchs to the buttons
    if (gameOver) {
      return true;
    }
    return super.onInterceptTouchEvent(ev);
  }

  /**
   * Takes effect from the next touch event onward.
   */
  public void setGameOver(boolean gameOver) {
    this.gameOver = gameOver;
  }
}
