package com.cyrito.android.render;

/**
 * Shows the network error message with a single CLOSE button.
 */
final class NetworkErrorRunnable implements Runnable {
	public final void run() {
		this.holder.showMessage("NETWORK ERROR",
				ResourceStrings.errorText, "CLOSE");
	}

	NetworkErrorRunnable(final AppHolder holder) {
		super();
		this.holder = holder;
	}

	private AppHolder holder;
}
