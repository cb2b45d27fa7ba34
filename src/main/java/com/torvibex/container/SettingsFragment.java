package com.torvibex.container;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.oup.elt.peu4e.R;

/**
 * The settings screen; its rows are {@link SettingsItem}s styled by the brand's {@link ItemDecorator}.
 */
public class SettingsFragment extends Fragment {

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
