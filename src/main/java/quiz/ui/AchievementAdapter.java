/*
 * Supplies achievement rows to an AdapterView. getCount, getItem and getView all read the public
 * items list, which callers replace and then signal with notifyDataSetChanged. getView inflates
 * achievement_item when no recycled view is passed in, then picks a rosette image from the item's
 * type and received flag. Received items show the coloured rosette and the primary brand colour,
 * and the others show the grey rosette and grey text.
 */
package quiz.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.container.daos_quiz.quiz_db.AchievementItem;

import java.util.List;

public class AchievementAdapter extends BaseAdapter {

    /**
     * Drawable ids start at 0 and are set only for items of type 0 or 1.
     */
    public int rosetteRes;
    public int greyRosetteRes;
    public final Context context;
    /**
     * Not final because the tab listeners swap in a new query result here before redrawing.
     */
    public       List<AchievementItem> items;
    public final LayoutInflater inflater;

    public AchievementAdapter(Context context, List<AchievementItem> items){
        this.context = context;
        this.items = items;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the view, which the AdapterView does itself.
            convertView = inflater.inflate(R.layout.achievement_item, parent, false);
        }

        AchievementItem item = items.get(position);

        // Rosette resources are kept in fields, so other types reuse the last ones set
        if(item.getAchType() == 0){
            rosetteRes = R.drawable.mortarboard_rosette;
            greyRosetteRes = R.drawable.mortarboard_rosette_grey;
        }else if(item.getAchType() == 1){
            rosetteRes = R.drawable.wand_rosette;
            greyRosetteRes = R.drawable.wand_rosette_grey;
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.achievement_image);
        imageView.setImageResource(item.isReceived() ? rosetteRes : greyRosetteRes);

        TextView textView = (TextView) convertView.findViewById(R.id.achievement_name);
        textView.setTextColor(item.isReceived()
            ? context.getResources().getColorStateList(R.color.brand_color_primary)
            : context.getResources().getColorStateList(R.color.quiz_text_gray));
        textView.setText(item.getName());

        return convertView;
    }
}
