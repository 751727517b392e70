/*
 * Drives the running game through Phone with taps at screen points. It checks which card opens
 * (cardMode), the medals in SaveData and the board after a hint. Each test starts its own Phone.
 * tab and closeCard wrap the taps that open a hint tab and answer a card.
 */
package com.cyrito.android.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrito.android.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

/** Hints bought with medals, the medal counter, the daily bonus and medals from an ad. */
@RunWith(RobolectricTestRunner.class)
public class HintTest {
   /**
    * These are the tap points of the four hint tabs. YES_X and BUTTON_Y are a card's yes point;
    * closeCard taps x 199 on the same row for the other answer.
    */
   private static final float[][] TABS = {{200, 885}, {350, 831}, {480, 783}, {600, 740}};
   private static final float YES_X = 468;
   private static final float BUTTON_Y = 896;

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();
   private Phone phone;

   @Before
   public void reset() {
      // loadError is reset before and after each test, so the 3 set by the network-error test
      // reaches no other test.
      GameActivity.exitRequested = false;
      com.google.android.gms.ads.f.loadError = -1;
   }

   @After
   public void adsLoadAgain() {
      com.google.android.gms.ads.f.loadError = -1;
   }

   private void play() {
      this.phone = new Phone(null, Phone.stubGl());
      this.phone.startPlaying();
   }

   /** Touches the floor so the hint button rises, taps it, then taps hint tab k. */
   private void tab(int k) {
      this.phone.hold(360, 900, 12);
      this.phone.tap(426, 1209);
      this.phone.waitFrames(20);
      this.phone.tap(TABS[k][0], TABS[k][1]);
      // Waits up to 40 frames for the card screen instead of a fixed count.
      this.phone.until(AppHolder.SCREEN_CARD, 40);
   }

   private void closeCard(boolean yes) {
      this.phone.waitFrames(15);
      this.phone.tap(yes ? YES_X : 199, BUTTON_Y);
      this.phone.waitFrames(20);
   }

   @Test
   public void theAnswerHintIsPaidForAndMakesTheFirstMoveOfAShortestWay() {
      this.play();
      int coins = SaveData.coins;
      this.tab(3);
      assertEquals("USE MEDALS asks first", 10, this.phone.holder.cardMode);
      this.closeCard(true);
      assertEquals("the first hint ever explains hints", 18, this.phone.holder.cardMode);
      this.closeCard(true);
      this.phone.waitFrames(20);
      // The price comes off only after both cards are answered yes. historyPos 1 shows that the
      // hint applied one move.
      assertEquals(coins - AppHolder.hintPrices[3], SaveData.coins);
      assertEquals(1, GameBoard.historyPos);
      assertTrue(GameBoard.grid[10 - 3][3] != null);
   }

   @Test
   public void tooFewMedalsShowTheShortageCardThenBuyMedalsWithAnAd() {
      this.play();
      // Coins start one below the price; the ad adds 5, so the count ends at price - 1 + 5.
      SaveData.coins = AppHolder.hintPrices[3] - 1;
      this.tab(3);
      assertEquals("SHORTAGE", 13, this.phone.holder.cardMode);
      this.closeCard(true);
      assertEquals("BUY MEDALS", 9, this.phone.holder.cardMode);
      this.closeCard(true);
      this.phone.waitFrames(10);
      assertEquals("the ad was watched", AppHolder.hintPrices[3] - 1 + 5, SaveData.coins);
      assertEquals(AppHolder.SCREEN_PLAY, this.phone.holder.screen);
   }

   @Test
   public void exactlyThePriceIsEnough() {
      this.play();
      // A count equal to the price passes the check, and paying leaves exactly 0.
      SaveData.coins = AppHolder.hintPrices[2];
      this.tab(2);
      assertEquals("USE MEDALS, not SHORTAGE", 10, this.phone.holder.cardMode);
      this.closeCard(true);
      assertEquals(0, SaveData.coins);
   }

