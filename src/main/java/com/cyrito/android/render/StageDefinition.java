package com.cyrito.android.render;

/**
 * One line's challenges, by the station their section starts from; the terminal starts none.
 */
final class StageDefinition {
   /**
    * sections[s] holds the challenges of the section that starts at station s.
    */
   final Challenge[][] sections;

   StageDefinition(Challenge[][] sections) {
      this.sections = sections;
   }
}
