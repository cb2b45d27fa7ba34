/*
 * Supplies brand-specific behaviour for the dictionary and flashcard screens by overriding
 * BrandSpecs hooks: list-row binding, toolbar and menu setup, drawer choice, settings rows, quiz
 * gating dialogs, and HTML for card fronts and backs. Most hooks branch on the current product
 * read from LaunchApplication on each call. isCepdDictionary matches key "9580",
 * isAdditionalDictionary matches one of the keys in additionalDictionaryCodes, and every other
 * product takes a third path. The flashcard gates read the translator engine's cardBoxes and
 * hasFlaggedCards, then report a refusal through the activity or through showQuizStateDialog. The
 * HTML helpers share the static decimalFormat, which is created on the first applyFontSizes call.
 */
package app.dictionary.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.catalog.AppUtils;
import app.catalog2.Product2;
import app.dialog.DialogTag;
import app.drawer.DrawerController;
import app.trainer.sync.model.CardGroup;
import app.flashcard.quiz.QuizCard;
import app.flashcard.ui.HomeItem;
import app.flashcard.list.CardSettingsAdapter;
import app.util.DictionaryUtils;
import app.util.ResourceUtils;
import app.dictionary.ui.BaseSearchFragment;
import app.dictionary.ui.ContentListener;
import app.dictionary.ui.WordsBaseFragment;
import app.dictionary.toolbar.actions.ToolbarActionHelper;
import app.dictionary.DictionaryController;
import app.dictionary.ItemActionListener;
import app.dictionary.Language;
import app.dictionary.SearchResult;
import app.dictionary.WordListNavigator;
import app.dictionary.WordListRegistry;
import app.folder.HistoryStore;
import app.dictionary.core.store.WordKeys;
import app.dictionary.view.ItemViewHolder;
import app.dictionary.view.SelectionHelper;
import app.wordlist.WordListInfo;
import app.dictionary.search.helpers.DictionaryResultsHelper;
import app.dictionary.helpers.list.ExtrasHelper;
import app.dictionary.search.helper.ListHelper;
import app.dictionary.search.helpers.MorphoHelper;
import app.html.HtmlBuilder;
import app.dialog2.DialogMessages;
import app.dialog2.MessageDialogFragment;
import app.drawer2.ExtrasAndSettingsDrawerGroups;
import app.drawer2.MainDrawerMenu;
import app.drawer2.SettingsDrawerMenu;
import app.tabs.FlagDrawableProvider;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.container.HelpItemsActivity;
import com.torvibex.container.SettingsFragment;
import com.torvibex.container.Utils;
import com.torvibex.container.flashcard.ui.FCMainActivity;
import com.torvibex.container.flashcard.ui.FCMainFragment;
import com.torvibex.container.flashcard.ui.FCSettingsFragment;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only instance state is additionalDictionaryCodes. Every product decision re-reads
 * LaunchApplication.getCurrentProduct(), so a product switch takes effect without creating a new
 * handler.
 */
public class FlashcardWordsHandler extends BrandSpecs {

    /**
     * Parsed once when the class loads and used for the span in formatSecondaryText. buildCardHtml
     * writes the same hex value as a literal, so changing this constant does not change the card
     * HTML.
     */
    public static final int accentColor = Color.parseColor("#58A203");
    /**
     * Shared by every instance and left null until applyFontSizes first needs it. It uses English
     * symbols, so the decimal separator is a dot on every device locale, as the CSS sizes require.
     */
    public static DecimalFormat decimalFormat = null;
    /**
     * Keys that select the additional-dictionary path in getSectionTitle and createNavDrawerState.
     * They are compared with product.key by exact string equality.
     */
    public final Set<String> additionalDictionaryCodes = new HashSet<>();

    /**
     * Fills the key set per instance. None of these keys equals "9580", so a product never counts
     * as both cepd and additional.
     */
    public FlashcardWordsHandler() {
        additionalDictionaryCodes.add("12491");
        additionalDictionaryCodes.add("12492");
        additionalDictionaryCodes.add("12493");
    }

