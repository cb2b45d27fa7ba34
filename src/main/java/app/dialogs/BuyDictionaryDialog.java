/*
 * Builds a purchase prompt on top of ContainerDialog, with a centered title, a text body, a buy
 * button and a restore button. onCreate computes the body text, the buy label and the restore
 * label into fields before it calls super. createContentView inflates the layout and wires the buy
 * button to LaunchClickListener and the restore button to RestoreClickListener. It then applies
 * the stored strings to the views. Both listeners keep this dialog and act through its host
 * activity.
 */
package app.dialogs;

import android.os.Bundle;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.ContainerDialog;
import app.util.ResourceUtils;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

public class BuyDictionaryDialog extends ContainerDialog {
    public TextView contentView;
    public String contentText;
    public Button buyButton;
    public Button restoreButton;
    public Spannable description;
    public String restoreText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view already holds the common title, so only the title's gravity changes here.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) v.findViewById(R.id.common_dialog_title)).setGravity(Gravity.CENTER);
        return v;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutId("collocation_buy_dictionary_dialog_fragment"), parent, false);
        contentView = (TextView) view.findViewById(ResourceUtils.getViewId("content_text"));
        buyButton = (Button) view.findViewById(ResourceUtils.getViewId("dialog_btn_buy"));
        restoreButton = (Button) view.findViewById(ResourceUtils.getViewId("dialog_btn_restore"));
        buyButton.setOnClickListener(new LaunchClickListener(this));
        restoreButton.setOnClickListener(new RestoreClickListener(this));
        contentView.setText(contentText);
        buyButton.setText(description);
        restoreButton.setText(restoreText);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The buy label comes from BrandSpecs and uses the current product's price info, so the
        // button shows the price known when the dialog is created.
        description = BrandSpecs.getInstance().getBuyLabel(getActivity(), LaunchApplication.getCurrentProduct().getPriceInfo());
        restoreText = ResourceUtils.getStringByName("demo_head_restore_purchases");
        contentText = ResourceUtils.getStringByName("demo_content_buy_dictionary");
        // The texts are set before super.onCreate, so they are ready when the views are built; a
        // fragment's onCreate runs before onCreateView.
        super.onCreate(savedInstanceState);
    }
}
