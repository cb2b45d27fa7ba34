/*
 * Array adapter for folder rows in which the first rootCount rows are action entries and the rest
 * are folder names. Each row reuses an ItemViewHolder cached in the view's tag and shows the
 * folder-name view in place of the main text. Action rows get italic text and a root icon, and
 * plain folder rows also get an arrow when showArrows is set.
 */
package app.folder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.oup.elt.peu4e.R;

import app.catalog.StyleProvider;
import app.util.FontManager;
import app.dictionary.view.ItemViewHolder;

import java.util.List;

public class FolderListAdapter extends ArrayAdapter<String>
{
    public final boolean showArrows;
    public final int rootCount;
    
    public FolderListAdapter(Context context, List<String> objects, boolean showArrows, int rootCount)
    {
        // The base adapter puts each string into the folder_name view of the history row layout.
        super(context, R.layout.list_item_history, R.id.folder_name, objects);
        this.showArrows = showArrows;
        this.rootCount = rootCount;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Context context = getContext();
        
        View itemView = super.getView(position, convertView, parent);
        
        ItemViewHolder holder = (ItemViewHolder)itemView.getTag();
        
        // A holder is created once per inflated view; recycled views already carry one in their
        // tag.
        if (null == holder)
        {
            holder = new ItemViewHolder(context, itemView);
            holder.applyTextSizes();
            itemView.setTag(holder);
        }
        
        // For example, with a rootCount of 2, rows 0 and 1 are italic with the root icon, and rows
        // from 2 on are normal folders.
        boolean isEdit = position < rootCount;
        holder.textView.setVisibility(View.GONE);
        holder.folderNameView.setVisibility(View.VISIBLE);
        StyleProvider.FontApplier.applyTypeface(holder.folderNameView,
                FontManager.getTypeface(context, false, isEdit), isEdit ? Typeface.ITALIC : Typeface.NORMAL);
        
        holder.leftIcon.setVisibility(View.VISIBLE);
        holder.leftIcon.setImageResource(isEdit ? R.drawable.icn_gray_folder_root : R.drawable.icn_gray_folder);
        // Action rows never show the arrow, whatever showArrows is.
        if (!isEdit && showArrows)
        {
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.rightIcon.setImageResource(R.drawable.icn_gray_arrow_right);
        }
        else
            holder.rightIcon.setVisibility(View.GONE);
        
        return itemView;
    }
}
