package app.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.catalog.AppUtils;
import app.catalog2.FilterManager;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

/**
 * The targets of the navigation drawer: each knows its title and icon, and what a tap on its item opens.
 * The order of the constants is fixed: drawer selection and brand launch modes switch on the ordinal.
 */
public enum AppProduct {
    INFO(R.string.drawer_info, R.drawable.drawer_info),
    MY_DICTIONARIES_PRODUCT(R.string.drawer_my_dictionaries, R.drawable.drawer_my_dictionaries),
    MY_DICTIONARIES(R.string.drawer_my_dictionaries, R.drawable.drawer_my_dictionaries),
    STUDY(R.string.drawer_study, R.drawable.drawer_study),
    EXTRAS(R.string.drawer_extras, R.drawable.drawer_study),
    FIND_DICTIONARY_STATE(R.string.drawer_find_dictionary, 0),
    FIND_DICTIONARY_DESCRIPTION(R.string.drawer_find_dictionary, 0),
    FIND_DICTIONARY(R.string.drawer_find_dictionary, R.drawable.drawer_my_dictionaries),
    FIND_DICTIONARY_SERIAL(R.string.enter_serial, R.drawable.drawer_manage),
    IVS_LOGIN(R.string.ivs_login, R.drawable.drawer_settings),
    FAVORITES(R.string.shdd_favorites_title, R.drawable.drawer_favourites),
    NOTES(R.string.notes, R.drawable.drawer_favourites),
    HISTORY(R.string.shdd_history, R.drawable.drawer_history),
    SETTINGS(R.string.drawer_settings, R.drawable.drawer_settings),
    SETTINGS_SECTION(R.string.drawer_settings_section, 0),
    CHOOSE_LANGUAGE(R.string.select_language_header, 0),
    INFO_SOFTWARE(R.string.about, 0),
    INFO_ACKNOWLEDGEMENTS(R.string.drawer_acknowledgements, 0),
    INFO_HELP(R.string.help, 0),
    MY_DICTIONARIES_MANAGE(R.string.manage, 0),
    MY_DICTIONARIES_RESTORE(R.string.drawer_restore_purchases, 0),
    CATALOGUE(R.string.drawer_item_catalog, R.drawable.drawer_my_dictionaries),
    INFO_NEWS(R.string.news_title, R.drawable.drawer_news_icon),
    INFO_EULA(R.string.terms_of_use, 0),
    INFO_PRIVACY_POLICY(R.string.privacy_policy, 0),
    INFO_DATA_PROTECTION_DECLARATION(R.string.data_protection_declaration, 0),
    INFO_REPORT_PROBLEM(R.string.report_problem, 0),
    IMPRESSUM(R.string.impressum, 0),
    ABKUZUNGER(R.string.abbreviations, 0),
    INFO_RATE_APP(R.string.rate_this_app, 0),
    MY_DICTIONARY_MANAGE(R.string.manage, R.drawable.drawer_manage),
    INFO_ADDITIONAL_BRAND_WEB(R.string.drawer_addition_info_2, 0),
    MORE_APPS(R.string.more_apps, R.drawable.drawer_info_more_apps),
    INFO_OALD8_UPGRADE(R.string.drawer_oald8_upgrade, R.drawable.drawer_info_exclamation),
    WISSENSWERTES_WRAPPER(R.string.wissenwertes, R.drawable.drawer_info),
    FLASHCARD(R.string.drawer_flashcard, R.drawable.drawer_quiz_icon),
    SPELLING_GAME(R.string.spelling_game, R.drawable.drawer_quiz_icon),
    HANGMAN(R.string.drawer_hangman, R.drawable.drawer_quiz_icon),
    GAMES_HUNGMAN(R.string.drawer_hangman, R.drawable.drawer_quiz_icon),
    GAMES_WORDQUIZ(R.string.drawer_wordquiz, R.drawable.drawer_quiz_icon),
    GAMES_PICTUREQUIZ(R.string.drawer_picturequiz, R.drawable.drawer_quiz_icon),
    WISSENSWERTES(R.string.wissenwertes, R.drawable.drawer_info),
    PONS_GAMES(R.string.games_settings_title, R.drawable.drawer_quiz_icon),
    GAMES_DOAS_QUIZ(R.string.quiz_game_name, R.drawable.drawer_quiz_icon),
    GAMES_WORD_OF_THE_DAY(R.string.drawer_wordofday_title, R.drawable.drawer_quiz_icon),
    IRREGULAR_VERBS(R.string.irregular_verbs, 0);

    public final int titleRes;
    public final int iconRes;

    AppProduct(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    /**
     * The number of child layouts of the drawer list: plain items, news and products.
     */
    public static int getChildTypeCount() {
        return 3;
    }

    public boolean isOneOf(AppProduct... types) {
        for (AppProduct type : types) {
            if (type == this) {
                return true;
            }
        }
        return false;
    }

    /**
     * Items that only hold other items.
     */
    public boolean isGroupOnly() {
        return isOneOf(INFO, STUDY, EXTRAS);
    }

    /**
     * The title of an item; the value of the item (a product, a filter, the login state) gives it where it has one.
     */
    public CharSequence getTitle(Object... args) {
        final Object value = args == null || args.length == 0 ? null : args[0];
        final Context context = LaunchApplication.instance;
        if (value instanceof Product2) {
            return ((Product2) value).getName();
        }
        if (value instanceof FilterManager.FilterType) {
            return ((FilterManager.FilterType) value).label;
        }
        if (this == IVS_LOGIN && Boolean.TRUE.equals(value)) {
            return context.getString(R.string.ivs_logout);
        }
        return context.getString(titleRes);
    }

    public CharSequence getContentDescription(Object value) {
        return getTitle(value);
    }

    /**
     * The icon of an item: the product's own icon for a product, else the target's.
     */
    public Integer getIndex(Object... args) {
        final Object value = args == null || args.length == 0 ? null : args[0];
        if (value instanceof Product2) {
            final Context context = LaunchApplication.instance;
            final int icon = ((Product2) value).resolveIconResId(context.getResources(), context.getPackageName());
            if (icon != 0) {
                return icon;
            }
        }
        return iconRes == 0 ? null : Integer.valueOf(iconRes);
    }

    public Bitmap getIconBitmap(Integer resId) {
        final Drawable drawable = ContextCompat.getDrawable(LaunchApplication.instance, resId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public View createGroupView(LayoutInflater inflater, View convertView, ViewGroup parent, ExpandableItem item) {
        return convertView != null ? convertView : inflater.inflate(R.layout.drawer_group_item, parent, false);
    }

    public View createChildView(LayoutInflater inflater, View convertView, ViewGroup parent, ExpandableItem item) {
        return convertView != null ? convertView : inflater.inflate(R.layout.drawer_child_item, parent, false);
    }

    /**
     * A tap on an item of this target: groups open and close in the list; the others go to their screen
     * once the drawer is closed.
     */
    public void onItemClick(DrawerController host, ExpandableItem item) {
        if (isGroupOnly() || !item.children.isEmpty()) {
            return;
        }
        final Object payload;
        if (this == INFO_SOFTWARE && item.value == null) {
            // the info articles are listed by their index in the info word list
            payload = Integer.valueOf(item.level);
        } else if (this == INFO_ACKNOWLEDGEMENTS && item.value == null) {
            payload = item.title;
        } else {
            payload = item.value;
        }
        AppUtils.runOrDefer(host, host.activity, this, payload);
    }
}
