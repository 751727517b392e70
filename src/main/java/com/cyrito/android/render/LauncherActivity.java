package com.cyrito.android.render;

import com.cyrito.android.GameActivity;
import com.cyrito.android.Globals;
import com.cyrito.android.metrokeeper.R;

/**
 * The game's screen: it creates the controller, loads the texts, the level tables and the saved
 * progress, and feeds the touches to the controller's tracker.
 */
public final class LauncherActivity extends GameActivity {
   private AppHolder holder;

   @Override
   protected void initGame() {
      layoutId = R.layout.main;
      surfaceViewId = R.id.surface;
      immersiveViewId = R.id.root;
      extraViewId = R.id.root;
      this.holder = new AppHolder(this);
      // The holder is created before the texts, levels and save are loaded, and registered as the
      // renderer.
      Globals.renderer = this.holder;
      AppHolder.context = this;
      ResourceStrings.loadStrings(this);
      AppHolder.loadLevels(this);
      SaveData.load(this);
   }

   @Override
   protected void onTouchDown(int x, int y) {
      // Touches are handled under the input lock, so each event reaches the tracker whole against
      // the snapshot taken in renderFrame.
      synchronized (this.holder.input) {
         this.holder.input.onDown(x, y);
      }
   }

   @Override
   protected void onTouchMove(int x, int y) {
      synchronized (this.holder.input) {
         this.holder.input.onMove(x, y);
      }
   }

   @Override
   protected void onTouchUp(int x, int y) {
      synchronized (this.holder.input) {
         this.holder.input.onUp(x, y);
      }
   }

   @Override
   protected void onTouchCancel(int x, int y) {
      synchronized (this.holder.input) {
         this.holder.input.cancel();
      }
   }

   /** The controller takes its input snapshot at the start of renderFrame. */
   @Override
   protected void prepareScene() {
   }

   @Override
   protected boolean shouldExit() {
      if (this.holder.exitGame) {
         // The flag is only ever set here, never cleared; the return value follows
         // holder.exitGame.
         exitRequested = true;
      }
      return this.holder.exitGame;
   }
}
