package com.evrivo.jni.shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a dictionary base (.sdc file) of the native engine {@code libnative_engine.so}: a plain-text base that
 * {@link ShadowNative} reads instead of the engine's binary format. It lies in the apk's assets like a real base
 * (stored uncompressed), and the engine reads it from {@code path} at {@code offset} for {@code length} bytes (0: up to
 * the {@code @end} line).
 *
 * <h3>Format</h3>
 * UTF-8 text, one item a line. The first line is {@code SDC-TEXT 1}; a line starting with {@code #} is a comment and
 * blank lines are skipped. Sections start with a line beginning with {@code @}; {@code @end} ends the base.
 * <pre>
 * &#64;dictionary                     the base's header
 *   id PEU4                          dictionary id: 4 characters (getDictionaryID)
 *   version 4 0                      major and minor version
 *   brand 2                          Brand ordinal (2: Oxford)
 *   engine 3 21                      engine version and build the base was made for
 *   marketing-words 1000             getMarketingTotalWordsCount (default: the words of the first list)
 *   localization engl English        a localization: 4-letter language code and name; the first is the default
 *   header 0 Practical English Usage a header string (getHeaderString field 0, 1, ...), the same in every localization
 * &#64;style 0 usage=0 color=222222  an article style; its index is the block's style index. Keys: usage, bold (weight:
 *                                    1 bold, 600..900), italic, underline, strike, level (1 sub, 2 super), size (text
 *                                    size index 0..4 or points), sizeStr, lineHeight, color and background (RRGGBB,
 *                                    background -1: none), font (SldStyleInfo.FontName ordinal), lang (4 letters), meta
 * &#64;list Index                     a word list, then its header lines:
 *   type 1                           list usage code (eWordListType.fromCode: 1 dictionary, 2 catalog, 3 additional
 *                                    info, 514 morphology base forms, 515 morphology word forms, ...)
 *   from engl / to engl / key engl   languages of the words and of their translations; the direction key (default: from)
 *   sorted 1                         the list is in alphabetical order (the reader sorts each level by the engine's
 *                                    collation: case, accents and punctuation ignored)
 *   variants 0 2                     variant types of the texts of a word (default 0: the shown text); see Dictionary's
 *                                    getWordByIndex types (0 shown, 1 translation, 2 lookup, 3 verify, 4 transcription ...)
 *   name Contents / name 4 Contents  the list's name for getListHeaderString (all types, or one type)
 *   words                            then one word a line, up to the next section:
 *     Determiners                    two spaces of indentation a level make the hierarchy (a folder holds the deeper
 *       a and an -&gt; a-and-an       lines below it); "text | text of the second variant ..." are the variant texts;
 *                                    "-&gt; key" points the word at the article with that key
 * &#64;article a-and-an               an article, then:
 *   title a and an                   the article's title (default: its first heading)
 *   picture 0 / sound 0              the picture and the sound of the words that point at it
 *   h a and an                       body lines, rendered in order through Native's builder callbacks:
 *   p We use *an* before a vowel sound.   h heading (style 1), sub sub-heading (5), p paragraph (0), ex example (2),
 *   ex an hour, a university             note a labelled note (label "note", "Note" in style 4), img N a picture
 *   img 0                                block, snd N text a sound block with its caption (a sound N not in this base:
 *                                        the sound base's), info label an info block,
 *   url startrecord://a Record           url ADDRESS text a link to the address (a URL block) around its text,
 *   more More examples: a year.          more text a paragraph in a block the reader may hide (label "more").
 *   snd 0 an apple                       In h/sub/p/ex/note text, *word* is emphasis (style 6) and [[target]] or
 *   p See [[some and any]].              [[target|text]] a cross-reference to the word "target" of the first
 *                                        dictionary list (else of the first catalogue list); links use style 3.
 *   ex We waited for {{an|one}} hour.     {{answer|other answer}} is the gap of an exercise: an empty test input
 *                                        (group gapN, the answers it accepts separated by |).
 *   card front-key back-key              a flashcard of the article: its front is the article the word of the first
 *                                        list of type 1539 (flashcard fronts) points at, its back the one of the
 *                                        first list of type 1540 (flashcard backs).
 * &#64;picture 0 48 32 iVBORw0...     a picture: index, width, height, the PNG file in base64
 * &#64;sound 0 8000 AAAB...           a sound: index, sample rate, 16-bit mono little-endian PCM in base64
 * &#64;sound-base PEUS               the id of the base's separate sound base: a sound N an article names that is not
 *                                    in this base is that base's (a base of its own, one word a sound)
 * &#64;script                         the JavaScript of the articles' pages (getArticlesJavaScript): the lines up to the
 *                                    next section
 * &#64;end
 * </pre>
 * Word forms (for the internal morphology natives and for the morphology-base natives getBaseForms and
 * morphoformsGetInfo) come from a list of type 514, base forms ("go | verb": the second text is the word class) and a
 * list of type 515, word forms ("went | go | past": the second text holds the base forms, comma-separated, the third the
 * form's grammatical tag).
 */
public final class SampleBase {

    public static final String MAGIC = "SDC-TEXT 1";

    public String dictId = "NONE";
    /** The id of the separate sound base that holds the sounds this base names but lacks (null: none). */
    public String soundBase;
    public int majorVersion = 1;
    public int minorVersion;
    public int brand;
    public int engineVersion = 1;
    public int engineBuild;
    public int marketingWords = -1;
    public final List<String> localizationCodes = new ArrayList<>();
    public final List<String> localizationNames = new ArrayList<>();
    public final Map<Integer, String> headers = new TreeMap<>();
    public final List<Map<String, Object>> styles = new ArrayList<>();
    public final List<WordList> lists = new ArrayList<>();
    public final List<Article> articles = new ArrayList<>();
    public final Map<String, Article> articlesByKey = new HashMap<>();
    public final Map<Integer, Picture> pictures = new TreeMap<>();
    public final Map<Integer, Sound> sounds = new TreeMap<>();
    /** The articles' JavaScript (getArticlesJavaScript). */
    public String script = "";

    public static class WordList {
        public int index;
        public String name;
        public int type;
        public int languageFrom;
        public int languageTo;
        public int key;
        public boolean sorted;
        public int[] variantTypes = {0};
        public final Map<Integer, String> names = new HashMap<>();
        public final List<Node> roots = new ArrayList<>();
        /** Every word of the list in pre-order: a word's position here is its global index. */
        public final List<Node> all = new ArrayList<>();

        public boolean hasHierarchy() {
            for (Node node : roots) {
                if (!node.children.isEmpty()) {
                    return true;
                }
            }
            return false;
        }

        public String getName(int type) {
            String text = names.get(type);
            return text != null ? text : name;
        }

        /** The real variant index of a variant type, or -1. */
        public int variantIndex(int variantType) {
            for (int i = 0; i < variantTypes.length; i++) {
                if (variantTypes[i] == variantType) {
                    return i;
                }
            }
            return -1;
        }
    }

    public static class Node {
        public WordList list;
        public String[] texts;
        public String articleKey;
        public Article article;
        public Node parent;
        public final List<Node> children = new ArrayList<>();
        public int global;
        public int local;
        public int depth;

        public String text() {
            return texts[0];
        }

        public String text(int variantIndex) {
            if (variantIndex < 0 || variantIndex >= list.variantTypes.length) {
                return null;
            }
            return variantIndex < texts.length ? texts[variantIndex] : "";
        }

        /** Local indexes of the levels above the word, from the top. */
        public List<Integer> levelPath() {
            List<Integer> path = new ArrayList<>();
            for (Node n = parent; n != null; n = n.parent) {
                path.add(0, n.local);
            }
            return path;
        }
    }

    public static class Article {
        public int index;
        public String key;
        public String title;
        public int picture = -1;
        public int sound = -1;
        /** Body lines: {kind, text}. */
        public final List<String[]> lines = new ArrayList<>();

        public String plainText() {
            StringBuilder sb = new StringBuilder(title == null ? "" : title);
            for (String[] line : lines) {
                if (line[0].equals("img") || line[0].equals("info")) {
                    continue;
                }
                if (line[0].equals("url")) {
                    sb.append(' ').append(line[1].trim().replaceFirst("^\\S+\\s*", ""));
                    continue;
                }
                sb.append(' ').append(line[1].replaceAll("\\[\\[([^\\]|]*\\|)?([^\\]]*)]]", "$2").replace("*", "")
                        .replaceAll("\\{\\{[^}]*}}", ""));
            }
            return sb.toString();
        }
    }

    public static class Picture {
        public int index;
        public int width;
        public int height;
        public byte[] data;
    }

    public static class Sound {
        public int index;
        public int sampleRate;
        public byte[] pcm;
    }

    // ---- collation ------------------------------------------------------------------------------------------

    /**
     * The engine's sort key: accents and case dropped, every run of other characters than letters and digits made one
     * space.
     */
    public static String key(String text) {
        if (text == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        StringBuilder sb = new StringBuilder(decomposed.length());
        boolean space = false;
        for (int i = 0; i < decomposed.length(); i++) {
            char c = decomposed.charAt(i);
            if (Character.getType(c) == Character.NON_SPACING_MARK) {
                continue;
            }
            if (Character.isLetterOrDigit(c)) {
                if (space && sb.length() > 0) {
                    sb.append(' ');
                }
                space = false;
                sb.append(Character.toLowerCase(c));
            } else {
                space = true;
            }
        }
        return sb.toString();
    }

    public static int compareKeys(String a, String b) {
        return key(a).compareTo(key(b));
    }

    /** A 4-letter language code as the engine gives it: the letters read as a little-endian int. */
    public static int languageCode(String code) {
        if (code == null || code.length() != 4) {
            return 0;
        }
        return code.charAt(0) | code.charAt(1) << 8 | code.charAt(2) << 16 | code.charAt(3) << 24;
    }

    // ---- reading --------------------------------------------------------------------------------------------

    private static final Map<String, SampleBase> cache = new HashMap<>();

    /**
     * Reads the base from {@code length} bytes of the file at {@code offset} (0 or less: up to its {@code @end} line).
     *
     * @throws IOException if the file can't be read or holds no base there
     */
    public static synchronized SampleBase open(String path, long offset, long length) throws IOException {
        File file = new File(path);
        String cacheKey = file.getAbsolutePath() + ":" + offset + ":" + length + ":" + file.lastModified() + ":" + file.length();
        SampleBase base = cache.get(cacheKey);
        if (base == null) {
            base = parse(read(file, offset, length));
            cache.put(cacheKey, base);
        }
        return base;
    }

    private static String read(File file, long offset, long length) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long size = in.length();
            if (offset < 0 || offset >= size) {
                throw new IOException("offset " + offset + " outside " + file + " (" + size + " bytes)");
            }
            long end = length > 0 ? Math.min(size, offset + length) : size;
            in.seek(offset);
            byte[] magic = new byte[MAGIC.length()];
            in.readFully(magic);
            if (!MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
                throw new IOException("no base at offset " + offset + " of " + file);
            }
            in.seek(offset);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[65536];
            long left = end - offset;
            while (left > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
                if (length <= 0 && new String(buffer, 0, n, StandardCharsets.ISO_8859_1).contains("\n@end")) {
                    break;
                }
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    public static SampleBase parse(String text) throws IOException {
        SampleBase base = new SampleBase();
        String[] lines = text.split("\r?\n");
        if (lines.length == 0 || !lines[0].trim().equals(MAGIC)) {
            throw new IOException("not a sample base");
        }
        String section = null;
        WordList list = null;
        Article article = null;
        boolean inWords = false;
        List<Node> stack = new ArrayList<>();
        for (int n = 1; n < lines.length; n++) {
            String raw = lines[n];
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("@")) {
                String[] head = line.substring(1).split("\\s+", 2);
                section = head[0];
                String arg = head.length > 1 ? head[1].trim() : "";
                list = null;
                article = null;
                inWords = false;
                switch (section) {
                    case "end":
                        base.finish();
                        return base;
                    case "dictionary":
                        break;
                    case "style":
                        base.addStyle(arg);
                        break;
                    case "list":
                        list = new WordList();
                        list.index = base.lists.size();
                        list.name = arg;
                        base.lists.add(list);
                        stack.clear();
                        break;
                    case "article":
                        article = new Article();
                        article.index = base.articles.size();
                        article.key = arg;
                        base.articles.add(article);
                        base.articlesByKey.put(arg, article);
                        break;
                    case "picture": {
                        String[] p = arg.split("\\s+");
                        Picture picture = new Picture();
                        picture.index = Integer.parseInt(p[0]);
                        picture.width = Integer.parseInt(p[1]);
                        picture.height = Integer.parseInt(p[2]);
                        picture.data = Base64.getDecoder().decode(p[3]);
                        base.pictures.put(picture.index, picture);
                        break;
                    }
                    case "script":
                        break;
                    case "sound-base":
                        base.soundBase = arg;
                        break;
                    case "sound": {
                        String[] p = arg.split("\\s+");
                        Sound sound = new Sound();
                        sound.index = Integer.parseInt(p[0]);
                        sound.sampleRate = Integer.parseInt(p[1]);
                        sound.pcm = Base64.getDecoder().decode(p[2]);
                        base.sounds.put(sound.index, sound);
                        break;
                    }
                    default:
                        throw new IOException("line " + (n + 1) + ": unknown section @" + section);
                }
                continue;
            }
            String[] kv = line.split("\\s+", 2);
            String name = kv[0];
            String value = kv.length > 1 ? kv[1].trim() : "";
            if ("dictionary".equals(section)) {
                base.readHeader(name, value);
            } else if ("script".equals(section)) {
                base.script += raw + "\n";
            } else if (list != null) {
                if (inWords) {
                    readWord(list, raw, stack);
                } else {
                    inWords = readListHeader(list, name, value);
                }
            } else if (article != null) {
                if (name.equals("title")) {
                    article.title = value;
                } else if (name.equals("picture")) {
                    article.picture = Integer.parseInt(value);
                } else if (name.equals("sound")) {
                    article.sound = Integer.parseInt(value);
                } else {
                    article.lines.add(new String[]{name, value});
                }
            } else {
                throw new IOException("line " + (n + 1) + ": outside a section: " + line);
            }
        }
        base.finish();
        return base;
    }

    private void readHeader(String name, String value) {
        String[] p = value.split("\\s+");
        switch (name) {
            case "id":
                dictId = value;
                break;

            case "version":
                majorVersion = Integer.parseInt(p[0]);
                minorVersion = p.length > 1 ? Integer.parseInt(p[1]) : 0;
                break;
            case "brand":
                brand = Integer.parseInt(value);
                break;
            case "engine":
                engineVersion = Integer.parseInt(p[0]);
                engineBuild = p.length > 1 ? Integer.parseInt(p[1]) : 0;
                break;
            case "marketing-words":
                marketingWords = Integer.parseInt(value);
                break;
            case "localization": {
                String[] q = value.split("\\s+", 2);
                localizationCodes.add(q[0]);
                localizationNames.add(q.length > 1 ? q[1] : q[0]);
                break;
            }
            case "header": {
                String[] q = value.split("\\s+", 2);
                headers.put(Integer.parseInt(q[0]), q.length > 1 ? q[1] : "");
                break;
            }
            default:
                break;
        }
    }

    private void addStyle(String arg) {
        String[] parts = arg.split("\\s+");
        int index = Integer.parseInt(parts[0]);
        Map<String, Object> style = new LinkedHashMap<>();
        style.put("setStyleUsage", 0);
        style.put("setTextSizeInt", 0);
        style.put("setBold", 0);
        style.put("setItalic", 0);
        style.put("setUnderline", 0);
        style.put("setStrikethrough", 0);
        style.put("setColor", 0x000000);
        style.put("setColorAlpha", 255);
        style.put("setBackgroundColor", -1);
        style.put("setBackgroundColorAlpha", 0);
        style.put("setLevel", 0);
        style.put("setStyleMetaType", 0);
        style.put("setVisible", 1);
        style.put("setLanguage", languageCode("engl"));
        style.put("setFontFamely", 0);
        style.put("setFontName", 0);
        style.put("setLineHeightInt", 0);
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            String v = kv.length > 1 ? kv[1] : "1";
            switch (kv[0]) {
                case "usage": style.put("setStyleUsage", Integer.parseInt(v)); break;
                case "bold": style.put("setBold", Integer.parseInt(v)); break;
                case "italic": style.put("setItalic", Integer.parseInt(v)); break;
                case "underline": style.put("setUnderline", Integer.parseInt(v)); break;
                case "strike": style.put("setStrikethrough", Integer.parseInt(v)); break;
                case "level": style.put("setLevel", Integer.parseInt(v)); break;
                case "size": style.put("setTextSizeInt", Integer.parseInt(v)); break;
                case "sizeStr": style.put("setTextSizeStr", v); break;
                case "lineHeight": style.put("setLineHeightStr", v); break;
                case "color": style.put("setColor", Integer.parseInt(v, 16)); break;
                case "background":
                    if (v.equals("-1")) {
                        style.put("setBackgroundColor", -1);
                        style.put("setBackgroundColorAlpha", 0);
                    } else {
                        style.put("setBackgroundColor", Integer.parseInt(v, 16));
                        style.put("setBackgroundColorAlpha", 255);
                    }
                    break;
                case "font": style.put("setFontName", Integer.parseInt(v)); break;
                case "lang": style.put("setLanguage", languageCode(v)); break;
                case "meta": style.put("setStyleMetaType", Integer.parseInt(v)); break;
                default: break;
            }
        }
        while (styles.size() <= index) {
            styles.add(null);
        }
        styles.set(index, style);
    }

    private static boolean readListHeader(WordList list, String name, String value) {
        switch (name) {
            case "words":
                return true;
            case "type":
                list.type = Integer.parseInt(value);
                break;
            case "from":
                list.languageFrom = languageCode(value);
                if (list.key == 0) {
                    list.key = list.languageFrom;
                }
                break;
            case "to":
                list.languageTo = languageCode(value);
                break;
            case "key":
                list.key = languageCode(value);
                break;
            case "sorted":
                list.sorted = !"0".equals(value);
                break;
            case "variants": {
                String[] p = value.split("\\s+");
                list.variantTypes = new int[p.length];
                for (int i = 0; i < p.length; i++) {
                    list.variantTypes[i] = Integer.parseInt(p[i]);
                }
                break;
            }
            case "name": {
                String[] p = value.split("\\s+", 2);
                if (p.length == 2 && p[0].matches("\\d+")) {
                    list.names.put(Integer.parseInt(p[0]), p[1]);
                } else {
                    list.name = value;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    private static void readWord(WordList list, String raw, List<Node> stack) {
        int indent = 0;
        while (indent < raw.length() && raw.charAt(indent) == ' ') {
            indent++;
        }
        int depth = indent / 2;
        String line = raw.trim();
        Node node = new Node();
        node.list = list;
        int arrow = line.lastIndexOf("->");
        if (arrow >= 0) {
            node.articleKey = line.substring(arrow + 2).trim();
            line = line.substring(0, arrow).trim();
        }
        String[] texts = line.split("\\|");
        for (int i = 0; i < texts.length; i++) {
            texts[i] = texts[i].trim();
        }
        node.texts = texts;
        while (stack.size() > depth) {
            stack.remove(stack.size() - 1);
        }
        node.depth = stack.size();
        if (stack.isEmpty()) {
            list.roots.add(node);
        } else {
            Node parent = stack.get(stack.size() - 1);
            node.parent = parent;
            parent.children.add(node);
        }
        stack.add(node);
    }

    private void finish() throws IOException {
        for (Article article : articles) {
            if (article.title == null) {
                for (String[] line : article.lines) {
                    if (line[0].equals("h")) {
                        article.title = line[1];
                        break;
                    }
                }
            }
        }
        if (styles.isEmpty()) {
            addStyle("0");
        }
        for (int i = 0; i < styles.size(); i++) {
            if (styles.get(i) == null) {
                addStyle(String.valueOf(i));
            }
        }
        if (localizationCodes.isEmpty()) {
            localizationCodes.add("engl");
            localizationNames.add("English");
        }
        for (WordList list : lists) {
            if (list.name == null) {
                list.name = "";
            }
            number(list, list.roots, 0);
        }
    }

    private void number(WordList list, List<Node> level, int depth) throws IOException {
        if (list.sorted) {
            Collections.sort(level, new Comparator<Node>() {
                @Override
                public int compare(Node a, Node b) {
                    return compareKeys(a.text(), b.text());
                }
            });
        }
        for (int i = 0; i < level.size(); i++) {
            Node node = level.get(i);
            node.local = i;
            node.depth = depth;
            node.global = list.all.size();
            list.all.add(node);
            if (node.articleKey != null) {
                node.article = articlesByKey.get(node.articleKey);
                if (node.article == null) {
                    throw new IOException("list " + list.name + ": no article \"" + node.articleKey + "\" for " + node.text());
                }
            }
            number(list, node.children, depth + 1);
        }
    }

    // ---- look-ups -------------------------------------------------------------------------------------------

    public WordList firstListOfType(int type) {
        for (WordList list : lists) {
            if (list.type == type) {
                return list;
            }
        }
        return null;
    }

    /** The word a cross-reference names: in the first dictionary list, else the first catalogue list. */
    /** The word of the first list of the type (1539 flashcard fronts, 1540 backs) that points at the article. */
    public Node findWordOfArticle(int type, String articleKey) {
        WordList list = firstListOfType(type);
        if (list != null) {
            for (Node node : list.all) {
                if (articleKey.equals(node.articleKey)) {
                    return node;
                }
            }
        }
        return null;
    }

    public Node findLinkTarget(String target) {
        String k = key(target);
        for (int type : new int[]{1, 2}) {
            WordList list = firstListOfType(type);
            if (list == null) {
                continue;
            }
            for (Node node : list.all) {
                if (key(node.text()).equals(k)) {
                    return node;
                }
            }
        }
        return null;
    }

    public String localizationName(int index) {
        return index >= 0 && index < localizationNames.size() ? localizationNames.get(index) : null;
    }

    public static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }
}
