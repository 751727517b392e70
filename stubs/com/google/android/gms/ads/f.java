// Stand-in for the ad service's interstitial (the real SDK is not rebuilt here). A load reports
// "loaded" to the listener on the main thread; showing a loaded ad reports it closed at once and
// the next show needs a new load. A test may set loadError to make loads fail with that code.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class f {
   /** Error code that every load reports while it is not negative; only tests set it. */
   public static int loadError = -1;

   private final Handler main = new Handler(Looper.getMainLooper());
   private a_2 listener;
   private boolean loaded;

   public f(Context context) {
   }

   public void a(String unitId) {
   }

   public void a(a_2 listener) {
      this.listener = listener;
   }

   public void a(b_2 request) {
      final int error = loadError;
      this.main.post(new Runnable() {
         public void run() {
            f.this.loaded = error < 0;
            if (f.this.listener != null) {
               if (error < 0) {
                  f.this.listener.a();
               } else {
                  f.this.listener.a(error);
               }
            }
         }
      });
   }

   public boolean a() {
      return this.loaded;
   }

   public void b() {
      if (!this.loaded) {
         return;
      }
      this.loaded = false;
      this.main.post(new Runnable() {
         public void run() {
            if (f.this.listener != null) {
               f.this.listener.c();
            }
         }
      });
   }
}
