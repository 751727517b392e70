/*
 * Holds one cell's column, row, draw offsets, state and bitmap; the constructor fills all but
 * state and bitmap.
 */
package com.cyrito.android.render;

import android.graphics.Bitmap;

final class Cell {
	int col;
	int row;
	float offsetX;
	float offsetY;
	int state;
	Bitmap bitmap;

	Cell(int col, int row, float x, float y) {
		this.col = col;
		this.row = row;
		offsetX = x;
		offsetY = y;
	}
}
