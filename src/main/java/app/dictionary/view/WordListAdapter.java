/*
 * Presents one or more word-list sections of a Dictionary as one flat adapter. A flat position is
 * mapped to a section and an offset by walking the sections by size. The offset is then adjusted
 * for a pinned item and the header row, and the dictionary's current word list is switched before
 * the item is read. When headers are on, offset 0 of each section is a disabled separator row, and
 * an optional buy entry takes the last position as an upgrade prompt. Titles of 108 characters or
 * more are cut to a window around the first query match, and query words are highlighted when the
 * preference is on.
 */
package app.dictionary.view;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.catalog.ProductFilter;
import app.catalog2.Product2;
import app.util.DictionaryUtils;
import app.dictionary.DictionaryController;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class WordListAdapter extends BaseWordAdapter {
    public final DictionaryController controller;
    public final List<WordInfo> sections;
    /**
     * The sum of the section sizes, which include any header row, plus one while buyItem is set.
     */
    public int itemCount;
    /**
     * When non-null, this entry is answered for the last position.
     */
    public WordItem.WordEntry buyItem;
    /**
     * True if any section asked for no header; the setting then applies to all sections.
     */
    public boolean noHeaders;
    /** Word list id and index of the item shown at the top of its section. */
    public Pair<Integer,Integer> pinnedItem;

    /**
     * Only a change between null and non-null adjusts the count and notifies observers. Replacing
     * one buy entry with another returns early and keeps the old one.
     */
    public void setBuyItem(WordItem.WordEntry buyItem) {
        if ((buyItem == null && this.buyItem == null) || (buyItem != null && this.buyItem != null))
            return;

        itemCount += (buyItem == null ? -1 : 1);

        this.buyItem = buyItem;

        notifyDataSetChanged();
    }

    /**
     * Walks the sections, subtracting sizes until the remainder falls inside one. For example,
     * sizes 5 and 3 put position 6 in the second section at offset 1. Positions past the total,
     * including the buy entry's position, give null.
     */
    public final WordInfo getSection(int i) {
        WordInfo info;
        int rest = i;
        for (WordInfo wordInfo : this.sections) {
            if (wordInfo.size > rest) {
                return wordInfo;
            }

            rest -= wordInfo.size;
        }

        info = null;

        return info;
    }

    /**
     * Uses the same walk as getSection and returns the offset inside the section. A position past
     * all sections returns how far it lies beyond the total.
     */
    public final int getAdjustedPosition(int position) {
        int rest = position;
        WordInfo wi = null;
        for (WordInfo wordInfo : this.sections) {
            if (wordInfo.size > rest) {
                wi = wordInfo;
                break;
            }

            rest -= wordInfo.size;
        }

        // With headers, pos is 1. In the pinned list, offset 1 yields the pinned value and offsets
        // from 2 up to it shift down by one. For example, pinned value 3 maps offsets 1, 2, 3 and
        // 4 to 3, 1, 2 and 4.
        if (pinnedItem != null && wi != null) {
            // Moves the pinned item to the first row of its section.
            int pos = 0;
            if (!noHeaders) pos += 1;

            if ((wi.listIndex == pinnedItem.first) && (rest == pos))
                return pinnedItem.second;

            if ((wi.listIndex == pinnedItem.first) && (rest <= pinnedItem.second) && (rest > pos))
                rest -= 1;
        }

        return rest;
    }

    /**
     * Single-section form: itemCount starts at zero, so it ends up equal to that section's size.
     */
    public WordListAdapter(ActionBarActivity activity, Dictionary dictionary, WordInfo info,
                           DictionaryController listener) {
        super(activity, dictionary);
        controller = listener;
        List<WordInfo> infos = new ArrayList<WordInfo>(1);
        infos.add(info);
        sections = infos;
        itemCount += info.size;
        noHeaders |= info.noHeader;
        listType = ListType.FTS;
    }

    /**
     * The given list is used as is for sections, while itemCount and noHeaders are computed once
     * here.
     */
    public WordListAdapter(ActionBarActivity activity, Dictionary dictionary, List<WordInfo> infos,
                           DictionaryController listener) {
        super(activity, dictionary);
        controller = listener;
        sections = infos;

        for (WordInfo wordInfo : infos) {
            this.itemCount += wordInfo.size;
            this.noHeaders |= wordInfo.noHeader;
        }

        this.listType = ListType.FTS;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return getWordItem(position);
    }

    /**
     * Builds the display text the same way as the item branch of getView, then passes it to
     * BrandSpecs.bindItem. The text is the title, or the word when the title is null, with soft
     * hyphens removed, then shortened and highlighted against the section's query words. A null
     * item binds nothing. An item with neither title nor word is bound with null text.
     */
    @Override
    public void bindView(int position, ItemViewHolder holder, final WordItem item) {
        if (item == null)
            return;

        CharSequence text = null;
        String itemText;
        if ((!TextUtils.isEmpty(item.getTitle())) || (!TextUtils.isEmpty(item.getWord()))) {
            itemText = (item.getTitle() == null ? item.getWord(): item.getTitle()).replace("\u00AD", "");
            text = itemText;

            WordInfo info = getSection(position);
            String vocTitle = item.getSubtitle();

            // The query words fall back to the section's single query. Extra words are added to a
            // copy, so the section's set is not changed.
            Set<String> wl = info.queryWords;
            if ((wl == null) || wl.isEmpty())
                wl = Collections.singleton(info.query);
            if (dictionary.needsExtraWords(info.query, vocTitle, wl)) {
                wl = new HashSet<String>(wl);
                wl.addAll(BrandSpecs.getInstance().getExtraWords());
            }

            // The title is split into words at the dictionary's separators, and the final word is
            // kept only if a separator follows it. The first word equal to a query word, ignoring
            // case, sets the window centre through indexOf.
            if (itemText.length() >= 108) {
                final StringBuilder wordBuilder = new StringBuilder();
                List<String> words = new LinkedList<String>();
                // Extract words from the item title
                for (char c : itemText.toCharArray()) {
                    if (dictionary.isSeparator(c)) {
                        if (!TextUtils.isEmpty(wordBuilder)) {
                            final String s = wordBuilder.toString();
                            words.add(s);
                            wordBuilder.setLength(0);
                        }
                    } else {
                        wordBuilder.append(c);
                    }
                }

                int position2 = -1;
                for (String word : words) {
                    boolean match = false;

                    for (String term : wl) {
                        if (dictionary.compareIgnoreCase(word, term) == 0) {
                            match = true;
                            break;
                        }
                    }

                    if (match) {
                        position2 = itemText.indexOf(word);
                        break;
                    }
                }

                int maxLen = 108;
                int len = maxLen / 2;

                // The window spans 54 characters on each side. A match at 200 in a 300-character
                // title gives start 146 and end 253, shown as an ellipsis, substring(146, 253) and
                // another ellipsis. With no match, position2 is -1 and the head branch below
                // applies.
                int start = position2 - len;
                int end = position2 + len - 1;

                // Head case: a title of exactly 108 characters is shown whole; a longer one
                // becomes its first 107 characters plus an ellipsis.
                if (start < 0) {
                    start = 0;
                    end = maxLen - 1;
                } else if (end > itemText.length() - 1) {
                    end = itemText.length() - 1;
                    start = Math.max(0, end - maxLen);
                }

                if (!((start == 0) && (end == itemText.length() - 1))) {
                    if ((start == 0) || (end == itemText.length() - 1)) {
                        if (end == itemText.length() - 1) {
                            text = String.format("\u2026%s", itemText.substring(start));
                        } else {
                            text = String.format("%s\u2026", itemText.substring(0, end));
                        }
                    } else {
                        text = String.format("\u2026%s\u2026", itemText.substring(start, end));
                    }
                }
            }
            // Highlighting is on when the preference is unset, and it is applied to the final,
            // possibly shortened text.
            if (AppUtils.getPrefBoolean("key_highlight", true)) {
                text = DictionaryUtils.markUnknownWords(SpannableString.valueOf(text), wl, dictionary);
            }
        }

        BrandSpecs.getInstance().bindItem(holder, item, activity, controller, getSource(), text,
                BrandSpecs.getInstance().getItemStyle(item, activity, dictionary));
    }

    /**
     * The buy entry answers the last position first. Otherwise the section's word list is selected
     * on the shared dictionary, which changes its current word list as a side effect. The item is
     * then read at the adjusted offset minus the header row.
     */
    @Override
    public WordItem getWordItem(int position) {
        if ((buyItem != null) && (position == itemCount - 1))
            return buyItem;

        WordInfo info = getSection(position);

        if (info == null) {
            return null;
        }

        dictionary.setCurrentWordlist(info.listIndex);
        int pos = getAdjustedPosition(position) - (noHeaders ? 0 : 1);
        WordItem item = dictionary.getWordItem(null, pos, false, true);
        if (item != null) {
            BrandSpecs brand = BrandSpecs.getInstance();
            // The loaded full word replaces item. normalizeItem and applyItemPath then act on it,
            // and a section rank overrides the item's own rank.
            item = BrandSpecs.getInstance().loadFullWord(item);
            brand.normalizeItem(item);
            dictionary.applyItemPath(item);
            if (info.rank != null) item.setRank(info.rank);
        }
        return item;
    }

    /**
     * Adds section separators and the upgrade prompt to the list.
     *
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Chosen as in getItemViewType: 2 for the buy entry, 1 for section offset 0 with headers,
        // and 0 otherwise.
        final int type;
        if ((buyItem != null) && (position == itemCount - 1)) {
            type = 2; // Upgrade prompt
        } else if ((getAdjustedPosition(position) == 0) && !noHeaders) {
            type = 1; // Section separator
        } else {
            type = 0;
        }

        ItemViewHolder holder = null;
        View view;
        // Only a freshly inflated view gets a holder, and the buy layout gets none. A recycled
        // view's holder is read back from its tag, so convertView must have been made for the same
        // type.
        if (convertView == null) {
            switch (type) {
                case 1:
                    view = inflater.inflate(R.layout.list_separator_item, null);
                    holder = new ItemViewHolder();
                    holder.text1View = (TextView) view.findViewById(R.id.separator);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.list_buy_item, null);
                    break;
                case 0:
                default:
                    view = inflater.inflate(R.layout.list_dict_item, null);
                    holder = new ItemViewHolder(activity, view);
                    break;
            }
            if ((view != null) && (holder != null))
                view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) convertView.getTag();
        }

        switch (type) {
            case 1:
                // A separator row shows its section's title.
                WordInfo info = getSection(position);
                holder.text1View.setText(info.title);
                break;
            case 0:
                WordItem item = getWordItem(position);
                holder.applyTextSizes();
                if (item != null) {
                    CharSequence text = null;

                // The same text steps as bindView, but the window is applied to itemText itself.
                // With highlighting off, the shortened itemText is shown unmarked.
                if ((!TextUtils.isEmpty(item.getTitle())) || (!TextUtils.isEmpty(item.getWord()))) {
                    String itemText = (item.getTitle() == null ? item.getWord() : item.getTitle()).replace("\u00AD", "");
                    text = itemText;

                    WordInfo info2 = getSection(position);
                    String vocTitle = item.getSubtitle();

                    Set<String> wl = info2.queryWords;
                    if ((wl == null) || wl.isEmpty())
                        wl = Collections.singleton(info2.query);
                    if (dictionary.needsExtraWords(info2.query, vocTitle, wl)) {
                        wl = new HashSet<String>(wl);
                        wl.addAll(BrandSpecs.getInstance().getExtraWords());
                    }

                    if (itemText.length() >= 108) {
                        final StringBuilder wordBuilder = new StringBuilder();
                        List<String> words = new LinkedList<String>();
                        // Extract words from the item title
                        for (char c : itemText.toCharArray()) {
                            if (dictionary.isSeparator(c)) {
                                if (!TextUtils.isEmpty(wordBuilder)) {
                                    final String s = wordBuilder.toString();
                                    words.add(s);
                                    wordBuilder.setLength(0);
                                }
                            } else {
                                wordBuilder.append(c);
                            }
                        }

                        int position2 = -1;
                        for (String word : words) {
                            boolean match = false;

                            for (String term : wl) {
                                if (dictionary.compareIgnoreCase(word, term) == 0) {
                                    match = true;
                                    break;
                                }
                            }

                            if (match) {
                                position2 = itemText.indexOf(word);
                                break;
                            }
                        }

                        int maxLen = 108;
                        int len = maxLen / 2;

                        int start = position2 - len;
                        int end = position2 + len - 1;

                        if (start < 0) {
                            start = 0;
                            end = maxLen - 1;
                        } else if (end > itemText.length() - 1) {
                            end = itemText.length() - 1;
                            start = Math.max(0, end - maxLen);
                        }

                        if (!((start == 0) && (end == itemText.length() - 1))) {
                            if ((start == 0) || (end == itemText.length() - 1)) {
                                if (end == itemText.length() - 1) {
                                    itemText = String.format("\u2026%s", itemText.substring(start));
                                } else {
                                    itemText = String.format("%s\u2026", itemText.substring(0, end));
                                }
                            } else {
                                itemText = String.format("\u2026%s\u2026", itemText.substring(start, end));
                            }
                        }
                    }
                    if (!AppUtils.getPrefBoolean("key_highlight", true)) {
                        text = itemText;
                    } else {
                        text = DictionaryUtils.markUnknownWords(SpannableString.valueOf(itemText), wl, dictionary);
                    }
                }

                    BrandSpecs.getInstance().bindItem(holder, item, activity, controller, getSource(),
                        text,
                        BrandSpecs.getInstance().getItemStyle(item, activity, dictionary));
                }

                // The background is set even when the item is null.
                setItemBackground(view, item, position);
                break;
            case 2:
                // The price comes from the current product and passes through its delegate's
                // discount when the product uses a delegate.
                Product2 pp2 = LaunchApplication.getCurrentProduct();
                ProductFilter.PriceInfo priceInfo = ProductFilter.getPriceInfo(pp2);
                if (pp2.usesDelegate())
                    priceInfo = pp2.delegate.applyDiscount(priceInfo);

                View buyContainer = view.findViewById(R.id.buyc);

                Button button = (Button) buyContainer.findViewById(R.id.buy);
                button.setText(BrandSpecs.getInstance().getBuyLabel(activity, priceInfo));
                if (!(button.getTag() instanceof View.OnClickListener))
                    button.setOnClickListener(new UpgradePromoHolder(this, button, buyContainer));
                break;
        }

        return view;
    }

    /**
     * Returns null, because views are built in getView.
     */
    @Override
    public View newView() {
        // Unsupported.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // One type each for word rows, separators and the upgrade prompt, matching the values of
        // getItemViewType.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if ((buyItem != null) && (position == itemCount - 1))
            return 2; // Upgrade prompt
        return ((getAdjustedPosition(position) == 0) && !noHeaders) ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Separators and the buy entry are disabled. With noHeaders, every word row is enabled.
        if ((buyItem != null) && (position == itemCount - 1))
            return false; // Upgrade prompt
        return (getAdjustedPosition(position) != 0) || noHeaders;
    }
}