    @Override
    public WordsBaseFragment createFragment(WordsActivity activity, Dictionary dictionary) {
        return new BaseSearchFragment();
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public boolean isPrefixSearchEnabled() {
        return true;
    }

    @Override
    public boolean isMorphologyEnabled() {
        return true;
    }

    /**
     * The switcher is hidden only for the cepd product. When there is no current product,
     * isCepdDictionary returns false and the switcher shows.
     */
    @Override
    public boolean isCardSwitcherVisible() {
        return !isCepdDictionary();
    }

    @Override
    public int getDefaultPage() {
        return 1;
    }

    @Override
    public boolean hasPictures() {
        return false;
    }

    @Override
    public boolean showsWordCount() {
        return true;
    }

    @Override
    public boolean isDictionaryOnline() {
        return true;
    }

    /**
     * Builds a fresh list on each call, in this order: dictionary results, then morphology, then
     * extras. The morphology helper also receives the content listener.
     */
    @Override
    public Collection<? extends ListHelper> getListHelpers(WordsActivity activity, DictionaryController controller, ContentListener contentListener) {
        LinkedList<ListHelper> listHelpers = new LinkedList<>();
        listHelpers.add(new DictionaryResultsHelper(activity, controller));
        listHelpers.add(new MorphoHelper(contentListener, activity, controller));
        listHelpers.add(new ExtrasHelper(activity));
        return listHelpers;
    }

    @Override
    public void setupActionBar(View toolbarView, ActionBarActivity activity) {
        activity.getSupportActionBar().setSubtitle((CharSequence) null);
    }

    @Override
    public SettingsFragment.ItemDecorator createItemDecorator() {
        // Same background resource and decorator type as the rows built in buildSettingsItems, so
        // both screens share pressed and normal colours.
        int backgroundColor = ResourceUtils.getColorById(R.color.item_bg_toolbar_default);
        return new ColoredRowStyle(backgroundColor);
    }

    @Override
    public Class<?> getHelpActivityClass() {
        return HelpItemsActivity.class;
    }

    @Override
    public int getEmptyIconRes() {
        return R.drawable.empty_toggle;
    }

    /**
     * Hides the stock empty view and embeds an EMPTY_FAVOURITES message fragment inside
     * empty_container. replace swaps out any fragment already in the container, so repeated calls
     * do not stack dialogs. commit only schedules the transaction, so the message appears after
     * the container has been returned.
     */
    @Override
    public View createEmptyView(ActionBarActivity activity) {
        final ViewGroup container = (ViewGroup) activity.findViewById(R.id.empty_container);
        container.findViewById(R.id.empty).setVisibility(View.GONE);
        final MessageDialogFragment dialog = new MessageDialogFragment();
        final DialogMessages.DialogReason reason = DialogMessages.DialogReason.EMPTY_FAVOURITES;
        AppUtils.buildDialogConfig(reason, null).applyTo(dialog);
        final String tag = reason.toString();
        final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.empty_container, dialog, tag);
        transaction.commit();
        return container;
    }

    @Override
    public String getSoundIconUrl(String languageSet, int factor, Context context) {
        // Chooses the asset by exact language-set code. For example "enUS" gives sound_blue.png
        // and "enUK" gives sound_red.png. Null, empty and any other code all get the default
        // sound.png.
        if (TextUtils.isEmpty(languageSet)) return "file:///android_asset/sound/sound.png";
        if (languageSet.equals("enUS")) return "file:///android_asset/sound/sound_blue.png";
        if (languageSet.equals("enUK")) return "file:///android_asset/sound/sound_red.png";
        return "file:///android_asset/sound/sound.png";
    }

    public boolean isPronunciationEnabled() {
        return true;
    }

