package com.cyrito.android.render;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyrito.android.BitmapStore;
import com.cyrito.android.DrawingSurfaceView;
import com.cyrito.android.GameActivity;
import com.cyrito.android.metrokeeper.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.microedition.khronos.opengles.GL11;

/**
 * Does what a phone does for the game and no more: creates the launcher activity, gives its
 * surface view a 1080 x 1920 surface so the render thread runs, delivers touches (given in the
 * game's 720 x 1280 space), presses dialog buttons, and keeps the app's files between starts.
 */
final class Phone {
   /**
    * The surface is 1080 x 1920 and the game space is 720 x 1280, so 1080 / 720 = 1.5. A tap at
    * 360,640 arrives at 540,960.
    */
   static final float SCALE = 1.5F;

   final ActivityController<LauncherActivity> controller;
   final LauncherActivity activity;
   final AppHolder holder;
   private final DrawingSurfaceView surface;
   private final File storage;
   /** Set when the test itself draws the frames, on its own thread, with this GL. */
   private final GL11 gl;
   private volatile Throwable renderError;

   /** Starts the game; storage, when given, holds the app's files from earlier starts. */
   Phone(File storage) {
      this(storage, null);
   }

   /**
    * With a GL, no render thread runs: each frame is drawn on the calling thread, as the render
    * thread would draw it, so a test steps the game one frame at a time.
    */
   Phone(File storage, GL11 gl) {
      this.gl = gl;
      this.storage = storage;
      if (storage != null) {
         copyFiles(storage, RuntimeEnvironment.getApplication().getFilesDir());
      }
      // An exception on the render thread would otherwise be lost. It is kept so waitFrames stops
      // waiting and check() rethrows it here. The handler is process-wide, so the latest Phone
      // receives it.
      Thread.setDefaultUncaughtExceptionHandler((thread, error) -> this.renderError = error);
      this.controller = Robolectric.buildActivity(LauncherActivity.class).setup();
      this.activity = this.controller.get();
      // This is read only after setup(), once the activity has installed the renderer.
      this.holder = (AppHolder) com.cyrito.android.Globals.renderer;
      this.surface = this.activity.findViewById(R.id.surface);
      if (gl != null) {
         // With a GL the surface callbacks are never made, so no render thread starts. The
         // viewport is set as surfaceChanged would set it.
         GameActivity.updateViewport(gl, 1080, 1920);
         return;
      }
      // Created before changed, in the order Android calls them, so the render thread starts with
      // the surface size.
      this.surface.surfaceCreated(this.surface.holder);
      this.surface.surfaceChanged(this.surface.holder, 0, 1080, 1920);
   }

   /** A GL of the device stand-in, for tests that draw the frames themselves. */
   static GL11 stubGl() {
      javax.microedition.khronos.egl.EGL10 egl =
            (javax.microedition.khronos.egl.EGL10) javax.microedition.khronos.egl.EGLContext.getEGL();
      return (GL11) egl.eglCreateContext(null, null, null, null).getGL();
   }

   /** Frames until the game waits for the player to play (the wipe and bubbles tapped through). */
   void untilPlaying() {
      // At most 600 frames. A bubble is tapped only once its score shows; earlier taps could be
      // lost.
      for (int i = 0; i < 600 && this.holder.screen != AppHolder.SCREEN_PLAY; i++) {
         if (this.holder.screen == AppHolder.SCREEN_BUBBLE && BoardAnimator.scoreShown) {
            this.tap(360, 640);
         } else {
            this.waitFrames(1);
         }
      }
   }

   /** From a first start to the first challenge: policy accepted, intro and TAP TO START tapped. */
   void startPlaying() {
      this.answer(true);
      this.waitFrames(10);
      this.tap(360, 640);
      this.waitFrames(25);
      this.tap(360, 640);
      this.untilPlaying();
   }

   /** Waits (at most n frames) until the game shows the given screen. */
   void until(int screen, int n) {
      for (int i = 0; i < n && this.holder.screen != screen; i++) {
         this.waitFrames(1);
      }
   }

