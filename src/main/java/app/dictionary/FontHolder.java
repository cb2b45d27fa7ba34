/*
 * Holds a static instance slot; the constructor takes a Typeface but stores nothing.
 */
package app.dictionary;

import android.graphics.Typeface;

public class FontHolder
{
    public static FontHolder instance;

    public FontHolder(Typeface typeface) {
    }

}
