/*
 * Posted by showAd. When interstitial.a() is true it calls interstitial.b(); otherwise it clears
 * the adOpen flag that showAd set.
 */
package com.cyrito.android;

final class AdShowRunnable implements Runnable {
   private GameActivity activity;

   AdShowRunnable(GameActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      if (this.activity.interstitial.a()) {
         this.activity.interstitial.b();
      } else {
         this.activity.adOpen = false;
      }

   }
}
