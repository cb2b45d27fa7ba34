/*
 * Looks up app resources by id or by name, taking resources and the package name from
 * LaunchApplication.instance. Name lookups go through Resources.getIdentifier and yield 0 when
 * nothing matches. getStringOrDefault checks for that 0. getStringByName, getColorByName and
 * getFormattedStringByName pass it on unchecked, so a missing name surfaces as
 * Resources.NotFoundException.
 */
package app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import app.dictionary.Language;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class ResourceUtils {
    public static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * Delegates to View.generateViewId, which hands out ids that do not clash with ids generated
     * from resources.
     */
    public static int newViewId() {
        return View.generateViewId();
    }

    public static int getColorById(int id) {
        return LaunchApplication.instance.getResources().getColor(id);
    }

    public static String getStringById(int id) {
        return LaunchApplication.instance.getString(id);
    }

    public static String getStringByName(String name) {
        return getStringById(getStringId(name));
    }

    public static int getColorByName(String name) {
        return LaunchApplication.instance.getResources().getColor(getColorId(name));
    }

    /**
     * Passes langId through DictionaryUtils.reverseBytes before calling Language.fromId, then
     * looks up a drawable named by that language's resourceName. A missing drawable (id 0) throws
     * IllegalArgumentException rather than returning 0.
     */
    public static int getFlagDrawableId(final Resources resources, int langId) {
        final Language lang = Language.fromId(DictionaryUtils.reverseBytes(langId));
        final int result = resources.getIdentifier(lang.resourceName,
                "drawable", LaunchApplication.instance.getPackageName());
        if (result == 0)
            throw new IllegalArgumentException("unknown flag");
        return result;
    }

    /**
     * Resolves the string named "lang_" plus name through getLangStringId; for example, name "x"
     * looks up lang_x. Returns defValue when no such string exists.
     */
    public static CharSequence getStringOrDefault(String name, String defValue) {
        final Context context = LaunchApplication.instance.getApplicationContext();
        int id = getLangStringId(context.getResources(), name);
        if (id != 0) {
            return context.getString(id);
        }
        return defValue;
    }

    /**
     * Returns 0 when the app package has no resource of that name and type. The typed helpers
     * below only fix the type argument.
     */
    public static int getResourceId(String resourceName, String resourceType) {
        final ContextWrapper app = LaunchApplication.instance;
        return app.getResources().getIdentifier(resourceName,
                resourceType, app.getPackageName());
    }
    public static int getViewId(String resourceName) {
        return getResourceId(resourceName, "id");
    }

    public static int getColorId(String resourceName) {
        return getResourceId(resourceName, "color");
    }


    public static int getDrawableId(String resourceName) {
        return getResourceId(resourceName, "drawable");
    }

    public static int getLangStringId(final Resources resources, String name) {
        return resources.getIdentifier("lang_" + name, "string", LaunchApplication.instance.getPackageName());
    }

    public static String getFormattedString(int id, Object... args) {
        ContextWrapper app = LaunchApplication.instance;
        return app.getString(id, args);
    }

    public static String getFormattedStringByName(String name, Object... args) {
        return LaunchApplication.instance.getString(getStringId(name), args);
    }

    public static boolean isPortrait() {
        return LaunchApplication.getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getLayoutId(String resourceName) {
        return getResourceId(resourceName, "layout");
    }

    public static int getStringId(String resourceName) {
        return getResourceId(resourceName, "string");
    }

    public static int getDimenId(String resourceName) {
        return getResourceId(resourceName, "dimen");
    }

    /**
     * Resolves the value stored at resId, following references because resolveRefs is true.
     * Returns the id of the resource that the final value came from.
     */
    public static int getResourceIdFromAttr(Context context, int resId) {
        TypedValue typedvalueattr = new TypedValue();
        context.getResources().getValue(resId, typedvalueattr, true);
        return typedvalueattr.resourceId;
    }

    /**
     * Returns null when decoding yields no bitmap, and also when it throws a RuntimeException,
     * which is wrapped with the id and printed. The finally block closes the stream on every path.
     */
    public static BitmapDrawable decodeBitmapDrawable(Resources resources, int resId) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(resId);
            final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap != null)
                return new BitmapDrawable(resources, bitmap);
        } catch (RuntimeException ex) {
            new RuntimeException("Can't decode bitmap '"+resId+"'", ex).printStackTrace();
        } finally {
            Utils.closeQuietly(inputStream);
        }

        return null;
    }

    /**
     * An orientation that is neither portrait nor landscape makes both this method and isPortrait
     * return false.
     */
    public static boolean isLandscape() {
        return LaunchApplication.getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static Drawable getDrawableById(int id) {
        return LaunchApplication.instance.getResources().getDrawable(id);
    }
}
