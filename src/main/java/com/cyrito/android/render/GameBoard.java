package com.cyrito.android.render;

/**
 * One movable block (a robot) on the car floor; the statics hold the board. The floor is 5 columns
 * by 8 rows, rows 3 to 10 with row 10 at the top of the screen; a block stands on its anchor cell
 * (column, row) and covers the cells blockOffsets lists for its shape. Positions are in world units,
 * 100 to a cell.
 */
final class GameBoard {
   /** grid[row - 3][column]: the block covering that cell, or null. */
   static GameBoard[][] grid = new GameBoard[8][5];
   /**
    * Per shape and heading (rotation / 90): the offset from the anchor cell's centre to the
    * block's centre, where effects spawn. Shapes are 1x1, 1 wide x 2 tall, 2 wide x 1 tall, 2x2.
    */
   static final int[][][] shapes = {
         {{0, 0}, {0, 0}, {0, 0}, {0, 0}},
         {{0, -50}, {0, -50}, {0, -50}, {0, -50}},
         {{50, 0}, {50, 0}, {50, 0}, {50, 0}},
         {{50, -50}, {50, -50}, {50, -50}, {50, -50}}};
   /** Per shape: the cells a block covers, {column, row} from its anchor. */
   static final int[][][] blockOffsets = {
         {{0, 0}},
         {{0, 0}, {0, -1}},
         {{0, 0}, {1, 0}},
         {{0, 0}, {1, 0}, {0, -1}, {1, -1}}};
   /** The moves panel value: moves left under the limit (or made, without one); -100 = CAN'T MOVE. */
   static int difficulty2;
   /** Fast-forward is on. */
   static boolean attacking2;
   /** Redo is locked. */
   static boolean hasKeyC;
   /** Moves recorded in the history, and moves applied; redo is possible while they differ. */
   static int historyCount;
   static int historyPos;

   int shape;
   /** Heading in degrees: 0 up (+row), 90 right (+column), 180 down, 270 left. */
   int rotation;
   int column;
   int row;
   /** Live position in world units; it reaches column * 100, row * 100 when the block is at rest. */
   int posX;
   int posY;
   float drawX;
   float drawY;
   float depth;
   boolean selected;
   /** Keeps the halo on: the block is not yet where the goal wants it. */
   boolean canRotate;
   /** Moving on its own (an automatic step): shorter footprints. */
   boolean armed;
   /** Never moves. */
   boolean fixed;
   /** 2 = disabled (dim halo). */
   int phase;
   /** Footprint counter. */
   int index;
   /** Lean of the block; the strap above it tilts by twice this. */
   float baseScale;
   float pendingDelta;
   /** The number painted on the block, as in the final-board code. */
   int digit;

   GameBoard(int shape, int digit, int column, int row, boolean fixed) {
      this.shape = shape;
      this.digit = digit;
      this.column = column;
      this.row = row;
      this.fixed = fixed;
      this.posX = column * 100;
      this.posY = row * 100;
   }

   /** At rest on its anchor cell. */
   final boolean isIdle2() {
      return this.posX == this.column * 100 && this.posY == this.row * 100;
   }

   /** Stands still under a strap, so the strap hangs on it. */
   final boolean isStepping() {
      return this.isIdle2();
   }

   /** A block moving along the rows lets the strap above swing, within a small tilt. */
   final boolean canTurn(float tilt) {
      return this.posY != this.row * 100;
   }

   /** A block moving along the columns pushes the strap above it. */
   final boolean canSlide() {
      return this.posX != this.column * 100;
   }

   /** The strap's tilt while this block passes under it, up to 8 degrees either way. */
   final float computeOffset() {
      return Math.max(-8.0F, Math.min(8.0F, (this.posX - this.column * 100) * 0.1F));
   }
}
