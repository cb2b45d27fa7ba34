/*
 * Renders and routes items of the dictionary-for-search word list: it supplies the search
 * fragment, navigator, list helpers and the single headword search type, builds row text from
 * numbered item fields with SpanBuilder, and decides whether a selected item may open an article.
 * Row text, backgrounds and icons depend on the item's fields, data source, lock state and the
 * dictionary's subword state. Three methods share one redirect step that maps a thesaurus item to
 * its dictionary entry; they read the application-wide DictionaryController, require exactly one
 * DICTIONARY and one ADDITIONAL_INFO list, and switch the current dictionary's word list as a side
 * effect.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;

import app.catalog.AppUtils;
import app.dictionary.ItemActionListener;
import app.dictionary.DictionaryController;
import app.dictionary.PreferencesStore;
import app.dictionary.WordListNavigator;
import app.dictionary.WordListRegistry;
import app.dictionary.ui.ContentListener;
import app.dictionary.ui.WordsBaseFragment;
import app.dictionary.search2.WordSearchFragment2;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.ItemViewHolder;
import app.dictionary.view.SpanBuilder;
import app.folder.WordEntry;
import app.folder.WordListStore;
import app.html.AdditionalListLink;
import app.html.LinkType;
import app.dictionary.search.SearchType;
import app.dictionary.search.helpers.DictionaryResultsHelper;
import app.dictionary.search.helper.ListHelper;
import app.dictionary.search.helpers.MorphoHelper;
import app.wordlist.WordListInfo;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.wrappers.engine.JNIEngine.eWordListType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static app.dictionary.search.SearchType.HEADWORD;
import static com.evrivo.wrappers.engine.JNIEngine.eWordListType.CATALOG;
import static com.evrivo.wrappers.engine.JNIEngine.eWordListType.DICTIONARY;
import static com.evrivo.wrappers.engine.JNIEngine.eWordListType.DICTIONARY_FOR_SEARCH;
import static com.evrivo.wrappers.engine.JNIEngine.eWordListType.HIDDEN;

public class SearchItemRenderer extends FlashcardWordsHandler {
    /**
     * Row background for rows whose subword state passes both checks in getItemBackground;
     * pressedColor replaces it while the row is pressed.
     */
    public final static int idleColor = Color.rgb(0xff, 0xcf, 0x76);
    public final static int pressedColor = Color.rgb(0xdb, 0xb9, 0x79);
    /**
     * Text colour for headwords whose subword state passes the check in bindTextStyle, paired with
     * a bold typeface.
     */
    public final static int highlightColor3 = Color.rgb(175, 70, 9);

    /**
     * One shared bold style, filled once by the static block with a colour and an opaque alpha of
     * 0xff; it styles data-source headwords and the main text of every bound row.
     */
    public final static SldStyleInfo boldStyle = new SldStyleInfo();

    static {
        boldStyle.setBold(1);
        boldStyle.setColor(0x2560bf);
        boldStyle.setColorAlpha(0xff);
    }

    /**
     * Field ids this renderer shows, set in the constructor to the same five ids as
     * getDefaultHighlightIndices; the TreeSet yields them in ascending order 0, 3, 9, 18, 19.
     */
    public final Set<Integer> displayedFieldIds;

    @Override
    public int[] getDefaultHighlightIndices() {
        // A new array on each call, so a caller may change it without affecting later calls.
        return new int[]{0, 9, 3, 18, 19};
    }

    @Override
    public boolean usesAdditionalInfo() {
        return true;
    }

    @Override
    public WordsBaseFragment createFragment(WordsActivity activity, Dictionary dictionary) {
        return new WordSearchFragment2();
    }

    @Override
    public boolean isCompactLayout() {
        return false;
    }

    @Override
    public boolean isVisibleInList(Dictionary dictionary, WordEntry word) {
        // Entries without a word id are never visible; others are visible only when their list's
        // type is DICTIONARY, CATALOG or HIDDEN.
        if (word.wordId != null) {
            WordListInfo info = dictionary.getWordListInfo(word.listId);
            return EnumSet.of(DICTIONARY, CATALOG, HIDDEN).contains(info.getType());
        } else {
            return false;
        }
    }

    @Override
    public boolean isPronunciationEnabled() {
        return false;
    }

    @Override
    public boolean allowsSelection() {
        return false;
    }

    @Override
    public eWordListType getWordListType() {
        return DICTIONARY_FOR_SEARCH;
    }

    @Override
    public int findWordIndex(Dictionary dictionary, String key) {
        // A negative id means no match, so the extended text lookup is tried next; its result is
        // returned as is, negative included.
        int wordId = dictionary.getMostSimilarWordByText(key);

        if (wordId < 0) {
            wordId = dictionary.getWordByTextExtended(key, false, 1);
        }

        return wordId;
    }

    @Override
    public CharSequence formatSecondaryText(WordItem item, Context context) {
        try {
            // Secondary text is built from field 18 only when field 1 is non-empty; an empty field
            // 1 or any exception gives an empty string.
            if (!TextUtils.isEmpty(item.getField(1))) {
                return new SpanBuilder().buildItemText(item, 18);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public CharSequence getWordLabel(WordItem item, Context context, Dictionary dictionary) {
        try {
            SpanBuilder provider = new SpanBuilder();

            // Three label forms: data-source items show the plain word in boldStyle, items with a
            // subtitle start from field 9, and all others from field 0.
            if (item.hasDataSource()) {
                return provider.buildStyledText(boldStyle, item.getWord());
            } else if (!TextUtils.isEmpty(item.getSubtitle())) {
                SpannableStringBuilder text = provider.buildItemText(item, 9);

                // When field 2 is non-empty, field 19 is appended; the ", " separator is added
                // only when the provider holds a current style at that point.
                if (!TextUtils.isEmpty(item.getField(2))) {
                    SpannableStringBuilder info = new SpannableStringBuilder();

                    if (provider.currentStyle != null) {
                        provider.appendStyled(", ", info);
                    }

                    text = text.append(info.append(provider.buildItemText(item, 19)));
                }

                return text;
            } else {
                SpannableStringBuilder text = provider.buildItemText(item, 0);

                // Falls back to the raw word when field 0 yields no text, so a missing field 0
                // still shows the word.
                if (TextUtils.isEmpty(text)) {
                    text.append(item.getWord());
                }

                if (!TextUtils.isEmpty(item.getField(2))) {
                    SpannableStringBuilder info = new SpannableStringBuilder();

                    if (provider.currentStyle != null) {
                        provider.appendStyled(", ", info);
                    }

                    text = text.append(info.append(provider.buildItemText(item, 19)));
                }

                return text;
            }
        } catch (Exception e) {
            // Any exception while building a label gives an empty label instead of failing the
            // row.
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public Drawable getItemBackground(WordItem item, Context context, Dictionary dictionary, int position, BaseWordAdapter adapter) {
        // The subword state is read by row position, not by the item's own index.
        int state = dictionary.checkSubwordsState(position);

        if (AppUtils.isInRangeZeroToTwo(state) && AppUtils.isOneOrTwo(state)) {
            // A new drawable per call; the pressed entry must come before WILD_CARD because
            // StateListDrawable uses the first entry whose states match.
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
            background.addState(StateSet.WILD_CARD, new ColorDrawable(idleColor));
            return background;
        } else {
            return super.getItemBackground(item, context, dictionary, position, adapter);
        }
    }

    @Override
    public void bindItem(final ItemViewHolder holder, final WordItem item,
                               Context context, final DictionaryController controller,
                               final ItemActionListener listener,
                               CharSequence headline, CharSequence subtitle) {
        int listId = item.getRealListId();
        item.getDetails();
        // The holder records the item's index as its display mode before holder styling is
        // applied.
        holder.displayMode = item.getIndex();
        applyHolderStyle(item, holder);

        // A click action is attached only when the item's details resolve to a list index in the
        // controller's registry; otherwise the row gets no click action from here.
        if (controller.dictionarySet.lookupIndex(item.getDetails()) != null) {
            holder.setClickAction(listener, item);
        }

        // With a headline, the secondary line shows it and the main line shows the bare word;
        // without one, the main line is styled by bindTextStyle.
        if (headline != null) {
            holder.text2View.setText(headline);
            holder.text2View.setVisibility(View.VISIBLE);
            holder.textView.setText(item.getWord());
        } else {
            final Dictionary dictionary = controller.getCurrentDictionary();
            bindTextStyle(holder, item, listener, dictionary);
        }

        SpanBuilder provider = new SpanBuilder();
        // Converting to a String drops any spans already on the main line, so both branches end
        // with the text in boldStyle.
        holder.textView.setText(provider.buildStyledText(boldStyle, holder.textView.getText().toString()));
    }

    @Override
    public void updateListIcon(ItemViewHolder holder, WordItem selectedItem) {
        try {
            DictionaryController controller = LaunchApplication.instance.getDictionaryController();
            WordListRegistry registry = controller.dictionarySet;
            List<Integer> dictionaries = registry.getListIndexes(eWordListType.DICTIONARY_FOR_SEARCH);

            // The chevron shows only when the item's alternate list id is one of the
            // DICTIONARY_FOR_SEARCH lists; holders without a right icon are left alone, and any
            // exception leaves the icon as it was.
            if (holder.rightIcon != null) {
                if (dictionaries.contains(selectedItem.getAltListId())) {
                    holder.rightIcon.setImageResource(R.drawable.ic_chevron_right_grey600_36dp);
                    holder.rightIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.rightIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void bindSecondary(ItemViewHolder holder, WordItem item, Context context) {
        String synonym = item.getPartOfSpeech();
        Spannable spannable;

        // The part of speech is first shown padded with spaces via formatSpaced; if that gives no
        // text the line is hidden.
        if (!TextUtils.isEmpty(synonym) && !TextUtils.isEmpty(spannable = formatSpaced(context, " ", synonym + " "))) {
            holder.text1View.setText(spannable);
            holder.text1View.setVisibility(View.VISIBLE);
        } else {
            holder.text1View.setVisibility(View.GONE);
        }

        // An empty part of speech hides the line and stops here; otherwise the text set above is
        // replaced by field 3's styled text, keeping the visibility chosen above.
        if (TextUtils.isEmpty(item.getPartOfSpeech())) {
            holder.text1View.setVisibility(View.GONE);

            return;
        }

        SpanBuilder provider = new SpanBuilder();
        SpannableStringBuilder text = provider.buildItemText(item, 3);

        holder.text1View.setText(text);
    }

    @Override
    public Collection<? extends ListHelper> getListHelpers(WordsActivity activity, DictionaryController controller, ContentListener view) {
        // Helpers are returned in the order added: dictionary results, then morphology.
        List<ListHelper> result = new ArrayList<ListHelper>(4);

        result.add(new DictionaryResultsHelper(activity, controller));
        result.add(new MorphoHelper(view, activity, controller));

        return result;
    }

    @Override
    public String getPopupText(Dictionary dictionary, ActionBarActivity activity, WordItem selectedWordItem) {
        return null;
    }

    @Override
    public List<SearchType> getSearchTypes(WordsActivity activity) {
        // Only headword search is offered; a new list is built on each call.
        List<SearchType> displayed = new ArrayList<SearchType>(1);
        displayed.add(HEADWORD);

        return displayed;
    }

    @Override
    public boolean isAllowedForItem(WordItem selectedItem) {
        DictionaryController controller = LaunchApplication.instance.getDictionaryController();
        WordListInfo info = controller.dictionarySet.searchDictionary.getWordListInfo(selectedItem.getRealListId());

        // In demo mode items from a CATALOG list are never allowed, judged by the type of the
        // item's real list.
        if (LaunchApplication.isDemo() && eWordListType.CATALOG.equals(info.getType())) {
            return false;
        } else {
            DictionaryController controller1 = LaunchApplication.instance.getDictionaryController();

            List<Integer> dictionaries = controller1.dictionarySet.getListIndexes(eWordListType.DICTIONARY);

            // Both list counts must be exactly one, otherwise an IllegalStateException is thrown
            // instead of an answer.
            if (1 != dictionaries.size()) {
                throw new IllegalStateException("CLD* must contains only one dictionary list");
            }

            List<Integer> thesuarusList = controller1.dictionarySet.getListIndexes(eWordListType.ADDITIONAL_INFO);

            if (thesuarusList.size() != 1) {
                throw new IllegalStateException("Cant detect list with thesaurus");
            }

            // a thesaurus entry is looked up again in the dictionary list
            WordItem replacement;

            // Only an item from the thesaurus list is redirected; this switches the current
            // dictionary to the dictionary list and resets its catalog, which affects later
            // lookups on it.
            if (thesuarusList.get(0) == selectedItem.getRealListId()) {
                Dictionary dictionary = controller1.getCurrentDictionary();
                dictionary.setCurrentWordlist(dictionaries.get(0));
                dictionary.resetCatalog();
                int word = -1;

                // Lookups pair key 0 with the word, 3 with the part of speech and, when field 1 is
                // set, 18 with field 1; each set is tried with the flag true and, if that finds
                // nothing, with false. Example: "run" as a verb with empty field 1 searches keys
                // {0, 3} with values {"run", "verb"}.
                if (TextUtils.isEmpty(selectedItem.getField(1))) {
                    int[] key1 = {0, 3};
                    String[] value1 = {selectedItem.getWord(), selectedItem.getPartOfSpeech()};

                    word = dictionary.getWordByVariantArrays(key1, value1, true);

                    if (word < 0) {
                        word = dictionary.getWordByVariantArrays(key1, value1, false);
                    }
                } else {
                    int[] key1 = {0, 3, 18};
                    String[] value1 = {selectedItem.getWord(), selectedItem.getPartOfSpeech(), selectedItem.getField(1)};
                    word = dictionary.getWordByVariantArrays(key1, value1, true);

                    if (word < 0) {
                        word = dictionary.getWordByVariantArrays(key1, value1, false);
                    }
                }

                // If no variant matched, the plain word is searched by Dictionary.findWordIndex,
                // and the resulting index, even if negative, is passed to getWordItem.
                if (word < 0) {
                    word = dictionary.findWordIndex(selectedItem.getWord());
                }

                replacement = dictionary.getWordItem(selectedItem.getWord(), word, false);
            } else {
                replacement = selectedItem;
            }

            // && binds tighter than ||, so the words must match and then either the item is a
            // non-wildcard from an unlisted list whose replacement lies in a listed one, or the
            // item's list type is DICTIONARY, CATALOG or HIDDEN. Example: outside demo mode, a
            // matching CATALOG item passes through the second branch alone.
            return selectedItem.getWord().equals(replacement.getWord()) &&
                    (!selectedItem.wildcard && !controller.isListed(selectedItem.getRealListId()) && controller.isListedId(replacement.getRealListId())
                            || EnumSet.of(DICTIONARY, CATALOG, HIDDEN).contains(info.getType()));
        }
    }

    @Override
    public WordItem resolveThesaurusRedirect(WordItem selectedItem) {
        // Same redirect as isAllowedForItem, returning the dictionary entry for a thesaurus item
        // and any other item unchanged; it also throws when either list count is not one.
        DictionaryController controller = LaunchApplication.instance.getDictionaryController();

        List<Integer> dictionaries = controller.dictionarySet.getListIndexes(eWordListType.DICTIONARY);

        if (1 != dictionaries.size()) {
            throw new IllegalStateException("CLD* must contains only one dictionary list");
        }

        List<Integer> thesuarusList = controller.dictionarySet.getListIndexes(eWordListType.ADDITIONAL_INFO);

        if (thesuarusList.size() != 1) {
            throw new IllegalStateException("Cant detect list with thesaurus");
        }

        // a thesaurus entry is looked up again in the dictionary list
        WordItem replacement;

        if (thesuarusList.get(0) == selectedItem.getRealListId()) {
            Dictionary dictionary = controller.getCurrentDictionary();
            dictionary.setCurrentWordlist(dictionaries.get(0));
            dictionary.resetCatalog();
            int word = -1;

            if (TextUtils.isEmpty(selectedItem.getField(1))) {
                int[] key1 = {0, 3};
                String[] value1 = {selectedItem.getWord(), selectedItem.getPartOfSpeech()};

                word = dictionary.getWordByVariantArrays(key1, value1, true);

                if (word < 0) {
                    word = dictionary.getWordByVariantArrays(key1, value1, false);
                }
            } else {
                int[] key1 = {0, 3, 18};
                String[] value1 = {selectedItem.getWord(), selectedItem.getPartOfSpeech(), selectedItem.getField(1)};
                word = dictionary.getWordByVariantArrays(key1, value1, true);

                if (word < 0) {
                    word = dictionary.getWordByVariantArrays(key1, value1, false);
                }
            }

            if (word < 0) {
                word = dictionary.findWordIndex(selectedItem.getWord());
            }

            replacement = dictionary.getWordItem(selectedItem.getWord(), word, false);
        } else {
            replacement = selectedItem;
        }

        return replacement;
    }

    @Override
    public boolean isRedirectPending(WordItem selectedItem) {
        DictionaryController controller = LaunchApplication.instance.getDictionaryController();
        boolean restricted = false;

        // Demo mode rejects CATALOG items twice: first by the item's own list type, then below by
        // the type of its real list.
        if (LaunchApplication.isDemo() && selectedItem.getWordListType().equals(eWordListType.CATALOG)) {
            restricted = true;
        }

        if (restricted) {
            return false;
        }

        // A wildcard item continues only when its alternate list is a custom list of the search
        // dictionary.
        if (selectedItem.wildcard && !controller.dictionarySet.searchDictionary.isCustomList(selectedItem.getAltListId())) {
            return false;
        }

        controller = LaunchApplication.instance.getDictionaryController();
        WordListInfo info = controller.dictionarySet.searchDictionary.getWordListInfo(selectedItem.getRealListId());

        if (LaunchApplication.isDemo() && eWordListType.CATALOG.equals(info.getType())) {
            return false;
        } else {
            // From here the result equals isAllowedForItem for the same item, including the
            // word-list switch and the exceptions.
            DictionaryController controller1 = LaunchApplication.instance.getDictionaryController();

            List<Integer> dictionaries = controller1.dictionarySet.getListIndexes(eWordListType.DICTIONARY);

            if (1 != dictionaries.size()) {
                throw new IllegalStateException("CLD* must contains only one dictionary list");
            }

            List<Integer> thesuarusList = controller1.dictionarySet.getListIndexes(eWordListType.ADDITIONAL_INFO);

            if (thesuarusList.size() != 1) {
                throw new IllegalStateException("Cant detect list with thesaurus");
            }

            // a thesaurus entry is looked up again in the dictionary list
            WordItem replacement;

            if (thesuarusList.get(0) == selectedItem.getRealListId()) {
                Dictionary dictionary = controller1.getCurrentDictionary();
                dictionary.setCurrentWordlist(dictionaries.get(0));
                dictionary.resetCatalog();
                int word = -1;

                if (TextUtils.isEmpty(selectedItem.getField(1))) {
                    int[] key1 = {0, 3};
                    String[] value1 = {selectedItem.getWord(), selectedItem.getPartOfSpeech()};

                    word = dictionary.getWordByVariantArrays(key1, value1, true);

                    if (word < 0) {
                        word = dictionary.getWordByVariantArrays(key1, value1, false);
                    }
                } else {
                    int[] key1 = {0, 3, 18};
                    String[] value1 = {selectedItem.getWord(), selectedItem.getPartOfSpeech(), selectedItem.getField(1)};
                    word = dictionary.getWordByVariantArrays(key1, value1, true);

                    if (word < 0) {
                        word = dictionary.getWordByVariantArrays(key1, value1, false);
                    }
                }

                if (word < 0) {
                    word = dictionary.findWordIndex(selectedItem.getWord());
                }

                replacement = dictionary.getWordItem(selectedItem.getWord(), word, false);
            } else {
                replacement = selectedItem;
            }

            return selectedItem.getWord().equals(replacement.getWord()) &&
                    (!selectedItem.wildcard && !controller.isListed(selectedItem.getRealListId()) && controller.isListedId(replacement.getRealListId())
                            || EnumSet.of(DICTIONARY, CATALOG, HIDDEN).contains(info.getType()));
        }
    }

    @Override
    public void openArticle(DictionaryController controller, WordItem selectedItem, boolean isPronunciamentoNeeded) {
        AdditionalListLink link;

        // The flag only chooses the link type, ARTICLE_FROM_CROSS_REF or ARTICLE; both go to the
        // controller's word listener.
        if (isPronunciamentoNeeded) {
            link = new AdditionalListLink(selectedItem, LinkType.ARTICLE_FROM_CROSS_REF);
        } else {
            link = new AdditionalListLink(selectedItem, LinkType.ARTICLE);
        }

        controller.wordListener.onItemReady(link);
    }

    @Override
    public String buildSearchKey(WordItem item) {
        // The five values are encoded in a fixed order, word, subtitle, part of speech, field 1,
        // field 2, so changing the order changes every key produced.
        return WordListStore.encodeFields(new String[] {
                item.getWord(), item.getSubtitle(), item.getPartOfSpeech(),
                item.getField(1), item.getField(2)});
    }

    @Override
    public Set<Integer> getDisplayedFieldIds() {
        return displayedFieldIds;
    }

    @Override
    public void bindTextStyle(ItemViewHolder holder, WordItem data, ItemActionListener itemActionListener, Dictionary dictionary) {
        super.bindTextStyle(holder, data, itemActionListener, dictionary);

        // The index check comes first and short-circuits, so the subword state is only read for
        // indices below the word count; passing items turn bold in highlightColor3 on top of the
        // base styling.
        if (data.getIndex() < dictionary.getWordCount() && AppUtils.isOneOrTwo(dictionary.checkSubwordsState(data.getIndex()))) {
            holder.textView.setTextColor(highlightColor3);
            holder.textView.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public void bindIcon(ItemViewHolder holder, WordItem word, ItemActionListener listener, Dictionary dictionary) {
        super.bindTextStyle(holder, word, listener, dictionary);

        // The icon is hidden first so a reused holder does not keep a previous icon; a picture
        // shows for items with an item id, otherwise a lock for locked demo items or a folder for
        // items in the dictionary.
        holder.leftIcon.setVisibility(View.GONE);

        if (word.getItemId() != -1) {
            holder.leftIcon.setVisibility(View.VISIBLE);
            holder.leftIcon.setImageBitmap(dictionary.getPicture(word));
        } else {
            if (LaunchApplication.isDemo() && word.isLocked()) {
                holder.leftIcon.setImageResource(R.drawable.lock);
                holder.leftIcon.setVisibility(View.VISIBLE);
            } else if (word.isInDictionary()) {
                holder.leftIcon.setImageResource(R.drawable.folder);
                holder.leftIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Navigator limited to the DICTIONARY_FOR_SEARCH lists; loading also writes the first of them
     * into the static PreferencesStore.activeListIndex, which a null or empty result leaves
     * unchanged.
     */
    private static class SearchListLoader extends WordListNavigator {
        public SearchListLoader(WordListRegistry config) {
            super(config);
        }

        @Override
        public void loadWordIndices() {
            this.wordIndices = config.getListIndexes(eWordListType.DICTIONARY_FOR_SEARCH);

            if (this.wordIndices != null && !this.wordIndices.isEmpty()) {
                PreferencesStore.activeListIndex = this.wordIndices.get(0);
            }
        }
    }

    /**
     * Fills displayedFieldIds; each instance gets its own set.
     */
    public SearchItemRenderer() {
        this.displayedFieldIds = new TreeSet<Integer>();
        this.displayedFieldIds.add(0);
        this.displayedFieldIds.add(9);
        this.displayedFieldIds.add(3);
        this.displayedFieldIds.add(18);
        this.displayedFieldIds.add(19);
    }

    @Override
    public WordListNavigator createNavigator(ActionBarActivity activity, WordListRegistry registry) {
        // A new loader on each call, bound to the given registry.
        return new SearchListLoader(registry);
    }
}
