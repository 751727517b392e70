package com.cyrito.android.render;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The README's start command: starts the game as a phone would and plays the script given in the
 * system property "script", then writes the canvases to target/screen. Commands, separated by ';':
 * tap X Y | flick X Y DX DY | drag X1 Y1 X2 Y2 [STEPS] | hold X Y FRAMES | wait FRAMES |
 * yes | no (press a dialog button) | shot NAME (save the screen as target/screen/NAME.png).
 * Coordinates are in the game's 720 x 1280 space. At the end the canvases the game uploads and the
 * screen are saved in target/screen. The app's files are kept in target/phone between starts;
 * -Dfresh=true starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
   @Test
   public void play() throws Exception {
      File storage = new File("target/phone");
      if (Boolean.getBoolean("fresh")) {
         // Only the direct files are deleted. listFiles gives null when target/phone does not
         // exist yet.
         File[] files = storage.listFiles();
         for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
         }
      }
      Phone phone = new Phone(storage);
      phone.waitFrames(5);
      // With no script the single empty command is skipped, and the game just runs and is saved.
      for (String command : System.getProperty("script", "").split(";")) {
         // Trimming first keeps a leading space from making an empty command word.
         String[] w = command.trim().split("\\s+");
         switch (w[0]) {
            case "tap":
               phone.tap(f(w[1]), f(w[2]));
               break;
            case "flick":
               phone.flick(f(w[1]), f(w[2]), f(w[3]), f(w[4]));
               break;
            case "drag":
               // A drag without STEPS moves in 8 steps.
               phone.drag(f(w[1]), f(w[2]), f(w[3]), f(w[4]), w.length > 5 ? Integer.parseInt(w[5]) : 8);
               break;
            case "hold":
               phone.hold(f(w[1]), f(w[2]), Integer.parseInt(w[3]));
               break;
            case "wait":
               phone.waitFrames(Integer.parseInt(w[1]));
               break;
            case "yes":
            case "no":
               phone.answer(w[0].equals("yes"));
               break;
            case "shot":
               phone.shot(new File("target/screen"), w[1]);
               break;
            case "":
               break;
            default:
               throw new IllegalArgumentException("unknown command: " + command);
         }
         // Once the game has ended the rest of the script is dropped, since no frames would run.
         if (phone.activity.isFinishing()) {
            System.out.println("[phone] the game has ended");
            break;
         }
      }
      // No frames are waited for after the game has ended.
      phone.waitFrames(phone.activity.isFinishing() ? 0 : 2);
      // The render thread is stopped before the canvases are read, so they do not change while
      // saved.
      phone.stop();
      Phone.saveCanvases(new File("target/screen"));
      Phone.saveScreen(new File("target/screen/screen.png"));
      System.out.println("[phone] frames: " + phone.holder.frames + ", canvases in target/screen");
   }

   private static float f(String s) {
      return Float.parseFloat(s);
   }
}
