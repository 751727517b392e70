/*
 * SurfaceView that registers itself as its holder's callback and ties one RenderThread to the
 * surface's life. Creation starts a new thread, each size change hands the new size to it, and
 * destruction stops the thread and waits for it to finish.
 */
package com.cyrito.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DrawingSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
   private RenderThread renderThread;
   public SurfaceHolder holder;

   public DrawingSurfaceView(Context context) {
      super(context);
      this.initSurfaceHolder();
   }

   public DrawingSurfaceView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initSurfaceHolder();
   }

   public DrawingSurfaceView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.initSurfaceHolder();
   }

   /**
    * All three constructors end here, so the callback is registered however the view is built.
    */
   private void initSurfaceHolder() {
      this.holder = this.getHolder();
      this.holder.addCallback(this);
   }

   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      this.renderThread = new RenderThread(this);
      // Daemon, so this thread alone does not keep the process running.
      this.renderThread.setDaemon(true);
      this.renderThread.start();
      this.renderThread.setPriority(Thread.MAX_PRIORITY);
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
      this.renderThread.requestStop();
      this.renderThread = null;
   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      this.renderThread.requestResize(width, height);
   }
}
