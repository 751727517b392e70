/*
 * Walks the cells cached for the current page and loads a bitmap, looked up by the cell's row,
 * into each cell whose column equals that page's columnWidths entry.
 */
package com.cyrito.android.render;

import java.util.Iterator;

import com.cyrito.android.BitmapStore;

final class BitmapLoadTask implements Runnable {
	public final void run() {
		Iterator<Cell> cit = BoardAnimator.cachedItems[BoardAnimator.pageCount].iterator();
		while (cit.hasNext()) {
			Cell ct = cit.next();
			if (ct.col == BoardAnimator.columnWidths[BoardAnimator.pageCount])
				ct.bitmap = BitmapStore.loadBitmap(ct.row);
		}
	}
}
