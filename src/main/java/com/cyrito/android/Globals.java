package com.cyrito.android;

/**
 * The game's controller, created by the launcher activity. GlBitmapDrawer hands every frame to it.
 */
public final class Globals {
   /**
    * Typed as Object, so readers cast it to the controller class before calling it.
    */
   public static Object renderer;
}
