/*
 * Shows one dictionary article. On creation it makes sure the dictionary controller is ready,
 * inflates the layout, reuses or adds the translation fragment, hands it the intent extras and
 * sets the title from the word's dictionary. Most behaviour lives in the fragment: the activity
 * passes Up navigation, key presses, search requests and activity results to it first. Saved state
 * keeps the presenter's current word and its flags, and onCreate writes them back into the intent
 * extras, so a recreated screen reopens the same word in item mode. Other screens open it through
 * startTranslation.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import app.catalog.AppUtils;
import app.drawer.DrawerController;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader;
import app.dictionary.PreferencesStore;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.NavDrawerActivity;
import com.torvibex.container.Utils;
import com.evrivo.core.WordItem;

public class TranslationActivity extends NavDrawerActivity {

	public TranslationFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The superclass may already have finished the activity, so stop here before touching the
		// controller or views.
		if (isFinishing())
			return;
		DictionaryController controller = ((LaunchApplication) getApplication()).getDictionaryController(this);
		if (!controller.isReady()) {
			// When the controller is not ready, one attempt is made to make it ready; any result
			// other than ERROR_NO closes the screen, because there is no dictionary to show.
			if (controller.ensureReady(false) != DictionaryLoader.ErrorCode.ERROR_NO) {
				finish();
				return;
			}
		}

		// While this screen is in front, the hardware volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(createContentView());

		if (BrandSpecs.getInstance().isSpacerEnabled()) {
			AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);
		}

		// Looking the fragment up by tag first reuses the one the framework restored after
		// recreation; adding one unconditionally would put a second fragment in the container.
		fragment = (TranslationFragment) getSupportFragmentManager().findFragmentByTag("SHDD_TRANSLATION_FRAGMENT");
		if (fragment == null) {
			fragment = new TranslationSwipeFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.translation_fragment,
					fragment, "SHDD_TRANSLATION_FRAGMENT")
					.commit();
		}

		// A word saved before recreation overrides the launch extras: the type is forced to ITEM,
		// so the fragment shows the word from save time rather than the one it was first opened
		// with.
		if (savedInstanceState != null && savedInstanceState.containsKey("item")) {
			getIntent().putExtra("type", TranslationFragment.OpenMode.ITEM);
			getIntent().putExtra("item", savedInstanceState.getSerializable("item"));
			if (savedInstanceState.containsKey("flags"))
				getIntent().putExtra("flags", savedInstanceState.getBundle("flags"));
		}

		// This runs for a reused fragment too, and must come after the restore step so the
		// fragment sees the rewritten extras.
		fragment.arguments = getIntent().getExtras();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		configureActionBar();

		// The title uses the dictionary of the word's own list when a word is given, otherwise the
		// list at PreferencesStore.activeListIndex.
		if(fragment.arguments.containsKey("item")) {
			WordItem it = (WordItem) fragment.arguments.getSerializable("item");
			fragment.updateTitle(this, controller.getDictionaryForList(controller.getWordListId(it)), it);
		} else {
			fragment.updateTitle(this, controller.getDictionaryForList(PreferencesStore.activeListIndex), null);

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			outState.putSerializable("item", fragment.getActivePresenter().currentWord);
			if (fragment.arguments.containsKey("flags"))
				outState.putBundle("flags", (Bundle) fragment.arguments.getBundle("flags"));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param currentItem
	 *            current word item that will be shown
	 */
	public static void startTranslation(ActionBarActivity fromActivity,
										WordItem currentItem, int requestID) {
		// Utils.wordItemBundle packs the word into extras; because the screen is started for a
		// result, the caller gets requestID back in its onActivityResult.
		final Bundle bundle = Utils.wordItemBundle(currentItem);
		fromActivity.startActivityForResult(new Intent(fromActivity,
				TranslationActivity.class).putExtras(bundle), requestID);
	}

	@Override
	public ScreenType getScreenType() {
		return ScreenType.PRODUCT;
	}

	@Override
	public String getActivityName() {
		return "Article";
	}

	/**
	 * The layout must contain R.id.translation_fragment, the container onCreate adds the fragment
	 * to.
	 */
	public View createContentView() {
		return getLayoutInflater().inflate(R.layout.translation_activity, null);
	}

	/**
	 * Three outcomes: with a bar background and a translucent theme the bar is left as is; with a
	 * background but no translucent theme the product icon is set; with no background a custom
	 * back arrow and a transparent icon are used.
	 */
	public void configureActionBar() {
		if (BrandSpecs.getInstance().hasActionBarBackground()) {
			if(BrandSpecs.getInstance().isTranslucentTheme(this))
				return;
			getSupportActionBar().setIcon(
					LaunchApplication.getCurrentProduct().resolveIconResId(getResources(), getPackageName()));
		} else {
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.appbar_back);
			getSupportActionBar().setIcon(android.R.color.transparent);
		}
	}

	@Override
	public boolean handleMenuItem(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The fragment gets the first chance to consume Up; the activity finishes only if
				// the fragment does not.
				if (fragment.onOptionsItemSelected(item))
					return true;
				finish();
				return true;
		}
		// Other items return false so they fall through to the caller's default handling.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (fragment != null)
			fragment.handleActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Weights are applied again after a configuration change, so the panels follow the weight
		// resource value for the new configuration.
		if (BrandSpecs.getInstance().isSpacerEnabled()) {
			AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This short-circuits: the base class sees the key only when the fragment does not consume
		// it.
		return fragment.onKeyDown(keyCode, event)
				|| super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onSearchRequested() {
		// The search key toggles the fragment's toolbars, and the fragment's result is returned.
		return fragment.toggleToolbars();
	}

	@Override
	public void onStart() {
		super.onStart();

		// This check runs each time the screen becomes visible: while the drawer's OPEN_MANAGE
		// action is pending, the activity finishes.
		if (DrawerController.PendingAction.isPending(DrawerController.PendingAction.OPEN_MANAGE))
			finish();
	}
}
