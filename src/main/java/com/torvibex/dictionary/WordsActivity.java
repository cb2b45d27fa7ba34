/*
 * Shows a dictionary's word list, and a translation pane where the layout has one, inside one or
 * two navigation drawers. On creation it reads launch state (product key, list index, word index,
 * typed word, hierarchy path) from the saved instance bundle or the intent extras, switches the
 * current product when needed, and merges that state into PreferencesStore. It then strips those
 * extras from the intent so a later recreation does not replay them. When the dictionary
 * controller is ready it builds the drawer frame, the brand content layout and a fresh words
 * fragment; otherwise it navigates to the my-dictionaries screen. createLaunchBundle and
 * putHierarchyPath write the same keys onCreate reads, and onSaveInstanceState writes the path
 * back for recreation.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.main.ProductSwitcher;
import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.BaseDownloadManager.BaseState;
import app.catalog.ProductFlags;
import app.drawer.AppProduct;
import app.drawer.DrawerController.DrawerItemListener;
import app.drawer.DrawerController.PendingAction;
import app.drawer.ExpandableItem;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.main.catalog.tracking.EventTracker;
import app.main.catalog.keys.ExtraKeys;
import app.dictionary.ui.FavouritesAction;
import app.dictionary.ui.OpenFavoritesRunnable;
import app.dictionary.ui.OpenHistoryRunnable;
import app.dictionary.ui.WordsBaseFragment;
import app.dictionary.ui.WordsFragment;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.ui2.BrandSpecs.Alignment;
import app.dictionary.ui2.BrandSpecs.LaunchMode;
import app.dictionary.ui2.NavigationStyle;
import app.tabs.FlagDrawableProvider.ButtonMode;
import app.favourites.ImportFavouritesDialog;
import app.firstuse.FirstUseTips;
import app.firstuse.FirstUseTopic;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader.ErrorCode;
import app.dictionary.PreferencesStore;
import app.dictionary.WordListNavigator;
import app.folder.DictionaryImporter;
import app.html.AdditionalListLink;
import app.dictionary.search.SearchType;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.ActionBarActivity.ScreenType;
import com.torvibex.ChildDrawerActivity;
import com.torvibex.container.Utils;
import com.torvibex.container.WissenwertesActivity;
import com.torvibex.container.WissenwertesActivity.WissenwertesItem;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own drawer item listener, so selecting a drawer item refreshes the toolbar for the
 * current dictionary.
 */
public class WordsActivity extends ChildDrawerActivity implements DrawerItemListener {
    public WordsBaseFragment wordsFragment;
    public TranslationFragment translationFragment;
    public DictionaryController product;

    /**
     * Set only in the ready branch of onCreate; methods that read it after startup assume that
     * branch ran.
     */
    public WordListNavigator dictionaryLoader;
    /**
     * Stays null when onCreate sees neither saved state nor extras; otherwise it is a list, empty
     * when no path array was supplied.
     */
    public List<Integer> hierarchyPath = null;
    /**
     * True only when the product is non-null, the launching intent reports a successful download
     * and the primary item's base is in assets or downloaded. In a premium catalog the dictionary
     * item's base must pass the same test too, while a non-premium catalog skips that check.
     */
    public static boolean isLaunchable(Activity activity, Product2 product) {
        return product != null &&  (!Catalog.getInstance().isPremium() || BaseDownloadManager.getInstance().getBaseState(product, product.getDictionaryItem(false)).isOneOf(BaseState.ASSETS, BaseState.DOWNLOADED)) && BaseDownloadManager.isSuccessful(activity.getIntent()) &&
                BaseDownloadManager.getInstance().getBaseState(product, product.getPrimaryItem()).isOneOf(BaseState.ASSETS, BaseState.DOWNLOADED);
    }

    @Override
    public String getActivityName() {
        // The name depends on the global twelveWordsMode flag, not on anything held by this
        // instance.
        return AppUtils.twelveWordsMode ? "Word List + Article" : "Word List";
    }

    @Override
    public DrawerLayout getDrawerLayout(int i) {
        // Index 0 is the main drawer and needs drawerState to be set. Index 1 exists only with
        // LEFT_AND_RIGHT alignment. Any other case yields null.
        if (i == 0 && drawerState != null && i == 0) {
            return drawerState.drawer;
        }
        if (i == 1) {
            if (BrandSpecs.getInstance().getAlignment() == Alignment.LEFT_AND_RIGHT) {
                return (DrawerLayout) findViewById(R.id.second_drawer_layout);
            }
        }
        return null;
    }
   
