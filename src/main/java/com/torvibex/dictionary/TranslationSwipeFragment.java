/*
 * Shows a dictionary article in a two-page view switcher, so a horizontal swipe moves to the
 * neighbouring word and a pinch or seek bar changes the article font size. onCreateView builds the
 * SwipeSwitcher and binds the loading, popup, demo and zoom views of the current page, and
 * createPresenter wraps that switcher in a TranslationSwipeDelegate. On a swipe, WordSwipeListener
 * takes the previous or next word from the favourites folder or from the main dictionary's
 * neighbours. It animates the switcher on from the finger's position and loads the word through
 * applyArguments. Font changes go through setFontSize, which writes the preferences and the shared
 * PreferencesStore.fontSize before the view refreshes.
 */
package com.torvibex.dictionary;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ViewSwitcher;

import app.catalog.DeviceWhitelist;
import app.catalog.ThemeSelector;
import app.dictionary.DictionaryController;
import app.dictionary.PreferencesStore;
import app.dictionary.TranslateArgs;
import app.dictionary.ui.NoOpTouchListener;
import app.ui.dictionary.SwipeAnimationListener;
import app.dictionary.ui.SwipeSwitcher;
import app.dictionary.ui.TranslationPanelListener;
import app.dictionary.ui.TranslationSwipeDelegate;
import app.dictionary.ui.TranslationViewController;
import app.dictionary.ui.WebViewClientFactory;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.toolbar.AbstractToolbar;
import app.dictionary.toolbar.ToolbarController;
import app.dictionary.view.FavoritesAdapter2;
import app.html.AdditionalListLink;
import app.html.TranslationView;
import app.trainer.sync.model.ArticleRef;
import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.SettingsFontActivity;
import com.torvibex.container.SettingsFontFragment;
import com.torvibex.container.Utils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.widget.SwitcherLayout;

import java.util.LinkedList;
import java.util.List;

public class TranslationSwipeFragment extends TranslationFragment {
    public LinearLayout zoomLayout;
    public SeekBar fontSeekBar;
    public SwipeSwitcher swipeHelper;
    public View demoDividerView;
    /**
     * Given to every word item that createWordItem builds; setSearchState replaces it.
     */
    public TranslateArgs searchState = new TranslateArgs();
    /**
     * One listener for the fragment's life; its starting font size is read when the fragment is
     * built, and beginPinch reads it again for each gesture.
     */
    public final SwitcherLayout.PinchToZoomListener pinchListener = new FontPinchListener();

    public TranslationSwipeFragment() {
        // Created in the constructor, so refreshTouchTargets can read its bottomToolbar whenever
        // it runs.
        toolbarManager = new WebViewClientFactory(this, this);
    }

    public SwipeSwitcher getSwipeHelper() {
        return swipeHelper;
    }

    @Override
    public TranslationView createPresenter() {
        // Any open popup is released before the new presenter is built.
        releasePopup();
        // The inner controller renders into the current page's web view, and the delegate combines
        // it with the swipe helper and a swipe listener.
        TranslationViewController webViewProxy = new TranslationViewController(this, getHostActivity(), getDictionaryController(), getWebView(), false, getDictionaryController().getWordQueue());
        return new TranslationSwipeDelegate(this, getHostActivity(), getDictionaryController(), swipeHelper, false, new WordSwipeListener(), webViewProxy);
    }

    /**
     * True only when every check passes: the fragment allows swiping, the popup is hidden, no
     * restored state is pending, no page switch is running, and the brand settings enable swiping
     * for the current word.
     */
    public static boolean canSwipeWord(TranslationSwipeFragment translationFragment) {
        // Swipe is impossible if we are in transient state
        return translationFragment.isSwipeAllowed()
                && translationFragment.popupView.getVisibility() != View.VISIBLE
                && !translationFragment.hasRestoredState()
                && !translationFragment.swipeHelper.switching
                && BrandSpecs.getInstance().isSwipeEnabled()
                && BrandSpecs.getInstance().isSwipeAllowed(translationFragment.getActivePresenter().currentWord);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.translation_swipe_view, container, false);