   /** The centre of a floor cell on the screen. */
   static float[] cell(int column, int row) {
      // Column 2 is centred at x 360 and row 6.5 at y 640. Rows count upward, so cell(3, 3) is at
      // 488, 1088.
      return new float[] {360 + (column - 2) * 128, 640 - (row - 6.5F) * 128};
   }

   /** Flicks the block on a cell: heading 0 up, 1 right, 2 down, 3 left. */
   void flickCell(int column, int row, int dir) {
      float[] at = cell(column, row);
      // 200 game pixels in 1/15/45 ms. Screen y grows downward, so up is -200.
      int[][] v = {{0, -200}, {200, 0}, {0, 200}, {-200, 0}};
      this.flick(at[0], at[1], v[dir][0], v[dir][1]);
      // Twelve frames give the block time to finish sliding before the next move.
      this.waitFrames(12);
   }

   /** Lets n frames run, handling the main thread's messages meanwhile. */
   void waitFrames(int n) {
      if (this.gl != null) {
         // Drawing stops once the activity finishes, such as after a declined policy.
         for (int i = 0; i < n && !this.activity.isFinishing(); i++) {
            this.activity.drawFrame(this.gl);
            // Messages a frame posts, like a dialog, run before the next frame is drawn.
            shadowOf(Looper.getMainLooper()).idle();
         }
         return;
      }
      // The render thread counts frames itself, so the target is relative to its count now.
      int target = this.holder.frames + n;
      // The timeout is 60 s plus 2 s per frame, so waitFrames(10) gives up after 80 s.
      long deadline = System.currentTimeMillis() + 60000L + n * 2000L;
      while (this.holder.frames < target && this.renderError == null && !this.activity.isFinishing()) {
         this.idle();
         if (System.currentTimeMillis() > deadline) {
            throw new IllegalStateException("the render thread stopped at frame " + this.holder.frames);
         }
      }
      // One more pass, so messages posted by the last frame are handled before returning.
      this.idle();
      this.check();
   }

   void check() {
      if (this.renderError != null) {
         throw new AssertionError("render thread failed", this.renderError);
      }
   }

