/*
 * Keeps the share screen's toggle button icon in step with the sliding panel. A collapsed panel
 * shows the slide-up image and an expanded panel shows the slide-down image.
 */
package app.dictionary.ui;

import android.view.View;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.ShareActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class SlidePanelIconListener extends SlidingUpPanelLayout.SimplePanelSlideListener {

    public final ShareActivity activity;

    public SlidePanelIconListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelCollapsed(View panel) {
        ShareActivity.getToggleButton(activity).setImageResource(R.drawable.slide_up_button);
    }

    @Override
    public void onPanelExpanded(View panel) {
        ShareActivity.getToggleButton(activity).setImageResource(R.drawable.slide_down_button);
    }

}
