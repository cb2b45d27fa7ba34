/*
 * Handles a tap on a word list row, and does nothing unless the fragment has an adapter and the
 * dictionary is loaded. A locked row opens a register dialog, but only while the catalog's product
 * groups have pending items. An unlocked flagged row first records its category. On phones it then
 * opens in place; on tablets it launches WordsActivity. Unflagged rows always launch
 * WordsActivity, with their own position as the path.
 */
package app.dictionary.search2;

import android.content.Intent;
import android.view.View;

import app.catalog.AppUtils;
import app.dialog.DialogTag;
import app.dialog.ContainerDialog.DialogButton;
import app.catalog2.Catalog;
import app.util.ResourceUtils;
import app.dictionary.view.SelectionHelper;
import app.dictionary.ui2.BrandSpecs;
import app.dialogs.RegisterDialog;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

public class ItemClickListener implements SelectionHelper.ItemClickListener {
    public final WordListFragment owner;

    @Override
    public void onItemClick(SelectionHelper helper, View view, int position, long id) {
        if (this.owner.getAdapter() != null) {
            Dictionary dictionary = this.owner.activity.dictionaryLoader.getDictionary();
            if (dictionary != null) {
                WordItem item = (WordItem) helper.getAdapter().getItem(position);
                // A locked row with no pending product items is ignored silently.
                if (item.isLocked()) {
                    if (Catalog.getInstance().getProductGroups().hasPendingItems()) {
                        RegisterDialog.RegisterArgs args = new RegisterDialog.RegisterArgs();
                        args.setMessage(ResourceUtils.getStringByName("category_locked_header"));
                        args.subheader = ResourceUtils.getStringByName("category_locked_body");
                        args.dismissOnButton = false;
                        args.setButtons(DialogButton.OK, DialogButton.CANCEL, DialogButton.neutralRes(ResourceUtils.getStringId("reg_dlg_qr_code")));
                        new RegisterDialog().show(this.owner.activity, args, DialogTag.PD_REGISTER_DIALOG_TAG, null);
                    }
                } else {
                    if (item.isFlagged()) {
                        Integer category = null;
                        try {
                            // Field 4 is parsed as the category. Text that does not parse leaves
                            // null, which is still passed to setLockedCategory.
                            category = Integer.parseInt(item.getField(4));
                        } catch (NumberFormatException e) {
                            // leave the category unset
                        }
                        BrandSpecs.getInstance().setLockedCategory(category);
                    }

                    // Only flagged rows outside tablet mode are shown in this fragment. Every
                    // other unlocked row starts a new activity.
                    if (!AppUtils.twelveWordsMode && item.isFlagged()) {
                        this.owner.showWord(item, true);
                    } else {
                        Intent intent = new Intent(this.owner.getContext(), WordsActivity.class);
                        List path = new ArrayList(1);
                        int listId = dictionary.getCurrentWordlist();
                        int subIndex = -1;
                        // A flagged row uses its real list id and the first two entries of the
                        // paths for its global id. For example, paths [7, 2] give path [7] and
                        // subIndex 2. An unflagged row keeps the current list, its own position
                        // and subIndex -1.
                        if (item.isFlagged()) {
                            listId = item.getRealListId();
                            List indices = dictionary.getPathsByGlobalIndex(item.getGlobalId());
                            if (indices.size() > 0) {
                                path.add(indices.get(0));
                            }

                            if (indices.size() > 1) {
                                subIndex = (Integer) indices.get(1);
                            }
                        } else {
                            path.add(Integer.valueOf(position));
                        }

                        // The launch bundle carries the current product, list id, path and sub
                        // index.
                        intent.putExtras(WordsActivity.createLaunchBundle(LaunchApplication.getCurrentProduct(), listId, path, subIndex, null));
                        intent.putExtra("dont_reopen_engine", true);
                        this.owner.activity.startActivity(intent);
                    }
                }
            }
        }

    }

    public ItemClickListener(WordListFragment owner) {
        super();
        this.owner = owner;
    }
}
