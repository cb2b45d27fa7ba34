package app.dictionary.ui;

import android.view.View;

import com.evrivo.widget.TabButton;

/**
 * Reposts itself until the visible tab strip has a nonzero width, then calls selectTab with no
 * tab. A strip that is not visible triggers selection at once.
 */
public class TabWidthWaiter implements Runnable {
    public final WordsFragment host;

    public TabWidthWaiter(WordsFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The tab strip is shown but not laid out yet, so try again later
        boolean waitForLayout = WordsFragment.getTabScroll(host).getVisibility() == View.VISIBLE && WordsFragment.getTabScroll(host).getWidth() == 0;
        if (waitForLayout) {
            host.handler.post(this);
        } else {
            WordsFragment.selectTab(host, (TabButton) null);
        }
    }
}
