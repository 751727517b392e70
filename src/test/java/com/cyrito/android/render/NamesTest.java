/*
 * Checks that the label tables BoardAnimator reads hold the very string arrays loaded into
 * ResourceStrings, that the guide pages use the guide texts, and that the medal counter effect
 * counts to the saved coin balance. Each test first builds a fresh game on a Phone with a stub GL
 * and plays up to the first challenge. Private fields are read by reflection through the field
 * helper.
 */
package com.cyrito.android.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyrito.android.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Values one part of the game sets and another reads under the same name now. */
@RunWith(RobolectricTestRunner.class)
public class NamesTest {
   private Phone phone;

   @Before
   public void start() {
      // The flag is static and outlives a test, so it is cleared before the game is built.
      GameActivity.exitRequested = false;
      // With a stub GL no render thread runs, so each waitFrames draws its frames on this thread
      // and the game moves one frame at a time.
      this.phone = new Phone(null, Phone.stubGl());
      this.phone.startPlaying();
   }

   /**
    * Always looks the name up among BoardAnimator's declared fields, whatever the owner's class; a
    * null owner reads a static field.
    */
   private static Object field(Object owner, String name) throws Exception {
      Field f = BoardAnimator.class.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(owner);
   }

   @Test
   public void theCardsShowTheTextsLoadedForThem() throws Exception {
      // Rows are compared with assertSame, so an equal copy of a text would fail. Indexes are
      // written as 4 plus an offset, e.g. 4 + 5 = 9 for HOME.
      String[][] bodies = (String[][]) field(null, "cellLabels");
      assertSame("HOME", ResourceStrings.pauseLines, bodies[4 + 5]);
      assertSame("RESTART", ResourceStrings.restartLines, bodies[4 + 6]);
      assertSame("BUY MEDALS", ResourceStrings.medalLines, bodies[4 + 9]);
      // The checks after each setter read the outer array fetched above, so they pass only if the
      // setter writes into that same table.
      BoardAnimator.setExitLabel(true, false);
      assertSame("NEXT EXIT", ResourceStrings.exitInitRightLines, bodies[4]);
      BoardAnimator.setIncorrectLabel(false);
      assertSame("INCORRECT", ResourceStrings.incorrectNoLimitLines, bodies[4 + 8]);
      BoardAnimator.setMedalAskLabel(7);
      // The count is spliced into the text, so the check only looks for "7" in the joined lines.
      assertTrue("USE MEDALS", String.join("", bodies[4 + 10]).contains("7"));
      String[][] cautions = (String[][]) field(null, "messageTexts");
      assertSame(ResourceStrings.caution2Lines, cautions[2]);
   }

   @Test
   public void theGuideBookPagesComeFromTheGuideTexts() {
      // Taps are in the game's 720 x 1280 space, and Phone scales them by 1.5. The frame waits
      // give each screen time to change before the next tap.
      this.phone.tap(66, 1209);
      this.phone.waitFrames(20);
      this.phone.tap(200, 1077);
      this.phone.waitFrames(25);
      assertSame(ResourceStrings.guideLines, BoardAnimator.labels);
      // 15 rows, the same count ResourceStringsTest expects for the guide texts.
      assertEquals(15, BoardAnimator.labels.length);
   }

   @Test
   public void theMedalCounterCountsToTheMedalBalance() throws Exception {
      // The balance is set directly, and the 30 frames give the counter time to reach it.
      SaveData.coins = 14;
      this.phone.waitFrames(30);
      // Checks the first effect of kind 49 and fails if the list has none.
      for (Object o : Effect.effects) {
         Effect e = (Effect) o;
         if (e.state == 49) {
            assertEquals(14, field(e, "displayedStars"));
            return;
         }
      }
      throw new AssertionError("no medal counter");
   }
}