   private void idle() {
      shadowOf(Looper.getMainLooper()).idle();
      try {
         // The sleep lets the render thread run instead of the test spinning on the looper.
         Thread.sleep(5);
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
   }

   private void touch(int action, float x, float y) {
      long now = SystemClock.uptimeMillis();
      MotionEvent event = MotionEvent.obtain(now, now, action, x * SCALE, y * SCALE, 0);
      // The event is recycled right after dispatch, so the view must not keep it.
      this.surface.dispatchTouchEvent(event);
      event.recycle();
   }

   void tap(float x, float y) {
      this.touch(MotionEvent.ACTION_DOWN, x, y);
      this.touch(MotionEvent.ACTION_UP, x, y);
      this.waitFrames(2);
   }

   /** A quick swipe: pressed, moved in two steps within one frame, released. */
   void flick(float x, float y, float dx, float dy) {
      this.touch(MotionEvent.ACTION_DOWN, x, y);
      // A frame runs between press and move so the game sees the press on its own.
      this.waitFrames(1);
      pause();
      this.touch(MotionEvent.ACTION_MOVE, x + dx / 2.0F, y + dy / 2.0F);
      pause();
      this.touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
      pause();
      this.touch(MotionEvent.ACTION_UP, x + dx, y + dy);
      this.waitFrames(2);
   }

   /** A finger's moves are some milliseconds apart; the tracker's speed is measured over them. */
   private static void pause() {
      try {
         // Moves sent with no time between them give the velocity tracker nothing to measure.
         Thread.sleep(15);
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
   }

   /** A slow drag: one step every frame, then a pause before the finger lifts. */
   void drag(float x1, float y1, float x2, float y2, int steps) {
      this.touch(MotionEvent.ACTION_DOWN, x1, y1);
      this.waitFrames(1);
      for (int i = 1; i <= steps; i++) {
         // The last step lands exactly on x2, y2.
         this.touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
         this.waitFrames(1);
      }
      // The finger rests before lifting, so the release reads as a drag, not a flick.
      this.waitFrames(2);
      this.touch(MotionEvent.ACTION_UP, x2, y2);
      this.waitFrames(2);
   }

   void touchDown(float x, float y) {
      this.touch(MotionEvent.ACTION_DOWN, x, y);
   }

   void touchUp(float x, float y) {
      this.touch(MotionEvent.ACTION_UP, x, y);
   }

   /** Presses and holds for n frames. */
   void hold(float x, float y, int n) {
      this.touch(MotionEvent.ACTION_DOWN, x, y);
      this.waitFrames(n);
      this.touch(MotionEvent.ACTION_UP, x, y);
      this.waitFrames(2);
   }

   AlertDialog dialog() {
      return (AlertDialog) ShadowDialog.getLatestDialog();
   }

   /** Presses a button of the open dialog: yes (positive) or no (negative). */
   void answer(boolean yes) {
      // This waits up to 200 frames for a showing dialog.
      for (int i = 0; i < 200 && (this.dialog() == null || !this.dialog().isShowing()); i++) {
         this.waitFrames(1);
      }
      this.dialog().getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
      this.waitFrames(2);
   }

   /** Writes the seven canvases the game uploads as textures, as PNGs into dir. */
   static void saveCanvases(File dir) throws IOException {
      dir.mkdirs();
      // Names and bitmaps pair by index and keep the byLayout order used by screen().
      String[] names = {"largeCanvas", "smallCanvas1", "smallCanvas2", "largeCanvas2", "mediumCanvas1",
            "mediumCanvas2", "mediumCanvas3"};
      Bitmap[] bitmaps = {BitmapStore.largeBitmap, BitmapStore.smallBitmap1, BitmapStore.smallBitmap2,
            BitmapStore.largeBitmap2, BitmapStore.mediumBitmap1, BitmapStore.mediumBitmap2, BitmapStore.mediumBitmap3};
      for (int i = 0; i < names.length; i++) {
         try (FileOutputStream out = new FileOutputStream(new File(dir, names[i] + ".png"))) {
            bitmaps[i].compress(Bitmap.CompressFormat.PNG, 100, out);
         }
      }
   }

   /**
    * What the interface shows: every sprite drawn as its quad from its canvas, the way draw()
    * maps it (the GL stand-in itself draws nothing). Call it between frames.
    */
   static Bitmap screen() {
      Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
      android.graphics.Canvas canvas = new android.graphics.Canvas(screen);
      canvas.drawColor(0xFF303040);
      // The index is Effect.layout, so this order must match the game's canvas layouts.
      Bitmap[] byLayout = {BitmapStore.largeBitmap, BitmapStore.smallBitmap1, BitmapStore.smallBitmap2,
            BitmapStore.largeBitmap2, BitmapStore.mediumBitmap1, BitmapStore.mediumBitmap2, BitmapStore.mediumBitmap3};
      android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG);
      // The blocks, where the 3D pass puts them (128 px to a cell).
      for (GameBoard b : GameBoard.blocks()) {
         // A shape of 2 or more is two cells wide and an odd shape is two tall, so shape 3 is 2 x
         // 2.
         int w = b.shape >= 2 ? 2 : 1;
         int h = b.shape % 2 == 1 ? 2 : 1;
         // Positions are in hundredths of a cell for the top-left corner. posX 0 maps to 360 - 2.5
         // * 128 = 40.
         float left = 360 + (b.posX / 100.0F - 2.5F) * 128;
         float top = 640 - (b.posY / 100.0F - 6) * 128;
         paint.setColor(b.selected ? 0xFFE0C040 : 0xFF7090A0);
         canvas.drawRect(left + 6, top + 6, left + w * 128 - 6, top + h * 128 - 6, paint);
         paint.setColor(0xFF000000);
         paint.setTextSize(40);
         canvas.drawText(String.valueOf(b.digit), left + 20, top + 50, paint);
      }
      for (Object o : new java.util.ArrayList<Object>(Effect.effects)) {
         Effect e = (Effect) o;
         // Effects that are done, not to be refreshed, out of view or empty are not drawn.
         if (e.finished || !e.refresh || !e.inView || e.sizeW <= 0 || e.sizeH <= 0) {
            continue;
         }
         canvas.save();
         float cx = e.posX + e.sizeW / 2.0F;
         float cy = e.posY + e.sizeH / 2.0F;
         // Rotation and scale are about the sprite's centre. The angle sign is turned around for
         // the canvas.
         canvas.rotate(-e.angle, cx, cy);
         canvas.scale(e.scale, e.scale, cx, cy);
         android.graphics.RectF dst = new android.graphics.RectF(e.posX, e.posY, e.posX + e.sizeW, e.posY + e.sizeH);
         // Alpha and tints carry 8 fraction bits, so 0x8000 gives 128. Alpha is clamped to 0..255.
         int alpha = Math.max(0, Math.min(255, e.alphaFixed >> 8));
         int r = Math.min(255, e.tick1 >> 8);
         int g = Math.min(255, e.tick2 >> 8);
         int b = Math.min(255, e.tick3 >> 8);
         // A stage index of -1 draws a plain tinted rectangle with no canvas. A pending one is
         // drawn at half alpha.
         if (e.stageIndex == -1) {
            paint.setColorFilter(null);
            paint.setColor(android.graphics.Color.argb(e.pending ? 128 : alpha, r, g, b));
            canvas.drawRect(dst, paint);
         } else if (e.layout >= 0 && e.layout < byLayout.length) {
            paint.setColor(0xFFFFFFFF);
            paint.setAlpha(alpha);
            // The filter multiplies the texture's colours by the tint.
            paint.setColorFilter(new android.graphics.LightingColorFilter(android.graphics.Color.rgb(r, g, b), 0));
            // The source is the sprite's unscaled size at stageX, stageY on its canvas.
            android.graphics.Rect src = new android.graphics.Rect(e.stageX, e.stageY, e.stageX + (int) e.sizeW,
                  e.stageY + (int) e.sizeH);
            canvas.drawBitmap(byLayout[e.layout], src, dst, paint);
         }
         canvas.restore();
      }
      return screen;
   }

   static void saveScreen(File file) throws IOException {
      file.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(file)) {
         screen().compress(Bitmap.CompressFormat.PNG, 100, out);
      }
   }

