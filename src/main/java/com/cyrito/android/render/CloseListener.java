/*
 * Dialog button handler that only asks its holder to dismiss the dialog, leaving the confirmed
 * flag unchanged.
 */
package com.cyrito.android.render;

import android.content.DialogInterface;

final class CloseListener implements DialogInterface.OnClickListener {
	public final void onClick(final DialogInterface dialogInterface,
			final int which) {
		this.holder.dismissDialog();
	}

	CloseListener(final AppHolder holder) {
		super();
		this.holder = holder;
	}

	private AppHolder holder;
}
