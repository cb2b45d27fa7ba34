package app.dictionary.ui;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.ShareActivity;

import app.catalog2.Product2;

/**
 * Picks a dictionary in the share screen's drawer: the drawer closes first, then the shared text's words are
 * marked again in the open dictionary, or another dictionary is opened.
 */
public class ShareProductHandler implements ShareActivity.ChildHandler {

    public final ShareActivity activity;

    public ShareProductHandler(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(ShareActivity.ChildItem child) {
        ShareActivity.getDrawerContainer(activity).setTag(new ShareItemRunnable(this, child));
    }

    public static void openProduct(ShareProductHandler owner, Product2 product) {
        if (product != LaunchApplication.getCurrentProduct()) {
            Utils.openDictionary(owner.activity, product);
            return;
        }
        owner.activity.refreshWords();
    }
}
