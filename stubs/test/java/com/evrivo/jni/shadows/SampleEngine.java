package com.evrivo.jni.shadows;

import com.evrivo.jni.shadows.SampleBase.Article;
import com.evrivo.jni.shadows.SampleBase.Node;
import com.evrivo.jni.shadows.SampleBase.WordList;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One opened engine instance over a {@link SampleBase}: what the native engine keeps for each {@code nInstance}.
 *
 * <p>Lists are numbered as in the base; lists that searches and {@link #createCustomList()} make come after them. A list
 * shows one level at a time: the words of a base list under its current path of opened levels ({@link #setCatalog}), the
 * results of a search list, or the visible words of a custom list (a copy of a level whose folders open in place,
 * {@link #uncoverHierarchy}). A word's local index is its position on the shown level; its global index is its place in
 * its base list in pre-order (for a search list: its place in the results). Reading a word makes it the current word.
 * Search and custom lists live in the instance that made them; {@link #getRealListIndex} and {@link #getRealGlobalIndex}
 * give the base list and global index of their words, which every instance over the same base knows.
 */
public final class SampleEngine {

    /** Error code of a call that fails (0 is success). */
    public static final int ERROR = 1;

    public static final int TYPE_REGULAR_SEARCH = 4;
    public static final int TYPE_CUSTOM = 1549;

    /** What translateWord and the sound natives give back, as Native's Java builder callbacks take it. */
    public interface Callbacks {
        void flagTranslation(int result);

        void paragraph(int style, boolean close, int depth);

        void text(String text, int style);

        void link(String text, int style, int listIndex, int globalIndex, String target, String dictId);

        void label(int style, boolean close, String name);

        void image(int style, int pictureIndex, int width, int height);

        /** A sound of the base with the given id: this base, or its separate sound base. */
        void sound(int style, int soundIndex, String baseId, String caption);

        void info(String label);

        void url(String href, int style, boolean close);

        void testInput(String group, String answers, boolean close);

        void flashCardLink(int frontList, int frontIndex, int backList, int backIndex);

        void hideBlock(int style, boolean close, String label);

        void soundData(byte[] pcm, int sampleRate);
    }

    public final SampleBase base;
    public final List<ListState> lists = new ArrayList<>();
    /** Gaps of exercises in the article being rendered. */
    private int gaps;
    public int current;
    public int localization;

    public static final class ListState {
        public final int index;
        public final int type;
        /** The base list the words come from. */
        public final WordList source;
        public final boolean base;
        /** Opened levels of a base list. */
        public final List<Integer> path = new ArrayList<>();
        /** Words of a search or custom list. */
        public final List<Node> items;
        public final Set<Node> expanded = new HashSet<>();
        public int currentWord = -1;

        ListState(int index, WordList source) {
            this.index = index;
            this.type = source.type;
            this.source = source;
            this.base = true;
            this.items = null;
        }

        ListState(int index, int type, WordList source, List<Node> items) {
            this.index = index;
            this.type = type;
            this.source = source;
            this.base = false;
            this.items = items;
        }

        /** The words shown on the current level. */
        public List<Node> view() {
            if (!base) {
                return items;
            }
            List<Node> level = source.roots;
            for (int local : path) {
                level = level.get(local).children;
            }
            return level;
        }

        public Node word(int local) {
            List<Node> view = view();
            return local >= 0 && local < view.size() ? view.get(local) : null;
        }

        public int globalOf(int local) {
            Node node = word(local);
            if (node == null) {
                return -1;
            }
            return type == TYPE_REGULAR_SEARCH ? local : node.global;
        }

        /** The word of a global index of this list. */
        public Node byGlobal(int global) {
            if (type == TYPE_REGULAR_SEARCH) {
                return global >= 0 && global < items.size() ? items.get(global) : null;
            }
            return global >= 0 && global < source.all.size() ? source.all.get(global) : null;
        }

        public boolean sorted() {
            return type != TYPE_REGULAR_SEARCH && source.sorted;
        }
    }

    public SampleEngine(SampleBase base) {
        this.base = base;
        for (WordList list : base.lists) {
            lists.add(new ListState(list.index, list));
        }
    }

    // ---- lists ----------------------------------------------------------------------------------------------

    public ListState list() {
        return list(current);
    }

    public ListState list(int index) {
        return index >= 0 && index < lists.size() ? lists.get(index) : null;
    }

    public int getNumberOfList() {
        return lists.size();
    }

    public int setCurrentWordlist(int index) {
        if (list(index) == null) {
            return ERROR;
        }
        current = index;
        return 0;
    }

    /** -1: back to the top level; else opens the folder of that local index on the current level. */
    public int setCatalog(int local) {
        ListState list = list();
        if (list == null) {
            return ERROR;
        }
        if (local == -1) {
            list.path.clear();
            list.currentWord = -1;
            return 0;
        }
        Node node = list.word(local);
        if (!list.base || node == null || node.children.isEmpty()) {
            return ERROR;
        }
        list.path.add(local);
        list.currentWord = -1;
        return 0;
    }

    /**
     * The levels above the current word: the opened levels of a base list; for a custom or search list, where words of
     * several levels stand together, the levels of the current word in its base list.
     */
    public LinkedList<Integer> getCurrentPath() {
        ListState list = list();
        if (list == null) {
            return new LinkedList<>();
        }
        if (list.base) {
            return new LinkedList<>(list.path);
        }
        Node node = list.word(list.currentWord);
        return node == null ? new LinkedList<Integer>() : new LinkedList<>(node.levelPath());
    }

    public int getNumberOfWords() {
        ListState list = list();
        return list == null ? 0 : list.view().size();
    }

    public int getTotalWordCount(int index) {
        ListState list = list(index);
        if (list == null) {
            return 0;
        }
        return list.base ? list.source.all.size() : list.items.size();
    }

    public Node currentNode() {
        ListState list = list();
        return list == null ? null : list.word(list.currentWord);
    }

    /** Reads a word's variant text and makes it the current word. */
    public String getWordByIndex(int local, int variant) {
        ListState list = list();
        Node node = list == null ? null : list.word(local);
        if (node == null) {
            return null;
        }
        list.currentWord = local;
        return node.text(variant);
    }

    public String getCurrentWord(int variant) {
        Node node = currentNode();
        return node == null ? null : node.text(variant);
    }

    public int getCurrentIndex() {
        ListState list = list();
        return list == null ? -1 : list.currentWord;
    }

    public int getCurrentGlobalIndex() {
        ListState list = list();
        return list == null ? -1 : list.globalOf(list.currentWord);
    }

    public int localIndex2GlobalIndex(int local) {
        ListState list = list();
        return list == null ? -1 : list.globalOf(local);
    }

    public int getRealListIndex(int local) {
        ListState list = list();
        if (list == null || list.word(local) == null) {
            return -1;
        }
        return list.source.index;
    }

    public int getRealGlobalIndex(int local) {
        ListState list = list();
        Node node = list == null ? null : list.word(local);
        return node == null ? -1 : node.global;
    }

    public int[] getRealIndexes(int listIndex, int local) {
        ListState list = list(listIndex);
        Node node = list == null ? null : list.word(local);
        return node == null ? new int[]{-1, -1} : new int[]{list.source.index, node.global};
    }

    public String getWordByIndexByListIndex(int listIndex, int global, int variant) {
        ListState list = list(listIndex);
        Node node = list == null ? null : list.byGlobal(global);
        return node == null ? null : node.text(variant);
    }

    public int getRealVariantIndex(int variantType) {
        ListState list = list();
        return list == null ? -1 : list.source.variantIndex(variantType);
    }

    public int getRealNumberOfVariants() {
        ListState list = list();
        return list == null ? 0 : list.source.variantTypes.length;
    }

    public boolean hasHierarchy(int local) {
        ListState list = list();
        Node node = list == null ? null : list.word(local);
        return node != null && !node.children.isEmpty();
    }

    public boolean hasTranslation(int local) {
        ListState list = list();
        Node node = list == null ? null : list.word(local);
        return node != null && node.article != null;
    }

    public int getCurrentWordPictureIndex() {
        Node node = currentNode();
        return node == null || node.article == null ? -1 : node.article.picture;
    }

    public int getCurrentWordSoundIndex() {
        Node node = currentNode();
        return node == null || node.article == null ? -1 : node.article.sound;
    }

    /** Local indexes of the levels above the word and, last, the word's own. */
    public LinkedList<Integer> getPathsByGlobalIndex(int listIndex, int global) {
        LinkedList<Integer> path = new LinkedList<>();
        ListState list = list(listIndex);
        Node node = list == null ? null : list.byGlobal(global);
        if (node == null) {
            return path;
        }
        if (list.base) {
            path.addAll(node.levelPath());
            path.add(node.local);
        } else if (list.type == TYPE_REGULAR_SEARCH) {
            path.add(global);
        } else {
            int position = list.items.indexOf(node);
            if (position >= 0) {
                path.add(position);
            }
        }
        return path;
    }

    /** The texts of the levels above the word, joined. */
    public String getPathByGlobalIndex(int listIndex, int global, String delimiter) {
        ListState list = list(listIndex);
        Node node = list == null ? null : list.byGlobal(global);
        if (node == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Node n = node.parent; n != null; n = n.parent) {
            sb.insert(0, sb.length() == 0 ? n.text() : n.text() + (delimiter == null ? "" : delimiter));
        }
        return sb.toString();
    }

    /** Opens the levels of the word in the list, makes it the current word and gives its local index. */
    public int goToByGlobalIndex(int global, int listIndex) {
        ListState list = list(listIndex);
        Node node = list == null ? null : list.byGlobal(global);
        if (node == null) {
            return -1;
        }
        current = listIndex;
        int local;
        if (list.base) {
            list.path.clear();
            list.path.addAll(node.levelPath());
            local = node.local;
        } else if (list.type == TYPE_REGULAR_SEARCH) {
            local = global;
        } else {
            local = list.items.indexOf(node);
        }
        list.currentWord = local;
        return local;
    }

    // ---- finding words --------------------------------------------------------------------------------------

    /** The word equal to the text (by the collation) on the current level, or -1. */
    public int getWordByText(String text) {
        return find(text, false);
    }

    /** {@code prefix} false: the word equal to the text; true: the first word that starts with it. */
    public int find(String text, boolean prefix) {
        ListState list = list();
        if (list == null) {
            return -1;
        }
        String k = SampleBase.key(text);
        List<Node> view = list.view();
        for (int i = 0; i < view.size(); i++) {
            String w = SampleBase.key(view.get(i).text());
            if (prefix ? w.startsWith(k) : w.equals(k)) {
                list.currentWord = i;
                return i;
            }
        }
        return -1;
    }

    /**
     * The nearest word to a typed text on the current level: in a sorted list the first word not before the text (the
     * last word if the text comes after all), else the first word sharing the longest start with it.
     */
    public int getMostSimilarWordByText(String text) {
        ListState list = list();
        if (list == null) {
            return -1;
        }
        int index = mostSimilar(list, text);
        if (index >= 0) {
            list.currentWord = index;
        }
        return index;
    }

    public int mostSimilar(ListState list, String text) {
        List<Node> view = list.view();
        if (view.isEmpty()) {
            return -1;
        }
        String k = SampleBase.key(text);
        if (list.sorted()) {
            int lo = 0;
            int hi = view.size();
            while (lo < hi) {
                int mid = (lo + hi) >>> 1;
                if (SampleBase.key(view.get(mid).text()).compareTo(k) < 0) {
                    lo = mid + 1;
                } else {
                    hi = mid;
                }
            }
            return Math.min(lo, view.size() - 1);
        }
        int best = 0;
        int bestLength = -1;
        for (int i = 0; i < view.size(); i++) {
            String w = SampleBase.key(view.get(i).text());
            int n = 0;
            while (n < w.length() && n < k.length() && w.charAt(n) == k.charAt(n)) {
                n++;
            }
            if (n > bestLength) {
                best = i;
                bestLength = n;
            }
        }
        return best;
    }

    public int getScrollIndex(int listIndex, String text) {
        ListState list = list(listIndex);
        return list == null ? -1 : mostSimilar(list, text);
    }

    /** The first word on the current level whose variants of the given types equal the given texts. */
    public int getWordByVariants(int[] types, Object[] texts) {
        ListState list = list();
        if (list == null || types == null || texts == null) {
            return -1;
        }
        List<Node> view = list.view();
        for (int i = 0; i < view.size(); i++) {
            Node node = view.get(i);
            boolean matched = false;
            boolean failed = false;
            for (int t = 0; t < types.length && t < texts.length; t++) {
                if (!(texts[t] instanceof String) || ((String) texts[t]).isEmpty()) {
                    continue;
                }
                int variant = list.source.variantIndex(types[t]);
                if (variant < 0) {
                    continue;
                }
                if (SampleBase.key(node.text(variant)).equals(SampleBase.key((String) texts[t]))) {
                    matched = true;
                } else {
                    failed = true;
                    break;
                }
            }
            if (matched && !failed) {
                list.currentWord = i;
                return i;
            }
        }
        return -1;
    }

    // ---- custom lists and hierarchy -------------------------------------------------------------------------

    private int addList(int type, WordList source, List<Node> items) {
        for (int i = base.lists.size(); i < lists.size(); i++) {
            if (lists.get(i) == null) {
                lists.set(i, new ListState(i, type, source, items));
                return i;
            }
        }
        lists.add(new ListState(lists.size(), type, source, items));
        return lists.size() - 1;
    }

    /** A copy of the current level whose folders open and close in place. */
    public int createCustomList() {
        ListState list = list();
        if (list == null) {
            return -1;
        }
        return addList(TYPE_CUSTOM, list.source, new ArrayList<>(list.view()));
    }

    public int removeCustomList(int index) {
        if (index < base.lists.size() || list(index) == null) {
            return ERROR;
        }
        removeList(index);
        return 0;
    }

    private void removeList(int index) {
        ListState removed = lists.get(index);
        lists.set(index, null);
        while (lists.size() > base.lists.size() && lists.get(lists.size() - 1) == null) {
            lists.remove(lists.size() - 1);
        }
        if (current == index) {
            current = removed.source.index;
        }
    }

    /** Drops the result lists of the searches. */
    public void resetSearch() {
        for (int i = base.lists.size(); i < lists.size(); i++) {
            ListState list = lists.get(i);
            if (list != null && list.type == TYPE_REGULAR_SEARCH) {
                removeList(i);
            }
        }
    }

    public int getSubWordsCount(int listIndex, int local) {
        ListState list = list(listIndex);
        Node node = list == null ? null : list.word(local);
        return node == null ? -1 : node.children.size();
    }

    /** 0: the word has no sub-words; 1: they are hidden; 2: they are shown below it. */
    public int checkSubwordsState(int listIndex, int local) {
        ListState list = list(listIndex);
        Node node = list == null ? null : list.word(local);
        if (node == null) {
            return -1;
        }
        if (node.children.isEmpty()) {
            return 0;
        }
        return list.expanded.contains(node) ? 2 : 1;
    }

    /** Shows (1) or hides (2) the sub-words of a word of a custom list; 0 if it has none, -1 on a wrong call. */
    public int uncoverHierarchy(int listIndex, int local) {
        ListState list = list(listIndex);
        Node node = list == null ? null : list.word(local);
        if (node == null || list.type != TYPE_CUSTOM) {
            return -1;
        }
        if (node.children.isEmpty()) {
            return 0;
        }
        if (list.expanded.contains(node)) {
            int end = local + 1;
            while (end < list.items.size() && isBelow(list.items.get(end), node)) {
                list.expanded.remove(list.items.get(end));
                end++;
            }
            list.items.subList(local + 1, end).clear();
            list.expanded.remove(node);
            return 2;
        }
        list.items.addAll(local + 1, node.children);
        list.expanded.add(node);
        return 1;
    }

    private static boolean isBelow(Node node, Node ancestor) {
        for (Node n = node.parent; n != null; n = n.parent) {
            if (n == ancestor) {
                return true;
            }
        }
        return false;
    }

    // ---- searches -------------------------------------------------------------------------------------------

    /** The words a search looks at: every word of the current list's base list that has an article. */
    private List<Node> candidates() {
        ListState list = list();
        List<Node> words = new ArrayList<>();
        if (list != null) {
            for (Node node : list.source.all) {
                if (node.article != null) {
                    words.add(node);
                }
            }
        }
        return words;
    }

    /** Makes a result list of the words and makes it current; 0, or an error. */
    private int results(List<Node> words) {
        ListState list = list();
        if (list == null) {
            return ERROR;
        }
        current = addList(TYPE_REGULAR_SEARCH, list.source, words);
        return 0;
    }

    private static List<Node> limit(List<Node> words, int max) {
        return max > 0 && words.size() > max ? new ArrayList<>(words.subList(0, max)) : words;
    }

    /** Words matching a pattern with * (any letters) and ? (one letter); a pattern without them matches the start. */
    public int wildcardSearch(int listIndex, String query, int max) {
        if (setCurrentWordlist(listIndex) != 0) {
            return ERROR;
        }
        String q = SampleBase.lower(query == null ? "" : query.trim());
        if (q.indexOf('*') < 0 && q.indexOf('?') < 0) {
            q = q + "*";
        }
        StringBuilder regex = new StringBuilder();
        for (char c : q.toCharArray()) {
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        Pattern pattern = Pattern.compile(regex.toString());
        List<Node> found = new ArrayList<>();
        for (Node node : candidates()) {
            if (pattern.matcher(SampleBase.lower(node.text())).matches()
                    || pattern.matcher(SampleBase.key(node.text())).matches()) {
                found.add(node);
            }
        }
        return results(limit(found, max));
    }

    /** Words at most {@code maxDistance} edits from the query, nearest first. */
    public int fuzzySearch(String query, int max, int maxDistance) {
        final String q = SampleBase.key(query);
        final TreeMap<Node, Integer> distances = new TreeMap<>(new Comparator<Node>() {
            @Override
            public int compare(Node a, Node b) {
                return a.global - b.global;
            }
        });
        for (Node node : candidates()) {
            int d = distance(q, SampleBase.key(node.text()));
            if (d <= maxDistance) {
                distances.put(node, d);
            }
        }
        List<Node> found = new ArrayList<>(distances.keySet());
        Collections.sort(found, new Comparator<Node>() {
            @Override
            public int compare(Node a, Node b) {
                int c = distances.get(a) - distances.get(b);
                return c != 0 ? c : SampleBase.compareKeys(a.text(), b.text());
            }
        });
        return results(limit(found, max));
    }

    public int spellingSearch(String word) {
        return fuzzySearch(word, 20, 2);
    }

    /** Words made of the same letters as the query. */
    public int anagramSearch(String query) {
        String letters = sortedLetters(query);
        List<Node> found = new ArrayList<>();
        if (!letters.isEmpty()) {
            for (Node node : candidates()) {
                if (sortedLetters(node.text()).equals(letters)) {
                    found.add(node);
                }
            }
        }
        return results(found);
    }

    /** Words whose article holds every word of the query (as the start of one of its words). */
    public int fullTextSearch(String query, int max) {
        List<String> tokens = tokenize(query);
        List<Node> found = new ArrayList<>();
        if (!tokens.isEmpty()) {
            for (Node node : candidates()) {
                List<String> words = tokenize(node.article.plainText());
                boolean all = true;
                for (String token : tokens) {
                    boolean any = false;
                    for (String w : words) {
                        if (w.startsWith(token)) {
                            any = true;
                            break;
                        }
                    }
                    if (!any) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    found.add(node);
                }
            }
        }
        return results(limit(found, max));
    }

    /** A result list of the words holding the query, those starting with it first; gives the list's index. */
    public int headwordSearch(String query) {
        String q = SampleBase.key(query);
        List<Node> starts = new ArrayList<>();
        List<Node> holds = new ArrayList<>();
        for (Node node : candidates()) {
            String w = SampleBase.key(node.text());
            if (w.startsWith(q)) {
                starts.add(node);
            } else if (w.contains(q)) {
                holds.add(node);
            }
        }
        starts.addAll(holds);
        return results(starts) == 0 ? current : -1;
    }

    /** A result list of the words holding every word of the query; gives the list's index. */
    public int collocationsSearch(String query) {
        List<String> tokens = tokenize(query);
        List<Node> found = new ArrayList<>();
        for (Node node : candidates()) {
            List<String> words = tokenize(node.text());
            if (!tokens.isEmpty() && words.containsAll(tokens)) {
                found.add(node);
            }
        }
        return results(found) == 0 ? current : -1;
    }

    /** A result list with each word of a result list once; gives the list's index. */
    public int groupSearchResultByHeadwords(int listIndex) {
        ListState list = list(listIndex);
        if (list == null) {
            return -1;
        }
        Set<String> seen = new HashSet<>();
        List<Node> words = new ArrayList<>();
        for (Node node : list.view()) {
            if (seen.add(SampleBase.key(node.text()))) {
                words.add(node);
            }
        }
        current = addList(TYPE_REGULAR_SEARCH, list.source, words);
        return current;
    }

    /** Orders a result list: words equal to the query, then those starting with it, then those holding it. */
    public int sortSearchListRelevant(int listIndex, final String query) {
        ListState list = list(listIndex);
        if (list == null || list.base) {
            return ERROR;
        }
        final String q = SampleBase.key(query);
        Collections.sort(list.items, new Comparator<Node>() {
            @Override
            public int compare(Node a, Node b) {
                return rank(a) - rank(b);
            }

            int rank(Node node) {
                String w = SampleBase.key(node.text());
                return w.equals(q) ? 0 : w.startsWith(q) ? 1 : w.contains(q) ? 2 : 3;
            }
        });
        return 0;
    }

    public int sortResultByVariantType(int listIndex, int variantType) {
        ListState list = list(listIndex);
        if (list == null || list.base) {
            return ERROR;
        }
        final int variant = list.source.variantIndex(variantType);
        if (variant < 0) {
            return ERROR;
        }
        Collections.sort(list.items, new Comparator<Node>() {
            @Override
            public int compare(Node a, Node b) {
                return SampleBase.compareKeys(a.text(variant), b.text(variant));
            }
        });
        return 0;
    }

    public static int distance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                row[j] = Math.min(Math.min(row[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = row;
            row = swap;
        }
        return previous[b.length()];
    }

    private static String sortedLetters(String text) {
        char[] letters = SampleBase.key(text).replace(" ", "").toCharArray();
        java.util.Arrays.sort(letters);
        return new String(letters);
    }

    /** The words of a text, by the base's delimiters (what is not a letter, digit, apostrophe or hyphen). */
    public static List<String> tokenize(String text) {
        List<String> tokens = new ArrayList<>();
        if (text == null) {
            return tokens;
        }
        for (String part : text.split("[^\\p{L}\\p{N}'\\-]+")) {
            String k = SampleBase.key(part);
            if (!k.isEmpty()) {
                tokens.add(k);
            }
        }
        return tokens;
    }

    public static LinkedList<String> tokenizeOriginal(String text) {
        LinkedList<String> tokens = new LinkedList<>();
        if (text == null) {
            return tokens;
        }
        for (String part : text.split("[^\\p{L}\\p{N}'\\-]+")) {
            if (!part.isEmpty()) {
                tokens.add(part);
            }
        }
        return tokens;
    }

    // ---- word forms -----------------------------------------------------------------------------------------

    /**
     * Forms of a word from the base's morphology lists: pairs of (form, Short kind), the base forms (kind 0) first,
     * then the other forms of those base forms (kind 1); null if the base does not know the word.
     */
    public Object[] getWordForms(String word) {
        String k = SampleBase.key(word);
        Set<String> bases = new LinkedHashSet<>();
        WordList baseForms = base.firstListOfType(514);
        WordList forms = base.firstListOfType(515);
        if (baseForms != null) {
            for (Node node : baseForms.all) {
                if (SampleBase.key(node.text()).equals(k)) {
                    bases.add(node.text());
                }
            }
        }
        if (forms != null) {
            for (Node node : forms.all) {
                if (SampleBase.key(node.text()).equals(k) && node.texts.length > 1) {
                    for (String b : node.texts[1].split(",")) {
                        if (!b.trim().isEmpty()) {
                            bases.add(b.trim());
                        }
                    }
                }
            }
        }
        if (bases.isEmpty()) {
            return null;
        }
        List<Object> result = new ArrayList<>();
        for (String b : bases) {
            result.add(b);
            result.add(Short.valueOf((short) 0));
        }
        if (forms != null) {
            for (String b : bases) {
                for (Node node : forms.all) {
                    if (node.texts.length > 1) {
                        for (String nb : node.texts[1].split(",")) {
                            if (SampleBase.key(nb).equals(SampleBase.key(b))) {
                                result.add(node.text());
                                result.add(Short.valueOf((short) 1));
                            }
                        }
                    }
                }
            }
        }
        return result.toArray();
    }

    /** Base forms of a word, as a morphology base gives them: each an {@code Object[]{String base, String[] tags}}. */
    public Object[] getBaseForms(String word) {
        Object[] forms = getWordForms(word);
        if (forms == null) {
            return null;
        }
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < forms.length; i += 2) {
            if (((Short) forms[i + 1]).shortValue() == 0) {
                Node node = baseForm((String) forms[i], null);
                String tag = node != null && node.texts.length > 1 ? node.texts[1] : "";
                result.add(new Object[]{forms[i], new String[]{tag}});
            }
        }
        return result.toArray();
    }

    /** The base form node equal to the word, with that word class tag (any when null or empty). */
    private Node baseForm(String word, String tag) {
        WordList baseForms = base.firstListOfType(514);
        if (baseForms == null) {
            return null;
        }
        for (Node node : baseForms.all) {
            if (SampleBase.key(node.text()).equals(SampleBase.key(word))
                    && (tag == null || tag.isEmpty() || (node.texts.length > 1 && node.texts[1].equals(tag)))) {
                return node;
            }
        }
        return null;
    }

    /**
     * The inflection table of a base form with the word class tag: one {@code formClass(String name, ArrayList items)}
     * whose items are {@code itemClass(String tag, String qualifier, String form, boolean same)} (the form's grammatical
     * tag as its label, no qualifier, the form; same: the form is the base form itself), the base form first;
     * empty if the base does not know it.
     */
    public ArrayList<Object> getFormTables(String word, String tag, Class<?> formClass, Class<?> itemClass) {
        ArrayList<Object> tables = new ArrayList<>();
        Node node = baseForm(word, tag);
        if (node == null || formClass == null || itemClass == null) {
            return tables;
        }
        WordList forms = base.firstListOfType(515);
        try {
            java.lang.reflect.Constructor<?> item = itemClass.getConstructor(String.class, String.class, String.class, boolean.class);
            java.lang.reflect.Constructor<?> form = formClass.getConstructor(String.class, ArrayList.class);
            ArrayList<Object> items = new ArrayList<>();
            items.add(item.newInstance("base form", "", node.text(), true));
            if (forms != null) {
                for (Node f : forms.all) {
                    if (f.texts.length > 1) {
                        for (String b : f.texts[1].split(",")) {
                            if (SampleBase.key(b).equals(SampleBase.key(node.text()))) {
                                items.add(item.newInstance(f.texts.length > 2 ? f.texts[2] : "", "", f.text(), false));
                            }
                        }
                    }
                }
            }
            tables.add(form.newInstance(node.text(), items));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no form or item constructor in " + formClass + ", " + itemClass, e);
        }
        return tables;
    }

    // ---- history elements -----------------------------------------------------------------------------------

    private static final String HISTORY_TAG = "SDC1";

    /** What identifies a word of the current list for the history: the base, its base list, global index and text. */
    public byte[] getHistoryElementRaw(int global) {
        ListState list = list();
        Node node = list == null ? null : list.byGlobal(global);
        if (node == null) {
            return null;
        }
        String element = HISTORY_TAG + "\t" + base.dictId + "\t" + node.list.index + "\t" + node.global + "\t" + node.text();
        return element.getBytes(StandardCharsets.UTF_8);
    }

    /** Finds the word of a history element, opens its list and levels and gives its global index; -1 if gone. */
    public int checkHistoryElementRaw(byte[] raw) {
        if (raw == null) {
            return -1;
        }
        String[] parts = new String(raw, StandardCharsets.UTF_8).split("\t", 5);
        if (parts.length < 5 || !parts[0].equals(HISTORY_TAG) || !parts[1].equals(base.dictId)) {
            return -1;
        }
        int listIndex;
        int global;
        try {
            listIndex = Integer.parseInt(parts[2]);
            global = Integer.parseInt(parts[3]);
        } catch (NumberFormatException e) {
            return -1;
        }
        if (listIndex < 0 || listIndex >= base.lists.size()) {
            return -1;
        }
        WordList wordList = base.lists.get(listIndex);
        Node node = global >= 0 && global < wordList.all.size() ? wordList.all.get(global) : null;
        if (node == null || !SampleBase.key(node.text()).equals(SampleBase.key(parts[4]))) {
            node = null;
            for (Node n : wordList.all) {
                if (SampleBase.key(n.text()).equals(SampleBase.key(parts[4]))) {
                    node = n;
                    break;
                }
            }
        }
        if (node == null) {
            return -1;
        }
        goToByGlobalIndex(node.global, listIndex);
        return node.global;
    }

    // ---- articles and sounds --------------------------------------------------------------------------------

    private static final Pattern INLINE = Pattern.compile("\\[\\[([^\\]|]+)(?:\\|([^\\]]+))?]]|\\*([^*]+)\\*|\\{\\{([^}]+)}}");

    public static final int STYLE_TEXT = 0;
    public static final int STYLE_HEADING = 1;
    public static final int STYLE_EXAMPLE = 2;
    public static final int STYLE_LINK = 3;
    public static final int STYLE_LABEL = 4;
    public static final int STYLE_SUBHEADING = 5;
    public static final int STYLE_EMPHASIS = 6;

    /**
     * Renders the article of a word of the current level through the callbacks, between flagTranslation(0) and
     * flagTranslation(0xFFFF). A folder without an article renders as its title and links to its sub-words.
     */
    public int translateWord(int local, Callbacks out) {
        ListState list = list();
        Node node = list == null ? null : list.word(local);
        if (node == null) {
            return ERROR;
        }
        list.currentWord = local;
        Article article = node.article;
        gaps = 0;
        out.flagTranslation(0);
        if (article != null) {
            for (String[] line : article.lines) {
                renderLine(line[0], line[1], out);
            }
        } else {
            renderLine("h", node.text(), out);
            for (Node child : node.children) {
                out.paragraph(STYLE_TEXT, false, 1);
                out.link(child.text(), STYLE_LINK, child.list.index, child.global, child.text(), base.dictId);
                out.text(child.text(), STYLE_LINK);
                out.paragraph(STYLE_TEXT, true, 1);
            }
        }
        out.flagTranslation(0xFFFF);
        return 0;
    }

    private void renderLine(String kind, String text, Callbacks out) {
        switch (kind) {
            case "h":
                paragraph(STYLE_HEADING, text, out);
                break;
            case "sub":
                paragraph(STYLE_SUBHEADING, text, out);
                break;
            case "ex":
                paragraph(STYLE_EXAMPLE, text, out);
                break;
            case "note":
                out.label(STYLE_LABEL, false, "note");
                out.paragraph(STYLE_TEXT, false, 0);
                out.text("Note: ", STYLE_LABEL);
                runs(text, STYLE_TEXT, out);
                out.paragraph(STYLE_TEXT, true, 0);
                out.label(STYLE_LABEL, true, "note");
                break;
            case "img": {
                int index = Integer.parseInt(text.trim().split("\\s+")[0]);
                SampleBase.Picture picture = base.pictures.get(index);
                out.image(STYLE_TEXT, index, picture == null ? 0 : picture.width, picture == null ? 0 : picture.height);
                break;
            }
            case "snd": {
                String[] p = text.trim().split("\\s+", 2);
                out.paragraph(STYLE_TEXT, false, 0);
                int index = Integer.parseInt(p[0]);
                String owner = base.sounds.containsKey(index) || base.soundBase == null ? base.dictId : base.soundBase;
                out.sound(STYLE_TEXT, index, owner, p.length > 1 ? p[1] : "");
                if (p.length > 1) {
                    out.text(" " + p[1], STYLE_EXAMPLE);
                }
                out.paragraph(STYLE_TEXT, true, 0);
                break;
            }
            case "info":
                out.info(text.trim());
                break;
            case "more":
                out.hideBlock(STYLE_TEXT, false, "more");
                paragraph(STYLE_TEXT, text, out);
                out.hideBlock(STYLE_TEXT, true, "more");
                break;
            case "card": {
                String[] p = text.trim().split("\\s+");
                Node front = base.findWordOfArticle(1539, p[0]), back = base.findWordOfArticle(1540, p[1]);
                if (front != null && back != null) {
                    out.flashCardLink(front.list.index, front.global, back.list.index, back.global);
                }
                break;
            }
            case "url": {
                String[] p = text.trim().split("\\s+", 2);
                out.paragraph(STYLE_TEXT, false, 0);
                out.url(p[0], STYLE_LINK, false);
                out.text(p.length > 1 ? p[1] : p[0], STYLE_LINK);
                out.url(p[0], STYLE_LINK, true);
                out.paragraph(STYLE_TEXT, true, 0);
                break;
            }
            default:
                paragraph(STYLE_TEXT, text, out);
                break;
        }
    }

    private void paragraph(int style, String text, Callbacks out) {
        out.paragraph(style, false, 0);
        runs(text, style, out);
        out.paragraph(style, true, 0);
    }

    /** Plain text in the paragraph's style, *emphasis* and [[cross-references]]. */
    private void runs(String text, int style, Callbacks out) {
        Matcher m = INLINE.matcher(text);
        int at = 0;
        while (m.find()) {
            if (m.start() > at) {
                out.text(text.substring(at, m.start()), style);
            }
            if (m.group(3) != null) {
                out.text(m.group(3), STYLE_EMPHASIS);
            } else if (m.group(4) != null) {
                // a gap of an exercise: an empty input with its group and the answers it accepts
                String answers = m.group(4).trim();
                String group = "gap" + (++gaps);
                out.testInput(group, answers, false);
                out.testInput(group, answers, true);
            } else {
                String target = m.group(1).trim();
                String shown = m.group(2) != null ? m.group(2).trim() : target;
                Node node = base.findLinkTarget(target);
                if (node != null) {
                    out.link(shown, STYLE_LINK, node.list.index, node.global, node.text(), base.dictId);
                    out.text(shown, STYLE_LINK);
                } else {
                    out.text(shown, style);
                }
            }
            at = m.end();
        }
        if (at < text.length()) {
            out.text(text.substring(at), style);
        }
    }

    /** Hands the sound's samples to the callbacks; 0, or an error if there is no such sound. */
    public int playSound(int index, Callbacks out) {
        SampleBase.Sound sound = base.sounds.get(index);
        if (sound == null) {
            return ERROR;
        }
        out.soundData(sound.pcm, sound.sampleRate);
        return 0;
    }

    /** The sound of the word equal to the text on the current level, or -1. */
    public int getSoundIndexByText(String text) {
        ListState list = list();
        if (list == null) {
            return -1;
        }
        String k = SampleBase.key(text);
        for (Node node : list.view()) {
            if (SampleBase.key(node.text()).equals(k) && node.article != null && node.article.sound >= 0) {
                return node.article.sound;
            }
        }
        return -1;
    }

    public boolean listHas(int listIndex, boolean pictures) {
        ListState list = list(listIndex);
        if (list == null) {
            return false;
        }
        for (Node node : list.base ? list.source.all : list.items) {
            if (node.article != null && (pictures ? node.article.picture : node.article.sound) >= 0) {
                return true;
            }
        }
        return false;
    }

    // ---- list header ----------------------------------------------------------------------------------------

    public static final int HEADER_WORD_COUNT = 0;
    public static final int HEADER_VARIANT_COUNT = 1;
    public static final int HEADER_SORTED = 2;
    public static final int HEADER_HIERARCHY = 3;
    public static final int HEADER_PICTURES = 4;
    public static final int HEADER_SOUNDS = 5;
    public static final int HEADER_LANGUAGE_FROM = 10;
    public static final int HEADER_LANGUAGE_TO = 11;
    public static final int HEADER_USAGE = 12;
    public static final int HEADER_KEY = 13;

    /**
     * A list header field: 0 number of words, 1 number of variants, 2 sorted, 3 has levels, 4 has pictures, 5 has
     * sounds, 10 language of the words, 11 language of the translations, 12 list usage code, 13 direction key.
     */
    public int getListHeaderInt(int listIndex, int field) {
        ListState list = list(listIndex);
        if (list == null) {
            return 0;
        }
        switch (field) {
            case HEADER_WORD_COUNT:
                return getTotalWordCount(listIndex);
            case HEADER_VARIANT_COUNT:
                return list.source.variantTypes.length;
            case HEADER_SORTED:
                return list.sorted() ? 1 : 0;
            case HEADER_HIERARCHY:
                return list.base && list.source.hasHierarchy() ? 1 : 0;
            case HEADER_PICTURES:
                return listHas(listIndex, true) ? 1 : 0;
            case HEADER_SOUNDS:
                return listHas(listIndex, false) ? 1 : 0;
            case HEADER_LANGUAGE_FROM:
                return list.source.languageFrom;
            case HEADER_LANGUAGE_TO:
                return list.source.languageTo;
            case HEADER_USAGE:
                return list.type;
            case HEADER_KEY:
                return list.source.key;
            default:
                return 0;
        }
    }

    /** The list's name of that type (the base gives one name for all localizations). */
    public String getListHeaderString(int listIndex, int type) {
        ListState list = list(listIndex);
        if (list == null) {
            return null;
        }
        if (!list.base) {
            return list.type == TYPE_CUSTOM ? list.source.getName(type) : "";
        }
        return list.source.getName(type);
    }

    public static final int DICTIONARY_ID = 0;
    public static final int LIST_COUNT = 1;
    public static final int MAJOR_VERSION = 2;
    public static final int MINOR_VERSION = 3;
    public static final int BRAND = 4;
    public static final int ARTICLE_COUNT = 5;
    public static final int PICTURE_COUNT = 6;
    public static final int SOUND_COUNT = 7;
    public static final int STYLE_COUNT = 8;
    public static final int LOCALIZATION_COUNT = 9;
    public static final int MARKETING_WORDS = 10;

    /**
     * A field of the base's header: 0 dictionary id, 1 number of lists, 2 major and 3 minor version, 4 brand, 5 number
     * of articles, 6 of pictures, 7 of sounds, 8 of styles, 9 of localizations, 10 marketing word count.
     */
    public int getHeaderInt(int field) {
        switch (field) {
            case DICTIONARY_ID:
                return getDictionaryId();
            case LIST_COUNT:
                return base.lists.size();
            case MAJOR_VERSION:
                return base.majorVersion;
            case MINOR_VERSION:
                return base.minorVersion;
            case BRAND:
                return base.brand;
            case ARTICLE_COUNT:
                return base.articles.size();
            case PICTURE_COUNT:
                return base.pictures.size();
            case SOUND_COUNT:
                return base.sounds.size();
            case STYLE_COUNT:
                return base.styles.size();
            case LOCALIZATION_COUNT:
                return base.localizationCodes.size();
            case MARKETING_WORDS:
                return getMarketingTotalWordsCount();
            default:
                return 0;
        }
    }

    /** The dictionary id as the engine gives it: its 4 characters read as a little-endian int. */
    public int getDictionaryId() {
        return SampleBase.languageCode(base.dictId.length() == 4 ? base.dictId : (base.dictId + "    ").substring(0, 4));
    }

    public int getMarketingTotalWordsCount() {
        if (base.marketingWords >= 0) {
            return base.marketingWords;
        }
        return base.lists.isEmpty() ? 0 : base.lists.get(0).all.size();
    }

    public ArrayList<TreeMap> getStyleInfo() {
        ArrayList<TreeMap> styles = new ArrayList<>();
        for (java.util.Map<String, Object> style : base.styles) {
            styles.add(new TreeMap<>(style));
        }
        return styles;
    }

    public char[] getAlphabet(int listIndex) {
        ListState list = list(listIndex);
        StringBuilder letters = new StringBuilder();
        if (list != null) {
            for (Node node : list.base ? list.source.all : list.items) {
                String k = SampleBase.key(node.text());
                if (!k.isEmpty() && letters.indexOf(k.substring(0, 1)) < 0) {
                    letters.append(k.charAt(0));
                }
            }
        }
        char[] alphabet = letters.toString().toCharArray();
        java.util.Arrays.sort(alphabet);
        return alphabet;
    }
}
