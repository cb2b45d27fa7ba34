/*
 * A MessageDialog that also lists HTML-formatted items and a footer. Tapping an item dismisses the
 * dialog if requested and broadcasts the tapped index and its plain text. Items travel in args as
 * HTML strings, are rendered as trimmed Spanned rows, and are converted to plain text only when a
 * tap is reported.
 */
package app.dialog;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.text.StringUtils;
import app.util.TextFormat;

import com.oup.elt.peu4e.R;

import java.util.ArrayList;
import java.util.List;

public class StringListDialog extends MessageDialog implements AdapterView.OnItemClickListener {
    public static class StringListArgs extends MessageArgs {
        public List<String> items;
        public String footer;
        public int footerRes;

        /**
         * Uses the same formula as MessageArgs, plus 31 times the hash of items.
         */
        @Override
        public int getMessageHash() {
            return  hashOf(message) + 31 * (
                    hashOf(message2) + 31 *
                    messageRes) + 31 *
                    hashOf(items);
        }

        /**
         * Strips HTML from each item and trims it; items must be non-null, which holds whenever
         * the list was shown and clicked.
         */
        public List<String> getPlainItems() {
            final List<String> plain = new ArrayList<String>();

            for (String s : items) {
                plain.add(Html.fromHtml(s).toString().trim());
            }

            return plain;
        }

        /**
         * A null or empty list leaves items null, which later hides the ListView; otherwise each
         * entry is stored as HTML text so its styling is kept.
         */
        public <T extends StringListArgs> T setItems(List<CharSequence> i) {
            if (i == null || i.isEmpty()) {
                items = null;
            } else {
                final ArrayList<String> html = new ArrayList<String>();
                for (CharSequence c : i) {
                    html.add(Html.toHtml(new SpannableString(c)));
                }
                items = html;
            }
            return (T)this;
        }
    }

    /**
     * Intent keys for the item-tap broadcast, built from ContainerDialog's class.
     */
    public static final String ON_ITEM_KEY = StringUtils.classKey(ContainerDialog.class, ".onitem");
    public static final String ITEM_INDEX_KEY = StringUtils.classKey(ContainerDialog.class, ".item_index");
    public static final String ITEM_VALUE_KEY = StringUtils.classKey(ContainerDialog.class, ".item_value");

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.common_dialog_string_list, container, false);

        populateList((ListView) v.findViewById(R.id.list));
        bindMessage((TextView) v.findViewById(R.id.common_dialog_message));
        // The footer goes to the second message view under the same text-over-resource rule, and
        // is hidden when both are empty.
        applyMessage((TextView) v.findViewById(R.id.common_dialog_message2), args().footer, args().footerRes);
        return v;
    }

    /**
     * Shows a new dialog whose args hold only the items and passes r on to ContainerDialog.show.
     */
    public static StringListDialog show(FragmentActivity activity, List<CharSequence> items, final DialogTag tag, BroadcastReceiver r) {
        final ContainerDialog dialog = new StringListDialog();
        dialog.show(activity, new StringListArgs().setItems(items), tag, r);
        return (StringListDialog) dialog;
    }

    public StringListArgs args() {
        return (StringListArgs)args;
    }

    public ArrayAdapter createAdapter(ArrayList<Spanned> arrayList) {
        return new ArrayAdapter<Spanned>(getActivity(), R.layout.simple_list_item, R.id.custom_text_1, arrayList);
    }

    public void populateList(ListView list) {
        if (args().items == null || args().items.isEmpty()) {
            list.setVisibility(View.GONE);
        } else {
            // Each HTML item is parsed and trimmed into a Spanned row; the click listener is
            // attached only when there are rows.
            final ArrayList<Spanned> arrayList = new ArrayList<Spanned>();
            for (String i : args().items) {
                final SpannableStringBuilder sb = (SpannableStringBuilder) Html.fromHtml(i);
                TextFormat.trimSpannable(sb);
                arrayList.add(sb);
            }
            list.setAdapter(createAdapter(arrayList));

            list.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses first, then broadcasts; position indexes the same items list, so
        // getPlainItems().get(position) is the tapped text.
        dismissIfRequested();
        sendLocalBroadcast(createResultIntent(ON_ITEM_KEY)
                .putExtra(ITEM_INDEX_KEY, position)
                .putExtra(ITEM_VALUE_KEY, args().getPlainItems().get(position)));
    }
}
