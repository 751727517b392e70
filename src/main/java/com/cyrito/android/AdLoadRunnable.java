/*
 * Posted by requestAd to the main handler. When interstitial.a() is false it requests garbage
 * collection and reissues the load with adRequest; otherwise it marks the load answered and
 * successful straight away.
 */
package com.cyrito.android;

final class AdLoadRunnable implements Runnable {
   private GameActivity activity;

   AdLoadRunnable(GameActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      if (!this.activity.interstitial.a()) {
         System.gc();
         this.activity.interstitial.a(this.activity.adRequest);
      } else {
         this.activity.adResponded = true;
         this.activity.adLoadSucceeded = true;
      }

   }
}