   @Test
   public void whenTheAdCannotLoadTheNetworkErrorShowsAndNoMedalsAreGiven() {
      // Set before play() so the ad fails from the start. With 0 medals, the two yes taps lead
      // through the cards to the ad.
      com.google.android.gms.ads.f.loadError = 3;
      this.play();
      SaveData.coins = 0;
      this.tab(1);
      this.closeCard(true);
      this.closeCard(true);
      this.phone.waitFrames(10);
      assertTrue(this.phone.dialog().isShowing());
      assertEquals(0, SaveData.coins);
   }

   @Test
   public void theBuyMedalsCardOpensThePolicy() {
      this.play();
      SaveData.coins = 0;
      this.tab(1);
      this.closeCard(true);
      this.phone.waitFrames(15);
      this.phone.tap(360, 746);
      this.phone.waitFrames(3);
      assertTrue(this.phone.dialog().isShowing());
   }

   @Test
   public void aHintUsedTwiceOnTheSameBoardIsAlreadyUsedAndFinalOnlyBeforeTheFirstMove() {
      this.play();
      SaveData.askBeforeMedals = false;
      this.tab(1);
      this.closeCard(true);
      this.phone.waitFrames(20);
      this.phone.tap(360, 640);
      this.phone.until(AppHolder.SCREEN_PLAY, 60);
      // The count is read after the first use, so the second use on the same board must leave it
      // as it is.
      int coins = SaveData.coins;
      this.tab(1);
      assertEquals("ALREADY USED", 12, this.phone.holder.cardMode);
      this.closeCard(true);
      assertEquals("no charge", coins, SaveData.coins);

      Phone fresh = new Phone(null, Phone.stubGl());
      // tab() taps this.phone, so the field must point at the new game first.
      this.phone = fresh;
      fresh.startPlaying();
      fresh.flickCell(3, 3, 0);
      this.tab(1);
      assertEquals("ALREADY MOVED", 19, fresh.holder.cardMode);
   }

   @Test
   public void judgeSaysMatchingOrIncorrectByWhetherTheGoalIsReachableInTheMovesLeft() {
      this.play();
      SaveData.askBeforeMedals = false;
      SaveData.hintShown = true;
      this.tab(0);
      this.phone.until(AppHolder.SCREEN_CARD, 60);
      assertEquals("MATCHING!", 16, this.phone.holder.cardMode);
      this.closeCard(true);
      this.phone.until(AppHolder.SCREEN_PLAY, 30);
      this.phone.flickCell(2, 5, 3);
      this.phone.flickCell(0, 5, 0);
      this.phone.flickCell(0, 10, 1);
      this.tab(0);
      this.phone.until(AppHolder.SCREEN_CARD, 60);
      assertEquals("INCORRECT: one move left is not enough", 8, this.phone.holder.cardMode);
   }

   @Test
   public void theDailyBonusComesOnceOnANewDay() throws Exception {
      File storage = this.folder.newFolder();
      Phone first = new Phone(storage, Phone.stubGl());
      first.answer(true);
      first.waitFrames(5);
      first.stop();
      int coins = SaveData.coins;
      // Rewrites the byte at offset 20, read as day, so the next launch finds a different value. A
      // 1 becomes 2 and any other value d becomes d - 1, so a 1 is never turned into 0.
      try (RandomAccessFile save = new RandomAccessFile(new File(storage, "SAVEDATA"), "rw")) {
         save.seek(20);
         int day = save.read();
         save.seek(20);
         save.write(day == 1 ? 2 : day - 1);
      }

      Phone second = new Phone(storage, Phone.stubGl());
      second.waitFrames(10);
      assertEquals("DAILY BONUS", 20, second.holder.cardMode);
      assertEquals(AppHolder.SCREEN_CARD, second.holder.screen);
      assertEquals(coins + AppHolder.bonusMedals, SaveData.coins);
      second.stop();

      // A third launch with the same stored byte shows no card and adds no medals, so the bonus
      // comes once.
      Phone third = new Phone(storage, Phone.stubGl());
      third.waitFrames(10);
      assertFalse(third.holder.screen == AppHolder.SCREEN_CARD);
      assertEquals(coins + AppHolder.bonusMedals, SaveData.coins);
   }
}
