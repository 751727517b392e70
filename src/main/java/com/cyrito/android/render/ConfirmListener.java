/*
 * Dialog button handler that dismisses the holder's dialog and then records a positive answer by
 * setting confirmed to true.
 */
package com.cyrito.android.render;

import android.content.DialogInterface;

final class ConfirmListener implements DialogInterface.OnClickListener {
	public final void onClick(final DialogInterface dialogInterface,
			final int which) {
		this.holder.dismissDialog();
		this.holder.confirmed = true;
	}

	ConfirmListener(final AppHolder holder) {
		super();
		this.holder = holder;
	}

	private AppHolder holder;
}
