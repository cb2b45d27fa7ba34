/*
 * Shows a toast-like message as a small activity that can be clicked. Once attached, its window
 * moves to the bottom center, 10% of the screen height above the edge, with fullscreen flags.
 * Creation fills the message and picture, listens for clicks on the frame, and posts ToastAnimator
 * after the duration delay. The screen fades in with the toast animation and leaves with no
 * transition.
 */
package com.torvibex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.oup.elt.peu4e.R;

/**
 * A toast-like activity which can be clicked
 */
public class ClickableToast extends DismissibleActivityBase implements View.OnClickListener {

    public final Handler    handler = new Handler();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        final Window window = getWindow();
        final View view = window.getDecorView();
        // The decor view is already attached, so its new gravity and margin take effect only
        // through updateViewLayout.
        final WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.verticalMargin = 0.10f;

        getWindowManager().updateViewLayout(view, params);

        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        window.setAttributes(winParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When toastStates has no entry for toastId, creation stops here: no layout, no click
        // listener and no timed ToastAnimator.
        if (!toastStates.containsKey(toastId)) {
            return; // fail safe
        }

        final Intent intent = getIntent();

        setContentView(R.layout.toast);
        findViewById(R.id.toast_frame).setOnClickListener(this);

        final TextView textView = (TextView) findViewById(R.id.message);
        textView.setText(this.message);

        final ImageView imagePicture = (ImageView)findViewById(R.id.BilderToast);
        // Without an EXTRA_PICTURE_ID extra the app icon is shown.
        final int imageResourceId = intent.getIntExtra("EXTRA_PICTURE_ID",
                R.drawable.icon);
        imagePicture.setImageResource(imageResourceId);

        // The delay is this.duration milliseconds, counted from creation.
        handler.postDelayed(new ToastAnimator(this), this.duration);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();

        overridePendingTransition(R.anim.toast_appear, 0);
    }
}
