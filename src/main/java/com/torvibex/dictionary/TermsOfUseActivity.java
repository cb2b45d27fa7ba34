package com.torvibex.dictionary;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.dictionary.ui.TermsAdapter;
import app.dictionary.ui.TermsDownloadReceiver;
import app.dictionary.ui.TermsDownloadRunnable;
import app.dictionary.ui.TermsItemClickListener;
import app.dictionary.ui2.BrandSpecs;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import java.io.File;

/**
 * The terms of use (drawer item INFO_EULA): the brand's documents by title; a PDF is downloaded and handed to a
 * viewer, any other address opens in the browser.
 */
public class TermsOfUseActivity extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.terms_of_use);
        final ListView list = new ListView(this);
        list.setAdapter(new TermsAdapter(this, this, R.layout.list_dict_item, BrandSpecs.getInstance().getTermsOfUseTitles()));
        list.setOnItemClickListener(new TermsItemClickListener(this));
        setContentView(list);
    }

    public static void openPdf(TermsOfUseActivity activity, String url) {
        final File tempPath = new File(activity.getCacheDir(), Uri.parse(url).getLastPathSegment());
        createRetryRunnable(activity, url, tempPath, new TermsDownloadReceiver(activity, url, tempPath)).run();
    }

    public static Runnable createRetryRunnable(TermsOfUseActivity activity, String url, File tempPath,
                                               TermsDownloadReceiver receiver) {
        return new TermsDownloadRunnable(activity, url, tempPath, receiver);
    }

    public static void openTermsFile(TermsOfUseActivity activity, File file) {
        final Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".export", file), "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, ResourceUtils.getStringByName("app_not_find_error"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getActivityName() {
        return "TermsOfUse";
    }
}
