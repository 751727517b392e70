// Stand-in for the ad service's log helper (the real SDK is not rebuilt here).
package com.google.android.gms.ads.a;

import android.os.Looper;
import android.util.Log;

public final class a {
   private static final String TAG = "Ads";

   /** Logs the rule when it is broken: the caller must be on the main thread. */
   public static void i(String rule) {
      if (Looper.myLooper() != Looper.getMainLooper()) {
         Log.w(TAG, rule);
      }
   }

   public static void d(String message) {
      Log.d(TAG, message);
   }

   public static void b(String message, Throwable error) {
      Log.w(TAG, message, error);
   }
}
