package com.cyrilor.shadows;

import com.cyrilor.PenNative.MegaGraphResult;
import com.cyrilor.PenNative.NativeFunctionsHolder;
import com.cyrilor.PenNative.PrefixListManager;
import com.cyrilor.PenNative.PreviewCorrections;
import com.cyrilor.PenNative.RecognizeParameters;
import com.cyrilor.PenNative.VariantTrajectoriesContainer;
import com.cyrilor.PenNative.VariantTrajectory;
import com.cyrilor.PenNative.recognizeInPositionsResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the pen reader's native recogniser {@code libpenreader.so} behind {@link NativeFunctionsHolder}, which
 * can't be had: a Robolectric shadow (registered in {@code robolectric.properties}, with {@code instrumentedPackages=
 * com.cyrilor.PenNative}) over the placeholder recognition data {@code pprsm.dt} of the app's assets (its format is
 * documented at its top): languages, their letters, and the ways of writing each letter.
 *
 * <p>Strokes given to a pane (0 input, 1 preview) are cut into letters where their horizontal extents part; each letter
 * is matched against the variants with the same number of strokes (points resampled along each stroke, in a box scaled
 * to the letter), skipping variants used "never" and ranking "rarely" ones lower. Among the close candidates the first
 * that continues a word wins: through the host's dictionary ({@code use_dict_function}, the {@link PrefixListManager})
 * or the pen dictionary the active charsets name ({@code use_dict}, one word a line). The word being written is the
 * prefix before the cursor plus the pane's letters; clearing the input pane commits them to the prefix. The copy-book's
 * usage choices are kept in {@code copybook_usage.txt} of the user data folder. Natives without an implementation here
 * (best suffix, pane dump, quick core, stop) return null or do nothing.
 */
@Implements(NativeFunctionsHolder.class)
public class ShadowNativeFunctionsHolder {

    static final String MAGIC = "PPRSM 1";
    static final String USAGE_FILE = "copybook_usage.txt";
    static final int POINTS = 16;

    /** A way of writing a letter: its strokes' points in the 100 by 100 box. */
    static class Variant {
        int language;
        char letter;
        int usage;
        int defaultUsage;
        int[][] x;
        int[][] y;
    }

    static final Map<Integer, String> isoCodes = new LinkedHashMap<>();
    static final Map<Integer, String> charsets = new LinkedHashMap<>();
    static final List<Variant> variants = new ArrayList<>();
    static final TreeSet<String> words = new TreeSet<>();
    static final List<List<float[][]>> panes = Arrays.asList(new ArrayList<>(), new ArrayList<>());
    static final String[] recognized = {"", ""};
    static File usageFile;
    static int language;
    static String prefix = "";
    static String suffix = "";

