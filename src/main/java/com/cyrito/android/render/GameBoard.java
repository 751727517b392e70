package com.cyrito.android.render;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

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
   static int movesShown;
   /** Fast-forward is on. */
   static boolean fastForward;
   /** Redo is locked. */
   static boolean redoLocked;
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
   boolean misplaced;
   /** Moving on its own (an automatic step): shorter footprints. */
   boolean autoStep;
   /** Never moves. */
   boolean fixed;
   /** 2 = disabled (dim halo). */
   int phase;
   /** Footprint counter. */
   int index;
   /** Lean of the block; the strap above it tilts by twice this. */
   float lean;
   float leanDelta;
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

   /** Characters of the final-board code: index = shape * 20 + (fixed ? 10 : 0) + digit. */
   static final String CODE_CHARS = "0123456789+-*/<>()[]abcdefghijABCDEFGHIJklmnopqrstKLMNOPQRSTuvwxyz,.;:UVWXYZ_?!^";
   /** Column and row steps of the four headings. */
   static final int[][] STEPS = {{0, 1}, {1, 0}, {0, -1}, {-1, 0}};
   /** Why a flick is refused (the beginner caution shown for it). */
   static final int OK = -1;
   static final int BLOCKED = 0;
   static final int WALL = 1;
   static final int NO_ROOM = 2;
   static final int FIXED = 3;
   static final int NO_MOVES = 4;

   /** Puts the blocks of a 40-character board code on the empty floor; returns them in code order. */
   static GameBoard[] setUp(String code) {
      // A fresh grid, so no block of an earlier board is left in it. The shared grid is replaced,
      // which is why firstMove saves and restores it.
      grid = new GameBoard[8][5];
      java.util.List<GameBoard> blocks = new java.util.ArrayList<>();
      for (int i = 0; i < 40; i++) {
         // A character not in CODE_CHARS, such as the space code() writes, leaves that cell empty.
         int c = CODE_CHARS.indexOf(code.charAt(i));
         if (c >= 0) {
            // Index c splits into shape c / 20, fixed c % 20 >= 10 and digit c % 10. For example
            // 'b' (21) is shape 1, not fixed, digit 1. Cell i is column i % 5, row i / 5 + 3, so i
            // = 12 is column 2, row 5.
            GameBoard block = new GameBoard(c / 20, c % 10, i % 5, i / 5 + 3, c % 20 >= 10);
            // Cells below row 3 or right of column 4 throw here, so a tall or 2x2 block cannot
            // anchor on row 3. A later block overwrites any cell an earlier one covers.
            block.place();
            blocks.add(block);
         }
      }
      return blocks.toArray(new GameBoard[0]);
   }

   /** The code of the board as it stands. */
   static String code() {
      char[] code = new char[40];
      java.util.Arrays.fill(code, ' ');
      for (GameBoard block : blocks()) {
         code[(block.row - 3) * 5 + block.column] = block.codeChar();
      }
      return new String(code);
   }

   /** Every block on the floor once, in the order of the board code. */
   static java.util.List<GameBoard> blocks() {
      java.util.List<GameBoard> blocks = new java.util.ArrayList<>();
      for (int r = 0; r < 8; r++) {
         for (int c = 0; c < 5; c++) {
            GameBoard block = grid[r][c];
            // A multi-cell block fills several grid cells; keeping only its anchor cell lists it
            // once.
            if (block != null && block.column == c && block.row == r + 3) {
               blocks.add(block);
            }
         }
      }
      return blocks;
   }

   /** This block's character in the board code. */
   final char codeChar() {
      return codeChar(this.shape, this.fixed, this.digit);
   }

   static char codeChar(int shape, boolean fixed, int digit) {
      return CODE_CHARS.charAt(shape * 20 + (fixed ? 10 : 0) + digit);
   }

   private void place() {
      for (int[] cell : blockOffsets[this.shape]) {
         grid[this.row + cell[1] - 3][this.column + cell[0]] = this;
      }
   }

   private void lift() {
      for (int[] cell : blockOffsets[this.shape]) {
         grid[this.row + cell[1] - 3][this.column + cell[0]] = null;
      }
   }

   /** Whether every cell of this block, moved by (dc, dr), is on the floor and free. */
   private int fits(int dc, int dr) {
      for (int[] cell : blockOffsets[this.shape]) {
         int c = this.column + cell[0] + dc;
         int r = this.row + cell[1] + dr;
         // WALL is returned for the first offending cell in blockOffsets order, even if an earlier
         // cell would also be blocked.
         if (c < 0 || 4 < c || r < 3 || 10 < r) {
            return WALL;
         }
         // The block's own cells count as free, so it can step into cells it covers now.
         if (grid[r - 3][c] != null && grid[r - 3][c] != this) {
            return BLOCKED;
         }
      }
      return OK;
   }

   /** How many cells this block slides in heading dir before it is stopped. */
   final int slide(int dir) {
      int n = 0;
      // The grid is not changed while counting, so each trial step n + 1 is measured from the
      // block's current cells. A fixed block always gives 0.
      while (!this.fixed && this.fits(STEPS[dir][0] * (n + 1), STEPS[dir][1] * (n + 1)) == OK) {
         n++;
      }
      return n;
   }

   /**
    * Why this block cannot be flicked in heading dir, or OK. A block that cannot move one cell
    * is stopped by the wall, by another block, or, for a block wider than the gap in front of it,
    * by too little room.
    */
   final int refusal(int dir) {
      if (this.fixed) {
         return FIXED;
      }
      int why = this.fits(STEPS[dir][0], STEPS[dir][1]);
      // Only a block of more than one cell can be NO_ROOM: blocked by a neighbour while at least
      // one cell in front of it is free.
      if (why == BLOCKED && 1 < blockOffsets[this.shape].length) {
         for (int[] cell : blockOffsets[this.shape]) {
            int c = this.column + cell[0] + STEPS[dir][0];
            int r = this.row + cell[1] + STEPS[dir][1];
            if (grid[r - 3][c] == null || grid[r - 3][c] == this) {
               return NO_ROOM;
            }
         }
      }
      return why;
   }

   /** Moves the block to another anchor cell at once (the live position follows in step()). */
   final void moveTo(int column, int row) {
      // Lift before changing the anchor so the old cells are cleared; placing first would leave
      // them pointing at this block. No bounds check is made here.
      this.lift();
      this.column = column;
      this.row = row;
      this.place();
   }

   /** Walks the live position one step towards the anchor cell; true while still moving. */
   final boolean step(int speed) {
      // Each axis moves at most speed units per call. For example posX 0 heading for 300 at speed
      // 50 takes six calls.
      this.posX += Math.max(-speed, Math.min(speed, this.column * 100 - this.posX));
      this.posY += Math.max(-speed, Math.min(speed, this.row * 100 - this.posY));
      return !this.atRest();
   }

   /**
    * The first move of a shortest way from board code `from` to `goal` within `limit` moves, as
    * {column, row, heading} of the block to flick; {} when the board already is the goal; null
    * when the goal cannot be reached within the limit.
    */
   static int[] firstMove(String from, String goal, int limit) {
      GameBoard[][] live = grid;
      try {
         // search calls setUp for every board it expands, replacing grid. The finally puts the
         // live grid back even if the search throws.
         return search(from, goal, limit);
      } finally {
         grid = live;
      }
   }

   private static int[] search(String from, String goal, int limit) {
      Map<String, int[]> first = new HashMap<>();
      first.put(from, new int[0]);
      ArrayDeque<String> queue = new ArrayDeque<>();
      queue.add(from);
      Map<String, Integer> depth = new HashMap<>();
      depth.put(from, 0);
      while (!queue.isEmpty()) {
         String board = queue.poll();
         // The goal test comes before the depth test, so a board at exactly the limit still
         // counts. With from equal to goal the result is {} even for limit 0.
         if (board.equals(goal)) {
            return first.get(board);
         }
         int d = depth.get(board);
         if (d == limit) {
            continue;
         }
         GameBoard[] blocks = setUp(board);
         for (GameBoard block : blocks) {
            for (int dir = 0; dir < 4; dir++) {
               int n = block.slide(dir);
               if (n == 0) {
                  continue;
               }
               int column = block.column;
               int row = block.row;
               // A move is always a whole slide to where the block stops, never a part of one.
               block.moveTo(column + STEPS[dir][0] * n, row + STEPS[dir][1] * n);
               String next = code();
               // Put the block back so the next heading and block start from the board as polled.
               block.moveTo(column, row);
               // Breadth-first order reaches each board first by a shortest way. Ties go to code
               // order, then heading 0 to 3.
               if (!first.containsKey(next)) {
                  int[] move = first.get(board);
                  first.put(next, move.length == 0 ? new int[] {column, row, dir} : move);
                  depth.put(next, d + 1);
                  queue.add(next);
               }
            }
         }
      }
      return null;
   }

   /** At rest on its anchor cell. */
   final boolean atRest() {
      return this.posX == this.column * 100 && this.posY == this.row * 100;
   }

   /** A block moving along the rows lets the strap above swing, within a small tilt. */
   final boolean movingAlongRows(float tilt) {
      return this.posY != this.row * 100;
   }

   /** A block moving along the columns pushes the strap above it. */
   final boolean movingAlongColumns() {
      return this.posX != this.column * 100;
   }

   /** The strap's tilt while this block passes under it, up to 8 degrees either way. */
   final float strapTilt() {
      // Example: 50 units left of its cell gives -5 degrees; beyond 80 units the tilt holds at 8.
      return Math.max(-8.0F, Math.min(8.0F, (this.posX - this.column * 100) * 0.1F));
   }
}
