/*
 * Dialog button handler that dismisses the holder's dialog and then records a negative answer by
 * clearing its confirmed flag.
 */
package com.cyrito.android.render;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	public final void onClick(final DialogInterface dialogInterface,
			final int which) {
		this.holder.dismissDialog();
		this.holder.confirmed = false;
	}

	CancelListener(final AppHolder holder) {
		super();
		this.holder = holder;
	}

	private AppHolder holder;
}
