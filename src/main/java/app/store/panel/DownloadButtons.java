/*
 * Wraps a download button bound to one component, and builds the pict and sound buttons for a
 * product on a panel. Each wrapper clears its button, gives it its component and registers a
 * callback that makes the panel root visible when the button appears. createButtons fills the
 * fixed slots in order and hides the slots left over.
 */
package app.store.panel;

import android.view.View;

import app.dictionary.ui2.BrandSpecs;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;
import com.evrivo.widget.DownloadButton;

import java.util.List;

public class DownloadButtons {
    public final DownloadButton button;

    public DownloadButtons(View root, DownloadButton button, ComponentItem component) {
        this.button = button;
        button.hideAll();
        button.setComponent(component);
        button.setOnAppearCallback(new ShowViewRunnable(this, root));
    }

    public static DownloadButtons[] createButtons(Product2 product, View root) {
        List<ComponentItem> soundItems = BrandSpecs.getInstance().toDownloadable(
                product.getItemsByFlagAndType(false, new ComponentItem.ComponentType[]{ComponentItem.ComponentType.SOUND})
        );
        int[] soundButtons = new int[]{R.id.sound1, R.id.sound2, R.id.sound3, R.id.sound4};
        List<ComponentItem> pictItems = product.getItemsByFlagAndType(false, new ComponentItem.ComponentType[]{ComponentItem.ComponentType.PICT});
        int[] pictButtons = new int[]{ R.id.pict1 };
        // Only one pict slot exists, so extra pict items are dropped. Sound items are not trimmed
        // and must fit the four sound slots.
        if (pictItems.size() > pictButtons.length) {
            pictItems = pictItems.subList(0, pictButtons.length);
        }
        // The array holds pict wrappers first, then sound wrappers. For example, one pict and two
        // sounds give length 3, with the sounds at 1 and 2.
        DownloadButtons[] buttons = new DownloadButtons[pictItems.size() + soundItems.size()];
        int index;
        for (index = 0; index < pictItems.size(); index ++) {
            buttons[index] = new DownloadButtons(
                    root,
                    (DownloadButton)root.findViewById(pictButtons[index]),
                    pictItems.get(index)
            );
        }
        // index carries on from the last filled pict slot and hides each unused one; with no pict
        // items, pict1 is hidden.
        for (; index < pictButtons.length; index ++) {
            root.findViewById(pictButtons[index]).setVisibility(View.GONE);
        }
        for (index = 0; index < soundItems.size(); index ++) {
            buttons[pictItems.size() + index] = new DownloadButtons(
                    root,
                    (DownloadButton)root.findViewById(soundButtons[index]),
                    soundItems.get(index)
            );
        }
        // The same applies to sounds: two sound items leave sound3 and sound4 GONE.
        for (; index < soundButtons.length; index ++) {
            root.findViewById(soundButtons[index]).setVisibility(View.GONE);
        }
        return buttons;
    }

}
