/*
 * Click listener that shows the default dialog from AccountManagerBase for the activity given at
 * construction; the config argument is not kept.
 */
package app.dictionary.ui2;

import android.view.View;

import app.account.AccountManagerBase;

import com.torvibex.ActionBarActivity;

public class ShowDialogClickListener implements View.OnClickListener{
    public final ActionBarActivity activity;

    public ShowDialogClickListener(DictionaryAppConfig2 dictionaryAppConfig2, ActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountManagerBase.instance.createDefaultDialog(activity).show();
    }
}
