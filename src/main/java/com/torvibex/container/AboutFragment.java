package com.torvibex.container;

import android.content.Context;

import app.catalog.AppUtils;
import app.catalog2.Catalog;
import app.dictionary.ui2.BrandSpecs;

import com.torvibex.dictionary.LaunchApplication;

/**
 * The texts of the about pages.
 */
public class AboutFragment {

    /**
     * Fills the about placeholders of a page: the app's name, version and copyright, the about text of the current
     * product (or of the app), and those the brand fills (report subject, terms of use links, its own).
     */
    public static String fillPlaceholders(Context context, String html, boolean forProduct) {
        Catalog catalog = Catalog.getInstance();
        String about = forProduct && LaunchApplication.getCurrentProduct() != null
                ? HelpFragment.text(catalog.getAboutData().getProductAbout(LaunchApplication.getCurrentProduct().key))
                : HelpFragment.text(catalog.getAboutData().getAppAbout());
        html = html.replace("${app_name}", catalog.getAppName())
                .replace("${version}", AppUtils.getVersionName(context))
                .replace("${copyright}", HelpFragment.text(catalog.getAboutData().copyright))
                .replace("${about}", about)
                .replace("${report_subject}", AppUtils.buildMailSubject(context, forProduct
                        ? LaunchApplication.getCurrentProduct() : null));
        BrandSpecs brand = BrandSpecs.getInstance();
        return brand.expandPlaceholders(brand.replaceTermsOfUseLinks(context, brand.fillReportSubject(context, html)));
    }
}
