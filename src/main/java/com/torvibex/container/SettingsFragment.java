package com.torvibex.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.catalog.CheckboxToggleListener;
import app.catalog.FontSettingsClickListener;
import app.catalog.MyViewOpener;
import app.catalog.NewsToggleListener;
import app.catalog.ThemeClickListener;
import app.catalog.ThemeSelector;
import app.dictionary.PreferencesStore;
import app.dictionary.ui2.BrandSpecs;
import app.news.NewsManager;

import com.oup.elt.peu4e.R;

import java.util.EnumSet;

/**
 * The settings screen; its rows are {@link SettingsItem}s styled by the brand's {@link ItemDecorator}: the article
 * font size, the theme where the brand has themes, and the optional sections the brand chooses.
 */
public class SettingsFragment extends Fragment {

    /** The id of the settings view, in its activity or inline in another one. */
    public static final int generatedViewId = View.generateViewId();

    public SettingsItem fontItem;
    public CheckBox newsCheckBox;

    public static CheckBox getNewsCheckBox(SettingsFragment fragment) {
        return fragment.newsCheckBox;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_fragment, container, false);
        rootView.setId(generatedViewId);
        LinearLayout list = (LinearLayout) rootView.findViewById(R.id.settings_list);

        fontItem = new SettingsItem(getString(R.string.settings_font_size_title), null, inflater, null).inflateRow();
        fontItem.rootView.setOnClickListener(new FontSettingsClickListener(this));
        list.addView(fontItem.rootView);

        ThemeSelector themes = BrandSpecs.getInstance().getThemeSelector();
        if (themes != null) {
            SettingsItem theme = new SettingsItem(getString(R.string.settings_themes_title) + " - " + themes.selected,
                    null, inflater, null).inflateRow();
            theme.rootView.setOnClickListener(new ThemeClickListener(this, themes, theme.titleView, theme.rootView));
            themes.applyTheme(false, theme.rootView);
            list.addView(theme.rootView);
        }

        NewsManager news = NewsManager.getInstance();
        if (news.settings != null && news.settings.isNewsSupported()) {
            SettingsItem newsItem = new SettingsItem(getString(R.string.news_title), null, inflater, null).inflateRow();
            newsCheckBox = new CheckBox(getContext());
            newsCheckBox.setChecked(SettingsActivity.isNewsEnabled());
            newsCheckBox.setOnCheckedChangeListener(new NewsToggleListener(this, getContext()));
            ((ViewGroup) newsItem.rootView).addView(newsCheckBox);
            newsItem.rootView.setOnClickListener(new CheckboxToggleListener(this));
            list.addView(newsItem.rootView);
        }

        EnumSet<SettingsSection> sections = BrandSpecs.getInstance().getSettingsOptions();
        if (sections != null && sections.contains(SettingsSection.MY_VIEW)) {
            SettingsItem myView = new SettingsItem(getString(R.string.my_view_title), getString(R.string.my_view_hint),
                    inflater, new MyViewOpener(this));
            myView.showChevron = true;
            list.addView(myView.inflateRow().rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferencesStore.loadFontSize(getContext());
        fontItem.descriptionView.setText(BrandSpecs.getInstance().formatFontSize(PreferencesStore.fontSize));
        fontItem.descriptionView.setVisibility(View.VISIBLE);
    }

    /**
     * The optional sections of the settings screen a brand chooses.
     */
    public enum SettingsSection {
        HIGHLIGHT, EXAMPLES_SPEAKERS, MY_VIEW, GA_ADJUSTMENT, PRIVACY_POLICY_AFTER_GA_ADJUSTMENT
    }

    /**
     * Styles the rows of the settings: the row, its texts and its other views. The base keeps the style of the
     * row layout; a brand overrides what it changes.
     */
    public static class ItemDecorator {

        public void onBindRow(View rootView) {
        }

        public void onBindText(TextView textView) {
        }

        public void onBindView(View view) {
        }
    }

    /**
     * One row of settings: a title, a description and the action run when the row is clicked.
     */
    public static class SettingsItem implements View.OnClickListener {
        public final String title;
        public final String description;
        public final LayoutInflater inflater;
        public final Runnable action;
        public ItemDecorator decorator;
        public boolean showChevron;
        public View rootView;
        public TextView titleView;
        public TextView descriptionView;
        public ImageView chevronView;

        public SettingsItem(String title, String description, LayoutInflater inflater, Runnable action) {
            this.title = title;
            this.description = description;
            this.inflater = inflater;
            this.action = action;
        }

        /**
         * Inflates the row (layout settings_item_row: title, description, chevron) and binds it.
         */
        public SettingsItem inflateRow() {
            rootView = inflater.inflate(R.layout.settings_item_row, null);
            titleView = (TextView) rootView.findViewById(R.id.title);
            descriptionView = (TextView) rootView.findViewById(R.id.description);
            chevronView = (ImageView) rootView.findViewById(R.id.chevron);

            titleView.setText(title);
            descriptionView.setText(description);
            descriptionView.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
            if (decorator != null) {
                decorator.onBindRow(rootView);
                decorator.onBindText(titleView);
                decorator.onBindText(descriptionView);
                decorator.onBindView(chevronView);
            }
            chevronView.setVisibility(showChevron ? View.VISIBLE : View.GONE);
            rootView.setClickable(true);
            rootView.setOnClickListener(this);
            return this;
        }

        @Override
        public void onClick(View v) {
            if (action != null) {
                action.run();
            }
        }
    }
}
