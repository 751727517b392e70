/*
 * Plain holder for a rectangle's edges, a grid cell and two flags.
 */
package com.cyrito.android.render;

final class Bounds
{
    boolean visible;
    boolean solid;
    int left, right, top, bottom;
    int gridX, gridY;
}
