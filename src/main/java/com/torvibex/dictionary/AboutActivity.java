package com.torvibex.dictionary;

import android.content.Context;
import android.text.TextUtils;

import com.evrivo.core.Dictionary;
import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

/**
 * The about page of a dictionary (its page comes with its issue).
 */
public class AboutActivity extends ActionBarActivity {

    /** The title of the about article of a dictionary: "About" and the dictionary's name. */
    public static String getAboutTitle(Context context, Dictionary dictionary) {
        String about = context.getString(R.string.about);
        String name = dictionary == null ? null : dictionary.getBrandName(context);
        return TextUtils.isEmpty(name) ? about : about + " " + name;
    }

    @Override
    public String getActivityName() {
        return "About";
    }
}
