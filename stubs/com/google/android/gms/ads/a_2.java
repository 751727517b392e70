// Stand-in for the ad service's listener base class (the real SDK is not rebuilt here).
package com.google.android.gms.ads;

public class a_2 {
   /** Loaded. */
   public void a() {
   }

   /** Failed to load with an error code. */
   public void a(int errorCode) {
   }

   /** Opened. */
   public void b() {
   }

   /** Closed. */
   public void c() {
   }

   /** Left the application. */
   public void d() {
   }
}
