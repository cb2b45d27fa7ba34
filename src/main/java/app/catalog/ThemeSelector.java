package app.catalog;

import android.view.View;
import android.widget.ListView;

import app.util.ResourceUtils;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

public class ThemeSelector {
    public Theme selected;

    public ThemeSelector(int selected, Theme... themes) {
        this.themes = themes;
        final String selectedKey = PrefStore.Themes.getPreferences().getString("t", themes[selected].key);
        for (Theme theme : themes) {
            if (theme.key.equals(selectedKey)) {
                this.selected = theme;
                break;
            }
        }
        if (this.selected == null) {
            this.selected = themes[selected];
        }
    }

    public int getColorRes() {
        return selected.colorRes;
    }

    public ThemeSelector applyBackground(View list) {
        list.setBackgroundColor(list.getContext().getResources().getColor(getColorRes()));
        return this;
    }

    public boolean locked = false;

    public ThemeSelector applyTheme(boolean okButtonClick, View list) {
        if (locked && !okButtonClick) {
            return this;
        } else {
            list.setBackgroundColor(list.getContext().getResources().getColor(selected.accentColor));
            if (list instanceof ListView){
                ((ListView) list).setCacheColorHint(LaunchApplication.instance.getResources().getColor(selected.accentColor));
            }
        }
        return this;
    }

    public void onShow(ActionBarActivity context, Runnable runnable) {}

    public final Theme[] themes;

    public int getCount() {
        return themes.length;
    }

    public static class Theme {
        public final int colorRes;
        public final String key;
        public final int titleRes;
        public final int accentColor;

        public Theme(String key, int titleRes, int colorRes, int accentColor) {
            this.key = key;
            this.titleRes = titleRes;
            this.colorRes = colorRes;
            this.accentColor = accentColor;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Theme && ((Theme) o).key.equals(key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public String toString() {
            return ResourceUtils.getStringById(titleRes);
        }
    }
}
