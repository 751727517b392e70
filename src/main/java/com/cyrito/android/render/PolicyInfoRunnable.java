package com.cyrito.android.render;

import com.cyrito.android.metrokeeper.R;

/**
 * Shows the policy text from R.raw.policy with one close button.
 */
final class PolicyInfoRunnable implements Runnable {
	public final void run() {
		this.holder.showInfoDialog(ResourceStrings.policyTitleText,
				this.holder.readRaw(R.raw.policy),
				ResourceStrings.policyCloseText);
	}

	PolicyInfoRunnable(final AppHolder holder) {
		super();
		this.holder = holder;
	}

	private AppHolder holder;
}
