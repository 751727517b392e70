/*
 * Bundles a label with an int array and a sprite array, caching the sprite count at construction.
 */
package com.cyrito.android.render;

final class Phrase {
	int[] values;
	SpriteInfo[] glyphs;
	int glyphCount;
	String label;

	Phrase(final String label, final int[] values, final SpriteInfo[] glyphs) {
		this.label = label;
		this.values = values;
		this.glyphs = glyphs;
		this.glyphCount = glyphs.length;
	}
}
