/*
 * Shows a list of at most two languages named by the application, with Chinese Pinyin added after
 * Chinese when Chinese is among them. onCreate resolves both names to PenReader codes and counts
 * the rows they need; when the intent's SAVE_LANGUAGE_ID is 0 it walks the full name-sorted
 * language list and copies matching names and codes into languageNames and languageCodes. Those
 * arrays feed viewHandler's list view, which is styled from the theme and placed in the inflated
 * layout's content area.
 */
package com.application.PenReaderInApp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilor.PenNative.HardcodedConstants.crmLanguage;
import com.cyrilor.PenNative.IParentApplication;
import com.cyrilor.PenNative.LanguageParametersBase;
import com.cyrilor.PenNative.PenReaderSupportedLangsClass;
import com.cyrilor.PenRSettingsViews.CBSelectLangViewHandler;

public class SelectCBLang extends Activity {

    public CBSelectLangViewHandler viewHandler = null;

    public SelectCBLang() {
        super();

        viewHandler = new CBSelectLangViewHandler(this);

        languageNames = null;
        languageCodes = null;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, and the theme is set before
        // inflating so the layout picks it up.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int theme = ((IParentApplication)this.getApplication()).getResource(0);
        this.setTheme(theme);

        int iLayout = ((IParentApplication)this.getApplication()).getResource(1);
        int   title = ((IParentApplication)this.getApplication()).getResource(18);

        LinearLayout layout = (LinearLayout)View.inflate(this, iLayout, null);

        TextView titleView = (TextView) layout.findViewById(android.R.id.title);
        titleView.setText(title);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // A missing key reads as 0, which is the case that fills the list.
        int saveLangId = extras.getInt("SAVE_LANGUAGE_ID");

        String language1 = ((IParentApplication)this.getApplication()).getStringById(21);
        String language2 = ((IParentApplication)this.getApplication()).getStringById(22);

        int code1 = 0;
        char code1P = 0;
        int langsArrSize = 0;

        // Unsupported, unknown or non-positive codes leave code1 at 0 and add no row; a Chinese
        // code adds a second row for Pinyin.
        if (language1 != null && PenReaderSupportedLangsClass.isLanguageSupported(language1)) {
            Integer code1Int = PenReaderSupportedLangsClass.getPenReaderCode (language1);

            if (code1Int != null) {
                code1 = code1Int.intValue();

                if (code1 > 0) {
                    langsArrSize = 1;

                    if(code1==crmLanguage.crmLanguageChinese.getCode()) {

                        code1P = crmLanguage.crmLanguageChinesePinyin.getCode();
                        langsArrSize = langsArrSize +1;

                    }

                } else {
                    code1 = 0;
                }

            }

        }

        int code2 = 0;
        char code2P = 0;

        if (language2 != null && PenReaderSupportedLangsClass.isLanguageSupported(language2)) {
            Integer code2Int = PenReaderSupportedLangsClass.getPenReaderCode (language2);

            if (code2Int != null) {
                code2 = code2Int.intValue();

                // code2 equal to code1 is dropped so one language is not counted twice; e.g.
                // Chinese plus one other supported language gives a size of 3.
                if (code2 > 0 && code2 != code1) {
                    langsArrSize = langsArrSize +1;

                    if(code2==crmLanguage.crmLanguageChinese.getCode()) {

                        code2P = crmLanguage.crmLanguageChinesePinyin.getCode();
                        langsArrSize = langsArrSize +1;
                    }
                } else {
                    code2 = 0;
                }

            }

        }
        // For any other SAVE_LANGUAGE_ID the arrays stay null and are passed to createListView as
        // they are.
        if (saveLangId == 0) {


            languagesParametersHolderSimple allLanguages = new languagesParametersHolderSimple(this);

            int    sLangs = allLanguages.languages.size();

            // The size counted above must equal the number of matches found below, since each
            // match is written to the next slot.
            languageNames = new String[langsArrSize];
            languageCodes = new String[langsArrSize];

            int curInd = 0;

            for (int i = 0; i < sLangs; i++) {
                LanguageParametersBase curLang = (LanguageParametersBase)(allLanguages.languages.get(i));

                // Rows follow the sorted name order of allLanguages, not the order of language1
                // and language2; codes are stored as decimal strings.
                if (curLang.code == code2 || curLang.code == code1 || curLang.code == code2P || curLang.code == code1P) {
                    languageNames[curInd] = curLang.name;
                    languageCodes[curInd] = "" + (int)curLang.code;
                    curInd++;
                }
            }
        }

        viewHandler.targetClass = PRCopyBookLetter.class;

        ListView list = (ListView)this.viewHandler.createListView(languageNames, languageCodes, false);

        Resources.Theme theme1 = getTheme();

        // Reads the window background and list divider from the theme resource used above; an
        // undefined background falls back to opaque black.
        TypedArray array1 = theme1.obtainStyledAttributes (theme, new int[] {
                                                    android.R.attr.windowBackground,
                                                    android.R.attr.listDivider
                                                } );

        int threadId = array1.getColor(0, 0xFF000000);
        Drawable div = array1.getDrawable(1);

        list.setBackgroundColor(threadId);
        // A cache colour hint of 0 (transparent) stops the list from filling its background with a
        // solid colour while scrolling.
        list.setCacheColorHint(0);

        if (div != null) {
            list.setDivider(div);
        }

        // The TypedArray is recycled once both values are read and is not touched afterwards.
        array1.recycle();

        list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        LinearLayout rootLayout = (LinearLayout)layout.findViewById(android.R.id.content);

        rootLayout.addView(list);

        setContentView(layout);
    }

    public String[] languageNames = null;
    public String[] languageCodes = null;

}
