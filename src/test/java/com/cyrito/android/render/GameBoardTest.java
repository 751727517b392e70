/*
 * Checks the board rules on the static grid. Each test builds a code with board(), lays it out
 * with setUp and reads blocks back through grid[row - 3][column]. Every test calls setUp, so none
 * depends on the grid another test left.
 */
package com.cyrito.android.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The board's rules: sliding, refusals, the board code and the search the hints rest on. */
public class GameBoardTest {
   /** A board code with the given blocks: {shape, digit, column, row, fixed}. */
   static String board(int[]... blocks) {
      // Cells no block is given stay blank. setUp skips them because a space is not in CODE_CHARS.
      char[] code = new char[40];
      java.util.Arrays.fill(code, ' ');
      for (int[] b : blocks) {
         // The index is (row - 3) * 5 + column, so {1, 2, 4, 10, 0} lands at 7 * 5 + 4 = 39, the
         // last cell. Its character is CODE_CHARS at 1 * 20 + 0 + 2 = 22.
         code[(b[3] - 3) * 5 + b[2]] = GameBoard.codeChar(b[0], b[4] != 0, b[1]);
      }
      return new String(code);
   }

   @Test
   public void eachShapeSlidesUntilTheWallOrAnotherBlock() {
      GameBoard[] b = GameBoard.setUp(board(new int[] {0, 1, 0, 3, 0}, new int[] {1, 2, 4, 10, 0},
            new int[] {2, 3, 0, 8, 0}, new int[] {3, 4, 2, 6, 0}));
      // Blocks are read at their anchor cell, so the square anchored at (2, 6) is grid[3][2].
      GameBoard single = GameBoard.grid[0][0];
      GameBoard tall = GameBoard.grid[7][4];
      GameBoard wide = GameBoard.grid[5][0];
      GameBoard square = GameBoard.grid[3][2];
      assertEquals(4, b.length);
      assertEquals("up to the wide block at row 8", 4, single.slide(0));
      assertEquals(4, single.slide(1));
      assertEquals(0, single.slide(2));
      // The tall block's lower cell can go from row 9 to row 3, six cells. The square covers only
      // columns 2 and 3, so column 4 is clear.
      assertEquals("tall block (rows 9-10) down to row 3", 6, tall.slide(2));
      assertEquals(0, tall.slide(0));
      assertEquals("wide block (columns 0-1) right to the wall", 3, wide.slide(1));
      assertEquals("2x2 block (rows 5-6) stopped by nothing below", 2, square.slide(2));
      assertEquals("2x2 block right to the wall", 1, square.slide(1));
   }

   @Test
   public void aRefusedFlickSaysWhy() {
      GameBoard.setUp(board(new int[] {0, 1, 0, 3, 0}, new int[] {0, 2, 2, 3, 0}, new int[] {2, 3, 0, 4, 0},
            new int[] {0, 4, 3, 4, 1}));
      assertEquals(GameBoard.WALL, GameBoard.grid[0][0].refusal(2));
      assertEquals(GameBoard.BLOCKED, GameBoard.grid[0][0].refusal(0));
      // Moving down, cell (0, 3) is taken but (1, 3) is free, so refusal turns BLOCKED into
      // NO_ROOM.
      assertEquals("half of the wide block is free below it", GameBoard.NO_ROOM, GameBoard.grid[1][0].refusal(2));
      assertEquals(GameBoard.FIXED, GameBoard.grid[1][3].refusal(0));
      assertEquals(0, GameBoard.grid[1][3].slide(0));
      assertEquals(GameBoard.OK, GameBoard.grid[0][2].refusal(1));
   }

   @Test
   public void theBoardCodeRoundTrips() {
      String code = board(new int[] {3, 5, 3, 10, 0}, new int[] {1, 0, 0, 5, 0}, new int[] {0, 9, 2, 3, 1});
      GameBoard.setUp(code);
      assertEquals(code, GameBoard.code());
      GameBoard square = GameBoard.grid[7][3];
      assertSame("a 2x2 block covers all four cells", square, GameBoard.grid[6][4]);
      // moveTo lifts all four cells before placing them again. The square then covers rows 3 and
      // 4, and grid[0][4] is its lower right cell.
      square.moveTo(3, 4);
      assertNull(GameBoard.grid[7][3]);
      assertSame(square, GameBoard.grid[0][4]);
   }

   @Test
   public void theSearchFindsTheFirstMoveOfAShortestWayWithinTheLimit() {
      String start = board(new int[] {0, 1, 2, 5, 0}, new int[] {0, 2, 3, 3, 0});
      String goal = board(new int[] {0, 1, 2, 5, 0}, new int[] {0, 2, 4, 10, 0});
      // Keeps the grid array that setUp built. firstMove lays out boards of its own and must put
      // this same array back.
      GameBoard[][] live = GameBoard.setUp(start).length == 2 ? GameBoard.grid : null;
      // Block 2 goes up column 3 from (3, 3) to the wall at (3, 10), then right to (4, 10). That
      // is two moves, and the first is {3, 3, 0}.
      assertArrayEquals(new int[] {3, 3, 0}, GameBoard.firstMove(start, goal, 2));
      assertNull("two moves are needed", GameBoard.firstMove(start, goal, 1));
      assertArrayEquals("already the goal", new int[0], GameBoard.firstMove(goal, goal, 0));
      assertSame("the search leaves the live board alone", live, GameBoard.grid);
      String unreachable = board(new int[] {0, 1, 2, 5, 0}, new int[] {0, 2, 3, 4, 0});
      assertNull(GameBoard.firstMove(start, unreachable, 10));
   }
}
