/*
 * Holds one sprite's placement, size, draw order, color and text fields, filled straight from
 * constructor arguments; locked always starts false.
 */
package com.cyrito.android.render;

final class SpriteInfo
{

    int posX, posY;
    boolean mirrored;
    String label;
    int width, height;
    int order;
    boolean hidden;
    boolean locked;
    int color;
    String tag;

    SpriteInfo(int px, int py, boolean m, String l,
               int w, int h, int o, String t,
               boolean hz, boolean hy, int c)
    {
        posX = px;
        posY = py;
        mirrored = m;
        label = l;
        width = w;
        height = h;
        order = o;
        hidden = hz;
        locked = false;
        color = c;
        tag = t;
    }
}
