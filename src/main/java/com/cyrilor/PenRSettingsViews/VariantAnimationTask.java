package com.cyrilor.PenRSettingsViews;

import java.util.TimerTask;

/** Each tick draws the enlarged variant a little further, on the screen's handler. */
public final class VariantAnimationTask extends TimerTask {
	public final VariantTrajectoryView variantView;

	public VariantAnimationTask(VariantTrajectoryView variantView) {
		this.variantView = variantView;
	}

	@Override
	public void run() {
		variantView.owner.updateHandler.sendEmptyMessage(1111);
	}
}