    @Override
    public void bindListItem(ItemViewHolder holder, WordItem item, ItemActionListener listener, Dictionary dictionary) {
        // The base binding runs first; the lines below then override display mode, style, click
        // action and icons on top of it.
        bindBaseItem(holder, item, listener, dictionary);

        item.getRealListId();
        item.getDetails();
        // displayMode is set from the item's index before applyHolderStyle runs.
        holder.displayMode = item.getIndex();

        applyHolderStyle(item, holder);

        holder.setClickAction(listener, item);

        // The left icon is reset before the branches, so a holder reused for another row does not
        // keep a stale icon.
        holder.leftIcon.setVisibility(View.GONE);
        // Precedence runs in this order: an item with an id shows its dictionary picture;
        // otherwise a locked item in demo mode shows a lock; otherwise an in-dictionary item shows
        // a folder.
        if (item.getItemId() != -1) {
            holder.leftIcon.setVisibility(View.VISIBLE);
            holder.leftIcon.setImageBitmap(dictionary.getPicture(item));
        } else if (LaunchApplication.isDemo() && item.isLocked()) {
            holder.leftIcon.setImageResource(R.drawable.lock);
            holder.leftIcon.setVisibility(View.VISIBLE);
        } else if (item.isInDictionary()) {
            holder.leftIcon.setImageResource(R.drawable.folder);
            holder.leftIcon.setVisibility(View.VISIBLE);
        }
        holder.textView.setText(item.getWord());
        // Any in-dictionary item ends with the chevron visible and the left icon hidden, whichever
        // branch above set it.
        if (item.isInDictionary()) {
            holder.rightIcon.setImageResource(R.drawable.ic_chevron_right_grey600_36dp);
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.leftIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWarningDialog(ActionBarActivity activity, DialogTag tag) {
        // Always uses the DELETE_ALL_CARDS reason. The caller's tag goes into the dialog config.
        showQuizStateDialog(DialogMessages.DialogReason.DELETE_ALL_CARDS, tag, activity.getSupportFragmentManager());
    }

    /**
     * Three product paths. For cepd, the index picks one of three named strings: index 1 gives
     * "drawer_addition_info_1". For additional products, every index gives wissenwertes. For other
     * products, index 0 gives "drawer_addition_info_2" and index 1 gives wissenwertes.
     */
    @Override
    public String getSectionTitle(int index, String defaultTitle) {
        String result;
        if (isCepdDictionary()) {
            String id;
            switch (index) {
                case 0: {
                    id = "drawer_addition_info_0";
                    break;
                }
                case 1: {
                    id = "drawer_addition_info_1";
                    break;
                }
                case 2: {
                    id = "drawer_addition_info_2";
                    break;
                }
                default: {
                    // The cepd path accepts only indices 0 to 2. Any other index throws instead of
                    // falling back to defaultTitle.
                    throw new IllegalArgumentException("Cant get title(from resources) for additional list index-offset : " + index);
                }
            }

            result = ResourceUtils.getStringByName(id);
        } else if (isAdditionalDictionary()) {
            result = ResourceUtils.getStringById(R.string.wissenwertes);
        } else {
            switch (index) {
                case 0: {
                    result = ResourceUtils.getStringByName("drawer_addition_info_2");
                    break;
                }
                case 1: {
                    result = ResourceUtils.getStringById(R.string.wissenwertes);
                    break;
                }
                default: {
                    // Covers indices of 2 and above and any negative index. A null defaultTitle
                    // falls back to wissenwertes; otherwise the caller's title is used unchanged.
                    result = defaultTitle == null ? ResourceUtils.getStringById(R.string.wissenwertes) : defaultTitle;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public CharSequence getItemSubtitle(WordItem item, Dictionary dictionary) {
        return null;
    }

    @Override
    public String getHeaderHtml(Dictionary dictionary) {
        return "";
    }

    @Override
    public String getResultText(Dictionary dictionary, SearchResult result) {
        // Uses wordIndex when the search found a match and result.index otherwise.
        return dictionary.getWordText(result.hasMatch ? result.wordIndex : result.index);
    }

    @Override
    public void bindSecondary(ItemViewHolder holder, WordItem item, Context context) {
        // An empty or null part of speech hides the line, so no blank row is left.
        final String partOfSpeech = item.getPartOfSpeech();
        if (TextUtils.isEmpty(partOfSpeech)) {
            holder.text1View.setVisibility(View.GONE);
            return;
        }

        // The part of speech gets a trailing space and is passed to formatSpaced with a
        // single-space separator. For example "noun" goes in as "noun ". An empty formatted result
        // also hides the view.
        final Spannable text = formatSpaced(context, " ", partOfSpeech + " ");
        if (!TextUtils.isEmpty(text)) {
            holder.text1View.setText(text);
            holder.text1View.setVisibility(View.VISIBLE);
        } else {
            holder.text1View.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, WordItem item, Context context, DictionaryController controller,
                         ItemActionListener listener, CharSequence text1, CharSequence text2) {

        item.getRealListId();
        item.getDetails();
        holder.displayMode = item.getIndex();

        applyHolderStyle(item, holder);

        // The row gets a click action only when the controller's dictionarySet resolves the item's
        // details to an index; otherwise the row is not clickable.
        if (controller.dictionarySet.lookupIndex(item.getDetails()) != null) {
            holder.setClickAction(listener, item);
        }

        // A non-null text1 goes into text2View and the word into textView. A null text1 falls back
        // to the base binding with the controller's current dictionary.
        if (text1 != null) {
            holder.text2View.setText(text1);
            holder.text2View.setVisibility(View.VISIBLE);
            holder.textView.setText(item.getWord());
        } else {
            bindBaseItem(holder, item, listener, controller.getCurrentDictionary());
        }
    }

    @Override
    public void applyToolbarStyle(Dictionary dictionary, ActionBar bar, ActionBarActivity activity) {
        // The title comes from a named string resource and the subtitle is cleared. The dictionary
        // argument is not consulted.
        bar.setTitle(ResourceUtils.getStringByName("words_activity_title"));
        bar.setSubtitle((CharSequence) null);
    }

    @Override
    public boolean canOpenSettings(FCMainActivity activity) {
        // With no card boxes, the activity shows NO_CARDS_ADDED and settings stay closed.
        if (LaunchApplication.instance.getDictionaryController().getTranslatorEngine().cardBoxes.isEmpty()) {
            activity.showReasonDialog(DialogMessages.DialogReason.NO_CARDS_ADDED);
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: empty boxes are reported as NO_CARDS_ADDED before the flagged-card
     * check. Boxes that exist but have no flagged card give CANT_START_QUIZ. Either way the dialog
     * shows and the method returns false.
     */
    @Override
    public boolean canStartQuiz(FCMainActivity activity) {
        DialogMessages.DialogReason reason = null;
        boolean result = true;
        if (LaunchApplication.instance.getDictionaryController().getTranslatorEngine().cardBoxes.isEmpty()) {
            reason = DialogMessages.DialogReason.NO_CARDS_ADDED;
        } else if (!LaunchApplication.instance.getDictionaryController().getTranslatorEngine().hasFlaggedCards()) {
            reason = DialogMessages.DialogReason.CANT_START_QUIZ;
        }

        if (reason != null) {
            activity.showReasonDialog(reason);
            result = false;
        }

        return result;
    }

    @Override
    public void onForceStop(ActionBarActivity activity, DialogTag tag) {
        // Same dialog path as showWarningDialog, with the FORCE_STOP_QUIZ reason.
        showQuizStateDialog(DialogMessages.DialogReason.FORCE_STOP_QUIZ, tag, activity.getSupportFragmentManager());
    }

    @Override
    public String getCardTitle(WordItem item) {
        final Product2 product = LaunchApplication.getCurrentProduct();
        // The cepd product uses the bare word. Other products pass word, part of speech, field 0
        // and field 1 to WordKeys.join.
        if (product != null && product.key.equals("9580")) {
            return item.getWord();
        }
        return WordKeys.join(item.getWord(), item.getPartOfSpeech(), item.getField(0), item.getField(1));
    }

    /**
     * Returns a new array on each call, so a caller may modify it. The cepd product gets a single
     * index 0.
     */
    @Override
    public int[] getDefaultHighlightIndices() {
        final Product2 product = LaunchApplication.getCurrentProduct();
        if(product != null && product.key.equals("9580")) {
            return new int[] {0};
        } else {
            return new int[] {0, 3, 17, 18};
        }
    }

    @Override
    public void buildOptionsMenu(WordsActivity activity, Menu menu, DictionaryController controller, WordListNavigator navigator) {
        final boolean cepd = isCepdDictionary();
        // The cepd product uses compiled menu ids. Other products look up "words_always_cald" and
        // "words_cald" by name at run time through getIdentifier.
        final int menuAlways = cepd ? R.menu.words_always :
                activity.getResources().getIdentifier("words_always_cald", "menu", activity.getPackageName());
        final int menuNotAlways = cepd ? R.menu.words :
                activity.getResources().getIdentifier("words_cald", "menu", activity.getPackageName());
        // The "always" menu variant is used in landscape or when AppUtils.twelveWordsMode is on;
        // portrait without that mode uses the other variant.
        final int menuId = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ||
                AppUtils.twelveWordsMode ? menuAlways : menuNotAlways;
        activity.getMenuInflater().inflate(menuId, menu);

        final FlagDrawableProvider provider = BrandSpecs.getInstance().getFlagDrawableProvider();
        // The direction item needs both conditions: ToolbarActionHelper must allow switching and
        // the flag provider must supply a custom drawable. History and favorites are always shown.
        boolean isAbleSwitchDirection = ToolbarActionHelper.canSwitchDirection(activity, navigator.getDictionary(), controller);
        isAbleSwitchDirection &= provider.isCustomDrawable();
        menu.findItem(R.id.direction).setVisible(isAbleSwitchDirection);
        menu.findItem(R.id.history).setVisible(true);
        menu.findItem(R.id.favorites).setVisible(true);
    }

    @Override
    public Boolean isDownloadAllowed() {
        return true;
    }

    @Override
    public Boolean isExportAllowed() {
        return true;
    }

    @Override
    public Map<String, Integer> getPenHelpIcons(Context context) {
        // A TreeMap returns the placeholder tokens in sorted order. Each token maps to a drawable
        // id, one of them from the platform's android.R.
        final Map<String, Integer> result = new TreeMap<>();
        result.put("[pen_help_delete_char]", android.R.drawable.ic_menu_revert);
        result.put("[pen_help_add_space]", R.drawable.sym_keyboard_space);
        result.put("[pen_help_stop_input]", R.drawable.ic_menu_close_clear_cancel);
        return result;
    }

    @Override
    public JSONObject getUserGuide() {
        // Maps a language code to a help page file name. On JSONException the error is only
        // printed, and the caller receives the object as built so far, possibly empty.
        JSONObject json = new JSONObject();
        try {
            json.put(Language.English.code, "Cambridge.how_to_use.html");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public JSONObject getPrivacyPolicy() {
        // Built the same way as getUserGuide: English code to the policy address. A put failure is
        // only printed.
        JSONObject json = new JSONObject();
        try {
            json.put(Language.English.code, "http://www.publisher.example/about-us/legal-notices/privacy-policy/");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean showsTitle() {
        return false;
    }

    /**
     * Static entry point that forwards to the instance method showClearHistoryDialog on the given
     * handler.
     */
    public static void startClearHistory(FlashcardWordsHandler flashcardWordsHandler, FragmentActivity activity, WordItem word, HistoryStore history){
         flashcardWordsHandler.showClearHistoryDialog(activity, word, history);
    }

    @Override
    public HashMap<Character, HtmlBuilder.DotlessI.GlyphForms> getAccentGlyphs() {
        // Starts from the parent's map and adds or overrides three combining marks: U+0329 below,
        // U+032C caron below, and U+0303 tilde. Each entry pairs a CSS class name with an :after
        // rule that draws a spacing glyph, absolutely positioned over the base letter.
        final HashMap<Character, HtmlBuilder.DotlessI.GlyphForms> result = super.getAccentGlyphs();
        final Pair<String, String> uc = new Pair<>(
                "accent_0329_replace_uc",
                ".accent_0329_replace_uc:after {content:'\u02CC';position:absolute;text-indent:0;left:0;right:0;bottom:-35%;text-align:center;}");
        final Pair<String, String> lc = new Pair<>(
                "accent_0329_replace_lc",
                ".accent_0329_replace_lc:after {content:'\u02CC';position:absolute;text-indent:0;left:0;right:0;bottom:-35%;text-align:center;}");
        // In all three entries, the first GlyphForms argument carries the class ending
        // "_replace_lc" and the second the class ending "_replace_uc". The local names uc1, lc1,
        // uc2 and lc2 do not follow that order.
        result.put('\u0329', new HtmlBuilder.DotlessI.GlyphForms(lc, uc));

        final Pair<String, String> uc1 = new Pair<>("accent_032C_replace_lc",
                ".accent_032C_replace_lc:after {content:'\u02C7';position:absolute;text-indent:0;left:0;right:0;bottom:-95%;text-align:center;}");
        final Pair<String, String> lc1 = new Pair<>("accent_032C_replace_uc",
                ".accent_032C_replace_uc:after {content:'\u02C7';position:absolute;text-indent:0;left:0;right:0;bottom:-95%;text-align:center;}");
        // Both caron classes sit at bottom -95%, further down than the -35% used for U+0329.
        result.put('\u032C', new HtmlBuilder.DotlessI.GlyphForms(uc1, lc1));

        final Pair<String, String> uc2 = new Pair<>("accent_0303_replace_lc",
                ".accent_0303_replace_lc:after {content:'\u02DC';position:absolute;text-indent:0;left:0;right:0;top:-15%;text-align:center;}");
        final Pair<String, String> lc2 = new Pair<>("accent_0303_replace_uc",
                ".accent_0303_replace_uc:after {content:'\u02DC';position:absolute;text-indent:0;left:0;right:0;top:-35%;text-align:center;}");
        // The tilde is drawn above the letter: top -15% for the _lc class and top -35% for the _uc
        // class.
        result.put('\u0303', new HtmlBuilder.DotlessI.GlyphForms(uc2, lc2));


        return result;
    }

    @Override
    public String getRecallTranslationLabel() {
        // Uses the same "9580" key test as isCepdDictionary, written out inline.
        final Product2 product = LaunchApplication.getCurrentProduct();
        final String result;
        if(product != null && product.key.equals("9580")){
            result = ResourceUtils.getStringByName("flashcard_quiz_recall_translation_cepd");
        } else {
            result = ResourceUtils.getStringByName("flashcard_quiz_recall_translation_cald");
        }
        return result;
    }

    @Override
    public boolean isQuizAvailable() {
        return true;
    }

    @Override
    public boolean isSameWord(WordItem item1, WordItem item2) {
        // Compares only the word text, and TextUtils.equals accepts nulls. Two items with equal
        // words but different parts of speech therefore count as the same word.
        return TextUtils.equals(item1.getWord(), item2.getWord());
    }

    @Override
    public boolean isItemVisible(String queried, String found, WordItem item) {
        // Visibility depends only on whether found is non-empty.
        return !TextUtils.isEmpty(found);
    }

    @Override
    public int getAccentColorRes(Resources resources) {
        // Resolves the colour id by resource name at run time.
        return ResourceUtils.getColorId("cambridge_accent_color");
    }

    @Override
    public boolean isHighlighted(WordItem item) {
        return false;
    }

    @Override
    public String getItemLabel(WordItem item) {
        return "";
    }

    @Override
    public CharSequence getWordLabel(WordItem item, Context context, Dictionary dictionary) {
        // In-dictionary items get a bold span over exactly the word's length. Other items get ",
        // at " and field 1 appended when field 1 is non-empty. For example word "run" with field 1
        // "x" gives "run, at x".
        final SpannableStringBuilder title = new SpannableStringBuilder(item.getWord());
        if (item.isInDictionary()) {
            title.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getWord().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            if (!TextUtils.isEmpty(item.getField(1))) {
                title.append(", at ").append(item.getField(1));
            }
        }
        return title;
    }

    @Override
    public CharSequence formatSecondaryText(WordItem item, Context context) {
        CharSequence result;
        // Only a null field 0 falls back to the item's secondary text. An empty field 0 still
        // takes the span branch and yields an empty spannable.
        if (item.getField(0) == null) {
            result = item.getSecondaryText();
        } else {
            final SpannableString secondaryText = new SpannableString(item.getField(0));
            secondaryText.setSpan(new ForegroundColorSpan(accentColor), 0, secondaryText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result = secondaryText;
        }

        return result;
    }

    @Override
    public String getRtlStyles(WordListRegistry registry) {
        final Product2 product = LaunchApplication.getCurrentProduct();
        // The cepd product gets no extra CSS.
        if ("9580".equals(product.key)) {
            return "";
        } else {
            // Scans the dictionary-type word lists and stops at the first list whose source or
            // target language is one of these five. Both language ids pass through
            // DictionaryUtils.reverseBytes before Language.fromId.
            final EnumSet<Language> rightAlignForLanguages = EnumSet.of(Language.Arabic, Language.Hebrew, Language.Urdu, Language.Persian, Language.Persian2);
            final Iterator<Integer> iterator = registry.getListIndexes(JNIEngine.eWordListType.DICTIONARY).iterator();
            String resultStyle = "";
            while (iterator.hasNext()) {
                final WordListInfo wordListInfo = registry.dictionary.getWordListInfo(iterator.next());
                final Language lang1 = Language.fromId(DictionaryUtils.reverseBytes(wordListInfo.getLanguageFrom()));
                if (rightAlignForLanguages.contains(lang1)
                        || rightAlignForLanguages.contains(Language.fromId(DictionaryUtils.reverseBytes(wordListInfo.getLanguageTo())))) {
                    // The returned declarations are tab-indented CSS lines; the caller places them
                    // inside a rule. With no match, the result stays empty.
                    resultStyle = "\twhite-space: pre-wrap;\n\tword-wrap: break-word;\n";
                    break;
                }
            }

            return resultStyle;

        }
    }

    @Override
    public ArrayList<SettingsFragment.SettingsItem> buildSettingsItems(Context context, LinearLayout layout, FCMainFragment.FlashcardCallback callback) {
        // Builds five rows in a fixed order. Each row shares one decorator and gets a task object
        // bound to this handler and the callback. A divider is inflated after every row, the last
        // one included.
        final LayoutInflater inflater = LayoutInflater.from(context);
        final int backgroundColor = ResourceUtils.getColorById(R.color.item_bg_toolbar_default);
        final ColoredRowStyle itemDecorator = new ColoredRowStyle(backgroundColor);
        // how to make card
        SettingsFragment.SettingsItem item1 = new SettingsFragment.SettingsItem(ResourceUtils.getStringByName("flashcard_how_make_card"),
                "", inflater, new HowToMakeCardTask(this, callback));
        item1.decorator = itemDecorator;
        item1.showChevron = true;
        layout.addView(item1.inflateRow().rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // inflate with a root appends the divider straight into layout, between the rows added by
        // addView.
        inflater.inflate(R.layout.divider_settings, layout);

        // settings
        SettingsFragment.SettingsItem item2 = new SettingsFragment.SettingsItem(ResourceUtils.getStringById(R.string.flashcard_main_settings),
                ResourceUtils.getStringById(R.string.flashcard_main_settings_description), inflater,
                new OpenSettingsCallbackTask(this, callback));
        item2.decorator = itemDecorator;
        item2.showChevron = true;
        layout.addView(item2.inflateRow().rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        inflater.inflate(R.layout.divider_settings, layout);

        // start quiz
        SettingsFragment.SettingsItem item3 = new SettingsFragment.SettingsItem(ResourceUtils.getStringById(R.string.flashcard_main_start),
                ResourceUtils.getStringById(R.string.flashcard_main_start_description), inflater, new StartTestRunnable2(this, callback));
        item3.decorator = itemDecorator;
        item3.showChevron = true;
        layout.addView(item3.inflateRow().rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        inflater.inflate(R.layout.divider_settings, layout);

        SettingsFragment.SettingsItem item4 = new SettingsFragment.SettingsItem(ResourceUtils.getStringByName("flashcard_icons_help"),
                "", inflater, new IconsHelpAction(this, callback));
        item4.decorator = itemDecorator;
        item4.showChevron = true;
        layout.addView(item4.inflateRow().rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        inflater.inflate(R.layout.divider_settings, layout);

        SettingsFragment.SettingsItem item5 = new SettingsFragment.SettingsItem(ResourceUtils.getStringById(R.string.flashcard_main_delete_all),
                "", inflater, new DeleteAllAction(this, callback));
        item5.decorator = itemDecorator;
        layout.addView(item5.inflateRow().rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        inflater.inflate(R.layout.divider_settings, layout);

        // The returned list follows the same order as the rows placed in layout.
        final ArrayList<SettingsFragment.SettingsItem> list = new ArrayList<>();
        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);
        list.add(item5);
        return list;
    }

    @Override
    public DrawerController createNavDrawerState(MainNavDrawerActivity activity, View clickListener) {
        // The additional products are checked first and get the settings-only drawer. The cepd
        // product gets MainDrawerMenu, and every other product gets ExtrasAndSettingsDrawerGroups.
        if (isAdditionalDictionary()) {
            return new SettingsDrawerMenu(activity, clickListener);
        } else {
            return isCepdDictionary() ? new MainDrawerMenu(activity, clickListener)
                : new ExtrasAndSettingsDrawerGroups(activity, clickListener);
        }
    }

    @Override
    public boolean isLandscapeAllowed() {
        return true;
    }

    @Override
    public boolean hasFlashcardsAvailable() {
        return true;
    }

    @Override
    public HomeItem getHomeItem() {
        return HomeItem.BUTTON_HOW_TO_MAKE_CARD;
    }

    @Override
    public void bindSettingsItem(Context context, CardSettingsAdapter.CardSettingsViewHolder holder, CardGroup group, Dictionary dictionary, FCSettingsFragment.SelectionMode mode, int position, View.OnClickListener cardMoreClickListener) {
        // fetch the card's word item, bind it and restore the dictionary state
        final int currently = dictionary.getCurrentWordlist();
        // The wordlist and path are captured before the article lookup and the base binding, which
        // run against the dictionary's current state.
        final LinkedList<Integer> path = dictionary.getCurrentPath();
        final WordItem item = dictionary.getItemForArticleRef(group.parentArticle);
        BrandSpecs.getInstance().bindBaseItem(holder, item, null, dictionary);

        // isPronunciationEnabled returns true here, so text1 is hidden only when text2 already
        // holds text.
        if (isPronunciationEnabled()) {
            final TextView text2View = holder.text2View;
            if (text2View != null && !TextUtils.isEmpty(text2View.getText())) {
                holder.text1View.setVisibility(View.GONE);
            }
        } else {
            holder.text1View.setVisibility(View.GONE);
        }

        // Restores state in this order: wordlist first, then a catalog reset, then the saved path.
        dictionary.setCurrentWordlist(currently);
        dictionary.resetCatalog();
        dictionary.setCatalogPath(path);

        // Text sizes are applied after all text has been bound.
        holder.applyTextSizes();

        // INVISIBLE keeps the icon's space in the layout. The selection icon shows in every mode
        // except NORMAL; the marker shows only in NORMAL and when the group has refresh enabled.
        holder.selectionIcon.setVisibility(mode == FCSettingsFragment.SelectionMode.NORMAL ? View.INVISIBLE : View.VISIBLE);
        holder.markerIcon.setVisibility(group.refreshEnabled() && mode == FCSettingsFragment.SelectionMode.NORMAL ? View.VISIBLE : View.INVISIBLE);
        // The score colour comes from the group's lowest percentage, and the text from its
        // percentText.
        holder.percentageText.setTextColor(AppUtils.getScoreColor(holder.rootView.getContext(), group.minPercent()));
        holder.percentageText.setText(group.percentText());
        // Only holders in MANY_CARDS_FOR_ARTICLE mode touch the details icon. The tag stores the
        // adapter position so the shared cardMoreClickListener can tell which row was tapped.
        if (CardGroup.GroupType.MANY_CARDS_FOR_ARTICLE.equals(holder.cardMode)) {
            if (mode == FCSettingsFragment.SelectionMode.NORMAL) {
                holder.detailsIcon.setVisibility(View.VISIBLE);
                holder.detailsIcon.setTag(position);
                holder.detailsIcon.setOnClickListener(cardMoreClickListener);
            } else {
                holder.detailsIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onFragmentAttached(FCMainFragment.FlashcardCallback flashcardCallback, Activity activity) {
        // In twelve-words mode, the how-to-make-card action fires as soon as the fragment
        // attaches.
        if (AppUtils.twelveWordsMode) {
            flashcardCallback.onAction(HomeItem.BUTTON_HOW_TO_MAKE_CARD);
        }
    }

    @Override
    public void setupSelection(FragmentActivity activity, SelectionHelper mSelectionHelper, HistoryStore history) {
        // Long clicks go to a HistoryItemClickListener bound to this handler, the activity and the
        // history store.
        mSelectionHelper.setOnItemLongClickListener(new HistoryItemClickListener(this, activity, history));
    }

    @Override
    public void styleButton(Button button) {
        final Product2 product = LaunchApplication.getCurrentProduct();
        if (product != null && product.key.equals("9580")) {
            // The cepd product uses a named string resource; other products use the compiled
            // flashcard_quiz_turn_card id.
            button.setText(ResourceUtils.getStringByName("flashcard_quiz_turn_card_cepd"));
        } else {
            button.setText(ResourceUtils.getStringById(R.string.flashcard_quiz_turn_card));
        }
    }

    @Override
    public String getPopupText(Dictionary dictionary, ActionBarActivity activity, WordItem currentItem) {
        return null;
    }

    @Override
    public String applyFontSizes(String contentHtml) {
        // Each placeholder becomes its base point size times the default font scale. With a scale
        // of 1.5: normal 19.5, h1 27, h2 24, menu 16.5. "#.##" drops trailing zeros, so 27.0 is
        // written as "27".
        double fontScale = Utils.getDefaultFontScale();
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
        }
        double normal = 13 * fontScale;
        double h1 = 18 * fontScale;
        double h2 = 16 * fontScale;
        double menu = 11 * fontScale;
        // String.replace substitutes every occurrence, not only the first.
        contentHtml = contentHtml.replace("%FONT_SIZE_NORMAL_PT%", decimalFormat.format(normal));
        contentHtml = contentHtml.replace("%FONT_SIZE_H1_PT%", decimalFormat.format(h1));
        contentHtml = contentHtml.replace("%FONT_SIZE_H2_PT%", decimalFormat.format(h2));
        contentHtml = contentHtml.replace("%FONT_SIZE_H3_PT%", decimalFormat.format(normal));//normal
        contentHtml = contentHtml.replace("%FONT_SIZE_MENU_PT%", decimalFormat.format(menu));
        return contentHtml;
    }

    @Override
    public boolean hasPopup() {
        return false;
    }

    @Override
    public SizeSpec computeSize(View root) {
        final Configuration configuration = root.getContext().getResources().getConfiguration();
        final boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Width is 84% of the root. Height is 70% in landscape and 60% otherwise, and the int
        // casts truncate. For example a 1080x1920 portrait root gives 907x1152.
        return new SizeSpec(false, (int) (root.getWidth() * 0.84), (int) (root.getHeight() * (isLandscape ? 0.7 : 0.6)));
    }

    @Override
    public String buildCardHtml(QuizCard mCard, Dictionary dictionary) {
        final Context context = LaunchApplication.instance.getApplicationContext();
        final WordItem item = dictionary.getItemForArticleRef(mCard.deck.parentArticle);
        final StringBuilder builder = new StringBuilder();
        // Appending the label to a StringBuilder keeps only its characters, so its bold span does
        // not reach the HTML.
        builder.append(getWordLabel(item, context, dictionary));
        builder.append("&nbsp;");
        String result = builder.toString();
        // The part of speech is italicised inside a span coloured like accentColor. Without one,
        // an empty span is emitted.
        String partOfSpeech = isPronunciationEnabled() && !TextUtils.isEmpty(item.getPartOfSpeech()) ? "<i>" + item.getPartOfSpeech() + "</i>" : "";
        result = "<p dir=\"ltr\">" + result +
                "<span style=\"color: " + "#58A203" + ";\">"
                + partOfSpeech + "</span>";
        // Only the cepd product adds the secondary text. A Spanned value goes through Html.toHtml,
        // so its colour span becomes markup; plain text is used as is.
        if (isCepdDictionary()) {
            final CharSequence morpho = formatSecondaryText(item, context);
            if (!TextUtils.isEmpty(morpho)) {
                final String morphoText = morpho instanceof Spanned ? Html.toHtml((Spanned) morpho) : morpho.toString();
                result = "" + result + morphoText;
            }
        }

        // The whole front is wrapped in a centred div at 150% font size with a 1em bottom margin.
        final StringBuilder finalBuilder = new StringBuilder();
        finalBuilder.append("<div align=\"center\" style=\"");
        finalBuilder.append("font-size: 150%; margin-bottom: 1em");
        finalBuilder.append("\">");
        finalBuilder.append(result).append("</div>");
        return finalBuilder.toString();
    }

    @Override
    public String buildBackHtml(WordItem item) {
        // The spacer height is 30pt for the cepd product and 50pt otherwise.
        final String height = isCepdDictionary() ? "30pt" : "50pt";
        final StringBuilder footerBuilder = new StringBuilder();
        footerBuilder.append("<hr>\n");

        // The cepd product gets one footer string. Other products get two strings with an hr
        // between them.
        if (isCepdDictionary()) {
            footerBuilder.append(ResourceUtils.getStringByName("flashcard_back_side_footer_text"));
        } else {
            footerBuilder.append(ResourceUtils.getStringByName("flashcard_back_side_footer_text_cald_0"));
            footerBuilder.append("<hr>\n");
            footerBuilder.append(ResourceUtils.getStringByName("flashcard_back_side_footer_text_cald_1"));
        }

        // Closes the cell, row and table opened in the return statement below. The trailing div
        // adds height at the end of the page, so content can scroll clear of the fixed footer.
        final String footerHtml = "</td></tr></table>\n" + "<div style='-webkit-user-select:none; height:" + height + ";'></div>";

        // A fixed, full-width table pinned to the bottom, with z-index 100 and a white background.
        // It stays in view over the scrolling content.
        return "<table id='running_heads_floating_cntnr' width='100%' style='" +
                " background-color: #ffffff; z-index: 100; position: fixed;" +
                "bottom: 0; left: 0; width: 100%;'>\n" +
                "<tr><td style=\"font-size: 12pt;\">\n" +
                footerBuilder.toString() + footerHtml;
    }

    @Override
    public boolean canShowHelp(ActionBarActivity activity) {
        return false;
    }

    public final void showClearHistoryDialog(final FragmentActivity activity,
                                       final WordItem currentItem,
                                       final HistoryStore history) {
        // Title and message come from named resources. An ItemActionRunnable bound to this
        // handler, the history store and the item is passed as the dialog's action.
        AppUtils.showYesNoDialog(activity,
                ResourceUtils.getStringByName("history_clear_dialog_title_one"),
                ResourceUtils.getStringByName("history_clear_dialog_msg_one"),
                new ItemActionRunnable(this, history, currentItem));
    }

    public final void showQuizStateDialog(final DialogMessages.DialogReason dialogReason, DialogTag tag,
                                     final FragmentManager fragmentManager) {
        // Each call creates a new dialog. The caller's tag goes into the config, and the reason's
        // name becomes the fragment tag.
        final MessageDialogFragment dialog = new MessageDialogFragment();
        AppUtils.buildDialogConfig(dialogReason, tag).applyTo(dialog);
        dialog.show(fragmentManager, dialogReason.toString());
    }

    public final boolean isCepdDictionary() {
        final Product2 product = LaunchApplication.getCurrentProduct();
        // A null product counts as not cepd.
        return product != null && product.key.equals("9580");
    }

    public final boolean isAdditionalDictionary() {
        final Product2 product = LaunchApplication.getCurrentProduct();
        // Exact key match against the set filled in the constructor; a null product gives false.
        return product != null && additionalDictionaryCodes.contains(product.key);
    }

    /**
     * Row decorator: it leaves the view untouched, sets text to a named colour, and gives each row
     * a pressed-aware background.
     */
    public static class ColoredRowStyle extends SettingsFragment.ItemDecorator {

        public final int backgroundColor;

        public ColoredRowStyle(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        @Override
        public void onBindView(View view) {
        }

        @Override
        public void onBindText(TextView textView) {
            textView.setTextColor(ResourceUtils.getColorById(ResourceUtils.getColorId("cambridge_text_def_color")));
        }

        @Override
        public void onBindRow(View rootView) {
            // A new drawable is built on every bind.
            rootView.setBackgroundDrawable(createStateDrawable(backgroundColor));
        }

        /**
         * StateListDrawable picks the first state that matches. WILD_CARD matches everything, so
         * it must stay after the pressed state or the pressed colour would never show.
         */
        public static Drawable createStateDrawable(int backgroundColor) {
            final StateListDrawable states = new StateListDrawable();
            final int pressedColor = ResourceUtils.getColorById(ResourceUtils.getColorId("cambridge_list_selected_color"));
            states.addState(new int[]{android.R.attr.state_pressed},
                    new ColorDrawable(pressedColor));
            states.addState(StateSet.WILD_CARD, new ColorDrawable(backgroundColor));
            return states;
        }
    }
}
