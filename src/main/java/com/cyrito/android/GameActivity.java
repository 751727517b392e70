/*
 * Abstract base activity for a game drawn into a fixed 720 by 1280 logical portrait area. onCreate
 * lays out the subclass's views, takes touches from the DrawingSurfaceView and starts loading an
 * interstitial. The RenderThread then calls updateViewport on each surface resize and drawFrame
 * once per loop. Touches are scaled into logical coordinates, and one pointer at a time is routed
 * to the abstract onTouchDown, onTouchMove, onTouchUp and onTouchCancel. Many fields are static
 * and read by the render thread, and instance holds the live activity for it to call.
 */
package com.cyrito.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;

import javax.microedition.khronos.opengles.GL11;

public abstract class GameActivity extends Activity implements View.OnTouchListener {
   public static int viewportWidth;
   public static int viewportHeight;
   public static int screenWidth;
   public static int screenHeight;
   private float rotation;
   private boolean frameReady;
   protected static int immersiveViewId;
   public static int renderState;
   private static boolean initialized;
   public static boolean exitRequested;
   /**
    * -1 means no pointer is tracked; otherwise it holds the value taken from the action bits on
    * ACTION_DOWN.
    */
   private static int activePointerId;
   private int touchX;
   private static int touchY;
   /**
    * Set by updateViewport: touchScale is screen pixels per logical pixel, and offsetX and offsetY
    * are where the logical area starts on screen. The touch scaling reverses this mapping.
    */
   public static float touchScale;
   public static float offsetX;
   public static float offsetY;
   public static int glWidth;
   public static int glHeight;
   private boolean consumeTouch;
   /**
    * Created in the static initializer, so it uses the looper of the thread that first loads this
    * class; requestAd and showAd post through it.
    */
   public static Handler mainHandler;
   com.google.android.gms.ads.f interstitial;
   b_2 adRequest;
   /**
    * adOpen is set by showAd and cleared when the ad cannot be shown or is dismissed. adResponded
    * and adLoadSucceeded hold the outcome of the last load, filled in by InterstitialListener or
    * AdLoadRunnable.
    */
   public boolean adOpen;
   public boolean adLoadSucceeded;
   public boolean adResponded;
   public boolean needsReload;
   private boolean adShown;
   private boolean adDisplayed;
   /**
    * 1 until the first drawFrame, which drops it to 0 and raises frameReady for that one frame.
    */
   private int loadStage;
   private int pendingFrames;
   private static int textureId;
   private static Bitmap backgroundBitmap;
   protected static int surfaceViewId;
   protected static int extraViewId;
   protected static int layoutId;
   private static DrawingSurfaceView surfaceView;
   public static GameActivity instance;
   private boolean backKeyEnabled;
   private static boolean skipAds;

   static {
      mainHandler = new Handler();
      screenWidth = 0;
      screenHeight = 0;
      exitRequested = false;
      activePointerId = -1;
      touchY = -1;
   }

   public GameActivity() {
      this.rotation = 0.0F;
      this.frameReady = false;
      this.touchX = -1;
      this.consumeTouch = true;
   }

