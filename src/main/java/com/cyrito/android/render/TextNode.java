/*
 * Node storing a string copied from a char array, a kind code and two initially empty lists; the
 * one-argument constructor uses kind 0.
 */
package com.cyrito.android.render;

import java.util.ArrayList;
import java.util.List;

final class TextNode
{
    String text;
    List children;
    List items;
    int kind;

    TextNode(int k, char[] chars)
    {
        children = new ArrayList();
        items = new ArrayList();
        text = new String(chars);
        kind = k;
    }

    TextNode(char[] chars)
    {
        this(0, chars);
    }
}
