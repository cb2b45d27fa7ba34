/*
 * A ContainerDialog that shows one message, taken from HTML text stored in its args or from a
 * string resource, optionally styled through StyleProvider.
 */
package app.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.catalog.StyleProvider;
import app.util.ResourceUtils;
import app.util.TextFormat;

import com.oup.elt.peu4e.R;

public class MessageDialog extends ContainerDialog {
    public static class MessageArgs extends Args {
        public int messageRes;
        public StyleProvider.StringKey messageSpec;
        public String message2 = "";
        public int contentType;

        /**
         * Mixes message, message2 and messageRes using multiplier 31, so each of them contributes
         * to the hash.
         */
        @Override
        public int getMessageHash() {
            return  hashOf(message) + 31 * (
                    hashOf(message2) + 31 * 
                    messageRes);
        }

        /**
         * Stores s as HTML, with null becoming empty, and zeroes messageRes so the text is used
         * instead of a resource.
         */
        public <T extends MessageArgs> T setHtmlMessage(CharSequence s) {
            message2 = Html.toHtml(new SpannableString(s == null ? "" : s));
            messageRes = 0;
            return (T)this;
        }

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(ResourceUtils.getLayoutId("common_dialog_text"), container, false);
        bindMessage((TextView) v.findViewById(R.id.common_dialog_message));
        return v;
    }

    public void bindMessage(TextView text) {
        // message2 is parsed back from HTML; image placeholders are replaced and the text is
        // trimmed before display.
        final SpannableStringBuilder sb = (SpannableStringBuilder) Html.fromHtml(((MessageArgs) args).message2);

        ImagePlaceholders.replacePlaceholders(getActivity(), sb);
        TextFormat.trimSpannable(sb);

        applyMessage(text, sb, ((MessageArgs) args).messageRes);
    }

    public void applyMessage(TextView textView, CharSequence message, int messageRes) {
        // Text wins over the resource. For example, an empty message2 with messageRes set shows
        // the resource, and with neither the view is hidden and left unstyled.
        if (message != null && message.length() > 0) {
            textView.setText(message);
        } else if (messageRes != 0) {
            textView.setText(messageRes);
        } else {
            textView.setVisibility(View.GONE);
            return;
        }

        if (StyleProvider.hasKey(((MessageArgs) args).messageSpec)) {
            StyleProvider.setText(((MessageArgs) args).messageSpec, textView);
        }

        textView.setVisibility(View.VISIBLE);
    }

}