    @Resetter
    public static void reset() {
        isoCodes.clear();
        charsets.clear();
        variants.clear();
        words.clear();
        panes.get(0).clear();
        panes.get(1).clear();
        recognized[0] = recognized[1] = "";
        usageFile = null;
        language = 0;
        prefix = suffix = "";
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Loads the data at offset of the file (the app's apk), or dataPath/pprsm.dt when offset is negative. */
    @Implementation
    protected static void crInit(String dataPath, String userDataDir, long offset, long length,
            String[] crDataLength, int[] errorcode, short pane) {
        panes.get(pane).clear();
        recognized[pane] = "";
        if (pane != 0) {
            return;
        }
        try {
            String data = read(offset < 0 ? new File(dataPath, "pprsm.dt") : new File(dataPath), offset, length);
            parse(data);
            usageFile = new File(userDataDir, USAGE_FILE);
            loadUsage();
            prefix = suffix = "";
            crDataLength[0] = String.valueOf(data.length());
            errorcode[0] = 0;
        } catch (IOException e) {
            errorcode[0] = 1;
        }
    }

    static String read(File file, long offset, long length) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long start = Math.max(offset, 0);
            long end = length > 0 ? Math.min(in.length(), start + length) : in.length();
            byte[] bytes = new byte[(int) (end - start)];
            in.seek(start);
            in.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    static void parse(String data) throws IOException {
        String[] lines = data.split("\n");
        if (!lines[0].trim().equals(MAGIC)) {
            throw new IOException("no recognition data");
        }
        isoCodes.clear();
        charsets.clear();
        variants.clear();
        for (String line : lines) {
            String[] f = line.trim().split(" ", 5);
            if (f[0].equals("lang")) {
                isoCodes.put(Integer.parseInt(f[1]), f[2]);
            } else if (f[0].equals("charset")) {
                charsets.put(Integer.parseInt(f[1]), f[2]);
            } else if (f[0].equals("v")) {
                Variant v = new Variant();
                v.language = Integer.parseInt(f[1]);
                v.letter = f[2].charAt(0);
                v.usage = v.defaultUsage = Integer.parseInt(f[3]);
                String[] strokes = f[4].split("\\|");
                v.x = new int[strokes.length][];
                v.y = new int[strokes.length][];
                for (int s = 0; s < strokes.length; s++) {
                    String[] points = strokes[s].trim().split(" +");
                    v.x[s] = new int[points.length];
                    v.y[s] = new int[points.length];
                    for (int p = 0; p < points.length; p++) {
                        String[] xy = points[p].split(",");
                        v.x[s][p] = Integer.parseInt(xy[0]);
                        v.y[s][p] = Integer.parseInt(xy[1]);
                    }
                }
                variants.add(v);
            }
        }
    }

    @Implementation
    protected static int crGetPRcodeForISO2(char first, char second) {
        for (Map.Entry<Integer, String> e : isoCodes.entrySet()) {
            if (e.getValue().equals("" + first + second)) {
                return e.getKey();
            }
        }
        return 0;
    }

    @Implementation
    protected static int crIsCharsetPresentInDat(int code) {
        return charsets.containsKey(code) ? new ArrayList<>(charsets.keySet()).indexOf(code) : -1;
    }

    @Implementation
    protected static int crGetCharset(int type, int code, char[] charset) {
        String letters = charsets.containsKey(code) ? charsets.get(code) : "";
        if (charset != null) {
            letters.getChars(0, Math.min(letters.length(), charset.length), charset, 0);
        }
        return letters.length();
    }

    /** The language to recognise, and its pen dictionary: the word list at offset of the file named. */
    @Implementation
    protected static void crSetActiveCharSets(char[] languages, char[] dictPath, long offset, long length,
            char[] charSets, char[] charStops, int delay) {
        language = languages[0];
        words.clear();
        try {
            for (String word : read(new File(text(dictPath)), offset, length).split("\n")) {
                if (!word.trim().isEmpty() && !word.startsWith("#")) {
                    words.add(word.trim());
                }
            }
        } catch (IOException e) {
            words.clear();
        }
    }

    /** Each stroke: x,y pairs, then the times of its first and last point. */
    @Implementation
    protected static long crAddStroke(long[][] strokes, int strokeCount, int cursorStart, int cursorEnd,
            short paneContent, short pane) {
        for (int i = 0; i < strokeCount; i++) {
            int n = (strokes[i].length - 2) / 2;
            float[][] points = new float[2][n];
            for (int p = 0; p < n; p++) {
                points[0][p] = strokes[i][2 * p];
                points[1][p] = strokes[i][2 * p + 1];
            }
            panes.get(pane).add(points);
        }
        return panes.get(pane).size();
    }

    @Implementation
    protected static long crRecognize(char[] result, MegaGraphResult graph, int delay, PrefixListManager prefixListManager,
            recognizeInPositionsResult[] positions, RecognizeParameters parameters, short pane) {
        List<String> best = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (List<float[][]> letter : letters(panes.get(pane))) {
            List<Object[]> candidates = match(letter);
            if (!candidates.isEmpty()) {
                char c = choose(candidates, prefix + text, parameters, prefixListManager);
                text.append(c);
                best.add((char) candidates.get(0)[0] + "");
            }
        }
        recognized[pane] = text.toString();
        Arrays.fill(result, (char) 0);
        text.getChars(0, Math.min(text.length(), result.length - 1), result, 0);
        if (graph != null) {
            graph.candidates = best.toArray(new String[0]);
        }
        return text.length();
    }

    /** Strokes whose horizontal extents overlap make one letter; letters in left-to-right order. */
    static List<List<float[][]>> letters(List<float[][]> strokes) {
        List<List<float[][]>> letters = new ArrayList<>();
        List<float[]> extents = new ArrayList<>();
        for (float[][] stroke : strokes) {
            float[] e = extent(stroke[0]);
            int at = -1;
            for (int i = 0; i < letters.size() && at < 0; i++) {
                if (e[0] <= extents.get(i)[1] && e[1] >= extents.get(i)[0]) {
                    at = i;
                }
            }
            if (at < 0) {
                letters.add(new ArrayList<>());
                extents.add(e);
                at = letters.size() - 1;
            }
            letters.get(at).add(stroke);
            extents.get(at)[0] = Math.min(extents.get(at)[0], e[0]);
            extents.get(at)[1] = Math.max(extents.get(at)[1], e[1]);
        }
        Integer[] order = new Integer[letters.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, Comparator.comparingDouble(i -> extents.get(i)[0]));
        List<List<float[][]>> sorted = new ArrayList<>();
        for (int i : order) {
            sorted.add(letters.get(i));
        }
        return sorted;
    }

    static float[] extent(float[] values) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (float v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        return new float[] {min, max};
    }

    /** The letters of the active language and the symbols, {letter, distance}, nearest first. */
    static List<Object[]> match(List<float[][]> letter) {
        float[][][] drawn = normalize(letter);
        Map<Character, Float> nearest = new LinkedHashMap<>();
        for (Variant v : variants) {
            if ((v.language != language && v.language != 2) || v.usage == 2 || v.x.length != letter.size()) {
                continue;
            }
            List<float[][]> strokes = new ArrayList<>();
            for (int s = 0; s < v.x.length; s++) {
                float[][] points = new float[2][v.x[s].length];
                for (int p = 0; p < v.x[s].length; p++) {
                    points[0][p] = v.x[s][p];
                    points[1][p] = v.y[s][p];
                }
                strokes.add(points);
            }
            float[][][] model = normalize(strokes);
            float distance = 0;
            for (int s = 0; s < drawn.length; s++) {
                distance += Math.min(distance(drawn[s], model[s], false), distance(drawn[s], model[s], true));
            }
            distance = distance / drawn.length + (v.usage == 1 ? 10 : 0);
            Float known = nearest.get(v.letter);
            if (known == null || distance < known) {
                nearest.put(v.letter, distance);
            }
        }
        List<Object[]> candidates = new ArrayList<>();
        for (Map.Entry<Character, Float> e : nearest.entrySet()) {
            candidates.add(new Object[] {e.getKey(), e.getValue()});
        }
        candidates.sort(Comparator.comparingDouble(c -> (Float) c[1]));
        return candidates;
    }

    /** The strokes scaled into a 100 box by their common bounds, each resampled to POINTS points along its length. */
    static float[][][] normalize(List<float[][]> strokes) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (float[][] s : strokes) {
            float[] ex = extent(s[0]), ey = extent(s[1]);
            minX = Math.min(minX, ex[0]);
            maxX = Math.max(maxX, ex[1]);
            minY = Math.min(minY, ey[0]);
            maxY = Math.max(maxY, ey[1]);
        }
        float scale = 100 / Math.max(1, Math.max(maxX - minX, maxY - minY));
        float[][][] out = new float[strokes.size()][][];
        for (int i = 0; i < out.length; i++) {
            float[][] s = strokes.get(i);
            float[] length = new float[s[0].length];
            for (int p = 1; p < length.length; p++) {
                length[p] = length[p - 1] + (float) Math.hypot(s[0][p] - s[0][p - 1], s[1][p] - s[1][p - 1]);
            }
            out[i] = new float[2][POINTS];
            int p = 0;
            for (int k = 0; k < POINTS; k++) {
                float at = length[length.length - 1] * k / (POINTS - 1);
                while (p < length.length - 2 && length[p + 1] < at) {
                    p++;
                }
                float part = p + 1 < length.length && length[p + 1] > length[p]
                        ? Math.min(1, (at - length[p]) / (length[p + 1] - length[p])) : 0;
                int q = Math.min(p + 1, length.length - 1);
                out[i][0][k] = (s[0][p] + (s[0][q] - s[0][p]) * part - minX) * scale;
                out[i][1][k] = (s[1][p] + (s[1][q] - s[1][p]) * part - minY) * scale;
            }
        }
        return out;
    }

    static float distance(float[][] a, float[][] b, boolean reversed) {
        float sum = 0;
        for (int k = 0; k < POINTS; k++) {
            int j = reversed ? POINTS - 1 - k : k;
            sum += (float) Math.hypot(a[0][k] - b[0][j], a[1][k] - b[1][j]);
        }
        return sum / POINTS;
    }

    /** The nearest candidate, or a close one that continues a word of the dictionary the parameters name. */
    static char choose(List<Object[]> candidates, String before, RecognizeParameters parameters, PrefixListManager words) {
        float limit = (Float) candidates.get(0)[1] * 1.5f + 5;
        for (Object[] c : candidates) {
            if ((Float) c[1] > limit) {
                break;
            }
            String text = before + c[0];
            if (parameters.use_dict_function != 0 && words != null && words.listener != null) {
                if (words.checkWordsStartingWith(text.toCharArray(), (short) 0) != 0) {
                    return (Character) c[0];
                }
            } else if (parameters.use_dict != 0 && continuesWord(text)) {
                return (Character) c[0];
            }
        }
        return (Character) candidates.get(0)[0];
    }

    static boolean continuesWord(String text) {
        String last = text.substring(text.lastIndexOf(' ') + 1).toLowerCase();
        String next = words.ceiling(last);
        return next != null && next.startsWith(last);
    }

    @Implementation
    protected static int crClearPane(short pane) {
        if (pane == 0) {
            prefix += recognized[0];
        }
        panes.get(pane).clear();
        recognized[pane] = "";
        return 0;
    }

    @Implementation
    protected static void crMakeRevertAccumulation() {
        recognized[0] = "";
    }

    @Implementation
    protected static int crSetPrefixWord(char[] prefixWord, short spaceFlag, short isSurelyInWordBeg, short pane) {
        prefix = text(prefixWord);
        return 0;
    }

    @Implementation
    protected static int crSetSuffixWord(char[] suffixWord) {
        suffix = text(suffixWord);
        return 0;
    }

    @Implementation
    protected static int crAddLastSymbolToWordBegs(char symbol, short keepBestAccumulated) {
        prefix += symbol;
        return 0;
    }

    @Implementation
    protected static char[] crGetBestWord() {
        return (prefix + recognized[0]).toCharArray();
    }

    static String text(char[] chars) {
        int n = 0;
        while (n < chars.length && chars[n] != 0) {
            n++;
        }
        return new String(chars, 0, n);
    }

    /** No slant or shift to correct: zero corrections for each preview stroke, baselines unknown. */
    @Implementation
    protected static long GetPreviewStrokesParameters(PreviewCorrections corrections, short pane) {
        int n = corrections.addx != null ? corrections.addx.length : panes.get(pane).size();
        corrections.addx = new int[n];
        corrections.addy = new int[n];
        corrections.tg = new float[n];
        corrections.baselines_undefined = true;
        return n;
    }

    @Implementation
    protected static void GetVariantsTrajectories(VariantTrajectoriesContainer container, char symbol, int code) {
        List<VariantTrajectory> out = new ArrayList<>();
        for (Variant v : variants) {
            if (v.language == code && v.letter == symbol) {
                VariantTrajectory t = new VariantTrajectory();
                t.symb_ = v.letter;
                t.usage_ = v.usage;
                t.gab_unit_x = 100;
                t.gab_unit_y = 100;
                t.x_ = v.x;
                t.y_ = v.y;
                out.add(t);
            }
        }
        container.vtrs = out.toArray(new VariantTrajectory[0]);
    }

    /** The usage of each variant of the letter, in their order; kept in the user data folder. */
    @Implementation
    protected static void SetVariantsUsage(byte[] usage, char symbol, int code) {
        int i = 0;
        for (Variant v : variants) {
            if (v.language == code && v.letter == symbol && i < usage.length) {
                v.usage = usage[i++];
            }
        }
        saveUsage();
    }

    @Implementation
    protected static void RestoreVariantsUsage() {
        for (Variant v : variants) {
            v.usage = v.defaultUsage;
        }
        saveUsage();
    }

    /** A line a variant, in data order: its language, letter code, index and usage. */
    static void saveUsage() {
        if (usageFile == null) {
            return;
        }
        try (FileWriter out = new FileWriter(usageFile)) {
            for (Variant v : variants) {
                out.write(v.language + " " + (int) v.letter + " " + variants.indexOf(v) + " " + v.usage + "\n");
            }
        } catch (IOException e) {
            usageFile.delete();
        }
    }

    static void loadUsage() throws IOException {
        if (!usageFile.exists()) {
            return;
        }
        for (String line : Files.readAllLines(usageFile.toPath())) {
            String[] f = line.split(" ");
            int index = Integer.parseInt(f[2]);
            if (index < variants.size()) {
                variants.get(index).usage = Integer.parseInt(f[3]);
            }
        }
    }
}