        ViewSwitcher switcher = (ViewSwitcher) rootView.findViewById(R.id.switcher);

        // This listener is a separate instance from the one createPresenter gives the delegate.
        swipeHelper = new SwipeSwitcher(switcher, inflater, new WordSwipeListener(), new ToolbarController(this), clickListener);

        // advance() runs before currentInner() is read, so the fields below bind to the page it
        // makes current.
        swipeHelper.advance();
        swipeHelper.listeners.add(new TranslationPanelListener(this));

        // These fields point at the current page only; updateDemoButtons reaches the incoming page
        // through nextInner().
        webView = swipeHelper.currentInner().webView;
        SwitcherLayout layout = swipeHelper.currentInner().layout;
        bindSwitcherViews(layout);
        setDemoVisibility(View.GONE);
        // Hidden links are installed only when the device is both verified and known.
        if (DeviceWhitelist.deviceVerified && DeviceWhitelist.isKnownDevice(getActivity())) {
            DeviceWhitelist.installHiddenLinks(getActivity(), getWebView());
        }
        bindZoomViews(layout);
        enablePinchZoom(layout);
        return rootView;
    }

    public final void bindSwitcherViews(SwitcherLayout layout) {
        this.loadingView = layout.findViewById(R.id.loading);
        this.popupView = layout.findViewById(R.id.popup);
        this.demoView = layout.findViewById(R.id.demo);
        this.demoDividerView = layout.findViewById(R.id.demo_divider);
        this.promoView = layout.findViewById(R.id.promo);
    }

    @Override
    public void refreshTouchTargets() {

        // The root gets the brand style first; a theme, if present, then covers the root, the web
        // view, the popup's web view and the bottom toolbar background.
        BrandSpecs.getInstance().applyStyle(rootView, false);
        ThemeSelector theme = BrandSpecs.getInstance().getThemeSelector();
        if (theme != null) {
            theme.applyTheme(true, rootView);
            theme.applyTheme(true, getWebView());
            theme.applyTheme(true, popupView.findViewById(R.id.popup_web));

            AbstractToolbar tool = toolbarManager.bottomToolbar;
            if (tool != null) {
                theme.applyBackground(tool.view);
            }
        }

        // Each page holder is styled; the flag is true only when the host is a
        // StartTranslateActivity.
        for (SwipeSwitcher.PageHolder holder : swipeHelper.innerViews) {
            BrandSpecs.getInstance().applyStyle(holder.layout, getActivity() instanceof StartTranslateActivity);
        }
        // The theme is read again, and the switcher itself is themed only when one exists.
        theme = BrandSpecs.getInstance().getThemeSelector();
        if (theme == null) return;
        theme.applyTheme(true, rootView.findViewById(R.id.switcher));
    }

    /**
     * Looks views up in the view passed in, not in the rootView field. A missing seek bar is
     * tolerated, and its maximum equals the step count so its progress matches fontSizeToProgress.
     */
    public final void bindZoomViews(View rootView){
        zoomLayout = (LinearLayout) rootView.findViewById(R.id.zoom_seekbar_layout);
        fontSeekBar = (SeekBar) rootView.findViewById(R.id.article_fonts_seekbar);
        if (fontSeekBar != null) {
            fontSeekBar.setMax(SettingsFontFragment.fontSizeSteps);
            fontSeekBar.setOnTouchListener(new NoOpTouchListener(this));
        }
    }

    /**
     * The listener is attached only when the brand enables pinch zoom.
     */
    public final void enablePinchZoom(SwitcherLayout layout){
        if(BrandSpecs.getInstance().isPinchToZoomEnabled())
            layout.setPinchToZoomListener(pinchListener);
    }

    /**
     * Maps the font size linearly onto 0 to fontSizeSteps and rounds it. With min 10, max 30 and
     * 10 steps, size 17 gives 7/20*10 = 3.5, which rounds to 4. Sizes outside the range give
     * progress outside 0 to steps.
     */
    public final int fontSizeToProgress(int fontSize) {
        final double sz = (fontSize - SettingsFontFragment.minFontSize) / ((double)(SettingsFontFragment.maxFontSize - SettingsFontFragment.minFontSize)) * SettingsFontFragment.fontSizeSteps;
        return (int) Math.round(sz);
    }

    /**
     * Does nothing when no seek bar was found.
     */
    public static void syncSeekBar(TranslationSwipeFragment frag){
        if(frag.fontSeekBar != null)
            frag.fontSeekBar.setProgress(frag.fontSizeToProgress(PreferencesStore.fontSize));
    }
    /**
     * Stores the size and clears key_match_font in two separately applied edits. It then updates
     * the shared static value at once, reloads the session styles only if the application is
     * initialized, and notifies the settings screen.
     */
    public static void setFontSize(TranslationSwipeFragment frag, int fontSize){
        SharedPreferences settings = PreferencesStore.mainPrefs(frag.getContext());
        settings.edit().putInt("font_size", fontSize).apply();
        settings.edit().putBoolean("key_match_font", false).apply();
        PreferencesStore.fontSize = fontSize;
        if (LaunchApplication.instance.isInitialized())
            LaunchApplication.instance.getDictionaryController().session.loadStyles();
        SettingsFontActivity.updateFontSize();
    }

    /**
     * Told when the user swipes the article page far enough to go to the next or previous word.
     */
    public interface SwipeFillingHandler extends SwitcherLayout.FillingListener {
        /**
         * forward selects the next word; the absolute distanceMoved is divided by the screen width
         * to find how far the page was already dragged.
         */
        void onSwipe(boolean forward, float distanceMoved);
    }

    /**
     * The static helpers below only forward to this fragment's fields and methods.
     */
    public static SwipeSwitcher getSwipeHelperOf(TranslationSwipeFragment fragment) {
        return fragment.swipeHelper;
    }

    public static void initSwitcherViews(TranslationSwipeFragment fragment, SwitcherLayout layout) {
        fragment.bindSwitcherViews(layout);
    }

    public static void initZoomViews(TranslationSwipeFragment fragment, SwitcherLayout layout) {
        fragment.bindZoomViews(layout);
    }

    public static void enablePinchZoomOf(TranslationSwipeFragment fragment, SwitcherLayout layout) {
        fragment.enablePinchZoom(layout);
    }

    public static LinearLayout getZoomLayoutOf(TranslationSwipeFragment fragment) {
        return fragment.zoomLayout;
    }

    public static void setSearchState(TranslationSwipeFragment fragment, TranslateArgs state) {
        fragment.searchState = state;
    }

    public static TranslateArgs getSearchStateOf(TranslationSwipeFragment fragment) {
        return fragment.searchState;
    }

    public class WordSwipeListener implements SwipeFillingHandler {

        @Override
        public void onSwipe(boolean forward, float distanceMoved) {
            if (!canSwipeWord(TranslationSwipeFragment.this)) {
                return; // not ready to process more swipes
            }
            // The keyboard is hidden before any page change.
            app.util.AppUtils.hideKeyboard(getView());

            WordItem wi = TranslationSwipeFragment.this.getActivePresenter().currentWord;
            WordItem next;

            Pair<WordItem, WordItem> items;
            // A word opened from favourites moves within its favourite folder; if that lookup
            // fails or returns null, the session's headsPair is used. Other words use the
            // dictionary's neighbours. In the pair, first is the previous word and second the
            // next.
            if (wi.getFormatting().fromFavourites) {
                items = lookupWordPair(wi);
                if (items == null) {
                    items = TranslationSwipeFragment.this.getDictionaryController().session.headsPair;
                }
            } else {
                items = TranslationSwipeFragment.this.getDictionaryController().getMainDictionary().getNeighbours(wi);
            }

            if (items != null) {
                next = forward ? items.second : items.first;
            } else {
                next = null;
            }
            // Without a neighbour there is no page change, but the menu update below still runs.
            if (next != null) {
                // The demo buttons are set on the incoming page before the switcher advances.
                updateDemoButtons(next);

                SwipeSwitcher helper = TranslationSwipeFragment.this.swipeHelper;
                SwitcherLayout layout = (SwitcherLayout) helper.switcher.getNextView();
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                // The incoming page is made to fill its parent before it animates in.
                params.height = params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layout.setLayoutParams(params);


                // Setting switching makes canSwipeWord reject further swipes while it stays set.
                helper.switching = true;

                // Fraction of the screen width already dragged, capped at 1; a 270 px drag on a
                // 1080 px screen gives 0.25.
                float animationProgress = Math.abs(distanceMoved) / LaunchApplication.instance.getResources().getDisplayMetrics().widthPixels;

                if (animationProgress > 1) {
                    animationProgress = 1;
                }
                // The animation goes on from where the finger left the page. With 0.25 forward,
                // the incoming page slides from 0.75 of its width to 0 and the outgoing one from
                // -0.25 to -1; backward mirrors these signs.
                float start = forward ? (1-animationProgress) : animationProgress - 1;
                float end = forward ? -1 : 1;
                float animationProgress2 = forward ? -animationProgress : animationProgress;

                TranslateAnimation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, start, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                TranslateAnimation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, animationProgress2, Animation.RELATIVE_TO_SELF, end, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                // Only the remaining fraction of 500 ms is used: 0.25 gives 375 ms, and a
                // full-width drag gives 0.
                long duration = (long) ((1 - animationProgress) * 500);
                inAnim.setDuration(duration);
                outAnim.setDuration(duration);
                helper.switcher.setInAnimation(inAnim);
                helper.switcher.setOutAnimation(outAnim);
                // The listener gets the helper and is attached to the outgoing animation before
                // advance() starts the switch.
                outAnim.setAnimationListener(new SwipeAnimationListener(helper));
                helper.advance();

                // The new word's formatting is built from the current word's, and the next swipe
                // reads it to choose where neighbours come from.
                next.setFormatting(new TranslateArgs(wi.getFormatting()));

                DictionaryController.WordListener wordListener = TranslationSwipeFragment.this.getDictionaryController().wordListener;
                // The word listener is told only when it is set and the brand enables it.
                if (wordListener != null && BrandSpecs.getInstance().isWordListenerEnabled()) {
                    wordListener.onWordSelected(next);
                }

                // Of the current arguments, only the "flags" bundle is carried into the new word's
                // arguments.
                Bundle b = new Bundle();
                if (TranslationSwipeFragment.this.arguments.containsKey("flags")) {
                    b.putBundle("flags", TranslationSwipeFragment.this.arguments.getBundle("flags"));
                }
                TranslationSwipeFragment.this.applyArguments(Utils.wordItemBundle(next, b));
            }
            // The options menu is rebuilt, and the title is set to the product name unless the
            // brand fixes the title.
            if (supportsMenu()) {
                getHostActivity().supportInvalidateOptionsMenu();
                if(!BrandSpecs.getInstance().hasFixedTitle(getHostActivity()))
                    getHostActivity().getSupportActionBar().setTitle(LaunchApplication.getCurrentProduct().getName());
            }
        }
    }

    /**
     * Any exception yields null, so onSwipe falls back to the session's headsPair.
     */
    public final Pair<WordItem, WordItem> lookupWordPair(WordItem wi) {
        try {
            List<String> tags = wi.getFormatting().favouriteFolder;
            return FavoritesAdapter2.findAdjacentItems(getDictionaryController().getMainDictionary(), getFavoritesStore(), tags, wi);
        } catch (Exception e) {
            return null;
        }
    }

    public final void updateDemoButtons(WordItem next) {
        // An article counts as demo only in the demo app and when applyWordFlags returns true for
        // the word's reference.
        boolean isDemoArticle = LaunchApplication.isDemo()
                && app.catalog.AppUtils.applyWordFlags(ArticleRef.fromWordItem(next), getDictionaryController().getMainDictionary());
        SwipeSwitcher.PageHolder holder = swipeHelper.nextInner();
        if (isDemoArticle) {
            // Without menu support the helper view is removed for demo articles and only made
            // invisible otherwise, so it keeps its space.
            if (!supportsMenu()) {
                holder.helper.view.setVisibility(View.GONE);
            }
            // The divider is shown only when no theme is set.
            holder.layout.findViewById(R.id.demo_divider).setVisibility(BrandSpecs.getInstance().getThemeSelector() != null ? View.GONE : View.VISIBLE);
            holder.layout.findViewById(R.id.demo).setVisibility(View.VISIBLE);
        } else {
            if (!supportsMenu()) {
                holder.helper.view.setVisibility(View.INVISIBLE);
            }
            holder.layout.findViewById(R.id.demo_divider).setVisibility(View.GONE);
            holder.layout.findViewById(R.id.demo).setVisibility(View.GONE);
        }
    }

    /**
     * beginPinch records the starting size and scroll position; applyPinchScale then works out
     * each new size from that starting size and the pinch scale change.
     */
    public class FontPinchListener implements SwitcherLayout.PinchToZoomListener {
        public final TranslationSwipeFragment fragment = TranslationSwipeFragment.this;
        public int initialFontSize = PreferencesStore.fontSize;
        public float startScrollRatioX = 0;
        public float startScrollRatioY = 0;
        @Override
        public void applyPinchScale(float ds) {
            // Starts from the stepped base size, adds whole steps for the scale change and maps
            // back, clamped to the range. With min 10, max 30, 10 steps and base 17: progress 4
            // plus ceil(0.15*10)=2 gives 6, then ceil(2.0*6)+10 = 22.
            int newProgr = fontSizeToProgress(initialFontSize) + (int)Math.ceil(ds*SettingsFontFragment.fontSizeSteps);
            int newFontSize = (int)Math.ceil(((double)(SettingsFontFragment.maxFontSize - SettingsFontFragment.minFontSize)/SettingsFontFragment.fontSizeSteps) * newProgr) + SettingsFontFragment.minFontSize;
            newFontSize = (int)Math.max(newFontSize, SettingsFontFragment.minFontSize);
            newFontSize = (int)Math.min(newFontSize, SettingsFontFragment.maxFontSize);


            // Only a real size change writes the preferences, so repeated events at the same step
            // cost nothing.
            if(newFontSize != PreferencesStore.fontSize) {
                setFontSize(TranslationSwipeFragment.this, newFontSize);
                // The scroll ratios captured in beginPinch are set before the refresh, and the
                // parent's refresh is called directly because the seek bar is synced on the next
                // line.
                setSavedScroll(startScrollRatioX, startScrollRatioY);
                TranslationSwipeFragment.super.refreshFontSize();
                syncSeekBar(TranslationSwipeFragment.this);
            }
        }

        @Override
        public void beginPinch() {
            initialFontSize = PreferencesStore.fontSize;
            // Scroll is kept as a fraction of the content size; the max with 1 prevents division
            // by zero when the content is empty.
            startScrollRatioX = (float)webView.getScrollX()/(float)Math.max(webView.getContentWidth(), 1);
            startScrollRatioY = (float)webView.getScrollY()/(float)Math.max(webView.getContentHeight(), 1);
            // The zoom bar is shown as the pinch begins.
            if(zoomLayout != null)
                zoomLayout.setVisibility(View.VISIBLE);
            syncSeekBar(TranslationSwipeFragment.this);
        }
    }

    @Override
    public void refreshFontSize(){
        if(fontSeekBar != null)
            fontSeekBar.setProgress(fontSizeToProgress(PreferencesStore.fontSize));
        super.refreshFontSize();
    }

    @Override
    public WordItem createWordItem(AdditionalListLink link, Dictionary dictionary, LinkedList<Integer> hrefs){
        // The word comes from the last link index, so hrefs must not be empty, since getLast
        // throws on an empty list.
        WordItem wordItem = dictionary.getWordItem(null, hrefs.getLast(), false, true);
        // The title is replaced only when the link has a non-empty label.
        if (!TextUtils.isEmpty(link.label)) {
            wordItem.withTitle(link.label);
        }
        wordItem.setFormatting(searchState);
        return wordItem;
    }

    @Override
    public void setDemoVisibility(int visibility) {
        demoView.setVisibility(visibility);
        // The divider is hidden whenever a theme is set; otherwise it follows the demo view.
        demoDividerView.setVisibility(BrandSpecs.getInstance().getThemeSelector() != null ? View.GONE : visibility);
    }

}
