package app.flashcards;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import app.account.AccountManagerBase;
import app.util.ResourceUtils;

import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Sends the card boxes of the product to the learner's vocabulary trainer account. The result passed to
 * {@link #onPostExecute(Object)} is null on success, else the exception that stopped the upload.
 */
public class VocabularyUploadTask extends AsyncTask<Void, Void, Object> {
    public FragmentActivity activity;
    public ProgressDialog progressDialog;
    public final Context appContext;

    public VocabularyUploadTask(FragmentActivity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(ResourceUtils.getStringByName("vokabeltrainer_export_progress"));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CancelListener(this));
        progressDialog.show();
    }

    @Override
    public Object doInBackground(Void... params) {
        try {
            FlashcardManager manager = LaunchApplication.instance.getDictionaryController().getTranslatorEngine();
            upload(manager.toJson(manager.cardBoxes));
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    /**
     * The vocabulary trainer takes uploads only from a signed-in account; its server is an outside service
     * that this build does not reach, so an upload always fails.
     */
    public void upload(JSONObject cards) throws IOException {
        if (!AccountManagerBase.instance.isLoggedIn(appContext)) {
            throw new IOException("Not signed in to the vocabulary trainer");
        }
        throw new IOException("The vocabulary trainer service is not available");
    }
}
