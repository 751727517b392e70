package com.cyrito.android.render;

/**
 * One challenge: the start and goal boards in the 40-character final-board code (rows 3 up to 10,
 * five columns each), the move limit (0 for none), the time limit in seconds, the side whose doors
 * open (0 left, 1 right) and the station the car is bound for.
 */
final class Challenge {
   /**
    * Section s runs from station s to station s + 1 of the line's LevelData entries.
    */
   final int section;
   final String start;
   final String goal;
   /**
    * Zero means no move limit.
    */
   final int moveLimit;
   final int timeLimit;
   final int facing;
   final String destination;

   Challenge(int section, String start, String goal, int moveLimit, int timeLimit, int facing, String destination) {
      this.section = section;
      this.start = start;
      this.goal = goal;
      this.moveLimit = moveLimit;
      this.timeLimit = timeLimit;
      this.facing = facing;
      this.destination = destination;
   }
}
