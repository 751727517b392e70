package com.cyrito.android.render;

/**
 * One line's stations, first to terminal. Section s runs from station s to station s + 1, so a
 * line has one section fewer than stations.
 */
final class LevelData {
   /**
    * Station names, first to terminal; one more than the line's sections.
    */
   final String[] entries;

   LevelData(String[] entries) {
      this.entries = entries;
   }
}
