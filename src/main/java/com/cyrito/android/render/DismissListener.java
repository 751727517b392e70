/*
 * Dialog button handler whose only action is asking its holder to dismiss the current dialog.
 */
package com.cyrito.android.render;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		this.holder.dismissDialog();
	}

	DismissListener(final AppHolder holder) {
		super();
		this.holder = holder;
	}

	private AppHolder holder;
}
