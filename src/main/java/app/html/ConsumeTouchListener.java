package app.html;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that consumes all touches.
 */
public class ConsumeTouchListener implements View.OnTouchListener {

    public ConsumeTouchListener(TranslationView controller) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the event, so views below never receive the touch.
        return true;
    }
}
