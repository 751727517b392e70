/*
 * Forwards callbacks to the delegate given to the constructor. Each callback method first passes a
 * message to a.i and a.d, then calls one delegate method; on RemoteException it hands a message
 * and the exception to a.b instead of throwing. Several methods share one delegate call: a and i
 * call e, a(int) and b(int) call a(errorCode), b and h call d, c and f call b, and d and g call c.
 * Only e calls the delegate's no-argument a.
 */
package com.google.android.gms.ads.b;

import android.os.RemoteException;

import com.google.android.gms.ads.a.a;
import com.google.android.gms.internal.at;

public class d implements f {
   /**
    * Set once in the constructor; every callback goes to it.
    */
   private final at a_3;

   public d(at delegate) {
      this.a_3 = delegate;
   }

   public void a() {
      a.i("onAdLoaded must be called on the main UI thread.");
      a.d("Adapter called onAdLoaded.");
      try {
         this.a_3.e();
      } catch (RemoteException e) {
         a.b("Could not call onAdLoaded.", e);
      }
   }

   public void a(int errorCode) {
      a.i("onAdFailedToLoad must be called on the main UI thread.");
      a.d("Adapter called onAdFailedToLoad with error. " + errorCode);
      try {
         // The error code is passed to the delegate unchanged.
         this.a_3.a(errorCode);
      } catch (RemoteException e) {
         a.b("Could not call onAdFailedToLoad.", e);
      }
   }

   public void b() {
      a.i("onAdOpened must be called on the main UI thread.");
      a.d("Adapter called onAdOpened.");
      try {
         this.a_3.d();
      } catch (RemoteException e) {
         a.b("Could not call onAdOpened.", e);
      }
   }

   @Override
   public void b(int errorCode) {
      a.i("onAdFailedToLoad must be called on the main UI thread.");
      // Same forwarding as a(int); only the logged wording differs.
      a.d("Adapter called onAdFailedToLoad with error " + errorCode + ".");
      try {
         this.a_3.a(errorCode);
      } catch (RemoteException e) {
         a.b("Could not call onAdFailedToLoad.", e);
      }
   }

   public void c() {
      a.i("onAdClosed must be called on the main UI thread.");
      a.d("Adapter called onAdClosed.");
      try {
         this.a_3.b();
      } catch (RemoteException e) {
         a.b("Could not call onAdClosed.", e);
      }
   }

   public void d() {
      a.i("onAdLeftApplication must be called on the main UI thread.");
      a.d("Adapter called onAdLeftApplication.");
      try {
         this.a_3.c();
      } catch (RemoteException e) {
         a.b("Could not call onAdLeftApplication.", e);
      }
   }

   public void e() {
      a.i("onAdClicked must be called on the main UI thread.");
      a.d("Adapter called onAdClicked.");
      try {
         // The only call to the delegate's no-argument a.
         this.a_3.a();
      } catch (RemoteException e) {
         a.b("Could not call onAdClicked.", e);
      }
   }

   @Override
   public void f() {
      a.i("onAdClosed must be called on the main UI thread.");
      a.d("Adapter called onAdClosed.");
      try {
         this.a_3.b();
      } catch (RemoteException e) {
         a.b("Could not call onAdClosed.", e);
      }
   }

   @Override
   public void g() {
      a.i("onAdLeftApplication must be called on the main UI thread.");
      a.d("Adapter called onAdLeftApplication.");
      try {
         this.a_3.c();
      } catch (RemoteException e) {
         a.b("Could not call onAdLeftApplication.", e);
      }
   }

   @Override
   public void h() {
      a.i("onAdOpened must be called on the main UI thread.");
      a.d("Adapter called onAdOpened.");
      try {
         this.a_3.d();
      } catch (RemoteException e) {
         a.b("Could not call onAdOpened.", e);
      }
   }

   @Override
   public void i() {
      a.i("onAdLoaded must be called on the main UI thread.");
      a.d("Adapter called onAdLoaded.");
      try {
         this.a_3.e();
      } catch (RemoteException e) {
         a.b("Could not call onAdLoaded.", e);
      }
   }
}
