/*
 * Plays challenges on a Phone stepped frame by frame with a stub GL and checks the moves panel,
 * undo and redo, the history limit, snapshots, running out of time and clearing a line. Moves come
 * from flicks at cell centres or from direct calls to flick, undo and redo on the AppHolder. Some
 * tests fake a long history by writing entries into it. playToTheGoal asks GameBoard.firstMove for
 * the next move toward the challenge's goal code. The state under test lives in static fields of
 * GameBoard, AppHolder and SaveData, which are read after the frames run.
 */
package com.cyrito.android.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyrito.android.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a challenge: moves, the move limit, undo and redo, time, clears and saving. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
   private Phone phone;

   @Before
   public void play() {
      // Static and kept across tests, so it is reset before each new game.
      GameActivity.exitRequested = false;
      this.phone = new Phone(null, Phone.stubGl());
      this.phone.startPlaying();
   }

   /**
    * Looks up the challenge from the three static indexes, so the result changes once a clear
    * moves play on.
    */
   private Challenge challenge() {
      return AppHolder.stageDefinitions[AppHolder.currentLevel].sections[AppHolder.currentSection][AppHolder.currentChallenge];
   }

   private void playToTheGoal() {
      Challenge c = this.challenge();
      String goal = c.goal;
      // Makes at most 12 flicks. The identity check on c stops the loop once a clear has loaded
      // the next challenge, and the code check stops it when the goal is reached. Each move is
      // {column, row, heading}, as flickCell takes them.
      for (int i = 0; i < 12 && this.challenge() == c && !GameBoard.code().equals(goal); i++) {
         int[] move = GameBoard.firstMove(GameBoard.code(), goal, 12);
         this.phone.flickCell(move[0], move[1], move[2]);
      }
   }

   @Test
   public void flickingTheBlocksToTheGoalClearsTheChallengeAndStartsTheNext() {
      // The first challenge shows 4 moves left, and one flick leaves 3.
      assertEquals(4, GameBoard.movesShown);
      this.phone.flickCell(3, 3, 0);
      // Column 3, row 3 flicked up (heading 0) is expected at grid index 10 - 3 = 7, column 3.
      assertNotNull("the block slid up to the wall", GameBoard.grid[10 - 3][3]);
      assertEquals(3, GameBoard.movesShown);
      this.playToTheGoal();
      this.phone.untilPlaying();

      // After the clear, challenge index 1 is loaded from its start with history position 0, and
      // stage 0's timer reads 1.
      assertEquals(1, AppHolder.currentChallenge);
      assertEquals(this.challenge().start, GameBoard.code());
      assertEquals(0, GameBoard.historyPos);
      assertEquals(1, SaveData.stages[0].timer);
   }

   /** Where the EXIT marker (kind 4) of the challenge settled. */
   private static float markerX() {
      // Returns the x of the first live kind-4 effect. It returns NaN when there is none, so a
      // missing marker fails the equality checks.
      for (Object o : Effect.effects) {
         Effect e = (Effect) o;
         if (e.state == 4 && !e.finished) {
            return e.posX;
         }
      }
      return Float.NaN;
   }

   @Test
   public void theExitMarkerSpinsInAndSettlesAtEachChallengesDoorSide() {
      // The 30 frames let the marker spin in and settle before its x is read.
      this.phone.waitFrames(30);
      assertEquals("L: the left edge", 15, markerX(), 0);
      this.playToTheGoal();
      this.phone.untilPlaying();
      this.phone.waitFrames(30);
      // 720 - 15 - 102 = 603: the same 15 px margin as the left side, measured from the right edge
      // less 102.
      assertEquals("R: the right edge", 720 - 15 - 102, markerX(), 0);
   }

   /** Pretends that n moves were made (each entry a move of the block at 3-3 onto itself). */
   private void made(int n) {
      // Each entry is a six-int record that moves 3-3 onto itself. Position and count are set to
      // the same n.
      for (int i = 0; i < n; i++) {
         this.phone.holder.history[i] = new int[] {3, 3, 3, 3, 0, 0};
      }
      GameBoard.historyPos = n;
      GameBoard.historyCount = n;
   }

   @Test
   public void theMovesPanelCountsDownThroughNoRestAndOverToCantMove() {
      GameBoard block = GameBoard.grid[0][3];
      int limit = this.challenge().moveLimit;
      // A history as long as the limit shows 0, and limit + 99 shows -99.
      this.made(limit);
      this.phone.waitFrames(1);
      assertEquals("NO REST", 0, GameBoard.movesShown);
      this.made(limit + 99);
      this.phone.waitFrames(1);
      assertEquals(-99, GameBoard.movesShown);
      assertTrue("n OVER lights the panel", BoardAnimator.highlightOn);
      // A real flick at 99 over makes 100 over, and the panel shows -100. The next flick must
      // leave the board code unchanged.
      this.phone.holder.flick(block, 0);
      this.phone.waitFrames(12);
      assertEquals("CAN'T MOVE", -100, GameBoard.movesShown);
      String before = GameBoard.code();
      this.phone.holder.flick(GameBoard.grid[7][3], 3);
      assertEquals("no move past 100 over", before, GameBoard.code());
   }

   @Test
   public void undoAndRedoWalkTheHistoryAndStopAtItsEnds() {
      // Two flicks, then two undos back to the start. The position drops to 0 while the count
      // stays 2, which is what the two redos below replay.
      this.phone.flickCell(3, 3, 0);
      this.phone.flickCell(3, 10, 3);
      String two = GameBoard.code();
      this.phone.holder.undo();
      this.phone.waitFrames(10);
      this.phone.holder.undo();
      this.phone.waitFrames(10);
      assertEquals(this.challenge().start, GameBoard.code());
      assertEquals(0, GameBoard.historyPos);
      assertEquals(2, GameBoard.historyCount);
      // With nothing left to undo, the call opens a card instead of moving. The tap at (494, 896)
      // brings play back before the redos.
      this.phone.holder.undo();
      assertEquals("nothing to undo: the UNDO card", AppHolder.SCREEN_CARD, this.phone.holder.screen);
      this.phone.tap(494, 896);
      this.phone.until(AppHolder.SCREEN_PLAY, 30);
      this.phone.holder.redo();
      this.phone.waitFrames(10);
      this.phone.holder.redo();
      this.phone.waitFrames(10);
      assertEquals(two, GameBoard.code());
      this.phone.holder.redo();
      assertEquals("nothing to redo: the REDO card", AppHolder.SCREEN_CARD, this.phone.holder.screen);
   }

   @Test
   public void aFullHistoryTakesNoMoreMoves() {
      // Fills the history with 200 entries. A flick after that changes neither the code nor the
      // position.
      this.made(200);
      String before = GameBoard.code();
      this.phone.holder.flick(GameBoard.grid[0][3], 0);
      assertEquals(before, GameBoard.code());
      assertEquals(200, GameBoard.historyPos);
   }

   @Test
   public void aSnapshotRestoresBoardHistoryAndTime() {
      this.phone.flickCell(3, 3, 0);
      // The snapshot goes through toBytes and back into a SpriteData, so restore is tested from
      // the serialised form.
      SpriteData saved = new SpriteData(this.phone.holder.snapshot().toBytes());
      String code = GameBoard.code();
      int time = this.phone.holder.timeLeft;
      this.phone.flickCell(3, 10, 3);
      this.phone.holder.restore(saved);
      assertEquals(code, GameBoard.code());
      assertEquals(1, GameBoard.historyPos);
      assertEquals(time, this.phone.holder.timeLeft);
   }

   @Test
   public void whenTheTimeRunsOutTheGameIsOverAndRetryStartsTheSectionAgain() {
      this.phone.flickCell(3, 3, 0);
      // As the timeLimit * 1000 check below implies, the unit is milliseconds, so 62 runs out
      // within the next two frames.
      this.phone.holder.timeLeft = 62;
      this.phone.waitFrames(2);
      assertTrue("TIME'S UP bubble", BoardAnimator.hasResultBubble());
      this.phone.until(AppHolder.SCREEN_TITLE, 200);
      // Taps through the result screens, at most 100 times, until the title shows. One more tap
      // then starts the section again.
      for (int i = 0; i < 100 && this.phone.holder.screen != AppHolder.SCREEN_TITLE; i++) {
         this.phone.tap(360, 640);
      }
      assertEquals(AppHolder.SCREEN_TITLE, this.phone.holder.screen);
      this.phone.waitFrames(10);
      this.phone.tap(360, 640);
      this.phone.untilPlaying();
      assertEquals(this.challenge().start, GameBoard.code());
      // Allows 2000 for the frames already counted since the restart.
      assertEquals(this.challenge().timeLimit * 1000, this.phone.holder.timeLeft, 2000);
   }

   @Test
   public void clearingALineAddsTheMissionMedalsAndOpensTheNextLine() {
      int coins = SaveData.coins;
      // Plays four challenges in a row. Between them it taps through whatever shows, tapping again
      // if the title appears.
      for (int c = 0; c < 4; c++) {
         this.playToTheGoal();
         this.phone.untilPlaying();
         for (int i = 0; i < 300 && this.phone.holder.screen != AppHolder.SCREEN_PLAY; i++) {
            this.phone.tap(360, 640);
            this.phone.waitFrames(5);
            if (this.phone.holder.screen == AppHolder.SCREEN_TITLE) {
               this.phone.tap(360, 640);
            }
         }
      }
      assertTrue(SaveData.stages[1].visible);
      assertTrue(SaveData.stages[0].locked);
      assertEquals(coins + AppHolder.missionMedals[0], SaveData.coins);
      assertEquals(1, AppHolder.currentLevel);
      assertTrue(SaveData.getBestScore(0, 0) < Integer.MAX_VALUE);
   }

   @Test
   public void everyLineBuildsItsScene() {
      // Each line's scene and intro must produce a kind-8 effect within two frames.
      for (int line = 0; line < AppHolder.levelData.length; line++) {
         BoardAnimator.initScene(line);
         BoardAnimator.showLineIntro();
         this.phone.waitFrames(2);
         assertTrue(BoardAnimator.hasEffect(8));
      }
   }

   @Test
   public void theLastLineOpensNoLineAfterIt() {
      int last = SaveData.stageCount - 1;
      // The first clear of the last stage reports true and a repeat reports false.
      assertTrue(SaveData.updateStage(last, 0, true, 10));
      assertFalse("a second clear is not a first clear", SaveData.updateStage(last, 0, true, 10));
   }
}
