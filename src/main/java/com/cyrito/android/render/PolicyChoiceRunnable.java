package com.cyrito.android.render;

import com.cyrito.android.metrokeeper.R;

/**
 * Shows the policy text with yes and no buttons for the user to choose.
 */
final class PolicyChoiceRunnable implements Runnable {
	public final void run() {
		this.holder.showChoiceDialog(ResourceStrings.policyTitleText,
				this.holder.readRaw(R.raw.policy),
				ResourceStrings.policyYesText, ResourceStrings.policyNoText);
	}

	PolicyChoiceRunnable(final AppHolder holder) {
		super();
		this.holder = holder;
	}

	private AppHolder holder;
}
