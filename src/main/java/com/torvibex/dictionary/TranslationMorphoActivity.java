/*
 * Hosts the morphology fragment declared in its layout. onCreate makes sure the dictionary
 * controller is ready (closing otherwise), sets the layout and panel weights, hands the intent
 * extras to the fragment, sets up the action bar and attaches BrandSpecs. Panel weights are
 * applied again on each configuration change, and Up simply finishes.
 */
package com.torvibex.dictionary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import app.catalog.AppUtils;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

public class TranslationMorphoActivity extends ActionBarActivity {

	public TranslationMorphoFragment morphoFragment;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DictionaryController controller = ((LaunchApplication) getApplication()).getDictionaryController(this);
		if (!controller.isReady()) {
			if (controller.ensureReady(false) != DictionaryLoader.ErrorCode.ERROR_NO) {
				finish();
				return;
			}
		}
		setContentView(R.layout.translation_morpho_activity);
		AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);
		// The fragment is inflated from the layout rather than created here, so
		// R.layout.translation_morpho_activity must declare it with this id.
		morphoFragment = (TranslationMorphoFragment) getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
		morphoFragment.arguments = getIntent().getExtras();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		if(!BrandSpecs.getInstance().isTranslucentTheme(this))
			getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().resolveIconResId(getResources(), getPackageName()));
		// This overrides the false set two lines earlier, so BrandSpecs has the final say on
		// whether the title is shown.
		getSupportActionBar().setDisplayShowTitleEnabled(BrandSpecs.getInstance().isMorphoTitleShown());
		BrandSpecs.getInstance().attach(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Unlike the article screen, Up is not offered to the fragment first.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected((item));
		}
	}
}
