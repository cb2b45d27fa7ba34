/*
 * Shows a dialog fragment without a title whose content is inflated from a layout looked up by
 * name. The default font is applied to the title text and to three numbered message texts, and a
 * touch outside the dialog closes it.
 */
package app.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.catalog.StyleProvider;
import app.util.FontManager;
import app.util.ResourceUtils;

public class IconsDialogFragment
    extends androidx.fragment.app.DialogFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(ResourceUtils.getLayoutId("cambridge_fc_icons_dialog"), null);

        // Each id is resolved by name at runtime and must exist in the inflated layout as a
        // TextView.
        String ids[] = { "title_icons", "msg_num_0", "msg_num_1", "msg_num_2", };
        for (String id : ids)
        {
            TextView text = (TextView) contentView.findViewById(ResourceUtils.getViewId(id));
            StyleProvider.FontApplier.applyTypeface(text, FontManager.getDefaultTypeface(getActivity()));
        }

        return contentView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // allow closing the dialog by a click outside
        dialog.setCanceledOnTouchOutside(true);
        // The window may be null, so the no-title request is guarded.
        if (null != dialog.getWindow())
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // Request not to have dialog title
        return dialog;
    }

}
