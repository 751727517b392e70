/*
 * Starts a fresh game before each test and drives the menu and HUD by taps. It checks the holder's
 * screen, the effects BoardAnimator has open, SaveData settings and the board code. menu(e) opens
 * the menu at (66, 1209) and taps row e. yes() uses the same yes point as HintTest.
 */
package com.cyrito.android.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.cyrito.android.BitmapStore;
import com.cyrito.android.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu, the books, the HUD panels, fast-forward and leaving the game. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
   /** y of menu row e at x 200 (the rows are drawn tilted by 20 degrees). */
   private static float row(int e) {
      // Rows are 111 pixels apart: row 0 is at y 1077 and row 6 at 1077 - 666 = 411.
      return 1077 - 111 * e;
   }

   private Phone phone;

   @Before
   public void play() {
      GameActivity.exitRequested = false;
      this.phone = new Phone(null, Phone.stubGl());
      this.phone.startPlaying();
   }

   private void menu(int e) {
      this.phone.tap(66, 1209);
      this.phone.waitFrames(20);
      this.phone.tap(200, row(e));
      this.phone.waitFrames(25);
   }

   private void yes() {
      this.phone.waitFrames(10);
      this.phone.tap(468, 896);
      this.phone.waitFrames(20);
   }

   @Test
   public void theGuideBookTurnsByDragArrowAndDotAndClosesByATapOutside() {
      this.menu(0);
      assertEquals(AppHolder.SCREEN_BOOK, this.phone.holder.screen);
      assertTrue(BoardAnimator.hasEffect(21));
      // A 350-pixel leftward drag over 10 steps turns the page. The 100-pixel drag back over 4
      // steps leaves it on page 1.
      this.phone.drag(500, 700, 150, 700, 10);
      this.phone.waitFrames(15);
      assertEquals("dragged past half a page: turned", 1, BoardAnimator.pageIndexes[0]);
      this.phone.drag(300, 700, 400, 700, 4);
      this.phone.waitFrames(15);
      assertEquals("a short drag snaps back", 1, BoardAnimator.pageIndexes[0]);
      this.phone.tap(690, 670);
      assertEquals("the right arrow", 2, BoardAnimator.pageIndexes[0]);
      // The dots sit 25 pixels apart from x 136, so 136 + 125 + 5 = 266 falls inside dot 5.
      this.phone.tap(136 + 25 * 5 + 5, 990);
      assertEquals("a page dot", 5, BoardAnimator.pageIndexes[0]);
      this.phone.tap(360, 1230);
      this.phone.waitFrames(20);
      assertEquals(AppHolder.SCREEN_PLAY, this.phone.holder.screen);
      assertFalse(BoardAnimator.hasEffect(21));
   }

   @Test
   public void beginnerModeTurnsOffAndOnAndIsSaved() {
      assertTrue(SaveData.beginnerMode);
      this.menu(1);
      // Each yes on row 1 flips beginnerMode, so two rounds bring it back to true.
      this.yes();
      assertFalse(SaveData.beginnerMode);
      this.menu(1);
      this.yes();
      assertTrue(SaveData.beginnerMode);
   }

   @Test
   public void restartAndRetryPutTheStartBoardBack() {
      String start = GameBoard.code();
      this.phone.flickCell(3, 3, 0);
      this.menu(4);
      this.yes();
      // Restart (row 4) and retry (row 5) each undo the flick. After restart, historyPos is back
      // to 0 as well.
      this.phone.untilPlaying();
      assertEquals(start, GameBoard.code());
      assertEquals(0, GameBoard.historyPos);
      this.phone.flickCell(3, 3, 0);
      this.menu(5);
      this.yes();
      this.phone.untilPlaying();
      assertEquals(start, GameBoard.code());
   }

   @Test
   public void informationAndTheHudPanelsOpenAndCloseByATap() {
      // taps[0] is never tapped, because panel 0 (kind 13) opens from menu row 6. kinds[i] is the
      // effect each panel must show, and a tap at (360, 640) closes it before the next one.
      int[][] taps = {{200, 0}, {60, 70}, {660, 100}, {660, 1200}, {50, 168}};
      int[] kinds = {13, 8, 9, 9, 35};
      for (int i = 0; i < taps.length; i++) {
         if (i == 0) {
            this.menu(6);
         } else {
            this.phone.tap(taps[i][0], taps[i][1]);
            this.phone.waitFrames(25);
         }
         assertEquals("panel " + kinds[i], AppHolder.SCREEN_PANEL, this.phone.holder.screen);
         assertTrue(BoardAnimator.hasEffect(kinds[i]));
         this.phone.tap(360, 640);
         this.phone.until(AppHolder.SCREEN_PLAY, 60);
         this.phone.waitFrames(10);
         assertEquals(AppHolder.SCREEN_PLAY, this.phone.holder.screen);
      }
   }

   @Test
   public void theLineTabShowsItsNameOnAPlateInThePartLeftOnScreen() {
      // Kind 0's texture is largeBitmap's 310 x 105 at 0,405; slid out to x -120, its part from
      // x 120 on stays on screen.
      int text = 0;
      // Scans x 120 to 279 over texture rows 20 to 84 of the 105. Every pixel must be opaque, and
      // more than 100 with red under 128 count as lettering.
      for (int x = 120; x < 280; x++) {
         for (int y = 405 + 20; y < 405 + 85; y++) {
            int p = BitmapStore.largeBitmap.getPixel(x, y);
            assertEquals("the plate is solid", 255, Color.alpha(p));
            text += Color.red(p) < 128 ? 1 : 0;
         }
      }
      assertTrue("the name stands on it", text > 100);
   }

   @Test
   public void homeSavesAndEndsTheProgram() {
      this.phone.flickCell(3, 3, 0);
      this.menu(3);
      this.yes();
      this.phone.waitFrames(40);
      assertTrue(this.phone.activity.isFinishing());
      assertTrue(SaveData.getCurrentReplay() != null);
      // Going home after one flick leaves a current replay whose trailer is 1.
      assertEquals(1, SaveData.getCurrentReplay().trailer);
   }

   @Test
   public void holdingFastForwardSpeedsTheAutomaticMove() {
      SaveData.askBeforeMedals = false;
      SaveData.hintShown = true;
      this.phone.hold(360, 900, 12);
      this.phone.tap(426, 1209);
      this.phone.waitFrames(20);
      this.phone.tap(600, 740);
      // Waits up to 40 frames for historyPos to leave 0, that is, for the hint's move to be
      // applied.
      for (int i = 0; i < 40 && GameBoard.historyPos == 0; i++) {
         this.phone.waitFrames(1);
      }
      this.phone.touchDown(360, 1209);
      this.phone.waitFrames(2);
      assertTrue("TOUCH TO FAST FORWARD is held", GameBoard.fastForward);
      this.phone.waitFrames(4);
      // Seven cells are 700 units, and 14 frames at walking pace means 50 units a frame. Held
      // fast-forward must finish the walk within the 6 frames since the touch.
      assertTrue("the walk of seven cells (14 frames at walking pace) ended in 6", GameBoard.grid[10 - 3][3].atRest());
      this.phone.touchUp(360, 1209);
      this.phone.waitFrames(2);
      assertFalse(GameBoard.fastForward);
   }

   @Test
   public void theHitTestsFindTheRowAndButtonUnderAPoint() {
      // Returns 0 off any button, 1 at the point closeCard(false) taps and -1 at the yes point.
      assertEquals("no button", 0, BoardAnimator.getTouchedButton(360, 500));
      assertEquals(1, BoardAnimator.getTouchedButton(199, 896));
      assertEquals(-1, BoardAnimator.getTouchedButton(468, 896));
      this.phone.tap(66, 1209);
      this.phone.waitFrames(20);
      for (int e = 0; e < 7; e++) {
         assertEquals(e, BoardAnimator.findEntryAt(false, 200, (int) row(e)));
      }
      // findEntryAt returns each row e at x 200 and y row(e), and -1 at (690, 200).
      assertEquals(-1, BoardAnimator.findEntryAt(false, 690, 200));
      assertTrue(BoardAnimator.isInSideArea(20, 670));
      assertFalse(BoardAnimator.isInSideArea(360, 670));
   }
}
