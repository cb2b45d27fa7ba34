/*
 * List adapter for the terms screen that shows each string in a list_dict_item row's text view
 * with the default typeface, inflating rows through the activity's inflater.
 */
package app.dictionary.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.TermsOfUseActivity;

import app.catalog.StyleProvider;

public class TermsAdapter extends ArrayAdapter<String> {
    public final TermsOfUseActivity activity;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView textfield;
        // New rows are inflated unattached and keep their TextView in the tag; recycled rows read
        // it back and skip findViewById.
        if(convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(
                    R.layout.list_dict_item, parent, false);
            textfield = (TextView)convertView.findViewById(R.id.text);
            convertView.setTag(textfield);
        }
        else {
            textfield = (TextView) convertView.getTag();
        }
        // The typeface is applied on every bind, recycled rows included.
        StyleProvider.FontApplier.applyTypeface(textfield, Typeface.DEFAULT);
        textfield.setText(getItem(position));
        return convertView;
    }

    public TermsAdapter(TermsOfUseActivity activity, Context context, int resId, String[] data) {
        super(context, resId, data);
        this.activity = activity;
    }
}
