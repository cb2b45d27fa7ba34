package com.torvibex.container;

import android.content.Context;

import app.catalog2.Catalog;
import app.catalog2.LocalizedText;

/**
 * The texts of the help pages.
 */
public class HelpFragment {

    /** Fills the help placeholders of a page: the support text, the FAQ and web addresses, the app's package. */
    public static String processHtml(String html, Context context) {
        Catalog catalog = Catalog.getInstance();
        return html.replace("${support}", catalog.getSupportText())
                .replace("${faq}", text(catalog.getAboutData().faq))
                .replace("${web}", text(catalog.getAboutData().web))
                .replace("${package}", context.getPackageName());
    }

    /** A text of the catalogue, empty when it has none. */
    public static String text(LocalizedText text) {
        String localized = text == null ? null : Catalog.getInstance().getText(text);
        return localized == null ? "" : localized;
    }
}
