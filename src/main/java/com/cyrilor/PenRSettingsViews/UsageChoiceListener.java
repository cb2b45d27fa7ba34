package com.cyrilor.PenRSettingsViews;

import android.content.DialogInterface;

/** The usage chosen for a variant (0 often, 1 rarely, 2 never) marks its cell; the letter's usages are stored on leaving. */
public final class UsageChoiceListener implements DialogInterface.OnClickListener {
	public final VariantTrajectoryView variantView;

	public UsageChoiceListener(VariantTrajectoryView variantView) {
		this.variantView = variantView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		variantView.usage = which;
		variantView.invalidate();
		dialog.dismiss();
	}
}