   @Override
   @SuppressLint({"ClickableViewAccessibility"})
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      instance = this;
      // initGame runs before setContentView and findViewById, so any static view ids the subclass
      // assigns there are in place for them.
      this.initGame();
      initialized = false;
      this.setContentView(layoutId);
      surfaceView = (DrawingSurfaceView) this.findViewById(surfaceViewId);
      surfaceView.setOnTouchListener(this);
      this.interstitial = new com.google.android.gms.ads.f(this);
      this.interstitial.a("ca-app-pub-0000000000000000/0000000000");
      this.adRequest = new c_2().b("59A496542E81A78045DA6F87AA886340").b("222E12491E083A183525A08FFEE60488").b("40E6315F1072858D0E41805944D425A3").b("9069BCFF799B11CAD5B3EFF0B2E2292F").b("6641B313E5961279326F5FB78E389EB4").b("3DAE1FC656E60BD7FC2C6B91250D95BB").a();
      this.interstitial.a(new InterstitialListener(this));
      BitmapStore.context = this;
      this.adShown = false;
      this.adDisplayed = false;
      this.loadStage = 1;
      this.pendingFrames = 0;
      this.rotation = -180.0F;
      skipAds = false;
      backgroundBitmap = null;
      this.backKeyEnabled = true;
      textureId = -1;
      // The first load starts here directly; later loads go through requestAd.
      this.interstitial.a(this.adRequest);
   }

   /**
    * Clears both flags before posting, so adResponded turning true reflects only the answer to
    * this request.
    */
   public final void requestAd() {
      this.adResponded = false;
      this.adOpen = false;
      mainHandler.post(new AdLoadRunnable(this));
   }

   /**
    * Marks the ad open before AdShowRunnable runs. The flag drops back to false if the ad cannot
    * be shown, or through InterstitialListener.c once it is dismissed.
    */
   public final void showAd() {
      this.adOpen = true;
      mainHandler.post(new AdShowRunnable(this));
   }

   @Override
   public void onStart() {
      super.onStart();
      // Once exitRequested is set, any later start of this activity closes it straight away.
      if (exitRequested) {
         this.finish();
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = true;
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (!this.backKeyEnabled) {
            ;
         }
      } else if (keyCode == KeyEvent.KEYCODE_MENU) {
         if (!this.backKeyEnabled) {
            ;
         }
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   protected void onDestroy() {
      if (backgroundBitmap != null) {
         backgroundBitmap.recycle();
         backgroundBitmap = null;
      }

      super.onDestroy();
      // Ends the whole process after destroy, which also discards every static field here.
      Runtime.getRuntime().exit(0);
   }

   @Override
   public void onStop() {
      super.onStop();
   }

   @Override
   @SuppressLint({"InlinedApi"})
   protected void onResume() {
      super.onResume();
      // Only when the device reports no permanent menu key is navigation hidden, in sticky
      // immersive mode, on the view the subclass names in immersiveViewId.
      if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
         this.findViewById(immersiveViewId).setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
      }

      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
   }

   @Override
   protected void onPause() {
      // Undoes the two window flags set in onResume, so the screen may sleep while paused.
      this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      super.onPause();
   }

   /**
    * Called by RenderThread after each buffer swap, so frameReady stays true for at most the frame
    * drawn right after loading.
    */
   final void clearFrameReady() {
      if (this.frameReady) {
         this.frameReady = false;
      }

   }

   protected abstract void initGame();

   protected abstract void onTouchCancel(int x, int y);

   protected abstract void prepareScene();

   /**
    * Called on the render thread once per loop with its GL context current; it does nothing after
    * exitRequested.
    */
   public final void drawFrame(GL11 gl) {
      if (!exitRequested) {
         if (this.loadStage == 1) {
            this.loadStage = 0;
            this.frameReady = true;
         }

         // With skipAds false, as onCreate leaves it, the subclass prepares its scene before the
         // shared draw below.
         if (!skipAds) {
            this.needsReload = false;
            this.prepareScene();
         }

         // The same skipAds flag is passed to the drawer; a true result clears adDisplayed.
         if (GlBitmapDrawer.drawFrame(gl, textureId, glWidth, glHeight, viewportWidth, viewportHeight, this.rotation, 1.0F, 1.0F, backgroundBitmap, skipAds, false)) {
            this.adDisplayed = false;
         }

         // Polled after each frame, so finish is called from the render thread.
         if (this.shouldExit()) {
            this.finish();
         }
      }

   }

   protected abstract boolean shouldExit();

   /**
    * Maps a screen x into logical 0..719. For example, with offsetX 60 and touchScale 1.5, a touch
    * at 300 gives (300 - 60) / 1.5 = 160. Until updateViewport sets touchScale it is 0, and the
    * result is 0 rather than a division by zero.
    */
   private static float scaleTouchX(MotionEvent e, int pointerIndex) {
      float x = 0.0F;
      if (touchScale != 0.0F) {
         x = (e.getX(pointerIndex) - offsetX) / touchScale;
         if (x < 0.0F) {
            x = 0.0F;
         }

         if (720.0F <= x) {
            x = 719.0F;
         }
      }

      return x;
   }

   /**
    * Same mapping for y, clamped to 0..1279.
    */
   private static float scaleTouchY(MotionEvent e, int pointerIndex) {
      float y = 0.0F;
      if (touchScale != 0.0F) {
         y = (e.getY(pointerIndex) - offsetY) / touchScale;
         if (y < 0.0F) {
            y = 0.0F;
         }

         if (1280.0F <= y) {
            y = 1279.0F;
         }
      }

      return y;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      int action = event.getAction();
      int id;
      // The low byte is the action; action >> 8 takes the pointer index bits, which are compared
      // with the tracked pointer below.
      switch (action & MotionEvent.ACTION_MASK) {
         default:
            // Any other action (cancel, outside, ...) ends the tracked touch.
            if (activePointerId == action >> 8) {
               this.touchX = (int) scaleTouchX(event, activePointerId);
               touchY = (int) scaleTouchY(event, activePointerId);
               id = activePointerId;
               this.onTouchCancel(this.touchX, touchY);
               activePointerId = -1;
            }
            break;
         case MotionEvent.ACTION_DOWN:
            id = action >> 8;
            // A new down takes over only when nothing is tracked.
            if (activePointerId == -1) {
               activePointerId = id;
               this.touchX = (int) scaleTouchX(event, activePointerId);
               touchY = (int) scaleTouchY(event, activePointerId);

               id = activePointerId;
               this.onTouchDown(this.touchX, touchY);
            }
            break;
         case MotionEvent.ACTION_POINTER_DOWN:
            // Extra fingers are ignored, so only the first pointer drives the game.
            break;
         case MotionEvent.ACTION_MOVE:
            // If reading any pointer throws, the gesture is cancelled at (0, 0) and tracking
            // stops.
            try {
               int index = 0;

               while (index < event.getPointerCount()) {
                  if (activePointerId == event.getPointerId(index)) {
                     this.touchX = (int) scaleTouchX(event, activePointerId);
                     touchY = (int) scaleTouchY(event, activePointerId);

                     id = activePointerId;
                     this.onTouchMove(this.touchX, touchY);
                  }

                  ++index;
               }
            } catch (Exception e) {
               this.onTouchCancel(0, 0);
               activePointerId = -1;
            }
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_POINTER_UP:
            // Only the tracked pointer's lift ends the touch; another finger's lift leaves it
            // tracked.
            if (action >> 8 == activePointerId) {
               this.touchX = (int) scaleTouchX(event, activePointerId);
               touchY = (int) scaleTouchY(event, activePointerId);

               id = activePointerId;
               this.onTouchUp(this.touchX, touchY);
               activePointerId = -1;
            }
            break;
      }

      // True from the constructor, so the view consumes every touch.
      return this.consumeTouch;
   }

   protected abstract void onTouchDown(int x, int y);

   protected abstract void onTouchMove(int x, int y);

   protected abstract void onTouchUp(int x, int y);

   /**
    * Called by RenderThread when the surface size changes; fits the largest 9:16 area. On a 1080
    * by 2340 screen the ratio 0.46 is below 0.5625, so the width fills and the height becomes
    * (int)(1080 / 0.5625 + 0.5) = 1920, with touchScale 1.5 and offsetY (2340 - 1920) / 2 = 210.
    * On 1200 by 1920 the height fills, the width becomes 1080 and offsetX is 60.
    */
   public static void updateViewport(GL11 gl, int width, int height) {
      screenWidth = width;
      screenHeight = height;
      if ((float) screenWidth / (float) screenHeight < 0.5625F) {
         viewportWidth = screenWidth;
         viewportHeight = (int) ((float) viewportWidth / 0.5625F + 0.5F);
      } else {
         viewportHeight = screenHeight;
         viewportWidth = (int) ((float) viewportHeight * 0.5625F + 0.5F);
      }

      touchScale = (float) viewportWidth / 720.0F;
      glWidth = viewportWidth;
      glHeight = viewportHeight;
      offsetX = (float) (screenWidth - viewportWidth) / 2.0F;
      offsetY = (float) (screenHeight - viewportHeight) / 2.0F;
      // Textures are rebuilt on every resize while the render thread's GL context is current.
      textureId = BitmapStore.createTextures(gl);
      renderState = 2;
   }
}
