/*
 * Supplies rows for the list of game names, reusing recycled row views. Each row gets its name and
 * a text size and spacing picked by AppUtils.twelveWordsMode. When the license is neither full nor
 * unlocked, every game but the first also gets a lock icon.
 */
package app.games.settings.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;

/**
 * Adapter that shows the game names together with their lock state
 */
public class GameNameAdapter extends BaseAdapter {

    public final ArrayList<String> names;
    public final Context context;
    public final LayoutInflater inflater;

    public GameNameAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so everything below is set again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.settings_games_change_cell, parent, false);
        }
        final TextView textView = (TextView) convertView.findViewById(R.id.game_name);
        textView.setText(names.get(position));
        final LinearLayout.LayoutParams layoutParamsForGameNames = (LinearLayout.LayoutParams) convertView.findViewById(R.id.game_name).getLayoutParams();
        final LinearLayout.LayoutParams layoutParamsForStatus = (LinearLayout.LayoutParams) convertView.findViewById(R.id.game_status).getLayoutParams();
        // The larger mode edits the layout params in place, adding margins from dimens and sizing
        // the status icon; the other branch changes only the text size.
        if (AppUtils.twelveWordsMode){
            final TextView textViewG = (TextView) convertView.findViewById(R.id.game_name);
            textViewG.setTextSize(25);
            layoutParamsForGameNames.topMargin = (int) context.getResources().getDimension(R.dimen.games_padding);
            layoutParamsForGameNames.bottomMargin = (int) context.getResources().getDimension(R.dimen.games_padding);
            layoutParamsForStatus.width = (int) context.getResources().getDimension(R.dimen.games_lock_icon_size);
            layoutParamsForStatus.height = (int) context.getResources().getDimension(R.dimen.games_lock_icon_size);
        } else {
            final TextView textViewG = (TextView) convertView.findViewById(R.id.game_name);
            textViewG.setTextSize(15);
        }

        // Background resource 0 removes any image, leaving the first game without a lock, in line
        // with GameItemClickListener, which lets position 0 through. With a full or unlocked
        // license, the status background is left as the layout or a recycled row had it.
        if (!(LaunchApplication.getLicense().isFullVersion() || LaunchApplication.getLicense().isUnlocked())){
            if (position == 0){
                convertView.findViewById(R.id.game_status).setBackgroundResource(0);
            } else {
                convertView.findViewById(R.id.game_status).setBackgroundResource(R.drawable.icon_lock);
            }
        }

        return convertView;

    }
}
