/*
 * Single-line TextView that scrolls overflowing text as a marquee, reporting itself focused so the
 * marquee runs without real focus.
 */
package com.torvibex.container.pons_games;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueTextView extends TextView {
  public MarqueTextView(final Context context, final AttributeSet aats) {
    super(context, aats);
    setEllipsize(TextUtils.TruncateAt.MARQUEE);
    // -1 repeats the marquee without limit.
    setMarqueeRepeatLimit(-1);
    setSingleLine(true);
  }
  
  @Override
  public boolean isFocused() {
    return true;
  }

  @Override
  public void onFocusChanged(final boolean focused, final int direction, 
      final Rect previouslyFocusedRect) {
    // Only focus gain reaches TextView; focus loss is swallowed here, as window focus loss is
    // below.
    if (focused) {
      super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
  }

  @Override
  public void onWindowFocusChanged(final boolean hasWindowFocus) {
    if (hasWindowFocus) {
      super.onWindowFocusChanged(hasWindowFocus);
    }
  }
}
