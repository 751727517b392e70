/*
 * Fixed table of four opaque colors packed as ints by Color.rgb.
 */
package com.cyrito.android.render;

import android.graphics.Color;

final class ColorPalette
{
    static final int colors[] =
    {
        Color.rgb(0xb, 0x50, 0x92),
        Color.rgb(0x11, 0x58, 0x3a),
        Color.rgb(0xc0, 0x00, 0x00),
        Color.rgb(0x85, 0x00, 0x43),
    };
}