   /**
    * Saves what the screen shows into dir/NAME.png: the surface goes away for a moment, as when
    * the phone's screen is captured between frames, and comes back.
    */
   void shot(File dir, String name) throws IOException {
      if (this.gl != null) {
         saveScreen(new File(dir, name + ".png"));
         return;
      }
      // The render thread stops while the surface is gone, so the canvases hold still while they
      // are read.
      this.surface.surfaceDestroyed(this.surface.holder);
      saveScreen(new File(dir, name + ".png"));
      if (Boolean.getBoolean("dump")) {
         for (Object o : Effect.effects) {
            Effect e = (Effect) o;
            System.out.println("[fx] kind " + e.state + "/" + e.edge + " ph" + e.extraX + " ref " + e.refresh + " in " + e.inView
                  + " fin " + e.finished + " a " + e.alphaFixed + " at " + e.posX + "," + e.posY + " " + e.sizeW + "x"
                  + e.sizeH + " L" + e.layout + " st" + e.stageIndex + "@" + e.stageX + "," + e.stageY + " sc " + e.scale);
         }
      }
      this.surface.surfaceCreated(this.surface.holder);
      this.surface.surfaceChanged(this.surface.holder, 0, 1080, 1920);
      // One frame confirms the render thread is drawing again.
      this.waitFrames(1);
   }

   /** Stops the render thread (the surface goes away) and keeps the app's files. */
   void stop() {
      if (this.gl == null) {
         this.surface.surfaceDestroyed(this.surface.holder);
      }
      // Pending messages run before the files are copied out.
      this.idle();
      if (this.storage != null) {
         copyFiles(RuntimeEnvironment.getApplication().getFilesDir(), this.storage);
      }
   }

   private static void copyFiles(File from, File to) {
      to.mkdirs();
      // listFiles gives null when the folder is missing. Only direct entries are copied, not the
      // contents of subfolders.
      File[] files = from.listFiles();
      if (files == null) {
         return;
      }
      try {
         for (File file : files) {
            // Existing copies are replaced, so the newest save wins.
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
         }
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
   }
}
