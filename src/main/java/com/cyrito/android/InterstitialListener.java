/*
 * Ad callbacks that record the load result and the ad's closing on GameActivity's flags; b and d
 * ignore their events.
 */
package com.cyrito.android;

final class InterstitialListener extends com.google.android.gms.ads.a_2 {
   private GameActivity activity;

   InterstitialListener(GameActivity activity) {
      this.activity = activity;
   }

   // Load finished successfully.
   @Override
   public final void a() {
      // Both flags are set together, as AdLoadRunnable does when interstitial.a() is already true.
      this.activity.adResponded = true;
      this.activity.adLoadSucceeded = true;
   }

   // Load failed with the given error code.
   @Override
   public final void a(int errorCode) {
      this.activity.adResponded = true;
      this.activity.adLoadSucceeded = false;
      System.gc();
   }

   @Override
   public final void b() {
   }

   // The ad was dismissed.
   @Override
   public final void c() {
      this.activity.adOpen = false;
   }

   @Override
   public final void d() {
   }
}
