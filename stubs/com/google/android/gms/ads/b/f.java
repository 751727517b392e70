// Stand-in for the ad service's adapter listener interface (the real SDK is not rebuilt here).
package com.google.android.gms.ads.b;

public interface f {
   void b(int errorCode);

   void f();

   void g();

   void h();

   void i();
}
