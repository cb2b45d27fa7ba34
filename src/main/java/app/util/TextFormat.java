/*
 * Static text helpers: spannables with inline images, styled old prices and trimmed ends, HTML
 * with embedded images, and strings for durations, file sizes, size units and hex digests.
 * addSpecialSpans rewrites characters flagged by HtmlBuilder.DotlessI into HTML span markup.
 * emojiCharacters is the only shared state.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.util.Pair;

import app.catalog.ProductFilter;
import app.dictionary.ui2.BrandSpecs;
import app.html.HtmlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("SameParameterValue")
public class TextFormat {

    /**
     * Characters that addEmojiPresentation marks; the static block fills it once.
     */
    public static final HashSet<Character> emojiCharacters = new HashSet<Character>();

    static {
        emojiCharacters.add('▶');
    }

    /**
     * Each occurrence of each key is replaced by a single "$" that carries an ImageSpan of the
     * paired drawable. Keys are handled in the given order, and each search starts again from the
     * beginning. Example: "Go >>" with key ">>" becomes "Go $", with the image on index 3.
     */
    public static SpannableStringBuilder replaceWithImages(Context context, final String text, int verticalAlignment, Pair<String, Integer>... images) {
        final Collection<Pair<String, Integer>> imagesList = Arrays.asList(images);
        final SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        for (Pair<String, Integer> image : imagesList) {
            while (spannable.toString().contains(image.first)) {
                int startIndex = spannable.toString().indexOf(image.first);
                spannable.replace(startIndex, startIndex + image.first.length(), "$");
                spannable.setSpan(new ImageSpan(context, image.second, verticalAlignment), startIndex, startIndex + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }


    /**
     * Only the old price is styled: red, struck through and sized in dip (the true flag). Example:
     * old "10" and new "8" give "10  8", with the spans over indices 0 to 2.
     */
    public static Spannable styleTitle(ProductFilter.PriceInfo priceInfo, int textSize) {
        Spannable spannable = new SpannableStringBuilder(priceInfo.oldPrice.text + "  " + priceInfo.newPrice.text);
        spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, priceInfo.oldPrice.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StrikethroughSpan(), 0, priceInfo.oldPrice.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(textSize, true), 0, priceInfo.oldPrice.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;

    }

    @SuppressWarnings("deprecation")
    public static Spanned htmlWithImages(Context context, int stringResId, int maxWidthDp, Map<String, Pair<Integer, Integer>> assetIds) {
        final ResourceImageGetter imageGetter = new ResourceImageGetter(assetIds, context, maxWidthDp);

        String text = context.getString(stringResId);
        for (String assetId : assetIds.keySet()) {
            try {
                text = text.replace(assetId, String.format("<img src=\"%s\"/>", URLEncoder.encode(assetId, "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return Html.fromHtml(text, imageGetter, null);
    }


    /**
     * Only exactly 1024, 1024² and 1024³ map to a label, which starts with a space so it can be
     * appended directly. Any other multiplier throws IllegalArgumentException.
     */
    public static String getDecimalUnit(long multiplier) {
        if (multiplier == 1024) {
            return " KB";
        } else if (multiplier == 1024 * 1024) {
            return " MB";
        }else if (multiplier == 1024 * 1024 * 1024) {
            return " GB";
        } else {
            throw new IllegalArgumentException("Undefined string for size [" + multiplier + "]");
        }
    }

    /**
     * The separator goes before every element except the first. ["a","b"] with ", " gives "a, b",
     * an empty iterable gives "", and null elements print as "null".
     */
    public static String join(Iterable<?> it, String separator) {
        StringBuilder sb = new StringBuilder();
        String sep = "";
        for (Object o : it) {
            sb.append(sep);
            sb.append(o);
            sep = separator;
        }
        return sb.toString();
    }

    public static String toTypographicApostrophes(final String text) {
        return text == null ? null : text.replace('\'', '’'); // Replace plain apostrophes with typographic ones
    }

    /**
     * Edits the builder in place so that spans on the remaining text survive. The leading trim
     * counts plain spaces only, while the trailing trim drops any char up to ' ', newlines
     * included. Example: "  ab \n" first loses its two leading spaces; then end falls from 4 to 2
     * and the diff of 2 is deleted, leaving "ab".
     */
    public static void trimSpannable(SpannableStringBuilder spannable) {
        String trimmed = spannable.toString();
        for (int i = 0; i < trimmed.length() && trimmed.charAt(i) == ' '; i++) {
            spannable.replace(0, 1, "");
        }
        trimmed = spannable.toString();
        int originalLength = trimmed.length();
        int end = trimmed.length();
        while (end > 0 && trimmed.charAt(end - 1) <= ' ') {
            end--;
        }
        trimmed = trimmed.substring(0, end);
        final int diff = originalLength - trimmed.length();
        if (originalLength > trimmed.length()) {
            spannable.delete(spannable.length() - diff, spannable.length());
        }
    }

    public static String getBinaryUnit(long multiplier) {
        if (multiplier == 1024) {
            return " KiB";
        } else if (multiplier == 1024 * 1024) {
            return " MiB";
        }else if (multiplier == 1024 * 1024 * 1024) {
            return " GiB";
        } else {
            throw new IllegalArgumentException("Undefined string for size [" + multiplier + "]");
        }
    }

    /**
     * Each character found in emojiCharacters is replaced throughout the string by itself followed
     * by U+FE0E, the text-presentation variation selector.
     */
    public static String addEmojiPresentation(String input) {
        String result = input;
        char[] characters = input.toCharArray();
        for (Character ch : characters) {
            if (emojiCharacters.contains(ch))
                result = result.replace(ch.toString(), String.valueOf(new char[]{ch, '\uFE0E'}));
        }
        return result;
    }

    /**
     * Returns "" only if UTF-8 were unsupported, which the Java platform rules out.
     */
    public static String decodeUtf8(byte[] inputData) {
        String decodedString = "";
        try {
            decodedString = new String(inputData, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedString;
    }

    /**
     * Does its work only when replacement is off or the SDK is at or below the BrandSpecs spec
     * limit. It copies the text before the first flagged character (a DotlessI glyph, or an accent
     * when replacing) unchanged. It starts one character earlier when that accent follows an 'i'.
     * If nothing is flagged, name is returned as is.
     */
    public static String addSpecialSpans(String name, boolean shouldReplaceStrangeCharacters) {
        if (!shouldReplaceStrangeCharacters || Build.VERSION.SDK_INT <= BrandSpecs.getInstance().getSpecSdkLimit()) {
            int startIndex = name.length();
            for (int i = 0; i < name.length(); i++) {
                char ch = name.charAt(i);
                if (HtmlBuilder.DotlessI.hasGlyph(ch) || (HtmlBuilder.DotlessI.hasAccent(ch) && shouldReplaceStrangeCharacters)) {
                    startIndex = i;
                    break;
                }
            }
            if (startIndex > 0 && startIndex < name.length() && shouldReplaceStrangeCharacters && name.charAt(startIndex - 1) == 'i' && HtmlBuilder.DotlessI.hasAccent(name.charAt(startIndex))) {
                --startIndex;
            }
            int errorIndex = startIndex >= name.length() ? -1 : startIndex;
            if (errorIndex != -1) {
                StringBuilder sb = new StringBuilder(name.substring(0, errorIndex));

                // An 'i' followed by an accent becomes a "pr" span with the accent's CSS class
                // around a transparent 'i', and the accent is consumed. A glyph is dropped when
                // not replacing. When replacing after a letter, that letter is rewrapped in a span
                // with glyphFor's class and the glyph is dropped; otherwise the glyph is kept.
                for (int i = errorIndex; i < name.length(); i++) {
                    char ch = name.charAt(i);
                    if (ch == 'i' && i < name.length() - 1 && shouldReplaceStrangeCharacters) {
                        char next = name.charAt(i + 1);
                        if (HtmlBuilder.DotlessI.hasAccent(next)) {
                            sb.append("<span shdd-spec class='pr ").append(HtmlBuilder.DotlessI.cssClassName(next)).append("'>");
                            sb.append("<font color='transparent'>i</font>").append("</span>");
                            i++;
                            continue;
                        }

                    }
                    if (HtmlBuilder.DotlessI.hasGlyph(ch)) {
                        if (!shouldReplaceStrangeCharacters)
                            continue;

                        if (sb.length() > 0 && Character.isLetter(sb.charAt(sb.length() - 1))) {
                            sb.replace(
                                    sb.length() - 1, sb.length(), new StringBuilder("<span shdd-spec class='pr ")
                                            .append(HtmlBuilder.DotlessI.glyphFor(ch, name.charAt(i - 1)))
                                            .append("'>").append(name.charAt(i - 1)).append("</span>").toString()
                            );
                            continue;
                        }
                    }
                    sb.append(ch);
                }

                name = sb.toString();
            }
        }
        return name;
    }

    /**
     * Milliseconds are rounded half up in the largest unit they reach. 90 000 gives (90 000 + 30
     * 000) / 60 000 = 2, so "2m". 59 600 stays in seconds as (59 600 + 500) / 1000 = 60, so "60s".
     */
    public static String formatDuration(long value) {
        if (value >= (60 * 1000 * 60)) {
            return ((int) ((value + (60 * 1000 * (60 / 2))) / (60 * 1000 * 60))) + "h";
        } else if (value >= (60 * 1000)) {
            return ((int) ((value + (60 * 1000 / 2)) / (60 * 1000))) + "m";
        } else {
            return ((int) ((value + 500) / 1000)) + "s";
        }
    }

    /**
     * Negative values print "0", and values under 1024 print whole bytes. The KB range truncates
     * (2047 gives "1"). MB and GB keep one decimal, with a dot from Locale.ENGLISH (1 572 864
     * gives "1.5"). Labels come from BrandSpecs.getUnitLabel.
     */
    public static String formatFileSize(long value) {
        if (value < 0) {
            return "0";
        } else if (value < 1024) {
            return value + " B";
        } else if (value < 1024 * 1024) {
            BrandSpecs specsInstance = BrandSpecs.getInstance();
            return value / 1024 + specsInstance.getUnitLabel(1024L);
        } else if (value < 1024 * 1024 * 1024) {
            BrandSpecs specsInstance = BrandSpecs.getInstance();
            return String.format(Locale.ENGLISH, "%.1f", value / (1024d * 1024d)) + specsInstance.getUnitLabel(1024 * 1024L);
        } else {
            BrandSpecs specsInstance = BrandSpecs.getInstance();
            return String.format(Locale.ENGLISH, "%.1f", value / (1024d * 1024d * 1024d)) + specsInstance.getUnitLabel(1024 * 1024 * 1024L);
        }
    }

    /**
     * Writes two uppercase hex digits per byte. Masking with 255 treats each byte as unsigned, so
     * -1 gives "FF" and 10 gives "0A".
     */
    public static String toHexString(byte[] digest) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < digest.length; ++i) {
            int byteHiBits = (digest[i] & 255) / 16;
            int byteLowBits = (digest[i] & 255) % 16;
            sb.append(chars[byteHiBits]);
            sb.append(chars[byteLowBits]);
        }

        return sb.toString();
    }
}
