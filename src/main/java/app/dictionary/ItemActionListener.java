/*
 * Declares a callback that receives a row's view holder together with its word item.
 */
package app.dictionary;

import app.dictionary.view.ItemViewHolder;

import com.evrivo.core.WordItem;

public interface ItemActionListener {
    void onAction(ItemViewHolder holder, WordItem item);
}