    @Override
    public View getDrawerView(int i) {
        // Mirrors getDrawerLayout: the list view for index 0, the right drawer for index 1 in
        // two-sided alignment, null otherwise.
        if (i == 0 && drawerState != null && i == 0) {
            return drawerState.listView;
        }
        if (i == 1) {
            if (BrandSpecs.getInstance().getAlignment() == Alignment.LEFT_AND_RIGHT) {
                return findViewById(R.id.right_drawer);
            }
        }
        return null;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen weights are reapplied only when the controller is ready, matching onCreate, which
        // builds the content layout only in that case.
        invalidateOptionsMenu();

        if (product != null && product.isReady()) {
            AppUtils.applyScreenWeights(getResources(), getContentView());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        boolean contentReady = false;
        // The intent's data URI goes to the application's handler before any launch state is read.
        LaunchApplication.instance.getUriHandler().handle(getIntent().getData());

        Bundle extras;
        // Saved state wins over intent extras for the hierarchy path, because the launch extras
        // are removed from the intent further down and a recreated activity finds the path only in
        // what onSaveInstanceState stored.
        if (savedInstanceState != null) {
            extras = savedInstanceState;
        } else {
            extras = getIntent().getExtras();
        }

        if (extras != null) {
            int[] path = null;
            int pathLen = 0;
            if (extras.containsKey("launch_state_hierarchy_path")) {
                path = extras.getIntArray("launch_state_hierarchy_path");
                if (path != null) {
                    pathLen = path.length;
                }
            }
            // Copies the array element by element, so an array of 2 and 5 becomes the list [2, 5];
            // a missing key or null array gives an empty list.
            hierarchyPath = new ArrayList<Integer>(pathLen);
            for (int i = 0; i < pathLen; i++) {
                hierarchyPath.add(path[i]);
            }
        }

        Intent intent = getIntent();
        // EXTRA_PRODUCT is preferred; the launch_state_product key written by createLaunchBundle
        // is the fallback.
        String name = intent.getStringExtra(ExtraKeys.EXTRA_PRODUCT);
        if (name == null) {
            name = intent.getStringExtra("launch_state_product");
        }

        if (name != null) {
            Product2 product2Launch = Catalog.getInstance().findProductById(name);
            if (product2Launch != null) {
                // Skips the switch only when dont_reopen_engine is present and the product is
                // already current, which is how the dictionary menu item reopens this screen
                // without restarting the engine.
                if (!intent.hasExtra("dont_reopen_engine") || product2Launch != LaunchApplication.getCurrentProduct()) {
                    ProductSwitcher.switchTo(product2Launch, false);
                }
                // Loading first means the extras below overwrite only the fields they carry;
                // saveState then persists the merged result.
                PreferencesStore.loadState(this);
                Intent curIntent = getIntent();
                if (curIntent.hasExtra("launch_state_dir")) {                    
                    PreferencesStore.activeListIndex = curIntent.getIntExtra("launch_state_dir", 0);
                }
                if (curIntent.hasExtra("launch_state_idx")) {
                    // hasExtra has already confirmed the key, so this always takes getInt, falling
                    // back to -1.
                    PreferencesStore.pendingIndex = curIntent.getExtras().containsKey("launch_state_idx") ?
                    curIntent.getExtras().getInt("launch_state_idx", -1)
                    : null;
                }
                if (curIntent.hasExtra("launch_state_word")) {
                    PreferencesStore.setUserInput(this, curIntent.getExtras().getString("launch_state_word"));
                }
                // A search type is always stored from here on, defaulting to HEADWORD.
                if (PreferencesStore.getSearchType(this) == null) {
                    PreferencesStore.setSearchType(this, SearchType.HEADWORD);
                }
                PreferencesStore.saveState(this);
                EventTracker.track(EventTracker.Screen.WORDS, name);

                PendingAction pendingAction = PendingAction.getPending(getIntent().getExtras());
                Bundle bundle = getIntent().getExtras();
                AdditionalListLink link = null;
                // Any exception while reading or parsing the link, including an absent string,
                // leaves link null.
                try {
                    link = AdditionalListLink.fromUri(Uri.parse(bundle.getString("KEY_BUNDLE_URI_LINK")));
                } catch (Exception e) {
                }
				// The pending action is re-registered with its link only for OPEN_PATH when a link
				// was parsed.
				if (pendingAction != null && pendingAction.equals(PendingAction.OPEN_PATH) && link != null) {
					PendingAction.setPending(pendingAction, link);
				}
            }
        }

        // The same intent is seen again if the activity is recreated, so removing these keys stops
        // the product, list, index and typed word from being reapplied over the user's later
        // state.
        intent = getIntent();
        intent.removeExtra("launch_state_product");
        intent.removeExtra("launch_state_dir");
        intent.removeExtra("launch_state_hierarchy_path");
        intent.removeExtra("launch_state_idx");
        intent.removeExtra("launch_state_word");
        intent.removeExtra("KEY_BUNDLE_PENDING");
        intent.removeExtra("KEY_BUNDLE_URI_LINK");

        DictionaryImporter.startImportIfNeeded(getApplicationContext());

        product = ((LaunchApplication)getApplication()).getDictionaryController(this);
        // ensureReady(false) runs only when the controller is not yet ready, and only a result of
        // ERROR_NO lets the screen be built.
        if (product.isReady() || product.ensureReady(false) == ErrorCode.ERROR_NO) {
        	
        	dictionaryLoader = WordListNavigator.create(this, product.dictionarySet); 
	        // The path is applied before the layout and fragment are chosen, since both are picked
	        // from this dictionary.
	        applyHierarchyPath(dictionaryLoader.getDictionary());

            BrandSpecs.getInstance().applyTheme(LaunchApplication.instance.getApplicationContext());

            // LEFT alignment uses the single-drawer frame and every other alignment the two-drawer
            // frame, consistent with getDrawerCount and getDrawerLayout(1).
            View frameView = getLayoutInflater().inflate(BrandSpecs.getInstance().getAlignment() == Alignment.LEFT ? R.layout.mdrawer_layout : R.layout.lr_drawers_layout, null);
            LayoutInflater layoutInflater2 = getLayoutInflater();
            int layout = BrandSpecs.getInstance().getContentLayout(dictionaryLoader.getDictionary());
            ViewGroup content_frame = (ViewGroup) frameView.findViewById(R.id.content_frame);
            layoutInflater2.inflate(layout, content_frame, true);

            BrandSpecs.getInstance().applyDrawerStyle((ActionBarActivity) this);
            onDrawerStateChanged();

            getSupportActionBar().invalidateOptionsMenu();
            setContentView(frameView);

            FragmentManager fm = getSupportFragmentManager();

            wordsFragment = (WordsBaseFragment) fm.findFragmentById(R.id.words_fragment_in);

            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // A words fragment restored by the fragment manager is removed and a new one from
            // BrandSpecs added in the same transaction, so the container holds one fragment.
            // commitAllowingStateLoss lets the commit proceed even after state was saved.
            if (wordsFragment != null) {
                fragmentTransaction.remove(wordsFragment);
            }
            wordsFragment = BrandSpecs.getInstance().createFragment(this, dictionaryLoader.getDictionary());
            fragmentTransaction.add(R.id.words_fragment_in, wordsFragment, "wordsFragment");
            fragmentTransaction.commitAllowingStateLoss();

            // May be null when the brand layout has no translation pane; the key, result and
            // search handlers check for that.
            translationFragment = (TranslationFragment) fm.findFragmentById(R.id.translation_fragment);

            this.onDrawerOpened2(frameView);
            if (!BrandSpecs.getInstance().isTabletLayout(this)) {
                String brandName = LaunchApplication.getCurrentProduct().getName();
                getSupportActionBar().setTitle(brandName);
            }
            // A pending SHOW_DIALOG action is consumed here and the second member of its pair is
            // shown as a message.
            if (PendingAction.isPending(PendingAction.SHOW_DIALOG)) {
                AppUtils.showMessage((FragmentActivity) this, (CharSequence) (String) PendingAction.consumePending().second);
            }
            contentReady = true;
        } else {
            AppUtils.navigate(null, this, AppProduct.MY_DICTIONARIES_PRODUCT, null);
        }
        
        // Drawer toggles are synced only when the layout was built; the navigate branch skips it.
        if (contentReady) {
        	syncDrawerToggles();
        }
		new ProductFlags().reRegister();

		showTrialExpiredDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A pending OPEN_MANAGE action is consumed before navigating, so a later onStart does not
        // navigate again.
        if (PendingAction.isPending(PendingAction.OPEN_MANAGE)) {
            PendingAction.consumePending();
            AppUtils.navigate(null, this, AppProduct.MY_DICTIONARIES_MANAGE, null);
        }
    }

    @Override
    public boolean handleMenuItem(MenuItem item) {
        // Returns true for each handled item id and false for any other, leaving it to the caller.
        switch (item.getItemId()) {
            case R.id.dictionary:
                startActivity(new Intent(this, WordsActivity.class)
                        .putExtra("drawer_navigation_method", LaunchMode.AS_CHILD_ACTIVITY)
                        .putExtra("dont_reopen_engine", true));
                return true;
            case R.id.direction:
            	// Relies on wordsFragment having been created in the ready branch of onCreate.
            	wordsFragment.onDirectionSelected(item);
                return true;
            case R.id.favorites: {
                final OpenFavoritesRunnable onPickedAction = new OpenFavoritesRunnable(this);
                if (BrandSpecs.getInstance().useFavouritesDialog()) {
                    new ImportFavouritesDialog(WordsActivity.this, new FavouritesAction(this, onPickedAction)).show();
                } else {
                    new FirstUseTips(FirstUseTopic.FAVOURITES).show(this, onPickedAction);
                }
                return true;
            }
            case R.id.hide_settings:
                startActivity(new Intent(this, SettingsHideBlocksActivity.class)
                	.putExtra("w", getScreenType()));
                return true;
            case R.id.history:
                final OpenHistoryRunnable onPickedAction = new OpenHistoryRunnable(this);
            	new FirstUseTips(FirstUseTopic.HISTORY).show(this, onPickedAction);
                return true;
            case R.id.home_screen_shortcut:
                app.util.AppUtils.addHomeShortcut(this, LaunchApplication.getCurrentProduct());
				return true;
			case R.id.wissenwertes:
				List<WissenwertesItem> wissenwertesEntries = BrandSpecs.getInstance().getWissenwertesEntries(product);
				// A single entry that is not a folder opens its first word directly in the
				// translation screen, titled by the word, with actions, swiping and running heads
				// turned off; anything else opens the Wissenwertes list.
				if (wissenwertesEntries.size() == 1 && !wissenwertesEntries.get(0).isFolder) {
					final Bundle extras = new Bundle();
					final Bundle flags = new Bundle();
					final WordItem wordItem = product
							.getDictionaryForList(wissenwertesEntries.get(0).listIndex)
							.setCatalog(-1)
							.getWordItem(null, 0, false, false);
					wordItem.withLoaded(false);
					flags.putBoolean("flag_no_actions", true);
					flags.putString("flag_title", wordItem.getWord());
					flags.putBoolean("flag_no_swipe_no_running_heads", true);
					extras.putBundle("flags", flags);
					// A copy of the word item goes into the launch bundle together with the flag
					// extras.
					Utils.startTranslationActivity(this, Utils.wordItemBundle(wordItem.copy(), extras));
				} else {
					getScreenType();
					WissenwertesActivity.launch((Activity) this, (Integer) null);
				}
				return true;
		}

        return false;
    }

    /**
     * Passes no path and word index -1, so the bundle gets no launch_state_hierarchy_path or
     * launch_state_idx key.
     */
    public static Bundle createLaunchBundle(Product2 product, int dirIndex, String userInput) {
        return createLaunchBundle(product, dirIndex, null, -1, userInput);
    }

    public static Bundle createLaunchBundle(Product2 product, int dirIndex, List<Integer> hierarchyPath, int wordIndex, String userInput) {
        Bundle bundle = new Bundle();
        bundle.putString("launch_state_product", product.key);
        // Negative indexes are left out, so onCreate keeps the stored value. For example, dirIndex
        // 3 with wordIndex -1 writes only launch_state_dir as 3.
        if (dirIndex >= 0) {
            bundle.putInt("launch_state_dir", dirIndex);
        }
        putHierarchyPath(bundle, hierarchyPath);
        if (wordIndex >= 0) {
            bundle.putInt("launch_state_idx", wordIndex);
        }
        if (userInput != null) {
            bundle.putString("launch_state_word", userInput);
        }

        return bundle;
    }

    /**
     * A null or empty list writes nothing, and onCreate then builds an empty path from the missing
     * key.
     */
    public static void putHierarchyPath(Bundle bundle, List<Integer> hierarchyPath) {
        if (hierarchyPath != null) {
            int hierarchyPathLen = hierarchyPath.size();
            if (hierarchyPathLen > 0) {
                int[] path = new int[hierarchyPathLen];
                for (int i = 0; i < hierarchyPathLen; i++) {
                    path[i] = hierarchyPath.get(i);
                }
                bundle.putIntArray("launch_state_hierarchy_path", path);
            }
        }
    }

    /**
     * Returns null for any other activity type, and uses the loader's dictionary when the words
     * fragment is not a WordsFragment.
     */
    public static Dictionary getDictionary(ActionBarActivity activity) {
        if (activity instanceof WordsActivity) {
            WordsActivity wordsActivity = (WordsActivity) activity;
            if (wordsActivity.wordsFragment instanceof WordsFragment) {
                // the article pane beside the list leaves current the word list the list shows
                return ((WordsFragment) wordsActivity.wordsFragment).getDictionary();
            }
        	return wordsActivity.dictionaryLoader.getDictionary();        	
        }
        return null;
    }

    @Override
    public void applyActionBarStyle() {
        super.applyActionBarStyle();
        // Decorates the activity_content view only when a decorator exists, the brand has one, and
        // the view is present in the current layout.
        if (BrandSpecs.getInstance().getDecorator() != null) { 
        	if (BrandSpecs.getInstance().hasDecorator() && findViewById(R.id.activity_content) != null) {
        		BrandSpecs.getInstance().getDecorator().decorate(findViewById(R.id.activity_content));
        	}
        }
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.PRODUCT;
    }

    @Override
    public int getDrawerCount() {
        // One drawer for LEFT alignment and two for every other alignment.
        return BrandSpecs.getInstance().getAlignment() == Alignment.LEFT ? 1 : 2;
    }
    
    @Override
    public void onDrawerStateChanged() {
        // Only the RIGHT_DRAWER and ACTION_BAR styles are affected. Custom action bar views tagged
        // hide_on_drawer_open are hidden while any drawer is open and shown again on close, when
        // the bar view also takes focus.
        NavigationStyle navStyle = BrandSpecs.getInstance().getNavigationStyle((Context) this);
        if ((navStyle == NavigationStyle.RIGHT_DRAWER || navStyle == NavigationStyle.ACTION_BAR)) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                View contentView = bar.getCustomView();
                if (contentView != null) {
                    int visibility = isAnyDrawerOpen() ? View.GONE : View.VISIBLE;
                    AppUtils.setVisibilityByTag(contentView, "hide_on_drawer_open", visibility);
                    if (visibility == View.VISIBLE) {
                        contentView.requestFocus();
                    }

                }
            }
        }
    }    

    @Override
    public void updateToolbar() {
        // Does nothing until onCreate has created the loader. The menu is rebuilt only when the
        // flag button uses a custom drawable.
        if(dictionaryLoader != null) {
            BrandSpecs.getInstance().applyToolbarStyle(dictionaryLoader.getDictionary(), getSupportActionBar(), this);
            if (BrandSpecs.getInstance().getFlagDrawableProvider().getMode().equals(ButtonMode.REGULAR_CUSTOM_DRAWABLE)) {
            	invalidateOptionsMenu();
            }
        }
    }
    
    public boolean hasHierarchyPath() {
        return hierarchyPath != null && !hierarchyPath.isEmpty();
    }

    @Override
    public void onItemSelected2(ExpandableItem item) {
        updateToolbar();
    }

    public void applyHierarchyPath(Dictionary dictionary) {
        if (dictionary != null) {
        	// The catalog is reset before the path is set, so the current hierarchyPath replaces
        	// any earlier position in the dictionary.
        	dictionary.resetCatalog().setCatalogPath(hierarchyPath);
        }
    }

	@Override
	public AppProduct getItemType() {
		// Highlights the my-dictionaries drawer item only for an owned product; null is returned
		// otherwise.
		return LaunchApplication.getCurrentProduct().isOwned() ? AppProduct.MY_DICTIONARIES_PRODUCT : null;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The words fragment gets the result first, and the translation fragment sees it only when
        // the words fragment returns false.
        if (!wordsFragment.handleActivityResult(this, requestCode, resultCode, data)) {
        	if (translationFragment != null) {
        		translationFragment.handleActivityResult(this, requestCode, resultCode, data);
        	}
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built only when super returns true and, if the controller exists, it is
        // ready; with a null controller only the super result counts.
        boolean result = super.onCreateOptionsMenu(menu);
        if (product != null) {
            result &= product.isReady();
        }
        if (result) {
        	BrandSpecs.getInstance().buildOptionsMenu(this, menu, product, dictionaryLoader);
        }  
        return result;
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling order: back-key handling, then the translation pane, then the words
        // fragment, and finally the default handler.
        if (handleBackKey(keyCode, event)) return true;
        if (translationFragment != null && translationFragment.onKeyDown(keyCode, event)) {
        	return true;
        }
        if (wordsFragment.onKeyPressed(keyCode, event)) {
        	return true;
        }		
        return superKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
        // The search view's keyboard is hidden whenever the options menu opens.
        app.util.AppUtils.hideKeyboard(wordsFragment.getSearchView());
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the path so a recreated instance reads it back from savedInstanceState in
		// onCreate.
		putHierarchyPath(outState, hierarchyPath);
	}

	@Override
    public boolean onSearchRequested() {
		// Without a translation pane the search request is reported handled and nothing else
		// happens.
		return translationFragment != null ? translationFragment.toggleToolbars() : true;
	}
}
