/*
 * Covers the first and second starts of the game, the policy dialog, touch delivery, and
 * AppHolder's helpers for align bits, text measuring and drawing, card wrapping and texture
 * uploads. Most tests build a Phone with a stub GL and step frames on the test thread. The
 * second-start test passes the app's files between two Phones through a temporary folder.
 * hasLitPixel decides whether text or the sign drew anything by scanning a rectangle for a bright,
 * opaque pixel.
 */
package com.cyrito.android.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.cyrito.android.BitmapStore;
import com.cyrito.android.GameActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   @Before
   public void freshProcess() {
      // decliningThePolicyEndsTheProgram sets this static flag, so it is cleared before each test.
      GameActivity.exitRequested = false;
   }

   @Test
   public void firstStartAsksForThePolicyThenShowsTheLineIntroAndItsSign() {
      Phone phone = new Phone(null, Phone.stubGl());
      phone.waitFrames(3);
      assertTrue(phone.dialog().isShowing());
      // The dialog's message must equal the raw policy resource text read by the holder.
      assertEquals(phone.holder.readRaw(com.cyrito.android.metrokeeper.R.raw.policy),
            shadowMessage(phone));

      phone.answer(true);
      phone.waitFrames(10);

      assertFalse(SaveData.newGame);
      assertTrue(BoardAnimator.hasEffect(8));
      assertEquals(AppHolder.SCREEN_INTRO, phone.holder.screen);
      // The sign check scans the top-left 200 x 60 pixels of smallBitmap1.
      assertTrue("the LED sign is lit", hasLitPixel(BitmapStore.smallBitmap1, 0, 0, 200, 60));
   }

   @Test
   public void decliningThePolicyEndsTheProgram() {
      Phone phone = new Phone(null, Phone.stubGl());
      phone.waitFrames(3);
      phone.answer(false);
      phone.waitFrames(3);

      assertTrue(phone.activity.isFinishing());
      assertTrue(GameActivity.exitRequested);
   }

   @Test
   public void aSecondStartSkipsThePolicyAndResumesSavedPlay() throws Exception {
      // Both phones share this folder. first.stop copies the files dir into it, and the second
      // constructor copies it back.
      java.io.File storage = this.folder.newFolder();
      Phone first = new Phone(storage, Phone.stubGl());
      first.startPlaying();
      first.flickCell(3, 3, 0);
      first.stop();

      Phone second = new Phone(storage, Phone.stubGl());
      second.waitFrames(10);
      // No policy dialog may be showing on the second start.
      assertFalse(second.dialog() != null && second.dialog().isShowing());
      second.tap(360, 640);
      second.waitFrames(25);
      second.tap(360, 640);
      second.untilPlaying();
      // Play resumes with one move in history and the block where the flick left it, grid[7][3].
      assertEquals(1, GameBoard.historyPos);
      assertNotNull(GameBoard.grid[10 - 3][3]);
   }

   @Test
   public void aTouchOnTheSurfaceReachesTheFrameThatReadsIt() {
      Phone phone = new Phone(null, Phone.stubGl());
      phone.waitFrames(3);
      phone.answer(true);
      phone.waitFrames(10);
      // Holding for one frame makes sure a frame sees the press before the release.
      phone.hold(360, 640, 1);
      // the press was seen by a frame, and its release closed the intro
      phone.waitFrames(20);
      assertEquals(AppHolder.SCREEN_TITLE, phone.holder.screen);
   }

   @Test
   public void alignBitsSplitIntoHorizontalAndVertical() {
      // 10 is 2 | 8, split into 2 horizontal and 8 vertical; 5 is 1 | 4. 3 has neither 4 nor 8, so
      // its vertical part is 0.
      assertEquals(2, AppHolder.horizontalAlign(10));
      assertEquals(8, AppHolder.verticalAlign(10));
      assertEquals(1, AppHolder.horizontalAlign(5));
      assertEquals(4, AppHolder.verticalAlign(5));
      assertEquals(0, AppHolder.verticalAlign(3));
   }

   @Test
   public void textIsMeasuredAndAlignedOnItsAnchor() {
      assertTrue(AppHolder.measureText("AB", 32) > AppHolder.measureText("A", 32));
      assertTrue(AppHolder.measureText("AB", 40) > AppHolder.measureText("AB", 32));

      Bitmap bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
      float[] style = {32, 0};
      int[][] white = {{255, 255, 255, 255}, {0, 0, 0, 0}};
      // Anchor x 200 with flags 1 | 8. Lit pixels in x 100–199 and none in x 202–399 mean the text
      // ends at its anchor.
      AppHolder.drawText(new Canvas(bitmap), 200, 50, 1 | 8, "RIGHT", style, white);
      assertTrue(hasLitPixel(bitmap, 100, 0, 100, 100));
      assertFalse("right-aligned text ends at its anchor", hasLitPixel(bitmap, 202, 0, 198, 100));
   }

   @Test
   public void cardTextIsWrappedToTheCardsWidthAtBreakCharacters() throws Exception {
      // Building the Phone loads the strings. 12345 is spliced into the medal question, which
      // lands in row 14 (4 + 10, as in NamesTest).
      new Phone(null, Phone.stubGl()).waitFrames(2);
      BoardAnimator.setMedalAskLabel(12345);
      java.lang.reflect.Field f = BoardAnimator.class.getDeclaredField("cellLabels");
      f.setAccessible(true);
      String[] lines = ((String[][]) f.get(null))[14];
      assertTrue(lines.length > 1);
      StringBuilder joined = new StringBuilder();
      for (String line : lines) {
         // Every line fits 402 at size 40. Joined back, the lines equal the full text, so wrapping
         // drops no characters.
         assertTrue(line, AppHolder.measureText(line, 40) <= 402);
         joined.append(line);
      }
      assertEquals(ResourceStrings.medalAskBeforeText + 12345 + ResourceStrings.medalAskAfterText, joined.toString());
   }

   @Test
   public void aFrameUploadsTheSignCanvasAndEverythingAfterARedraw() {
      new Phone(null, Phone.stubGl()).waitFrames(2);
      List<Integer> bound = new ArrayList<>();
      // The proxy records the texture id passed to each glBindTexture and returns 0, false or null
      // for every other call.
      GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class},
            (proxy, method, args) -> {
               if (method.getName().equals("glBindTexture")) {
                  bound.add((Integer) args[1]);
               }
               return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
            });
      // Without a redraw only textureIds[1] is bound; with one, there are 7 binds.
      AppHolder.uploadTextures(gl, false);
      assertEquals(List.of(BitmapStore.textureIds[1]), bound);
      bound.clear();
      AppHolder.uploadTextures(gl, true);
      assertEquals(7, bound.size());
   }

   /**
    * A pixel counts as bright when its alpha is over 128 and its red or green is over 100; blue
    * alone does not count. The rectangle must lie inside the bitmap.
    */
   static boolean hasLitPixel(Bitmap bitmap, int x, int y, int w, int h) {
      for (int i = x; i < x + w; i++) {
         for (int j = y; j < y + h; j++) {
            int p = bitmap.getPixel(i, j);
            if (Color.alpha(p) > 128 && (Color.red(p) > 100 || Color.green(p) > 100)) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Robolectric's dialog shadow gives the message text that was set on the dialog.
    */
   private static String shadowMessage(Phone phone) {
      return org.robolectric.Shadows.shadowOf(phone.dialog()).getMessage().toString();
   }
}
