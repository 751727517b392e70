package com.cyrito.android.render;

/**
 * Shows the same message and button as NetworkErrorRunnable.
 */
final class NetworkErrorAltRunnable implements Runnable {
	public final void run() {
		this.holder.showMessage("NETWORK ERROR", ResourceStrings.errorText,
				"CLOSE");
	}

	NetworkErrorAltRunnable(final AppHolder holder) {
		super();
		this.holder = holder;
	}

	private AppHolder holder;
}
